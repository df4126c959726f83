package com.melvilia.HC488.comm;

import com.clj.fastble.data.BleDevice;

/**
 * Subject side of the disconnect notification for Observer instances.
 */
public interface Observable {
    void addObserver(Observer mO);
    void deleteObserver(Observer mO);
    void notifyObserver(BleDevice device);
}
