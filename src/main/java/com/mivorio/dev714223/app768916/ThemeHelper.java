package com.mivorio.dev714223.app768916;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which theme a screen runs under.
 */
public class ThemeHelper {
    /**
     * The theme's resource id: the activity's own theme, else the application's.
     */
    public static int getThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return context.getApplicationInfo().theme;
    }

    /**
     * True when the name of the screen's theme contains themeStyle, ignoring case: "material"
     * matches Theme.Mivorio.Material.
     */
    public boolean hasThemeStyle(Context context, String themeStyle) {
        int themeId = getThemeId(context);
        return themeId != 0 && context.getResources().getResourceEntryName(themeId).toLowerCase().contains(themeStyle.toLowerCase());
    }
}
