package cn.icomon.icdevicemanager.model.data;

/** Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: a kind of data that the delegate names; the stand-in scale sends none. */
public class ICWeightHistoryData {
}
