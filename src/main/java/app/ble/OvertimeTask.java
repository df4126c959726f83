/*
 * Runnable that connectDevice posts with a 50 s delay; when it runs, it calls overtimeDisconnect
 * on its BleBluetooth.
 */
package app.ble;

import android.util.Log;

public class OvertimeTask implements Runnable {
    private static final String TAG = "[Overtime]";
    private BleBluetooth bleBluetooth;

    public OvertimeTask(BleBluetooth bleBluetooth) {
        this.bleBluetooth = bleBluetooth;
    }

    @Override
    public void run() {
        BleBluetooth bluetooth = this.bleBluetooth;
        if (bluetooth == null) {
            Log.d(TAG, "BLEBluetooth is null");
        } else {
            bluetooth.overtimeDisconnect();
        }
    }
}
