/*
 * Starts Android permission dialogs and settles their promises later, in responseRequest, once
 * results arrive with a request code. At most one request is pending at a time. The promise field
 * holds it, new requests are ignored while it is set, and responseRequest clears it in finally on
 * every path. The request code decides whether the answer is a list of denied names or a single
 * boolean.
 */
package shared.classes.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

public class PermissionRequest {
    private final Context context;
    private PermissionAwareActivity activity;
    /**
     * The codes tell responseRequest which answer to build: denied names for the generic request,
     * a boolean for the Bluetooth one.
     */
    private final int PERMISSION_REQUEST_CODE = 1001;
    private final int PERMISSIONS_REQUEST_BLUETOOTH_SCAN = 1002;
    /**
     * The single pending promise; null means no dialog is outstanding.
     */
    private Promise promise;

    public PermissionRequest(Context context, PermissionAwareActivity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Acts only when no request is pending. A call made before responseRequest runs neither starts
     * a dialog nor settles its own promise.
     */
    public void requestPermission(ReadableArray permissions, Promise promise, PermissionListener listener){
        try {
            String[] permissionsToRequests = convertArrayString(permissions);
            if (this.promise == null) {
                this.promise = promise;
                activity.requestPermissions(permissionsToRequests, PERMISSION_REQUEST_CODE, listener);
            }
        } catch (Throwable e){
            promise.reject(e);
            this.promise = null;
        }

    }

    /**
     * From API level S, the shortcut checks BLUETOOTH_SCAN and fine location, and the dialog also
     * asks for BLUETOOTH_CONNECT. Earlier versions need fine location only. When the needed
     * permissions are already granted, the promise resolves true at once and no dialog is shown.
     */
    public void requestPermissionBluetooth(Promise promise, PermissionListener listener){
        if (this.promise == null) {
            this.promise = promise;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    this.promise.resolve(true);
                    // Clearing is needed here because no responseRequest will arrive for a request
                    // that never opened a dialog.
                    this.promise = null;
                } else {
                    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
                    activity.requestPermissions(permissions, PERMISSIONS_REQUEST_BLUETOOTH_SCAN, listener); // 1002
                }
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                    activity.requestPermissions(permissions, PERMISSIONS_REQUEST_BLUETOOTH_SCAN, listener);
                } else {
                    this.promise.resolve(true);
                    this.promise = null;
                }
            }
        }
    }

    public void responseRequest(int requestCode, String[] permissions, int[] grantResults){
        try {
            WritableArray returnValues = Arguments.createArray();
            if (this.promise != null && requestCode == this.PERMISSION_REQUEST_CODE) {

                // Resolves with the denied permission names, in order. An empty array means every
                // permission was granted. An empty grant array, as from a cancelled dialog,
                // answered nothing and rejects.
                if (grantResults.length == 0) {
                    this.promise.reject(new Exception("Failure request permission"));
                    return;
                }
                // permissions and grantResults are parallel arrays, so grantResults[i] is the
                // result for permissions[i].
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults.length > 0 && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        returnValues.pushString(permissions[i]);
                    }
                }
                this.promise.resolve(returnValues);
                this.promise = null;
            }
            else if(this.promise != null && requestCode == this.PERMISSIONS_REQUEST_BLUETOOTH_SCAN){
                boolean result = grantResults.length > 0;

                // Any single denial makes the result false. An empty grant array, as from a
                // cancelled dialog, resolves false.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults.length > 0 && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                this.promise.resolve(result);
                this.promise = null;
            }
            else if(this.promise != null){
                this.promise.reject(new Exception("Failure request permission"));
            }
        } catch (Throwable e) {
            if(this.promise != null){
                this.promise.reject(new Exception("Failure request permission"));
            }
        } finally{
            // Runs on every path, including the early return for an empty answer, so the next
            // request can start.
            this.promise = null;
        }

    }

    /**
     * Copies the JavaScript array into a String array of the same size and order, the form
     * requestPermissions takes.
     */
    private String[] convertArrayString(ReadableArray array){
        int size = array.size();
        String[] newArray = new String[size];
        for (int i=0;i<size;i++) {
            newArray[i] = array.getString(i);
        }
        return newArray;
    }
}
