package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class IndexHistoryMove {

    private ReactContext context;

    public IndexHistoryMove(ReactContext ctx){
        this.context = ctx;
    }

    public void sendIndexHistoryMove(){
        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_retMTKSetAlarmClocks_pack(true));
    }

    /**
     * data[0] must be a String or null, or the cast throws. Emits the same "NIGHT_MODE" event and
     * "value" shape as NightMode.
     */
    public void sendResponseIndexHistoryMove(Object[] data){
        WritableMap map = Arguments.createMap();
        String value;

        value = (String) data[0];
        map.putString("value", value);

        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NIGHT_MODE", map);

    }
}
