/*
 * Immutable record of a firmware check: series number, installed and newest versions, release
 * notes, update time, remind level, file size and extra info. The boxed fields let a missing
 * remind level or file size stay null instead of taking a number.
 */
package com.valbelia.bluetooth.bean;

import java.util.Date;

public class FirmwareVersion {
    public final int seriesNumber;
    public final String currentVersion;
    public final String newestVersion;
    public final String description;
    public final Date updateTime;
    public final Integer remindLevel;
    public final Long firmwareFileSize;
    public final String extraInfo;

    public FirmwareVersion(int seriesNumber, String currentVersion, String newestVersion, String description, Date updateTime,
            Integer remindLevel, Long firmwareFileSize, String extraInfo) {
        this.seriesNumber = seriesNumber;
        this.currentVersion = currentVersion;
        this.newestVersion = newestVersion;
        this.description = description;
        this.updateTime = updateTime;
        this.remindLevel = remindLevel;
        this.firmwareFileSize = firmwareFileSize;
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        // extraInfo is not part of this string.
        return "FirmwareVersion{seriesNumber=" + seriesNumber + ", currentVersion='" + currentVersion + '\'' + ", newestVersion='" + newestVersion + '\'' + ", description='" + description + '\'' + ", updateTime=" + updateTime + ", remindLevel=" + remindLevel + ", firmwareFileSize=" + firmwareFileSize + '}';
    }
}
