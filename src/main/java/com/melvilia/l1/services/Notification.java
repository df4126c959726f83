/*
 * Forwards phone notifications to the L1 device as push messages. The constructor hands a callback
 * to NotificationService. For each posted notification the callback checks whether the source app
 * is allowed and, if so, sends its package name, title and text through the push-notification
 * command.
 */
package com.melvilia.l1.services;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.melvilia.l1.commands.ControllerCommands;

import shared.classes.notification.JSNotification;
import shared.interfaces.NotificationCallback;
import shared.services.NotificationService;

public class Notification {
    private ReactContext context;
    private ControllerCommands controllerCommands;

    private final String TAG = "L1";

    public Notification(ReactContext context, ControllerCommands controllerCommands) {
        this.context = context;
        this.controllerCommands = controllerCommands;
        // Registration happens as soon as the object is built, so controllerCommands must be
        // non-null before this call.
        NotificationService.assignOnNotificationPostedCallbackL1(sendNotificationToDevice());
    }

    private NotificationCallback sendNotificationToDevice() {
        return sbn -> {
            try {
                String packageName = sbn.getPackageName();
                // The allow check uses the posting app's package name and the stored React
                // context.
                boolean applicationAllowed = (JSNotification.isPkgEnabledToReceiveNotification(packageName, context));

                Log.d(TAG, "CALLBACK NOTIFICATION L1");

                if (applicationAllowed) {
                    Bundle data = sbn.getNotification().extras;
                    String title = data.getString("android.title");

                    try {
                        // A notification without text yields null here, so toString in the send
                        // call throws and control moves to the catch branch below.
                        CharSequence text = data.getCharSequence("android.text");

                        controllerCommands
                                .getPushNotification()
                                .send(packageName, title, text.toString());

                    } catch (NullPointerException error) {
                        // Any NullPointerException in the send above, including missing text,
                        // leads to a second send with the same title and a fixed fallback message.
                        controllerCommands
                                .getPushNotification()
                                .send(packageName, title, "Novas Notificacoes Disponiveis");
                    }
                }
            } catch (Throwable e) {
                Log.e("PreferencesUtils", e.getMessage());
            }
        };
    }

}
