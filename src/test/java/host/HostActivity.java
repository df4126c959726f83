/*
 * Remembers the listener, permissions and request code of the latest permission request, then
 * forwards the request to the platform's two-argument Activity.requestPermissions. When the system
 * answers, it clears the pending permissions and hands the result to the listener. The listener is
 * dropped only once it returns true. An answer that arrives before any request, or after the
 * listener is dropped, reaches no listener.
 */
package host;

import android.app.Activity;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * The host's activity, as React Native's own: it keeps the listener of a permission request and
 * hands it the system's answer.
 */
public class HostActivity extends Activity implements PermissionAwareActivity {
    private PermissionListener permissionListener;
    /**
     * Package-private, so other classes in package host can read it; it is non-null from a request
     * until its answer arrives.
     */
    String[] pendingPermissions;
    int pendingRequestCode;

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        pendingPermissions = permissions;
        pendingRequestCode = requestCode;
        // Calls the platform's two-argument overload; calling the three-argument override again
        // would recurse without end.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cleared before the listener runs, and even when no listener is set.
        pendingPermissions = null;
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            // A listener that returns false is kept and also hears the next answer.
            permissionListener = null;
        }
    }
}
