/*
 * Holds the one user profile handed to the scale SDK and mirrors it back to JavaScript. The
 * constructor fills defaults. update with arguments maps numeric codes onto SDK enums and then
 * pushes the profile to the shared device manager. getUserInfo turns the profile back into
 * numbers.
 */
package com.melvilia.weight.balance.HC900.mvc;

import cn.icomon.icdevicemanager.ICDeviceManager;
import cn.icomon.icdevicemanager.model.device.ICUserInfo;
import cn.icomon.icdevicemanager.model.other.ICConstant;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class UserBalance {

    private final ICUserInfo userInfo = new ICUserInfo();

    public UserBalance() {
        this.userInfo.age = 20;
        this.userInfo.height = 200;
        this.userInfo.sex = ICConstant.ICSexType.ICSexTypeMale;
        this.userInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
    }

    public void update(int age, int height, int sex, int peopleType) {
        this.userInfo.age = age;
        this.userInfo.height = height;
        this.userInfo.sex = chooseGender(sex);
        // Any peopleType other than 0 selects the sportsman type, not only 1.
        this.userInfo.peopleType = peopleType == 0 ?
            ICConstant.ICPeopleType.ICPeopleTypeNormal :
            ICConstant.ICPeopleType.ICPeopleTypeSportman;
        this.update();
    }

    private ICConstant.ICSexType chooseGender(int sex) {
        // Codes above 1 map to unknown and 0 maps to male; every other value, including negatives,
        // maps to female.
        if(sex > 1) {
            return ICConstant.ICSexType.ICSexTypeUnknown;
        } else {
            return sex == 0 ?
                ICConstant.ICSexType.ICSexTypeMale :
                ICConstant.ICSexType.ICSexTypeFemal;
        }
    }

    public void update() {
        ICDeviceManager.shared().updateUserInfo(this.userInfo);
    }

    private int getSexValue() {
        // The value comes from the SDK enum's ordinal minus one, so it depends on the enum's
        // declaration order.
        return userInfo.sex.ordinal() - 1;
    }

    public WritableMap getUserInfo() {
        WritableMap map = Arguments.createMap();
        map.putInt("age", userInfo.age);
        map.putInt("height", userInfo.height);
        map.putInt("sex", getSexValue());
        // Sent as the SDK enum's ordinal rather than mapped back through the rule used in update.
        map.putInt("peopleType", userInfo.peopleType.ordinal());
        return map;
    }

    public ICUserInfo getICUserInfo() {
        return this.userInfo;
    }
}
