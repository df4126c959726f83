/*
 * Sends the user's sex, weight, height, age and step goal to the watch as one packed command, and
 * resolves the stored promise with true when response is called with the reply.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;
import java.util.Map;

public class SetInformationPerson {
    private ReactContext context;

    private Promise promise;

    public SetInformationPerson(ReactContext context) {
        this.context = context;
    }

    public void send(int sex, int weight, int height, int age, int step, Promise promise) {

        this.promise = promise;

        Map<String, Object> personInfoMap = new HashMap<>();
        personInfoMap.put("sex", sex);
        personInfoMap.put("weight", weight);
        personInfoMap.put("height", height);
        // The step argument is sent under the key goal.
        personInfoMap.put("goal", step);
        personInfoMap.put("age", age);

        // Besides the map, the pack method also receives the React context.
        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_setInformation_pack(
                this.context,
                personInfoMap
        );


        KCTBluetoothManager.getInstance().sendCommand_a2d(command);
    }

    public void response(Object[] data) {
        WritableMap map = Arguments.createMap();
        // data[0] must be a String or null, or the cast throws before the promise is resolved; the
        // promise gets true, not this map.
        map.putString("value", (String) data[0]);

        promise.resolve(true);
    }
}
