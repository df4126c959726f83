package cn.icomon.icdevicemanager.model.other;

import android.content.Context;

/** Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: the manager's settings. */
public class ICDeviceManagerConfig {
    public Context context;
}
