package cn.icomon.icdevicemanager.model.device;

/** Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: the device information that the delegate names; the stand-in scale sends none. */
public class ICDeviceInfo {
}
