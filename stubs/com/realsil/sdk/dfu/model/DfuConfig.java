/*
 * Stand-in for the Bluetooth SDK's DfuConfig (com.realsil.sdk), which no registry serves: the
 * settings of one update run, as set.
 */
package com.realsil.sdk.dfu.model;

import java.util.HashMap;
import java.util.Map;

public class DfuConfig {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public String getLocalName() {
        return (String) values.get("localName");
    }

    public void setFilePath(String v) { values.put("filePath", v); }
    public void setOtaServiceUuid(String v) { values.put("otaServiceUuid", v); }
    public void setSecretKey(byte[] v) { values.put("secretKey", v); }
    public void setChannelType(int v) { values.put("channelType", v); }
    public void setAddress(String v) { values.put("address", v); }
    public void setBreakpointResumeEnabled(boolean v) { values.put("breakpointResume", v); }
    public void setAutomaticActiveEnabled(boolean v) { values.put("automaticActive", v); }
    public void setBatteryCheckEnabled(boolean v) { values.put("batteryCheck", v); }
    public void setLowBatteryThreshold(int v) { values.put("lowBatteryThreshold", v); }
    public void setBatteryLevelFormat(int v) { values.put("batteryLevelFormat", v); }
    public void setVersionCheckEnabled(boolean v) { values.put("versionCheck", v); }
    public void setIcCheckEnabled(boolean v) { values.put("icCheck", v); }
    public void setSectionSizeCheckEnabled(boolean v) { values.put("sectionSizeCheck", v); }
    public void setThroughputEnabled(boolean v) { values.put("throughput", v); }
    public void setMtuUpdateEnabled(boolean v) { values.put("mtuUpdate", v); }
    public void setWaitActiveCmdAckEnabled(boolean v) { values.put("waitActiveCmdAck", v); }
    public void setConParamUpdateLatencyEnabled(boolean v) { values.put("conParamUpdateLatency", v); }
    public void setFileLocation(int v) { values.put("fileLocation", v); }
    public void setProtocolType(int v) { values.put("protocolType", v); }
    public void setLogLevel(int v) { values.put("logLevel", v); }
    public void setBufferCheckLevel(int v) { values.put("bufferCheckLevel", v); }
    public void setSpeedControlEnabled(boolean v) { values.put("speedControl", v); }
    public void setControlSpeed(int v) { values.put("controlSpeed", v); }
    public void setOtaWorkMode(int v) { values.put("otaWorkMode", v); }
}
