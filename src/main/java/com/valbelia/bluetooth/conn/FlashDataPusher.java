package com.valbelia.bluetooth.conn;

/** Runs flash data transfers; a controller cancels its transfer through it. */
interface FlashDataPusher {
    void cancelPush(PushFlashDataController controller);
}
