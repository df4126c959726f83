/*
 * Callback that receives a group byte, a sub-command byte and an untyped Object.
 */
package com.dradanor.oplayerlibrary.callback;

public interface IReceiveListener {
    void onReceiveData(byte group, byte subCommand, Object object);
}
