package android.app.wallpaper;

/**
 * Test-only shim. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * signatures, and SDK 35's android-all lacks it, so WallpaperManager can't load under SDK 35
 * without it. It is never instantiated: the shadow's SDK 36 methods don't run on SDK 35.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
