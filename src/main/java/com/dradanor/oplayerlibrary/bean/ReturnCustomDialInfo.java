/*
 * Mutable record of dial information: counts of custom, prefab and current dials, a current dial
 * id, and the custom and prefab dial ids as two long arrays.
 */
package com.dradanor.oplayerlibrary.bean;

import java.util.Arrays;

public class ReturnCustomDialInfo {
    private long currentDialId = 0;
    private int customDialCount = 0;
    /**
     * Counts and arrays are set separately and never checked against each other, so
     * customDialCount need not equal customDialList.length. Both arrays stay null until set and
     * are stored by reference.
     */
    private long[] customDialList;
    private int prefabDialCount = 0;
    private long[] prefabDialList;

    public int getCurrentDialCount() {
        return this.currentDialCount;
    }

    /**
     * Declared after its getter, which Java allows; like the other counts it starts at 0.
     */
    private int currentDialCount = 0;

    public long getCurrentDialId() {
        return this.currentDialId;
    }

    public int getCustomDialCount() {
        return this.customDialCount;
    }

    public long[] getCustomDialList() {
        return this.customDialList;
    }

    public int getPrefabDialCount() {
        return this.prefabDialCount;
    }

    public long[] getPrefabDialList() {
        return this.prefabDialList;
    }

    public void setCurrentDialCount(int currentDialCount) {
        this.currentDialCount = currentDialCount;
    }

    public void setCurrentDialId(long currentDialId) {
        this.currentDialId = currentDialId;
    }

    public void setCustomDialCount(int customDialCount) {
        this.customDialCount = customDialCount;
    }

    public void setCustomDialList(long[] customDialList) {
        this.customDialList = customDialList;
    }

    public void setPrefabDialCount(int prefabDialCount) {
        this.prefabDialCount = prefabDialCount;
    }

    public void setPrefabDialList(long[] prefabDialList) {
        this.prefabDialList = prefabDialList;
    }

    /**
     * Arrays.toString prints a null list as "null", so an instance with only the counts set still
     * prints without error.
     */
    public String toString() {
        return "ReturnCustomDialInfo{customDialCount=" + this.customDialCount + ", prefabDialCount=" + this.prefabDialCount + ", currentDialCount=" + this.currentDialCount + ", currentDialId=" + this.currentDialId + ", customDialList=" + Arrays.toString(this.customDialList) + ", prefabDialList=" + Arrays.toString(this.prefabDialList) + '}';
    }
}
