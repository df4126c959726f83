/*
 * Checked exception thrown by FindDevice when no scanned device has the requested address; the
 * no-argument form supplies a default message.
 */
package com.melvilia.weight.balance.HC900.exceptions;

public class NoConnectDeviceFound extends Exception{
    public NoConnectDeviceFound(){
        super("Unable to connect because the device was not found.");
    }

    public NoConnectDeviceFound(String message) {
        super(message);
    }
}
