/*
 * Forwards phone notifications to the watch. Building this class registers a callback with
 * NotificationService. For each posted notification, the callback checks whether its package is
 * enabled, maps the package to an app enum and then to a native app name, fills a
 * NotificationModel with that name plus the title and text, and sends it through the watch
 * manager.
 */
package com.melvilia.m1.commands;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.dradanor.oplayerlibrary.bean.NotificationModel;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import shared.classes.notification.JSNotification;
import shared.enums.EnabledNotificationApp;
import shared.interfaces.NotificationCallback;
import shared.services.NotificationService;

public class Notification {
  ReactContext context;
  FundoManager watchManager;

  public Notification(ReactContext reactContext, FundoManager fundoManager) {
    context = reactContext;
    watchManager = fundoManager;
    Log.d("M1", "ASSIGNING CALLBACK TO NOTIFICATION SERVICE");
    assignCallbackToNotificationPermission();
  }

  private void assignCallbackToNotificationPermission() {
    // The registered callback captures this instance's context and watch manager.
    NotificationService.assignOnNotificationPostedCallbackM1(sendNotificationToDevice());
  }

  private NotificationCallback sendNotificationToDevice() {
    return statusBarNotification -> {
      Log.d("M1", "NOTIFICATION CALLBACK M1");
      try {
        String packageName = statusBarNotification.getPackageName();
        boolean isEnabledToReceiveNotifications = JSNotification.isPkgEnabledToReceiveNotification(packageName, context);
        if (isEnabledToReceiveNotifications) {
          EnabledNotificationApp app = JSNotification.parsePackageToAppName(packageName);
          String nativeAppName = JSNotification.parseJSAppToNative(String.valueOf(app));
          Log.d("M1", "SENDING NOTIFICATION AS " + packageName + "/" + app + " IS ENABLED TO RECEIVE NOTIFICATIONS");
          NotificationModel notificationToSend = new NotificationModel();
          // The native name APP_PACKAGE_OTHEER is sent with the SMS package and tag; every other
          // name is used as both package and tag.
          if (nativeAppName.equals("APP_PACKAGE_OTHEER")) {
            notificationToSend.setPkg("APP_PACKAGE_SMS");
            notificationToSend.setTag("APP_PACKAGE_SMS");
          } else {
            notificationToSend.setPkg(nativeAppName);
            notificationToSend.setTag(nativeAppName);

          }
          Bundle notificationExtras = statusBarNotification.getNotification().extras;
          // A null extras bundle or missing text throws NullPointerException here. The
          // notification is then still sent, with a fixed placeholder text and no title.
          try {
            String title = notificationExtras.getString("android.title");
            String text = notificationExtras.getCharSequence("android.text").toString();
            notificationToSend.setContentTitle(title);
            notificationToSend.setContentText(text);
          } catch (NullPointerException error) {
            notificationToSend.setContentText("Novas Notificações disponiveis");
          }
          watchManager.sendNotification(notificationToSend);
        } else {
          Log.d("M1", packageName + " IS NOT ENABLED TO RECEIVE NOTIFICATIONS");
        }
      } catch (Exception error) {
        // Any other failure is logged and swallowed, so the exception does not leave the service
        // callback.
        Log.e("M1", "Error on sendNotification Callback", error);
      }
    };
  }
}
