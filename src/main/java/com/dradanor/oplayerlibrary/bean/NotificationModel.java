/*
 * Mutable record of a notification's package name, tag, title and text.
 */
package com.dradanor.oplayerlibrary.bean;

public class NotificationModel {
    /**
     * Each string starts empty rather than null, so a fresh instance prints '' for every field.
     * The setters do not guard against null, so passing null stores null.
     */
    private String contentText = "";
    private String contentTitle = "";
    private String pkg = "";
    private String tag = "";

    public String getContentText() {
        return this.contentText;
    }

    public String getContentTitle() {
        return this.contentTitle;
    }

    public String getPkg() {
        return this.pkg;
    }

    public String getTag() {
        return this.tag;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String toString() {
        return "NotificationModel{pkg='" + this.pkg + '\'' + ", tag='" + this.tag + '\'' + ", contentTitle='" + this.contentTitle + '\'' + ", contentText='" + this.contentText + '\'' + '}';
    }
}
