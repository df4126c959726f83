/*
 * Forwards a phone notification to the watch through the Bluetooth manager singleton, tagging it
 * with a numeric type looked up from the app's package name.
 */
package com.melvilia.l1.commands;

import androidx.core.util.Consumer;

import com.facebook.react.bridge.ReactContext;
import com.valbelia.bluetooth.KCTBluetoothManager;

import shared.classes.notification.JSNotification;

public class PushNotification {
    private ReactContext context;

    public PushNotification(ReactContext context) {
        this.context = context;
    }

    public void send(String packageName, String title, String message) {
        // A null title passes this test, so only the exact title "WhatsApp" is dropped.
        if(title == null || !title.equals("WhatsApp")) {
            // Fallback type, kept when the package lookup throws or its result can't be parsed as
            // a byte.
            Integer packageNumber = 14;
            try {
                packageNumber = (int) Byte.parseByte(JSNotification.parseTypeByPackageName(packageName));
            } catch (Throwable ignored) {}
            KCTBluetoothManager.getInstance().sendNotification(
                    packageNumber,
                    packageName,
                    title,
                    message,
                    new Consumer<Boolean>() {
                        // The delivery result is not used.
                        @Override
                        public void accept(Boolean aBoolean) {

                        }
                    }
            );
        }
    }
}
