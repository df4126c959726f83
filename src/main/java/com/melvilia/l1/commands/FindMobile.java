package com.melvilia.l1.commands;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class FindMobile {

  private ReactContext context;

  public FindMobile(ReactContext ctx){
    this.context = ctx;
  }

  /**
   * Emits "FIND_MOBILE" with true. Nothing from the device payload is forwarded.
   */
  public void response(){
    this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit("FIND_MOBILE" ,true);
  }

}
