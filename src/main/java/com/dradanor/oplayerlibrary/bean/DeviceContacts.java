/*
 * Mutable record for one contact entry: a name and phone number, a group id and group name, plus
 * index and total ints. No field is validated, and the string fields stay null until set, which
 * toString prints as 'null' inside quotes.
 */
package com.dradanor.oplayerlibrary.bean;

public class DeviceContacts {
    private int groupId;
    private String groupName;
    /**
     * index and total are stored independently; nothing here checks that index is below total or
     * that either is non-negative.
     */
    private int index;
    private String name;
    private String phoneNum;
    private int total;

    public int getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public int getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public int getTotal() {
        return this.total;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String toString() {
        return "DeviceContacts{total=" + this.total + ", index=" + this.index + ", name='" + this.name + '\'' + ", phoneNum='" + this.phoneNum + '\'' + ", groupName='" + this.groupName + '\'' + ", groupId=" + this.groupId + '}';
    }
}
