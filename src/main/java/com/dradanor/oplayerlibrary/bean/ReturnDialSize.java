/*
 * Carries the width, height and format code of a dial as plain mutable ints, each 0 until its
 * setter runs.
 */
package com.dradanor.oplayerlibrary.bean;

public class ReturnDialSize {
    private int width = 0;//自定义表盘宽度
    private int high = 0;//自定义表盘高度
    private int type = 0;//表盘格式

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The height is printed under the label high, matching the field and the getHigh/setHigh
     * accessors.
     */
    @Override
    public String toString() {
        return "ReturnDialSize{" +
                "width=" + width +
                ", high=" + high +
                ", type=" + type +
                '}';
    }
}
