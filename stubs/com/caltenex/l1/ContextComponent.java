package com.caltenex.l1;

import android.content.Context;

/**
 * Stand-in for the context holder of the TS38 watch's SDK (com.caltenex.l1), which no registry
 * serves: the base of the SDK's parts that keep the context they were given.
 */
public class ContextComponent {
    protected final Context context;

    public ContextComponent(Context context) {
        this.context = context;
    }
}
