/*
 * Six music control states in declaration order, with PLAY at ordinal 0.
 */
package com.dradanor.oplayerlibrary.enumerate;

public enum MusicControlState {
    PLAY, PAUSE, PREVIOUS, NEXT, VOLUME_UP, VOLUME_DOWN
}
