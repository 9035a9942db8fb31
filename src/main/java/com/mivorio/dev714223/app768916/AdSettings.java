/*
 * Reads the ad network id from the integer resource ad_id; banners and the interstitial both pass
 * it.
 */
package com.mivorio.dev714223.app768916;

import android.content.Context;

/**
 * The app's ad settings.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public static int getAdId(Context context) {
        return context.getResources().getInteger(R.integer.ad_id);
    }
}
