/*
 * Converts step records from a device library into JS maps with distanceKM, runSteps, kcal and
 * dateTimestamp keys. The three overloads fill these to different degrees. The StepBean one passes
 * distance and start time through. The weight-taking one estimates calories and builds an hourly
 * timestamp. The plain StepHistoryModel one leaves every value except steps at 0.
 */
package shared.classes.step;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.command.EstimateUtils;
import com.dradanor.oplayerlibrary.bean.StepBean;
import com.dradanor.oplayerlibrary.bean.StepHistoryModel;

import shared.helpers.DateParser;

public class JSSteps {
    public WritableMap toJSObject(StepBean step) {
        WritableMap jsObject = Arguments.createMap();

        jsObject.putInt("distanceKM", step.getDistance());
        jsObject.putInt("runSteps", step.getStep());
        // The start time is narrowed to int and written with putInt, while the weight-taking
        // overload writes its timestamp with putDouble.
        jsObject.putInt("dateTimestamp", (int) step.getStartTime());

        return jsObject;
    }

    public WritableMap toJSObject(StepHistoryModel step, int weight) {
        WritableMap jsObject = Arguments.createMap();

        jsObject.putInt("distanceKM", 0);
        jsObject.putInt("runSteps", step.getStep());
        // Calories are estimated by EstimateUtils from body weight and step count, while distance
        // stays 0.
        jsObject.putDouble("kcal", EstimateUtils.calorie(weight, step.getStep()));
        // Minutes and seconds are fixed at 0, so the timestamp marks the start of the record's
        // hour.
        jsObject.putDouble("dateTimestamp", DateParser.toJSDateTimestamp(step.getYear(), step.getMonth(), step.getDay(),step.getHour(),0,0));

        return jsObject;
    }

    public WritableMap toJSObject(StepHistoryModel step) {
        WritableMap jsObject = Arguments.createMap();

        jsObject.putInt("distanceKM", 0);
        jsObject.putInt("kcal", 0);
        jsObject.putDouble("runSteps", step.getStep());
        jsObject.putInt("dateTimestamp", 0);

        return jsObject;
    }
}
