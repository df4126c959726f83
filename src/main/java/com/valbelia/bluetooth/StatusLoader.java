/*
 * Fills slot 0 of a shared status array with an empty CustomClockDialStatus if it is unset. It
 * then posts a StatusDelivery through the handler to give that status to the consumer.
 */
package com.valbelia.bluetooth;

import androidx.core.util.Consumer;

import com.valbelia.bluetooth.bean.CustomClockDialStatus;

class StatusLoader implements Runnable {
    final WatchFaceController outer;
    final Consumer<CustomClockDialStatus> consumer;
    /**
     * A one-element holder, so StatusDelivery reads the value set here.
     */
    final CustomClockDialStatus[] statuses;
    final HandlerBase handler;

    StatusLoader(WatchFaceController outer, Consumer<CustomClockDialStatus> consumer, CustomClockDialStatus[] statuses, HandlerBase handler) {
        this.outer = outer;
        this.consumer = consumer;
        this.statuses = statuses;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Without a consumer, nothing is created or posted.
        if(consumer == null)
            return;
        if(statuses[0] == null) {
            statuses[0] = new CustomClockDialStatus();
        }
        handler.execute(new StatusDelivery(this));
    }
}
