/*
 * Android notification listener that forwards each posted notification to up to two callbacks held
 * in static fields. The callbacks are set through assignOnNotificationPostedCallbackM1 and
 * assignOnNotificationPostedCallbackL1, separately from the service the system creates. A later
 * assignment replaces the earlier one. Removed notifications are only logged.
 */
package shared.services;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import shared.interfaces.NotificationCallback;

public class NotificationService extends NotificationListenerService {

    Context context;
    String TAG = "NotificationService";
    /**
     * Static so callers can register without a reference to the service instance the system
     * creates.
     */
    static NotificationCallback m1_callback;
    static NotificationCallback l1_callback;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once the service is created.
        context = getApplicationContext();
        Log.d(TAG, "INITIALIZING NOTIFICATION SERVICE");
    }

    /**
     * Android creates services through a public no-argument constructor.
     */
    public NotificationService() {
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        Log.d(TAG, "NOTIFICATION SERVICE RECEIVED NOTICATION FROM: " + notification.getPackageName());
        // Each callback that is assigned receives the notification, M1's first.
        if (m1_callback == null) {
            Log.w(TAG, "M1 Service received notification but callback is null");
        } else {
            m1_callback.onReceiveNotification(notification);
        }
        if (l1_callback == null) {
            Log.w(TAG, "M1 Service received notification but callback is null");
            return;
        }
        l1_callback.onReceiveNotification(notification);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        Log.i("Msg", "Notification Removed");
    }

    public static void assignOnNotificationPostedCallbackM1(NotificationCallback callback) {
        Log.d("M1", "ASSIGNING M1 CALLBACK");
        m1_callback = callback;
    }

    public static void assignOnNotificationPostedCallbackL1(NotificationCallback callback) {
        Log.d("M1", "ASSIGNING M1 CALLBACK");
        l1_callback = callback;
    }
}
