/*
 * Subject contract: register and remove observers, then notify them about a BLE device.
 */
package com.melvilia.HC488.comm;

import com.clj.fastble.data.BleDevice;

public interface Observable {
    void addObserver(Observer observer);
    void deleteObserver(Observer observer);
    void notifyObserver(BleDevice device);
}
