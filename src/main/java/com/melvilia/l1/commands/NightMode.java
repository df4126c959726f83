package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;

public class NightMode {

    private ReactContext context;

    public NightMode(ReactContext ctx){
        this.context = ctx;
    }

    /**
     * The key is "Enable" with a capital E, unlike the "enable" used by the other maps here. Keep
     * the spelling.
     */
    public void sendNightMode(boolean enable, int startHour, int startMin, int endHour, int endMin){
        HashMap<String , Object> data = new HashMap<String, Object>();
        data.put("Enable",enable);
        data.put("startHour",startHour);
        data.put("startMin",startMin);
        data.put("endHour",endHour);
        data.put("endMin",endMin);

        // Sent regardless of connection state or device type.
        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendNightMode_pack(data));
    }

    /**
     * data[0] must be a String or null, or the cast throws before anything is emitted.
     */
    public void sendResponseNightMode(Object[] data){
        WritableMap map = Arguments.createMap();
        String value;
        value = (String) data[0];
        System.out.println("Value " + value);
        map.putString("value", value);

        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NIGHT_MODE", map);
    }

}
