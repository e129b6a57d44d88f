package launcher.pack.launchers;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The host's part, registered in robolectric.properties: Robolectric's WallpaperManager keeps what
 * setBitmap set but its getDrawable answers null. Here it hands back the bitmap last set, else one
 * plain colour that stands for the device's default wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper extends ShadowWallpaperManager {
    static final int DEFAULT_WALLPAPER = 0xFF2E5E8C;

    @Implementation
    protected Drawable getDrawable() {
        // Only the system wallpaper's bitmap is read; when none was set, the fixed colour stands
        // in for it.
        Bitmap set = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return set == null ? new ColorDrawable(DEFAULT_WALLPAPER) : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), set);
    }
}
