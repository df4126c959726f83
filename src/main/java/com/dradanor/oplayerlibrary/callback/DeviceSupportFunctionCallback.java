/*
 * Single-method callback that receives an int array through onResult.
 */
package com.dradanor.oplayerlibrary.callback;

public interface DeviceSupportFunctionCallback {
    void onResult(int[] supports);
}
