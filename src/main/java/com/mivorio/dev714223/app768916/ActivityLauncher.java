/*
 * Starts a screen only through the application's interstitial gate: the startActivity call is
 * handed to the gate as its pending action, and the gate decides when it runs.
 */
package com.mivorio.dev714223.app768916;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens through its interstitial gate.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        MivorioApplication.getInstance().interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
