/*
 * Callback with two methods, taking an int and a boolean.
 */
package com.dradanor.oplayerlibrary.callback;

public interface ContactResponse {
    void onResponseNumber(int number);

    void onSendResult(boolean success);
}
