package com.obvelio.fundo.dfu;

/** Stand-in for the FunDo SDK's firmware update control (com.obvelio.fundo.dfu), which no registry serves. */
public interface DfuController {
    void abort();

    void pause();

    void resume();
}
