/*
 * Mutable holder of four firmware-related ints: version, platform, serial number and protocol
 * version. Every field defaults to 0 and changes only through its setter. toString lists them as
 * version, platform, serial number, protocol version, which differs from the field declaration
 * order.
 */
package com.dradanor.oplayerlibrary.bean;

public class FirmwareInfoModel {
    private int platform;
    private int protocolVersion;
    private int serialNumber;
    private int version;

    public int getPlatform() {
        return this.platform;
    }

    public int getProtocolVersion() {
        return this.protocolVersion;
    }

    public int getSerialNumber() {
        return this.serialNumber;
    }

    public int getVersion() {
        return this.version;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String toString() {
        return "FirmwareInfoModel{version=" + this.version + ", platform=" + this.platform + ", serialNumber=" + this.serialNumber + ", protocolVersion=" + this.protocolVersion + '}';
    }
}
