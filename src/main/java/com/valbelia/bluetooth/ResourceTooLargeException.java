/*
 * A checked exception, so callers must catch or declare it; it keeps only a message.
 */
package com.valbelia.bluetooth;

/** An image or file too large for the room the watch has for it. */
public class ResourceTooLargeException extends Exception {
    public ResourceTooLargeException(String message) {
        super(message);
    }
}
