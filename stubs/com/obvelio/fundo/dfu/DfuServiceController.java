package com.obvelio.fundo.dfu;

/**
 * Stand-in for the FunDo SDK's control of a running firmware update (com.obvelio.fundo.dfu),
 * which no registry serves: it keeps whether the update was paused or aborted.
 */
public class DfuServiceController implements DfuController {
    private boolean paused;
    private boolean aborted;

    @Override
    public synchronized void abort() {
        aborted = true;
        paused = false;
    }

    @Override
    public synchronized void pause() {
        if (!aborted) paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized boolean isAborted() {
        return aborted;
    }
}
