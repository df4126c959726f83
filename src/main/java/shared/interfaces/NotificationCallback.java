/*
 * Receives each status bar notification that NotificationService forwards to a registered
 * callback.
 */
package shared.interfaces;

import android.service.notification.StatusBarNotification;

public interface NotificationCallback {
    void onReceiveNotification(StatusBarNotification data);
}
