package cn.icomon.icdevicemanager.model.other;

import cn.icomon.icdevicemanager.model.device.ICDevice;

/**
 * Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: its constants and callbacks.
 * The enums that the delegate only names have no constants here.
 */
public class ICConstant {
    /** In this order: UserBalance reads a sex back as its ordinal less one (male 0, female 1). */
    public enum ICSexType { ICSexTypeUnknown, ICSexTypeMale, ICSexTypeFemal }

    public enum ICPeopleType { ICPeopleTypeNormal, ICPeopleTypeSportman }

    public enum ICAddDeviceCallBackCode { ICAddDeviceCallBackCodeSuccess, ICAddDeviceCallBackCodeFailed }

    public enum ICRemoveDeviceCallBackCode { ICRemoveDeviceCallBackCodeSuccess, ICRemoveDeviceCallBackCodeFailed }

    public interface ICAddDeviceCallBack {
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }

    public interface ICRemoveDeviceCallBack {
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }

    public enum ICBleState {}

    public enum ICDeviceConnectState {}

    public enum ICConfigWifiState {}

    public enum ICRulerUnit {}

    public enum ICRulerMeasureMode {}

    public enum ICUpgradeStatus {}

    public enum ICMeasureStep {}

    public enum ICWeightUnit {}

    public enum ICKitchenScaleUnit {}
}
