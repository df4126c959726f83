/*
 * Starts the scale SDK. initSDK attaches the given delegate to the shared device manager, pushes
 * the current user profile, and initialises the manager with the React context. It then registers
 * the stored callback under the name SCAN. ScanDevice.connect later posts the chosen device to
 * that name.
 */
package com.melvilia.weight.balance.HC900.mvc;

import cn.icomon.icdevicemanager.ICDeviceManager;
import cn.icomon.icdevicemanager.ICDeviceManagerDelegate;
import cn.icomon.icdevicemanager.model.other.ICDeviceManagerConfig;

import com.facebook.react.bridge.ReactContext;
import com.melvilia.weight.balance.HC900.contract.EventMgr;

public class StartModule {

    private final ReactContext context;
    private final UserBalance userBalance;
    private final EventMgr.Event event;

    public StartModule(ReactContext context, UserBalance userBalance, EventMgr.Event event) {
        this.context = context;
        this.userBalance = userBalance;
        this.event = event;
    }

    public void initSDK(ICDeviceManagerDelegate delegate) {
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = context;
        ICDeviceManager.shared().setDelegate(delegate);
        userBalance.update();
        ICDeviceManager.shared().initMgrWithConfig(config);
        // This replaces any callback registered earlier under SCAN, because the EventMgr map is
        // static.
        EventMgr.addEvent("SCAN", event);
    }
}
