/*
 * Holds three boolean capability flags for dials plus a current dial id. All are plain mutable
 * fields that start as false and 0, so an unset instance reads as supporting nothing.
 */
package com.dradanor.oplayerlibrary.bean;

public class ReturnDialStateInfo {

    private boolean supportCustom = false;//是否支持自定义表盘
    private boolean supportDialSwitch = false;//是否支持表盘切换
    private boolean supportBgSwitch = false;//是否支持背景切换


    /**
     * Kept apart from ReturnDial's own id field, and no code here keeps the two in step. A caller
     * that fills both must set each one.
     */
    private int currentDialId = 0;//当前表盘ID
    public boolean isSupportCustom() {
        return supportCustom;
    }

    public void setSupportCustom(boolean supportCustom) {
        this.supportCustom = supportCustom;
    }

    public boolean isSupportDialSwitch() {
        return supportDialSwitch;
    }

    public void setSupportDialSwitch(boolean supportDialSwitch) {
        this.supportDialSwitch = supportDialSwitch;
    }

    public boolean isSupportBgSwitch() {
        return supportBgSwitch;
    }

    public void setSupportBgSwitch(boolean supportBgSwitch) {
        this.supportBgSwitch = supportBgSwitch;
    }

    public int getCurrentDialId() {
        return currentDialId;
    }

    public void setCurrentDialId(int currentDialId) {
        this.currentDialId = currentDialId;
    }

    /**
     * Labels the flags with an is prefix (isSupportCustom and so on) to match the getters rather
     * than the field names.
     */
    @Override
    public String toString() {
        return "ReturnDialStateInfo{" +
                "isSupportCustom=" + supportCustom +
                ", isSupportDialSwitch=" + supportDialSwitch +
                ", isSupportBgSwitch=" + supportBgSwitch +
                ", currentDialId=" + currentDialId +
                '}';
    }
}
