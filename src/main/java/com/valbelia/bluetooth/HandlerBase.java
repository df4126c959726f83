/*
 * Subclasses reach the owner through getOwner, which returns null once the owner has been
 * collected, so each use must check for null.
 */
package com.valbelia.bluetooth;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** A Handler on a looper for an owner, which it holds weakly so queued work does not keep it. */
public class HandlerBase<T> extends Handler {
    private final WeakReference<T> owner;

    public HandlerBase(Looper looper, T owner) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return owner.get();
    }

    /** Runs at once on the handler's looper, else posts. */
    public void execute(Runnable runnable) {
        // On the handler's own thread the runnable runs before execute returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == getLooper()) runnable.run();
        else post(runnable);
    }
}
