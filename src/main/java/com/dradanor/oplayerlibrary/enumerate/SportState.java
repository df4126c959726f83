/*
 * Six sport states; ordinals follow declaration order from SPORT_START at 0.
 */
package com.dradanor.oplayerlibrary.enumerate;

public enum SportState {
    SPORT_START, SPORT_NOT_SUPPORT, SPORT_PAUSE, SPORT_RESTART, SPORT_RESTART_FAIL, SPORT_END
}
