/*
 * Single-method callback that receives one SportState through getState.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.enumerate.SportState;

public interface SportScreencastListener {
    void getState(SportState state);
}
