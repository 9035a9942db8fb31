/*
 * Each load asks the ad network for a banner for the layout. On success the layout shows the
 * banner and leaves the held-back map. On failure the layout is emptied, hidden and recorded with
 * its placement. onInterstitialFinished retries each recorded layout whose activity is not
 * finishing.
 */
package com.mivorio.dev714223.app768916;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev714223.app768916.ads.AdPlacement;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import adnetwork.AdNetwork;

/**
 * Fills a screen's banner layout from the ad network. A layout left without a banner takes no
 * room and is held back to load again when an interstitial ends.
 */
public final class AdBannerLoader {
    /**
     * Weak keys let a layout, and through it its activity, be collected once no screen holds it
     * any more.
     */
    private static final Map<LinearLayout, AdPlacement> heldBack = new WeakHashMap<LinearLayout, AdPlacement>();

    private AdBannerLoader() {
    }

    public static void load(Activity activity, LinearLayout layout) {
        load(activity, layout, AdPlacement.CONTENT);
    }

    public static void load(Activity activity, LinearLayout layout, AdPlacement placement) {
        if (layout == null) {
            return;
        }
        View banner = AdNetwork.requestBanner(activity, AdSettings.getAdId(activity), placement.name());
        layout.removeAllViews();
        if (banner != null) {
            heldBack.remove(layout);
            layout.addView(banner);
            layout.setVisibility(View.VISIBLE);
        } else {
            heldBack.put(layout, placement);
            layout.setVisibility(View.GONE);
        }
    }

    public static void onInterstitialFinished() {
        // Iterates over a copy because load removes or replaces entries of this same map while the
        // loop runs.
        for (Map.Entry<LinearLayout, AdPlacement> entry : new ArrayList<Map.Entry<LinearLayout, AdPlacement>>(heldBack.entrySet())) {
            // Assumes the layout was inflated with its Activity as context; the cast fails
            // otherwise.
            Activity activity = (Activity) entry.getKey().getContext();
            if (!activity.isFinishing()) {
                load(activity, entry.getKey(), entry.getValue());
            }
        }
    }
}
