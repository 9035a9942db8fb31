/*
 * Base class for interstitial ad helpers. Subclasses load the ad, report whether it is available,
 * and return from getState when the caller's follow-up Runnable should run: before showing, after
 * showing, on dismissal, or on dismissal or skip. show stores that Runnable, and onSkipped or
 * onDismissed run it when the state matches. The static AudioServiceReceiver keeps the paused
 * audio item while awaitingPlayback is set.
 */
package com.mivorio.dev714223.app768916;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;

    protected abstract void load();

    protected abstract boolean isLoaded();

    protected abstract boolean isAvailable();

    protected abstract boolean canShowFrom(Activity source);

    /**
     * Stores onDone and runs it at once for BEFORE_SHOW. If no ad is available, or the state is
     * AFTER_SHOW, it runs it now (a no-op if it already ran) and tells AdBannerLoader the
     * interstitial is finished. Returns isAvailable().
     */
    public final boolean show(Runnable onDone) {
        boolean result;
        pendingAction = onDone;
        if (getState() == AdState.BEFORE_SHOW) {
        	runPendingAction();
        }
        result = isAvailable();
        if (!result || getState() == AdState.AFTER_SHOW) {
            runPendingAction();
        	AdBannerLoader.onInterstitialFinished();
        }
        return result;
    }

    protected final void onSkipped() {
    	if (getState() == AdState.ON_DISMISS_OR_SKIP) {
    		runPendingAction();
    	}
        AdBannerLoader.onInterstitialFinished();
    }

    protected final void onDismissed() {
    	// A dismissal runs the action in both dismiss states; a skip runs it only in
    	// ON_DISMISS_OR_SKIP.
    	if (getState() == AdState.ON_DISMISS || getState() == AdState.ON_DISMISS_OR_SKIP) {
    		runPendingAction();
    	}
        AdBannerLoader.onInterstitialFinished();
    }

    protected void onClosed() {
    }

    /**
     * Clears the action after running it, so it runs at most once however many callbacks arrive.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
    protected abstract int getState();

    static Context appContext;

    static AudioServiceReceiver audioReceiver;
    private Runnable pendingAction;
    static boolean awaitingPlayback;
    static AudioItem pausedAudio;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String eventId = intent.getStringExtra("");
                    AudioEvents.PlaybackEvent logicalEvent = AudioEvents.PlaybackEvent.valueOf(eventId);
                    // Only a Paused event is handled: it stores the paused item and clears
                    // awaitingPlayback; other events are ignored.
                    switch (logicalEvent) {
                        case Paused:
                            if (awaitingPlayback) {
                                pausedAudio = intent.getParcelableExtra("");
                                awaitingPlayback = false;
                            }
                            break;
                    }
                }
            }
        }
    }
}
