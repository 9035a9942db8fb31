package com.mivorio.dev714223.app768916;

import android.content.Context;
import android.widget.Toast;

public class Market237506 {
    public void runIntent(Context packageContext) {
        String sublink = packageContext.getApplicationContext().getResources().getString(R.string.Market237506_sublink);
        if (DeviceCapabilities.isAmazonBuild()) {
            String appPath = DeviceCapabilities.toAmazonAppPath(sublink);
            // An empty app path gives a short toast and opens no link.
            if (appPath.length() > 0) {
                DeviceCapabilities.openMarketUrl(packageContext, "amzn://apps/" + appPath, "http://www.amazon.com/gp/mas/dl/" + appPath);
            } else {
            	Toast.makeText(packageContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (DeviceCapabilities.isAlternateMarketBuild()) {
            String url = DeviceCapabilities.getAlternateMarketUrl(packageContext, sublink);
            if (url != null && !url.equals("")) {
                DeviceCapabilities.openMarketUrl(packageContext, url, url);
            }
        } else {
            // The web fallback depends on the prefix: "details?" or "developer?" goes under the
            // apps path over http, "dev?" under the same path over https, and anything else under
            // the store root.
            DeviceCapabilities.openMarketUrl(packageContext, "market://" + sublink,
                (sublink.startsWith("details?") || sublink.startsWith("developer?")) ? "http://play.google.com/store/apps/" + sublink : (sublink.startsWith("dev?")) ? "https://play.google.com/store/apps/" + sublink : "http://play.google.com/store/" + sublink);
        }
    }
}
