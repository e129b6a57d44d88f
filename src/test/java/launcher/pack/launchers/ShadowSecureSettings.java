package launcher.pack.launchers;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host's part, registered in robolectric.properties: Robolectric's Settings.Secure answers
 * null for ANDROID_ID, which a device never does. Here it hands back one fixed device ID unless
 * a test put another.
 */
@Implements(Settings.Secure.class)
public class ShadowSecureSettings extends ShadowSettings.ShadowSecure {
    /**
     * Returned only when nothing was stored for ANDROID_ID, so a test that puts its own ID still
     * gets that one back.
     */
    static final String DEVICE_ID = "0123456789abcdef";

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        // Only a missing ANDROID_ID is filled in; every other name, and any stored value, passes
        // through unchanged, nulls included.
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? DEVICE_ID : value;
    }
}
