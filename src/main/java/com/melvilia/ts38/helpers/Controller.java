/*
 * Base for controllers that share a BLE connection and an event emitter; constructing one makes
 * the subclass register its callbacks.
 */
package com.melvilia.ts38.helpers;

import com.caltenex.ble.conn.CRPBleConnection;
import com.melvilia.m1.services.EventEmitter;

public abstract class Controller {
    public final EventEmitter EventEmitterController;
    public final CRPBleConnection connectedDeviceConnection;

    protected Controller(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        this.connectedDeviceConnection = connectedDeviceConnection;
        this.EventEmitterController = EventEmitterController;
        // Runs before subclass field initializers, so overrides may use only these two fields.
        registerCallbacks();

    }

    public abstract void registerCallbacks();
}
