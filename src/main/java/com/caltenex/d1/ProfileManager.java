/*
 * Process-wide holder for one ProfileManager built on the application context. getInstance returns
 * null until init has run.
 */
package com.caltenex.d1;

import android.content.Context;

import com.caltenex.l1.ContextComponent;

public final class ProfileManager extends ContextComponent {
    public static ProfileManager instance;

    public ProfileManager(Context context) {
        super(context);
    }

    public static ProfileManager getInstance() {
        return instance;
    }

    /**
     * Repeat calls keep the first instance and ignore their context. Using getApplicationContext
     * avoids holding a shorter-lived context such as an Activity.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            synchronized (ProfileManager.class) {
                if (instance == null) {
                    instance = new ProfileManager(context.getApplicationContext());
                }
            }
        }
    }
}
