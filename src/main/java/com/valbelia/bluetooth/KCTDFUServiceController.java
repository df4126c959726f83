package com.valbelia.bluetooth;

import com.obvelio.fundo.dfu.DfuController;
import com.obvelio.fundo.dfu.DfuServiceController;

/**
 * Delegates pausing, resuming and aborting the DFU operation to a {@link DfuServiceController}.
 */
@Deprecated public class KCTDFUServiceController implements DfuController {
    /**
     * Every method forwards here without a null check, so the wrapped controller must be non-null.
     */
    private DfuServiceController service;

    /**
     * Package-private, so only code in com.valbelia.bluetooth can create this wrapper.
     */
    KCTDFUServiceController(final DfuServiceController controller) {
        this.service = controller;
    }

    /**
     * Aborts the upload.
     */
    @Override
    public void abort() {
        service.abort();
    }

    /**
     * Returns whether the DFU service has been aborted.
     */
    public boolean isAborted() {
        return service.isAborted();
    }

    /**
     * Returns whether the DFU service has been paused.
     */
    public boolean isPaused() {
        return service.isPaused();
    }

    /**
     * Pauses the uploading process.
     */
    @Override
    public void pause() {
        service.pause();
    }

    /**
     * Resumes a paused upload process.
     */
    @Override
    public void resume() {
        service.resume();
    }
}
