/*
 * Checks the ad gate and the banner behaviour under Robolectric. Gate is an InterstitialHelperBase
 * whose state and availability the test sets directly, so the timing of show's action can be
 * traced for each AdState without the ad network. A further test feeds AudioServiceReceiver two
 * pause broadcasts.
 */
package com.mivorio.dev714223.app768916;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A gate whose ad state and availability the test sets. */
    static final class Gate extends InterstitialHelperBase {
        int state;
        boolean available = true;

        @Override
        protected void load() {
        }

        @Override
        protected boolean isLoaded() {
            return available;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }

        @Override
        protected boolean canShowFrom(Activity source) {
            return true;
        }

        @Override
        protected int getState() {
            return state;
        }
    }

    @Test
    public void everyBannerAreaIsLeftEmptyWithoutRoom() throws Exception {
        // Both the index and the detail screen of every gallery must end with an empty, GONE
        // banner layout, the state AdBannerLoader.load leaves when it gets no banner.
        for (String gallery : Screens.GALLERIES) {
            for (String screen : new String[]{gallery, gallery + "_Content"}) {
                LinearLayout banner = Screens.open(screen, null).get().findViewById(R.id.contentAdLayout);
                assertEquals(0, banner.getChildCount());
                assertEquals(View.GONE, banner.getVisibility());
            }
        }
    }

    @Test
    public void theGateRunsItsActionOnceWhereItsStateSays() {
        // A one-element array lets the lambda count, and each assert below checks the running
        // total.
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        Gate gate = new Gate();

        // BEFORE_SHOW runs the action within show, and the dismissal adds nothing, so the total is
        // 1.
        gate.state = AdState.BEFORE_SHOW;
        assertTrue(gate.show(action));
        gate.onDismissed();
        assertEquals(1, runs[0]);

        gate.state = AdState.AFTER_SHOW;
        gate.show(action);
        assertEquals(2, runs[0]);

        // ON_DISMISS ignores a skip and runs on the first dismissal (3); the second dismissal
        // finds nothing pending.
        gate.state = AdState.ON_DISMISS;
        gate.show(action);
        gate.onSkipped();
        assertEquals(2, runs[0]);
        gate.onDismissed();
        gate.onDismissed();
        assertEquals(3, runs[0]);

        // ON_DISMISS_OR_SKIP waits through show and runs on the skip, giving 4.
        gate.state = AdState.ON_DISMISS_OR_SKIP;
        gate.show(action);
        assertEquals(3, runs[0]);
        gate.onSkipped();
        assertEquals(4, runs[0]);

        gate.state = AdState.ON_DISMISS;
        // With no ad available, show returns false and runs the action at once despite ON_DISMISS,
        // giving 5.
        gate.available = false;
        assertFalse(gate.show(action));
        assertEquals(5, runs[0]);
    }

    @Test
    public void theAudioReceiverKeepsTheFirstPauseWhileAwaitingPlayback() {
        AudioItem first = new AudioItem("content://audio/1");
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // While playback is awaited, the first pause is kept and the flag is cleared, so the
        // second pause does not replace it.
        InterstitialHelperBase.awaitingPlayback = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused(first));
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused(new AudioItem("content://audio/2")));
        assertSame(first, InterstitialHelperBase.pausedAudio);
        assertFalse(InterstitialHelperBase.awaitingPlayback);
        // Static state, reset so that later tests start without a paused item.
        InterstitialHelperBase.pausedAudio = null;
    }

    /**
     * The audio service's broadcast. Its action and extra names are hidden in the code (""), so
     * this one answers the event and the item whatever name is asked.
     */
    private static Intent paused(final AudioItem item) {
        return new Intent("") {
            @Override
            public String getStringExtra(String name) {
                return AudioEvents.PlaybackEvent.Paused.name();
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return (T) item;
            }
        };
    }
}
