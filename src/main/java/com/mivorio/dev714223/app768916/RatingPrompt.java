package com.mivorio.dev714223.app768916;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to rate the app; its positive button opens the app's store page. Whether it is
 * on is the app's setting rating_prompt_enabled.
 */
public final class RatingPrompt {
    private RatingPrompt() {
    }

    public static boolean isEnabled() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.rating_prompt_enabled);
    }

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rating_prompt_message)
                .setPositiveButton(R.string.rating_prompt_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Market237506().runIntent(activity);
                    }
                })
                .setNegativeButton(R.string.rating_prompt_later, null)
                .create().show();
    }
}
