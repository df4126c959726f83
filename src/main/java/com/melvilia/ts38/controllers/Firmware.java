/*
 * Exposes firmware version lookups to JavaScript. Both public methods pass the promise's resolve
 * method as the callback of the same connection query. registerCallbacks only logs.
 */
package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.facebook.react.bridge.Promise;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.ts38.helpers.Controller;

public class Firmware extends Controller {

    public Firmware(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        super(connectedDeviceConnection, EventEmitterController);
    }

    @Override
    public void registerCallbacks() {
        Log.d("MOYOUNG", "registerCallbacks: Firmware");
    }

    public void getFirmwareVersion(Promise promise) {
        try {
            // The device's reply goes straight to promise.resolve. The catch covers only errors
            // thrown while starting the query.
            connectedDeviceConnection.queryFrimwareVersion(promise::resolve);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    public void checkFirmwareVersion(Promise promise) {
        try {
            // Uses the same query and handling as getFirmwareVersion, and no version comparison is
            // made here.
            connectedDeviceConnection.queryFrimwareVersion(promise::resolve);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
