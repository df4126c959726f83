package com.valbelia.command;

/**
 * Stand-in for the watch SDK's answer listener (com.valbelia.command), which no registry serves:
 * one call per answer of the watch, with its code, a success flag and the values it carries.
 */
public interface IReceiveListener {
    void onReceive(int code, boolean success, Object... objects);
}
