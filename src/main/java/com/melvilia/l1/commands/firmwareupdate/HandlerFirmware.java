/*
 * Turns firmware-update messages posted to an Android Handler into React Native events. Step texts
 * become a percentage progress event, plus a success event once the value reaches 100. Error texts
 * are sent to JS as they are, and timer counts are only logged. A reconnect request opens a new LE
 * GATT connection to the address in IPCConstant.address. It uses a new BleStateHandler that posts
 * back to this same handler. The no-argument Handler binds to the looper of the thread that builds
 * this object, so every case runs on that thread.
 */
package com.melvilia.l1.commands.firmwareupdate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HandlerFirmware {

    private Context context;
    /**
     * Id for the next BleStateHandler; it goes up by one on each reconnect.
     */
    private Integer count;
    private BluetoothAdapter mBluetoothAdapter;

    public HandlerFirmware(Context context, Integer count, BluetoothAdapter mBluetoothAdapter) {
        this.context = context;
        this.count = count;
        this.mBluetoothAdapter = mBluetoothAdapter;
    }

    /**
     * The handler the OTA code posts to; getUIHandler hands it out, and the reconnect case passes
     * it on again.
     */
    private Handler mUIhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IPCConstant.UI_CMD_UPDATE_OTA_STEP:
                    try {
                        String text = (String) msg.obj;

                        // Progress text holds "<done> ... <total>"
                        Pattern p = Pattern.compile("\\d+");
                        Matcher m = p.matcher(text);
                        // These are doubles so the division below is not integer division: with
                        // ints, 512 / 2048 would give 0 rather than 0.25.
                        double[] numbers = new double[2];
                        int i = 0;
                        // Only the first two digit runs count; any later numbers in the text are
                        // ignored.
                        while (m.find() && i < numbers.length) {
                            // A digit run too long for an int throws NumberFormatException; the
                            // catch below drops the message with no event.
                            numbers[i] = Integer.parseInt(m.group());
                            i++;
                        }
                        // A title without both numbers carries no progress.
                        if (i < 2) break;

                        // Example: "512 / 2048" gives 512 / 2048 * 100 = 25.0.
                        double result = (numbers[0] / numbers[1]) * 100;

                        // The context must be a ReactContext; otherwise the cast throws, the catch
                        // swallows it, and nothing is emitted.
                        DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = ((ReactContext) context)
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

                        eventEmitter.emit("ON_FIRMWARE_UPDATE_PROGRESS", (int) result);

                        // The (int) cast truncates, so 99.9 stays 99 and success fires only when
                        // the truncated value is exactly 100, e.g. 2048 of 2048.
                        if ((int) result == 100) {
                            eventEmitter.emit("ON_FIRMWARE_UPDATE_SUCCESS", true);
                        }
                    } catch (Throwable t) {

                    }

                    break;
                case IPCConstant.UI_CMD_UPDATE_ERROR_MSG:
                    try {
                        String text = (String) msg.obj;
                        DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = ((ReactContext) context)
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

                        eventEmitter.emit("ON_FIRMWARE_UPDATE_ERROR", text);
                    } catch (Throwable t) {

                    }

                    break;
                case IPCConstant.UI_CMD_UPDATE_TIMER_COUNT: {
                    // A timer count is only logged and never reaches JS.
                    Log.w("TimeCount", (String) msg.obj);
                }
                break;
                case IPCConstant.UI_CMD_RECONNECT: {
                    //OTA Re connect request
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(IPCConstant.address);
                    // Each reconnect uses the current count as the id and then advances it, so
                    // successive handlers get ids n, n+1, and so on.
                    int id = count;
                    count += 1;

                    BleStateHandler bleStateHandler = new BleStateHandler(id);
                    bleStateHandler.setContext(context);
                    // The new connection's state handler posts to this same handler, so its steps
                    // and errors arrive back in this switch.
                    bleStateHandler.setUIHandler(mUIhandler);
                    // autoConnect is false and TRANSPORT_LE forces a Bluetooth LE link.
                    device.connectGatt(context, false, bleStateHandler, BluetoothDevice.TRANSPORT_LE);
                }
                break;
            }
        }
    };

    public Handler getUIHandler() {
        return mUIhandler;
    }

}
