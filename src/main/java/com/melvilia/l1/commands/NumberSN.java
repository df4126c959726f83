package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class NumberSN {

    private ReactContext context;

    public NumberSN(ReactContext ctx){
        this.context = ctx;
    }

    /**
     * The reply arrives later through sendResponseNumberSN as a "NUMBER_SN" event.
     */
    public void requestNumberSN(){
        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_getDeviceSN_pack());
    }

    public void sendResponseNumberSN(Object[] data){
        WritableMap map = Arguments.createMap();
        // A failed cast is swallowed and the event still fires with an empty map, so listeners
        // must handle a missing "numberSN".
        try{
            map.putString("numberSN", (String) data[0]);
        }catch (Throwable t){

        }
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NUMBER_SN", map);
    }

}
