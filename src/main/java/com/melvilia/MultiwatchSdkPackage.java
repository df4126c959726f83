/*
 * Registers the library's native modules with React Native. Each createNativeModules call builds a
 * fresh instance of every device module, the permission module and MultiwatchSdkModule, all
 * sharing the given context. No view managers are provided.
 */
package com.melvilia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.melvilia.HC488.HC488Module;
import com.melvilia.blood.pressure.HC205.HC205Module;
import com.melvilia.l1.L1SDKModule;
import com.melvilia.m1.M1LibAdapter;
import com.melvilia.ts38.TS38NativeModule;
import com.melvilia.weight.balance.HC900.HC900Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiwatchSdkPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Constructors run as the list is filled. HC488Module's constructor, for one, initialises the
    // BleManager singleton and installs GlsAnalyst callbacks, so building this list has Bluetooth
    // side effects.
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new M1LibAdapter(reactContext));
    modules.add(new L1SDKModule(reactContext));
    modules.add(new HC205Module(reactContext));
    modules.add(new TS38NativeModule(reactContext));
    modules.add(new HC900Module(reactContext));
    modules.add(new HC488Module(reactContext));
    modules.add(new PermissionModule(reactContext));
    modules.add(new MultiwatchSdkModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
