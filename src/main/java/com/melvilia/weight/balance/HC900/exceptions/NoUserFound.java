/*
 * Checked exception signalling a missing user profile, with a default message.
 */
package com.melvilia.weight.balance.HC900.exceptions;

public class NoUserFound extends Exception{
    public NoUserFound() {
        super("This user does not exist");
    }

    public NoUserFound(String message) {
        super(message);
    }
}
