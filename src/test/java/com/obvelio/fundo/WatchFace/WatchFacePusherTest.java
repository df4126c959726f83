/*
 * Checks that a second watch face push started while another is still pending ends in an error for
 * the second caller. The connection given to the pusher accepts every command and does nothing
 * with it, so the first push can never finish. Both pushes post their work to the main looper,
 * which the test runs to idle before it reads what the callbacks recorded.
 */
package com.obvelio.fundo.WatchFace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.Cmd;
import com.valbelia.bluetooth.conn.Conn;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import com.valbelia.bluetooth.conn.WatchFacePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Watch face pushes on a connection that takes no commands, its work on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class WatchFacePusherTest {
    /**
     * Outcome lines recorded by the callbacks, each tagged with the push it belongs to.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Only the success, cancel and error outcomes are recorded; the validating, preparing and
     * progress steps are ignored.
     */
    private WatchFacePushCallback callback(String push) {
        return new WatchFacePushCallback() {
            @Override public void onValidating(WatchFacePushController controller) {}
            @Override public void onPreparing(WatchFacePushController controller) {}
            @Override public void onProgress(WatchFacePushController controller, int progress) {}
            @Override public void onSuccess(WatchFacePushController controller) { heard.add(push + " success"); }
            @Override public void onCancelled(WatchFacePushController controller) { heard.add(push + " cancelled"); }
            @Override public void onError(WatchFacePushController controller, Throwable error) { heard.add(push + " error"); }
        };
    }

    @Test
    public void aSecondPushWhileOneIsPendingHearsItsError() {
        // A Conn that drops every command, cancel and priority change, and returns no controller
        // for flash data.
        WatchFacePusher pusher = new WatchFacePusher(new Conn() {
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public void enqueue(com.obvelio.fundo.Cmd cmd) {}
            @Override public void cancel(Cmd cmd) {}
            @Override public void updatePriority(Cmd cmd) {}
            @Override public PushFlashDataController pushFlashData(int type, int index, InputStream data, boolean closeData, long offset,
                    Integer priority, Long timeout, PushFlashDataCallback callback, boolean keepFileOnCancel) { return null; }
        }, "M1 Watch", "F0:0D:00:00:00:01", Looper.getMainLooper());
        pusher.push(null, new ByteArrayInputStream(new byte[0]), true, null, null, false, false, callback("first"), true);
        pusher.push(null, new ByteArrayInputStream(new byte[0]), true, null, null, false, false, callback("second"), true);
        // Runs the work the two pushes posted to the main looper, so their callbacks fire before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second push's lines are compared, so whatever the first push reports has no
        // effect on the result.
        assertEquals(List.of("second error"), heard.stream().filter(line -> line.startsWith("second")).toList());
    }
}
