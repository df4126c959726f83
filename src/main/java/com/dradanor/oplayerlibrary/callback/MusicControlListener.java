/*
 * Single-method callback that receives one MusicControlState through getState.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.enumerate.MusicControlState;

public interface MusicControlListener {
    void getState(MusicControlState state);
}
