/*
 * Lines up commands for a BleBluetooth so that operations go out one after another. enqueue drops
 * empty and duplicate data, then addOperation either runs an operation at once or queues it, and
 * sendNext, called from the GATT write callbacks, takes the next one. ready acts as a busy flag
 * and starts true, so nothing runs before the first sendNext.
 */
package app.ble;

import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class CommandQueue {
    private static final String TAG = "[SendCommandQueue]";
    private BleBluetooth bluetooth = null;
    private boolean ready = true;
    private final LinkedList<GattOperation> pending = new LinkedList<>();

    public CommandQueue(BleBluetooth bleBluetooth) {
        this.bluetooth = bleBluetooth;
        bleBluetooth.setCommandQueue(this);
    }

    public synchronized void enqueue(byte[] data) {
        if (data == null || data.length == 0) {
            Log.d(TAG, "byte[] is null");
        } else {
            // Compares contents with Arrays.equals, so an identical array already waiting is
            // skipped; one already sent is not checked.
            Boolean inList = false;
            Iterator<GattOperation> iterator = pending.iterator();
            while (iterator.hasNext()) {
                if (Arrays.equals(iterator.next().getData(), data)) {
                    inList = true;
                }
            }
            if (!inList) {
                addOperation(new GattOperation(data));
            }
        }
    }

    public synchronized void reset() {
        this.ready = false;
        this.pending.clear();
    }

    public int size() {
        return this.pending.size();
    }

    /**
     * Clears ready first; with an empty queue it stays false, so the next enqueue runs at once.
     */
    public synchronized void sendNext() {
        this.ready = false;
        if (!this.pending.isEmpty()) {
            execute(this.pending.poll());
        }
    }

    /**
     * Code 1 writes data and stores writeData's result in ready; code 0 sets notification; other
     * codes do nothing.
     */
    private synchronized void execute(GattOperation operation) {
        if (this.bluetooth != null) {
            int code = operation.getCode();
            if (code != 0) {
                if (code == 1) {
                    this.ready = this.bluetooth.writeData(operation.getData());
                }
            } else {
                this.bluetooth.enableRxNotification(operation.isEnabled());
            }
        }
    }

    private synchronized void addOperation(GattOperation operation) {
        if (this.bluetooth == null) {
            this.pending.offer(operation);
        } else if (!this.pending.isEmpty() || this.ready) {
            this.pending.offer(operation);
        } else {
            execute(operation);
        }
    }

    public synchronized void clear() {
        this.pending.clear();
    }
}
