/*
 * Builds one PermissionCheck and one PermissionRequest over the same context and activity and
 * hands out those same instances.
 */
package shared.classes.permission;

import android.content.Context;

import com.facebook.react.modules.core.PermissionAwareActivity;

public class ControllerPermission {
    private PermissionCheck permissionCheck;
    /**
     * PermissionRequest holds the pending promise, so requests and their results must go through
     * this one instance.
     */
    private PermissionRequest permissionRequest;

    public ControllerPermission(Context context, PermissionAwareActivity activity) {
        this.permissionCheck = new PermissionCheck(context, activity);
        this.permissionRequest = new PermissionRequest(context, activity);
    }

    public PermissionCheck getPermissionCheck() {
        return this.permissionCheck;
    }

    public PermissionRequest getPermissionRequest() {
        return this.permissionRequest;
    }
}
