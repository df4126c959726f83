package com.valbelia.bluetooth.callback;

/**
 * Stand-in for the watch SDK's callback of a clock dial push (com.valbelia.bluetooth.callback),
 * which no registry serves; its callers call none of its methods.
 */
public interface ClockDialPushCallback {
}
