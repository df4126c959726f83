/*
 * Names the event sent to JavaScript; getValue gives the string used as the emitted event name.
 */
package com.melvilia.weight.balance.HC900.contract;

public enum EventsWeightBalance {
    REALTIME_WEIGHT_BALANCE("REALTIME_WEIGHT_BALANCE");

    private final String value;

    EventsWeightBalance(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
