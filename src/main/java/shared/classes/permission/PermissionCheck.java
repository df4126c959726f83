/*
 * Answers permission questions from JavaScript through promises. Each public method resolves with
 * a boolean or an array of permission names, and rejects with any Throwable it catches. The
 * per-name checks go through the activity. checkPermissionNotGranted and takePermissions instead
 * read the app's own requested permissions from PackageManager. None of these methods asks the
 * user; they only report the current state.
 */
package shared.classes.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.PermissionAwareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionCheck {
    private final Context context;

    private PermissionAwareActivity activity;

    public PermissionCheck(Context context, PermissionAwareActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Resolves true only for PERMISSION_GRANTED; any other result resolves false.
     */
    public void checkPermission(String permission, Promise promise) {
        try {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                promise.resolve(true);
            else promise.resolve(false);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    /**
     * Resolves with the given names not yet granted, in input order. An empty array means all were
     * granted, and an empty input gives an empty array.
     */
    public void checkPermissionAllPermissions(ReadableArray info, Promise promise) {
        try {
            WritableArray arrayResponse = Arguments.createArray();
            for (int i = 0; i < info.size(); i++) {
                String permission = info.getString(i);
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    arrayResponse.pushString(permission);
            }
            promise.resolve(arrayResponse);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    /**
     * Collects names for which the activity says a rationale should be shown. Android reports
     * false for a permission never requested, so those never appear here.
     */
    public void checkPermissionAllPermissionsUser(ReadableArray info, Promise promise) {
        try {
            WritableArray arrayResponse = Arguments.createArray();
            for (int i = 0; i < info.size(); i++) {
                String permission = info.getString(i);
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    arrayResponse.pushString(permission);
                }
            }
            promise.resolve(arrayResponse);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }
    /**
     * Checks through the context rather than the activity, against the prefix-filtered list from
     * getPermissions. Entries are not de-duplicated, so a name listed twice is pushed twice.
     */
    public void checkPermissionNotGranted(Promise promise) {
        try {
            List<String> permissions = getPermissions();
            WritableArray arrayResponse = Arguments.createArray();
            for (int i = 0; i < permissions.size(); i++) {
                if (ContextCompat.checkSelfPermission(context, permissions.get(i)) !=
                        PackageManager.PERMISSION_GRANTED) {
                    arrayResponse.pushString(permissions.get(i));
                }
            }
            promise.resolve(arrayResponse);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    /**
     * Resolves with each permission the app requests, each name once, in the order PackageManager
     * returns them. The package info is read on every pass over the groups, and the group itself
     * is unused, so each pass sees the same list. If the device reports no permission groups, the
     * loop never runs and the array is empty.
     */
    public void takePermissions(Promise promise) {
        try {
            WritableArray arrayResponse = Arguments.createArray();
            PackageManager packageManager = context.getPackageManager();
            List<PermissionGroupInfo> permissionGroups = packageManager.getAllPermissionGroups(0);

            // Tracks names already pushed, since every pass over the groups reads the same
            // requested list.
            HashMap<String, Boolean> uniquePermissions = new HashMap<String, Boolean>();

            for (PermissionGroupInfo permissionGroup : permissionGroups) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                    String[] appRequestedPermissions = packageInfo.requestedPermissions;
                    if (appRequestedPermissions != null) {
                        for (String requestedPermission : appRequestedPermissions) {
                            if (!uniquePermissions.containsKey(requestedPermission)) {
                                arrayResponse.pushString(requestedPermission);
                                uniquePermissions.put(requestedPermission, true);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A lookup failure skips only this pass; the remaining passes read the same
                    // package and may still succeed.
                    continue;
                }
            }
            promise.resolve(arrayResponse);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    /**
     * Keeps a requested permission once for each group whose name is a prefix of it. A permission
     * matched by two groups is added twice, and one matched by none is left out.
     */
    private List<String> getPermissions() {
        List<String> permissions = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        List<PermissionGroupInfo> permissionGroups = packageManager.getAllPermissionGroups(0);

        for (PermissionGroupInfo permissionGroup : permissionGroups) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] appRequestedPermissions = packageInfo.requestedPermissions;
                if (appRequestedPermissions != null) {
                    for (String requestedPermission : appRequestedPermissions) {
                        if (requestedPermission.startsWith(permissionGroup.name)) {
                            permissions.add(requestedPermission);
                        }
                    }
                }
            } catch (Throwable e) {
                continue;
            }
        }

        return permissions;
    }
}
