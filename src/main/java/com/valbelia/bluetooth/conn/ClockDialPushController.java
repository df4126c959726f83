/*
 * Holds the state of one watch-face push: the manager that created it, the callback and keep-file
 * flag, plus a flash-data push controller and dial file filled in later. cancel hands this
 * controller to the manager's cancelPush, while releaseResources cancels any flash push and
 * deletes the dial file, nulling both so a repeat call does nothing.
 */
package com.valbelia.bluetooth.conn;

import com.obvelio.fundo.WatchFace.WatchFacePushController;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;

import java.io.File;

public class ClockDialPushController implements WatchFacePushController {
    final boolean keepFileOnCancel;
    final ClockDialPushCallback callback;
    private final WatchFacePusher manager;

    ClockDialPushController(WatchFacePusher manager, ClockDialPushCallback callback, boolean keepFileOnCancel) {
        this.manager = manager;
        this.callback = callback;
        this.keepFileOnCancel = keepFileOnCancel;
    }

    /**
     * 闪存数据推送控制器和表盘文件
     */
    PushFlashDataController pushFlashDataController;
    File dialFile;

    /**
     * 取消闪存数据推送并删除表盘文件
     */
    void releaseResources(){
        if(null != pushFlashDataController){
            pushFlashDataController.cancel();
            pushFlashDataController = null;
        }

        if (null != dialFile){
            dialFile.delete();
            dialFile = null;
        }
    }

    @Override
    public void cancel() {
        manager.cancelPush(this);
    }
}
