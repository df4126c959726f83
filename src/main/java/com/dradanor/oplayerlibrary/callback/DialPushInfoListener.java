/*
 * Single-method callback that receives one ReturnDial through getDialInfo.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.ReturnDial;

public interface DialPushInfoListener {
    void getDialInfo(ReturnDial dial);
}
