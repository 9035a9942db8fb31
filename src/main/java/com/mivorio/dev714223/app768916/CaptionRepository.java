/*
 * Keeps one cache of decoded asset bitmaps per application context and decodes misses on a single
 * background thread. On a hit, loadDrawable answers at once. On a miss it returns null and decodes
 * on the worker. Then, on the main thread, it stores the result and hands it to the
 * ThumbnailRequest, which sets it only if its ImageView still waits for that path. Every cache
 * write happens on the main thread.
 */
package com.mivorio.dev714223.app768916;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one store (one per Application) of decoded photos and thumbnails: it decodes assets
 * off the main thread and keeps what it decoded.
 */
public final class CaptionRepository {
    /**
     * Replaced whenever a caller's application context differs from the one the held instance was
     * built with, so a new Application gets a fresh cache.
     */
    private static CaptionRepository instance;

    private final Context application;
    private final AssetManager assets;
    private final Resources resources;
    /**
     * A single worker, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /**
     * Capacity is an eighth of the heap limit, counted in bitmap bytes. With a 256 MB limit the
     * cache holds 32 MB, which is about eight 1000x1000 ARGB bitmaps at 4,000,000 bytes each.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private CaptionRepository(Context context) {
        application = context;
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized CaptionRepository getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new CaptionRepository(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Answers the drawable at once when it is held; otherwise answers null, decodes the asset and
     * hands it to the request on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailRequest request) {
        // Two requests for the same uncached path, made before the first decode finishes, each
        // queue a decode; the later put replaces the earlier entry.
        BitmapDrawable held = drawables.get(assetPath);
        if (held != null) {
            return held;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream stream = assets.open(assetPath)) {
                    final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(stream));
                    // Posting keeps both the cache put and the view update on the main thread.
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            drawables.put(assetPath, drawable);
                            request.onLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // For an asset that cannot be opened, the request is never called back, so its
                    // view keeps whatever it showed.
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
