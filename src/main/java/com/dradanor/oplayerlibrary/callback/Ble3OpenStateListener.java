/*
 * Single-method callback that receives one boolean through isOpen.
 */
package com.dradanor.oplayerlibrary.callback;

public interface Ble3OpenStateListener {
    void isOpen(boolean open);
}
