/*
 * Pairs two permission kinds with fixed integer codes, 1 for location and 2 for Bluetooth, read
 * through getValue.
 */
package com.melvilia.weight.balance.HC900.contract;

public enum PermissionsWeightBalance {
    REQUEST_PERMISSION_LOCATION(1),
    REQUEST_PERMISSION_BLUETOOTH(2);

    private final int value;

    PermissionsWeightBalance(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
