/*
 * Groups firmware operations for the watch: factory reset, firmware info queries and an
 * over-the-air upgrade through FirmwareHandler. There are two query paths. getFirmwareInfo
 * resolves from a callback registered on the watch manager and converts the model through
 * JSFirmware. getFirmwareVersion parks its promise in PromiseResolver and needs an outside caller
 * to invoke resolveGetFirmwareVersion when the reply arrives.
 */
package com.melvilia.m1.commands;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.m1.services.PromiseResolver;
import com.dradanor.oplayerlibrary.sdk.FundoCommandManager;
import com.dradanor.oplayerlibrary.sdk.FundoManager;
import com.dradanor.oplayerlibrary.sdk.FundoUpgradeManager;
import com.realsil.sdk.dfu.utils.DfuHelper;

import shared.classes.firmware.JSFirmware;
import shared.helpers.FirmwareHandler;

public class Firmware {
  Context context;
  FundoManager watchManager;
  FundoCommandManager commandManager;
  PromiseResolver promiseResolver;
  EventEmitter eventEmitter;
  public FirmwareHandler<DfuHelper> firmwareHandler;
  FundoUpgradeManager upgradeManager;

  public Firmware(Context reactContext, FundoManager fundoManager, FundoCommandManager fundoCommandManager, EventEmitter emitterService) {
    context = reactContext;
    watchManager = fundoManager;
    commandManager = fundoCommandManager;
    upgradeManager = FundoUpgradeManager.getInstance();
    eventEmitter = emitterService;
    firmwareHandler = new FirmwareHandler<>(reactContext, eventEmitter);
    promiseResolver = new PromiseResolver();
  }

  public void resetDeviceFirmware(Promise promise) {
    try {
      Log.d("M1", "sending reset device firmware request");
      watchManager.sendResetDevice();
      Log.d("M1", "sent reset device firmware request");
      promise.resolve(null);
    } catch (Exception error) {
      Log.e("M1", "Error on resetDeviceFirmware", error);
      promise.reject(error);
    }
  }

  public void getFirmwareInfo(Promise promise) {
    try {
      watchManager.queryFirmwareInfo();
      watchManager.setFirmwareInfoCallback( firmwareInfoModel -> {
        promise.resolve(JSFirmware.parseFirmwareModelToJSObject(firmwareInfoModel));
      });
    } catch (Exception err) {
      promise.reject(err);
    }
  }
  public void getFirmwareVersion(Promise promise) {
    try {
      watchManager.queryFirmwareInfo();
      // The key must match the one read in resolveGetFirmwareVersion, or that method will not find
      // this promise.
      promiseResolver.add("getFirmwareInfo", promise);
    } catch (Exception err) {
      promise.reject(err);
    }
  }
  /**
   * Resolves the parked promise with the first reply value as it is, without JSFirmware
   * conversion; if no promise is stored under the key, the reply is dropped.
   */
  public void resolveGetFirmwareVersion(Object[] values) {
    Log.d("M1","RESOLVING GET FIRMWARE INFO CALLBACK: " +  values.toString());
    Promise promise = promiseResolver.get("getFirmwareInfo");
    if (promise != null) {
      promise.resolve(values[0]);
    }
  }

  /**
   * Resolves with 1 as soon as the OTA process has been started, so the promise does not report
   * whether the upgrade finishes; the image path is set first because startOtaProcess comes after
   * it.
   */
  public void upgradeDeviceFirmwareVersion(String path, Promise promise) {
    try {
      firmwareHandler.setImageFilePath(path);
      firmwareHandler.startOtaProcess();
      promise.resolve(1);
    } catch (Exception err) {
      promise.reject(err);
    }
  }
}
