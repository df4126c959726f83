/*
 * Turns the numeric event codes that the KCT Bluetooth library delivers to one listener into calls
 * on the matching command handler held by ControllerCommands. The listener is created with the
 * object and lives as long as it does, and it reads the handler set passed to the constructor only
 * when an event arrives. Callers get the listener from the getter and register it with the library
 * themselves. Handlers that take data get the listener's varargs payload unchanged, while the rest
 * are only signalled.
 */
package com.melvilia.l1.services;

import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.IReceiveListener;
import com.melvilia.l1.commands.ControllerCommands;

import java.util.Locale;

public class BluetoothService {

    private ControllerCommands controllerCommands;
    private ReactContext context;

    /**
     * The context argument is stored but nothing in this class reads it; only the handler set is
     * used when events arrive.
     */
    public BluetoothService(ControllerCommands controllerCommands, ReactContext context){
        this.controllerCommands = controllerCommands;
        this.context = context;
    }

    /**
     * Built during field initialisation, before the constructor body runs, but it touches
     * controllerCommands only inside onReceive, so the field is set by the time any event can be
     * routed.
     */
    private final IReceiveListener iReceiveListener = new IReceiveListener() {
        @Override
        public void onReceive(int code, boolean success, Object... objects) {
            try {
                // Logs the code in decimal and as eight hex digits plus the payload length, or
                // null when no payload array was passed; for example 65 logs as 0x00000041 and -57
                // as 0xFFFFFFC7.
                Log.i("L1", "iReceiveCallback: type=" + code + "(" + String.format(Locale.ENGLISH, "0x%08X", code) + "), objects: " + (objects == null ? null : objects.length));

                // Any code not listed falls to the empty default branch and is dropped without a
                // log beyond the line above.
                switch (code) {

                    case 65:
                        controllerCommands.getBattery().response(objects);
                        break;

                    case 47:
                        // The device type is read from the library singleton on every event, so
                        // the same code is either sent to both the alarm and device-config
                        // handlers with the same payload, or ignored, depending on the device
                        // connected at that moment.
                        if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                            controllerCommands.getGetAlarm().response(objects);
                            controllerCommands.getConfigsDevice().response(objects);
                        }
                        break;
                    case 16916480:
                        controllerCommands.getSynchronizeTime().response(objects);
                        break;
                    case 16916992:
                        controllerCommands.getSetActivityGoal().response(objects);
                        break;
                    case 16918528:
                        controllerCommands.getDrink().response(objects);
                        break;
                    case 16917760:
                        controllerCommands.getSedentary().response(objects);
                        break;
                    case 16917248:
                        controllerCommands.getSetInformationPerson().response(objects);
                        break;
                    // Both codes lead to the same reset handler with the same payload.
                    case -57:
                    case -52:
                        controllerCommands.getReset().response(objects);
                        break;
                    // The three camera codes and the find-phone, climate and heart-monitoring
                    // codes call handlers that take no arguments, so any payload with them is
                    // discarded.
                    case 70:
                        controllerCommands.getCameraCommands().responseOpenCamera();
                        break;
                    case 71:
                        controllerCommands.getCameraCommands().responseTakePicture();
                        break;
                    case 72:
                        controllerCommands.getCameraCommands().responseSleepCamera();
                        break;
                    case -84:
                        controllerCommands.getRealtimeStep().response(objects);
                        break;
                    case -85:
                        controllerCommands.getRealtimeHeart().response(objects);
                        break;
                    case -92:
                        controllerCommands.getSynchronizeHeart().response(objects);
                        break;
                    case 81:
                        controllerCommands.getFindMobile().response();
                        break;

                    case 48:
                        controllerCommands.getClimate().response();
                        break;
                    case -31:
                        controllerCommands.getClimateIndex().response();
                        break;

                    case -110:
                        controllerCommands.getHeartMonitoring().response();
                        break;

                    case 17957376:
                        controllerCommands.getSynchronizeBodyTemperature().response(objects);
                        break;

                    case 17959168:
                        controllerCommands.getGetBodyTemperatureMonitoring().response(objects);
                        break;

                    case 16925952: {
                        controllerCommands.getSetStep().sendResponseSetStep(objects);
                    }
                    break;

                    case 17060352: {
                        controllerCommands.getNumberSN().sendResponseNumberSN(objects);
                    }
                    break;

                    // Two different codes share the sport-history handler, which receives the raw
                    // payload in both cases.
                    case -91:
                    case 17480192:
                        controllerCommands.getHistorySport().response(objects);
                        break;

                    case 16908544: {
                        controllerCommands.getConfigUnits().response(objects);
                    }
                    break;

                    // A code of zero is treated like 16921344 and goes to the night-mode handler.
                    case 0:
                    case 16921344: {
                        controllerCommands.getNightMode().sendResponseNightMode(objects);
                    }
                    break;

                    case 17630208:
                        controllerCommands.getControllerSound().responseResumePause();
                        break;
                    case 17630720:
                        controllerCommands.getControllerSound().responseBackMusic();
                        break;
                    case 17630976:
                        controllerCommands.getControllerSound().responseNextMusic();
                        break;

                    case -94:
                        controllerCommands.getSynchronizeSleepHistory().response(objects);
                        break;

                    case -93:
                        controllerCommands.getSynchronizeHistoryStep().response(objects);
                        break;
                    case 74:
                        controllerCommands.getGesture().response(objects);
                        break;
                    case 100:
                        controllerCommands.getDisturbMode().response(objects);
                        break;
                    // These four codes only print a fixed line to standard output; no handler is
                    // called.
                    case 21:
                        System.out.println("Response 1");
                        break;

                    case 4194304:
                        System.out.println("Response 2");
                        break;
                    case 17892608:
                        System.out.println("Response 3");
                        break;
                    case 17893888:
                        System.out.println("Response 4");
                        break;
                    case 16916736:
                        controllerCommands.getAlarmClock().response(objects);
                        break;
                    case 16909312:
                        controllerCommands.getSetDeviceLanguageFormatHour().response(objects);
                        break;
                    case 19: {
                        // Like code 47, firmware sync is passed on only while the library reports
                        // device type 1.
                        if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                            controllerCommands.getSynchronizeFirmware().response(objects);
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                // Catching Throwable keeps a failing handler from escaping into the library's
                // callback thread; the event is lost and only the message is logged under this
                // class's name.
                Log.e(getClass().getName(), e.getMessage());
            }
        }
    };

    /**
     * Returns the same listener instance on every call, so the reference used to register it can
     * also be used to remove it.
     */
    public IReceiveListener getiReceiveListener() {
        return iReceiveListener;
    }
}
