/*
 * Single-method callback that receives an untyped Object array; receivers cast the elements.
 */
package com.dradanor.oplayerlibrary.callback;

public interface DeviceSetListener {
    void getInfo(Object[] values);
}
