/*
 * onCharacteristicWrite and onReadRemoteRssi are not overridden here, so they keep
 * BluetoothGattCallback's empty bodies and the phone hears of them only if a subclass passes them
 * on.
 */
package devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Stand-in: not a vendor class. Sits between a stand-in peripheral and the phone's GATT callback,
 * handing each callback on to the phone; the peripheral overrides onCharacteristicWrite to read
 * what the phone wrote before the phone learns that it went through.
 */
class PhoneGattCallback extends BluetoothGattCallback {
    final BluetoothGattCallback phone;

    PhoneGattCallback(BluetoothGattCallback phone) {
        this.phone = phone;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        phone.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        phone.onServicesDiscovered(g, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        phone.onMtuChanged(g, mtu, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        phone.onDescriptorWrite(g, descriptor, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        phone.onCharacteristicRead(g, characteristic, status);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        phone.onCharacteristicChanged(g, characteristic);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        phone.onCharacteristicChanged(g, characteristic, value);
    }
}
