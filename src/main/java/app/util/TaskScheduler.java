/*
 * Runnables run on the main looper whichever thread schedules them.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/** One pending task on the main thread: scheduling again replaces it. */
public class TaskScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public void scheduleOnce(long delayMs, Runnable runnable) {
        // Cancelling first removes the old runnable, so a replaced task that has not yet run never
        // runs.
        cancel();
        task = runnable;
        handler.postDelayed(runnable, delayMs);
    }

    public void cancel() {
        // task stays set after its runnable has run; removing a callback that has already run has
        // no effect.
        if (task != null) handler.removeCallbacks(task);
        task = null;
    }
}
