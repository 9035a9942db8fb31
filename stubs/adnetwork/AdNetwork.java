package adnetwork;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's SDK, which can't be had here. It plays a network that never has
 * an ad: no banner, no interstitial.
 */
public final class AdNetwork {
    private AdNetwork() {
    }

    /** The banner for an ad id and placement, or null: this stand-in has none. */
    public static View requestBanner(Context context, int adId, String placement) {
        return null;
    }

    /** Asks for an interstitial; this stand-in never gets one. */
    public static void requestInterstitial(Context context, int adId) {
    }

    public static boolean isInterstitialReady(int adId) {
        return false;
    }
}
