/*
 * Hands the status in slot 0 of the loader's array to the loader's consumer.
 */
package com.valbelia.bluetooth;

/**
 * 通知调用方运行时状态
 */
class StatusDelivery implements Runnable {
    final StatusLoader loader;

    StatusDelivery(StatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.consumer.accept(loader.statuses[0]);
    }
}
