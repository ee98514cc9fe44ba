package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a method
 * signature, and the SDK 35 android-all lacks it, so WallpaperManager could not load. Nothing
 * calls it.
 */
public class WallpaperDescription {
}
