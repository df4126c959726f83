/*
 * Receives adapter and bond broadcasts for one BleBluetooth, which registers and unregisters it in
 * setListeners. An adapter turning off disconnects and releases that instance, and a pairing
 * request triggers createBond. Bond-state changes reach onBondSuccess or onBondCancelled only
 * while isPair is true, as set by connectDevice.
 */
package app.ble;

import app.util.Logger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BondStateReceiver extends BroadcastReceiver {
    /**
     * Set for each connect by connectDevice; while false, bond-state changes are ignored.
     */
    private boolean isPair = false;
    private BleBluetooth bleBluetooth;

    public BondStateReceiver(BleBluetooth bleBluetooth) {
        this.bleBluetooth = bleBluetooth;
    }

    public void setPairing(boolean pair) {
        this.isPair = pair;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_TURNING_OFF) {
            if (this.bleBluetooth != null) {
                this.bleBluetooth.disconnect();
                this.bleBluetooth.release();
            }
        } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            Logger.logDebug("检测到配对请求 isPair = " + this.isPair);
            if (this.bleBluetooth != null) {
                this.bleBluetooth.createBond();
            }
        } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            // No address is compared, so the bond change of any device reaches the BleBluetooth
            // while isPair is true.
            BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Logger.logDebug("配对状态改变 " + dev.getBondState());
            if (!this.isPair) {
                return;
            }
            // BOND_BONDING only logs; any other state returns without action.
            switch (dev.getBondState()) {
                case BluetoothDevice.BOND_BONDING: {
                    Logger.logDebug("正在配对......");
                    return;
                }
                case BluetoothDevice.BOND_BONDED: {
                    Logger.logDebug("完成配对");
                    this.bleBluetooth.onBondSuccess();
                    return;
                }
                case BluetoothDevice.BOND_NONE: {
                    Logger.logDebug("取消配对");
                    this.bleBluetooth.onBondCancelled();
                    return;
                }
            }
        }
    }
}
