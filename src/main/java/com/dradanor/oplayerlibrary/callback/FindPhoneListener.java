/*
 * Callback whose one method takes no arguments; the call itself is the signal.
 */
package com.dradanor.oplayerlibrary.callback;

public interface FindPhoneListener {
    void onResponse();
}
