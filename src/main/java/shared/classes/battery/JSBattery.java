/*
 * Converts a battery reading, given either as the library's BatteryStatus or as a bare number,
 * into the map with power and status keys.
 */
package shared.classes.battery;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dradanor.oplayerlibrary.bean.BatteryStatus;

public class JSBattery {
    int chargePercentage;
    int state;

    public JSBattery(BatteryStatus batteryStatus) {
        chargePercentage = batteryStatus.getPercent();
        state = batteryStatus.getState();
    }

    public JSBattery(int battery) {
        this.chargePercentage = battery;
        // A bare number gets status 2 when it exceeds 100 and 0 otherwise: 101 gives 2, and 80
        // gives 0.
        this.state = this.chargePercentage > 100 ? 2 : 0;
    }

    public WritableMap toJSObject() {
        WritableMap params = Arguments.createMap();
        params.putInt("power", chargePercentage);
        params.putInt("status", state);
        return params;
    }
}
