/*
 * Mutable pairing result holding a need-bind flag, a MAC string and a uuid string.
 */
package com.dradanor.oplayerlibrary.bean;

public class PairResultModel {
    private boolean isNeedBind = false;
    /**
     * mac and uuid both start null (mac explicitly, uuid by default), and toString prints each as
     * 'null' in quotes until it is set.
     */
    private String mac = null;
    private String uuid;

    public String getMac() {
        return this.mac;
    }

    public String getUuid() {
        return this.uuid;
    }

    public boolean isNeedBind() {
        return this.isNeedBind;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNeedBind(boolean needBind) {
        this.isNeedBind = needBind;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String toString() {
        return "PairResultModel{isNeedBind=" + this.isNeedBind + ", mac='" + this.mac + '\'' + ", uuid='" + this.uuid + '\'' + '}';
    }
}
