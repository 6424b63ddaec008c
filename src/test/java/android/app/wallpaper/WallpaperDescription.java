package android.app.wallpaper;

/**
 * Host part, not the app's: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type in
 * its method signatures, which android-all for SDK 35 lacks, so every WallpaperManager call failed
 * with NoClassDefFoundError. An empty class lets the shadow load; on SDK 35 nothing uses it.
 */
public final class WallpaperDescription
{
}
