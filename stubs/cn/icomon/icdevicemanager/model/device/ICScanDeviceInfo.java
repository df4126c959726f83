package cn.icomon.icdevicemanager.model.device;

/** Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: a device seen by a scan. */
public class ICScanDeviceInfo {
    public String macAddr;
    private final String name;

    public ICScanDeviceInfo(String name, String macAddr) {
        this.name = name;
        this.macAddr = macAddr;
    }

    public String getName() {
        return name;
    }

    public String getMacAddr() {
        return macAddr;
    }
}
