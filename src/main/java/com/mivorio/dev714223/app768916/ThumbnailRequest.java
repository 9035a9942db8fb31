package com.mivorio.dev714223.app768916;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An ImageView waiting for an asset. The view's tag holds the path it waits for; a recycled view
 * holds another, and then the drawable is not set.
 */
public final class ThumbnailRequest {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailRequest(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void onLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
