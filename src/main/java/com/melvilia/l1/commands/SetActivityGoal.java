/*
 * Sends a sports goal to the watch and resolves the caller's promise when the watch replies. The
 * pending check and the connection check run first, so a rejected call never touches the stored
 * promise.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import shared.Errors;

public class SetActivityGoal {

    private ReactContext context;
    private Promise promise;
    public SetActivityGoal(ReactContext context) {
        this.context = context;
    }

    public void send(ReadableMap map, Promise promise) {
        // While a goal is pending, a new call rejects its own promise and returns.
        if (this.promise != null) {
            promise.reject(new Exception("Concurrency failure"));
            return;
        }
        // Not connected, nothing would reach the watch and the goal would stay pending.
        if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
            promise.reject(new Exception(Errors.ErrorConnect.getDescription()));
            return;
        }

        // Integer division by 100, for example 10050 becomes 100; calories and distance default to
        // 0 when their keys are absent.
        int sports = map.getInt("goal") / 100;
        int sportsType = map.getInt("type");
        int cal = 0;
        int km = 0;

        if (map.hasKey("calories")) {
            cal = map.getInt("calories");
        }
        if (map.hasKey("distance")) {
            km = map.getInt("distance");
        }

        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_synMotionSetting_pack(sports, sportsType, cal, km);
        KCTBluetoothManager.getInstance().sendCommand_a2d(command);
        // Stored only after the command is sent, so a response can settle only a call that passed
        // both checks.
        this.promise = promise;
    }

    public void response(Object[] data) {
        if (this.promise != null) {
            this.promise.resolve(true);
            this.promise = null;
        }
    }
}
