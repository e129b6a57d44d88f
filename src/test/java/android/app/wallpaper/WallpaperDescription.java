package android.app.wallpaper;

/**
 * Test-classpath placeholder: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which
 * the SDK 35 android-all jar lacks, so WallpaperManager fails to initialise without it.
 */
public class WallpaperDescription {
}
