/*
 * Callback with two methods, taking a double progress and an int state.
 */
package com.dradanor.oplayerlibrary.callback;

public interface IOtaListener {
    void otaProgress(double progress);

    void otaStatus(int state);
}
