/*
 * Holds one dial reply as a mutable bean that groups three nested beans (custom dial info, size
 * and state) with a version and a dial id. Callers fill it through setters and read it back
 * through getters. The setters store the given objects by reference without checks, and the nested
 * beans stay null until they are set.
 */
package com.dradanor.oplayerlibrary.bean;

public class ReturnDial {
    private ReturnCustomDialInfo customDialInfo;//自定义表盘信息
    private ReturnDialSize dialSize;//表盘尺寸信息
    private int version = 0;//表盘版本
    private int id = 0;//当前表盘ID
    /**
     * Unlike the other fields this one has no inline note. It stays null until setDialStateInfo
     * runs.
     */
    private ReturnDialStateInfo dialStateInfo;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ReturnDialSize getDialSize() {
        return dialSize;
    }

    public void setDialSize(ReturnDialSize dialSize) {
        this.dialSize = dialSize;
    }

    public ReturnCustomDialInfo getCustomDialInfo() {
        return customDialInfo;
    }

    public void setCustomDialInfo(ReturnCustomDialInfo customDialInfo) {
        this.customDialInfo = customDialInfo;
    }


    public ReturnDialStateInfo getDialStateInfo() {
        return dialStateInfo;
    }

    public void setDialStateInfo(ReturnDialStateInfo dialStateInfo) {
        this.dialStateInfo = dialStateInfo;
    }

    /**
     * Prints the size bean under the label returnDialSize, not the field name dialSize. Nested
     * beans print through their own toString, so an unset one appears as the text null.
     */
    @Override
    public String toString() {
        return "ReturnDial{" +
                "version=" + version +
                ", id=" + id +
                ", dialStateInfo=" + dialStateInfo +
                ", customDialInfo=" + customDialInfo +
                ", returnDialSize=" + dialSize +
                '}';
    }
}
