package com.obvelio.fundo;

/**
 * Stand-in for the FunDo SDK's connection (com.obvelio.fundo), which no registry serves: a link to
 * a watch that sends commands in turn and hands each its replies through its listener.
 */
public abstract class Conn {
    public abstract void enqueue(Cmd cmd);
}
