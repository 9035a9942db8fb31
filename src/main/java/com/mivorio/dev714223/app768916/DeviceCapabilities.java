package com.mivorio.dev714223.app768916;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * What this device and this build of the app allow: the wallpaper, and which store the app is
 * for. The store settings are the app's resources.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True where the device does not support or allow setting a wallpaper. Read in the screens'
     * field initialisers, so it reaches the app through MivorioApplication.
     */
    public static boolean isWallpaperRestricted() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }

    public static boolean isAmazonBuild() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.amazon_build);
    }

    public static boolean isAlternateMarketBuild() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.alternate_market_build);
    }

    /**
     * The Amazon app path for a Play sublink: "details?id=P" gives "android?p=P"; "" where there
     * is none.
     */
    public static String toAmazonAppPath(String sublink) {
        return sublink.startsWith("details?id=") ? "android?p=" + sublink.substring("details?id=".length()) : "";
    }

    /**
     * The alternate store's URL for the sublink; "" where no alternate store is set.
     */
    public static String getAlternateMarketUrl(Context context, String sublink) {
        String base = context.getString(R.string.alternate_market_url);
        return base.length() > 0 ? base + sublink : "";
    }

    /**
     * Views url; where no app takes it, webUrl; where neither, a toast.
     */
    public static void openMarketUrl(Context context, String url, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
