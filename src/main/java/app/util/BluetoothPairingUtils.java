/*
 * One static reflective call; lookup and invocation errors all pass to the caller.
 */
package app.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/** Bond calls that BluetoothDevice hides. */
public class BluetoothPairingUtils {

    public static boolean removeBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
        Method removeBond = deviceClass.getMethod("removeBond");
        // The invoked method's result is cast to Boolean and unboxed.
        return (Boolean) removeBond.invoke(device);
    }
}
