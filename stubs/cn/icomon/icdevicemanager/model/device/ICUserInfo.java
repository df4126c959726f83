package cn.icomon.icdevicemanager.model.device;

import cn.icomon.icdevicemanager.model.other.ICConstant;

/** Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: the user who steps on the scale. */
public class ICUserInfo {
    public Integer age;
    /** Centimetres. */
    public Integer height;
    public ICConstant.ICSexType sex;
    public ICConstant.ICPeopleType peopleType;
}
