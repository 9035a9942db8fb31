package com.mivorio.dev714223.app768916;

import android.app.Application;

/**
 * The app's Application. It creates the one interstitial gate that ActivityLauncher starts screens
 * through.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    InterstitialHelperBase interstitial;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialHelperBase.appContext = this;
        interstitial = new AdNetworkInterstitial();
    }
}
