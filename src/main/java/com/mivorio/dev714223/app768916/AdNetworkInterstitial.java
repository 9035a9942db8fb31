package com.mivorio.dev714223.app768916;

import android.app.Activity;
import android.content.IntentFilter;

import adnetwork.AdNetwork;

/**
 * The app's interstitial gate over the ad network; a screen opens when its ad is dismissed or
 * skipped, or at once when there is no ad.
 */
final class AdNetworkInterstitial extends InterstitialHelperBase {
    AdNetworkInterstitial() {
        audioReceiver = new AudioServiceReceiver();
        appContext.registerReceiver(audioReceiver, new IntentFilter(""));
        load();
    }

    @Override
    protected void load() {
        AdNetwork.requestInterstitial(appContext, AdSettings.getAdId(appContext));
    }

    @Override
    protected boolean isLoaded() {
        return AdNetwork.isInterstitialReady(AdSettings.getAdId(appContext));
    }

    @Override
    protected boolean isAvailable() {
        return enabled && isLoaded();
    }

    @Override
    protected boolean canShowFrom(Activity source) {
        return !source.isFinishing();
    }

    @Override
    protected int getState() {
        return AdState.ON_DISMISS_OR_SKIP;
    }
}
