/*
 * Checked exception signalling that no weight reading has been received yet, with a default
 * message.
 */
package com.melvilia.weight.balance.HC900.exceptions;

public class NoRegisterBalanceWeight extends Exception{
    public NoRegisterBalanceWeight() {
        super("No last balance record found");
    }

    public NoRegisterBalanceWeight(String message) {
        super(message);
    }
}
