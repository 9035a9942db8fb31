package com.mivorio.dev714223.app768916;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Test helper: lets the photo decoder's background work reach the main thread.
 */
final class Screens {
    private Screens() {
    }

    static void idleUntilLoaded() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
