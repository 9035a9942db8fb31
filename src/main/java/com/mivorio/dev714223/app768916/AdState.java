package com.mivorio.dev714223.app768916;

/**
 * When InterstitialHelperBase runs its pending action: before the ad, after it is shown, when it
 * is dismissed, or when it is dismissed or skipped.
 */
public final class AdState {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_DISMISS_OR_SKIP = 3;

    private AdState() {
    }
}
