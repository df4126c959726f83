/*
 * Keeps per-app notification switches in private SharedPreferences. It also maps between
 * JavaScript app names, Android package strings and numeric type codes returned as strings.
 * storeEnabledApps writes one boolean per EnabledNotificationApp constant.
 * isPkgEnabledToReceiveNotification turns an incoming package into a constant and reads that flag
 * back. The three switch methods share one package list, so adding an app means updating all three
 * along with the enum.
 */
package shared.classes.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;

import shared.enums.EnabledNotificationApp;

public class JSNotification {

    /**
     * Name of the preferences file; storing and checking must use the same one.
     */
    private final static String STORAGE_KEY = "MWATCH_NOTIFICATION_PREFERENCES";

    public static void storeEnabledApps(ReadableMap data, Context context) {
        // Failures are logged and swallowed, so the caller gets no signal. Nothing is written
        // unless the loop reaches commit.
        try {
            ArrayList<Object> enabledApps = data.getArray("enabledApps").toArrayList();
            Log.d("M1", "SAVING ENABLED APPS: " + enabledApps.toString());
            SharedPreferences storage = context.getSharedPreferences(STORAGE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = storage.edit();
            // Every known app is written, not only the listed ones, so an app missing from
            // enabledApps is switched off rather than keeping an old value.
            for (EnabledNotificationApp app : EnabledNotificationApp.values()) {
                // Matches the exact constant name, so JavaScript must send names such as WHATSAPP
                // in the enum's case.
                boolean isEnabled = enabledApps.contains(app.name());
                Log.d("M1", "APP: " + app.name() + (isEnabled ? " was enabled" : " was not enabled"));
                editor.putBoolean(app.name(), isEnabled);
            }
            // commit writes synchronously, so the log below reads back what was just stored.
            editor.commit();
            Log.d("M1", "STORED NOTIFICATIONS PREFERENCES: " + storage.getAll().toString());
        } catch (Exception e) {
            Log.e("M1", "STORE NOTIFICATION SETTINGS ERROR", e);
        }
    }

    public static boolean isPkgEnabledToReceiveNotification(String pkg, Context context) {
        try {
            SharedPreferences storage = context.getSharedPreferences(STORAGE_KEY, Context.MODE_PRIVATE);
            // Unlisted packages map to OTHERS, so they all share one switch.
            EnabledNotificationApp appName = parsePackageToAppName(pkg);
            Log.d("M1", "CHECKING IF PACKAGE: " + pkg + " from APP: " + appName.name());
            // An app never stored counts as disabled, and any exception here also yields false.
            boolean isEnabled = storage.getBoolean(appName.name(), false);
            Log.d("M1", "RESULT: " + isEnabled);
            return isEnabled;
        } catch (Exception e) {
            Log.e("M1", "error on checking", e);
            return false;
        }
    }

    /**
     * valueOf throws IllegalArgumentException for a name that is not a constant. SMS and CALL map
     * to marker strings rather than package names. Any constant not listed falls to the default
     * string, which parsePackageToAppName sends back to OTHERS through its own default.
     */
    public static String parseJSAppToNative(String jsApp) {
        switch (EnabledNotificationApp.valueOf(jsApp)) {
            case SMS:
                return "APP_PACKAGE_SMS";
            case CALL:
                return "APP_PACKAGE_CALL";
            case QQ:
                return "com.tencent.mobileqq";
            case WECHAT:
                return "com.tencent.mm";
            case FACEBOOK:
                return "com.facebook.katana";
            case MESSENGER:
                return "com.facebook.orca";
            case TWITTER:
                return "com.twitter.android";
            case WHATSAPP:
                return "com.whatsapp";
            case INSTAGRAM:
                return "com.instagram.android";
            case LINKEDIN:
                return "com.linkedin.android";
            case SKYPE:
                return "com.skype.raider";
            case OUTLOOK:
                return "com.microsoft.office.outlook";
            case LINE:
                return "jp.naver.line.android";
            case VIBER:
                return "com.viber.voip";
            default:
                return "APP_PACKAGE_OTHEER";
        }
    }

    /**
     * Inverse of parseJSAppToNative for the listed packages. A null argument throws, because a
     * switch on a String dereferences it, and isPkgEnabledToReceiveNotification then catches that
     * and returns false.
     */
    public static EnabledNotificationApp parsePackageToAppName(String appPackage) {
        switch (appPackage) {
            case "APP_PACKAGE_SMS":
                return EnabledNotificationApp.SMS;
            case "APP_PACKAGE_CALL":
                return EnabledNotificationApp.CALL;
            case "com.tencent.mobileqq":
                return EnabledNotificationApp.QQ;
            case "com.tencent.mm":
                return EnabledNotificationApp.WECHAT;
            case "com.facebook.katana":
                return EnabledNotificationApp.FACEBOOK;
            case "com.facebook.orca":
                return EnabledNotificationApp.MESSENGER;
            case "com.twitter.android":
                return EnabledNotificationApp.TWITTER;
            case "com.whatsapp":
                return EnabledNotificationApp.WHATSAPP;
            case "com.instagram.android":
                return EnabledNotificationApp.INSTAGRAM;
            case "com.linkedin.android":
                return EnabledNotificationApp.LINKEDIN;
            case "com.skype.raider":
                return EnabledNotificationApp.SKYPE;
            case "com.microsoft.office.outlook":
                return EnabledNotificationApp.OUTLOOK;
            case "jp.naver.line.android":
                return EnabledNotificationApp.LINE;
            case "com.viber.voip":
                return EnabledNotificationApp.VIBER;
            default:
                return EnabledNotificationApp.OTHERS;
        }
    }

    /**
     * Gives a package's numeric type code as a string. The codes do not follow enum order: CALL is
     * 16, Skype is 19, and unlisted packages get 10.
     */
    public static String parseTypeByPackageName(String value) {
        switch (value) {
            case "APP_PACKAGE_SMS":
                return "1";
            case "APP_PACKAGE_CALL":
                return "16";
            case "com.tencent.mobileqq":
                return "2";
            case "com.tencent.mm":
                return "3";
            case "com.facebook.katana":
                return "4";
            case "com.facebook.orca":
                return "5";
            case "com.twitter.android":
                return "6";
            case "com.whatsapp":
                return "7";
            case "com.instagram.android":
                return "8";
            case "com.linkedin.android":
                return "9";
            case "com.skype.raider":
                return "19";
            case "com.microsoft.office.outlook":
                return "21";
            case "jp.naver.line.android":
                return "18";
            case "com.viber.voip":
                return "17";
            default:
                return "10";
        }
    }
}
