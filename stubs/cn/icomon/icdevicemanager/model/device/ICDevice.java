package cn.icomon.icdevicemanager.model.device;

/** Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: a device to connect to, by its MAC address. */
public class ICDevice {
    private String macAddr;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
}
