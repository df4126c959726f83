/*
 * Reaches BluetoothDevice methods through reflection to create or remove a bond and to read
 * whether a bonded device is connected. The address-based helpers search the default adapter's
 * bonded devices for an exact, case-sensitive match. Reflection failures are printed and turned
 * into false or 0 instead of being thrown.
 */
package com.dradanor.oplayerlibrary.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class HIDBondUtils {

    private static final String tag = "HIDBondUtils";

    /**
     * Any failure, including a missing method or a non-Boolean result, is reported as false.
     */
    private static boolean removeDeviceBond(Class<BluetoothDevice> btClass, BluetoothDevice btDevice) {
        try {
            Method removeBondMethod = btClass.getMethod("removeBond");
            removeBondMethod.setAccessible(true);
            return (Boolean) removeBondMethod.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 与设备配对
     */
    public static boolean createBond(Class<BluetoothDevice> btClass, BluetoothDevice btDevice)
    {
        try {
            Method createBondMethod = btClass.getMethod("createBond");
            // A null return would make the unboxing throw, which is caught below and returns
            // false.
            Boolean returnValue = (Boolean)createBondMethod.invoke(btDevice);
            return returnValue.booleanValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 配对设备是否连接
     * @param address
     * @return 0:未配对  1：未连接  2连接
     */
    public static int pairConnectedState(String address) {
        // Stays 0 when there is no adapter, no bonded device matches, or the reflective call for
        // the match fails.
        int result = 0;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            Set<BluetoothDevice> bluetoothDeviceList = adapter.getBondedDevices();
            for (BluetoothDevice device : bluetoothDeviceList) {
                Class clz = null;
                try {
                    clz = BluetoothDevice.class;
                    // The method is looked up again for every bonded device, even those whose
                    // address does not match.
                    Method isConnectedMethod = clz.getMethod("isConnected", (Class[]) null);
                    isConnectedMethod.setAccessible(true); // 允许强行访问
                    if (device.getAddress().equals(address)) {
                        boolean connectState = (Boolean) isConnectedMethod.invoke(device, (Object[]) null);
                        // Example: a matching bonded device that is connected gives 2; one that is
                        // bonded but not connected gives 1.
                        result = connectState ? 2 : 1;
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 解绑设备
     */
    public static void removePairDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            Set<BluetoothDevice> bluetoothDeviceList = adapter.getBondedDevices();
            // Every bonded entry with the address is removed. When nothing matches, the method
            // does nothing and logs nothing.
            for (BluetoothDevice device : bluetoothDeviceList) {
                if (device.getAddress().equals(address)) {
                    Log.d(tag, "removePairDevice:  解绑设备   " + device.getAddress() + "   name  " + device.getName() + "\n");
                    Log.e(tag, "removePairDevice: remove = " + removeDeviceBond(BluetoothDevice.class, device));
                }
            }
        }
    }
}
