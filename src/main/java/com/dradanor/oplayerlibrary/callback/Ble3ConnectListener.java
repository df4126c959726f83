/*
 * Single-method callback that receives one ReturnCallBTState through getResult.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.ReturnCallBTState;

public interface Ble3ConnectListener {
    void getResult(ReturnCallBTState state);
}
