/*
 * Runs Settings_Layout, Main and Control_Center under Robolectric and checks what the preferences,
 * the update check, the package-name guard and the quick tiles write or start. The helpers find a
 * preference's row in the PreferenceFragment's ListView and click it, and pick list entries
 * through the latest AlertDialog. They run the main looper after each step, so posted work is done
 * before the asserts. Static flags on Main, Helper and AppUpdateManager are reset before and after
 * every test, since they outlive any one activity.
 */
package launcher.pack.launchers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.play.core.appupdate.AppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import launcher.pack.launchers.Activities.Control_Center;
import launcher.pack.launchers.Activities.Main;
import launcher.pack.launchers.Activities.Settings_Layout;
import launcher.pack.launchers.Tools.Helper;
import launcher.pack.launchers.Tools.setting_saver;

import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the update check, the clone guard, Control Center, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndControlCenterTest {

    /**
     * STORE followed by a package name gives the Play Store details URI that assertStore expects.
     */
    static final String ID = BuildConfig.APPLICATION_ID, STORE = "market://details?id=";
    final Application app = RuntimeEnvironment.getApplication();

    /** Main as a repackaged copy would run it: another package name. */
    public static class Clone_Main extends Main {
        @Override
        public String getPackageName() {
            // A name other than BuildConfig's; cloneGuard expects Main under this name to open the
            // store page for the real ID and finish.
            return "copy.of.launcher";
        }
    }

    @Before
    @After
    public void reset() {
        Main.Restart_Main = false;
        Helper.Show_Update_Toasts = false;
        // An available version of 0 means no update is on offer until a test raises it.
        AppUpdateManager.setAvailableVersionCode(0);
    }

    static void idle() {
        // Runs the tasks already due on the paused main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        idle();
        return a;
    }

    static PreferenceFragment fragment(Activity a) {
        // Settings are hosted as a PreferenceFragment in the content view.
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row in the settings list, as the user does. */
    static void tap(Activity a, String key) {
        // Walks the adapter for the preference with this key and clicks its row by position, so
        // the preference's own click handling runs.
        ListView list = fragment(a).getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // A key missing from the list fails the test instead of passing silently.
        fail(key + " not in the list");
    }

    /** Taps a list preference, then the item at index in its dialog. */
    static void choose(Activity a, String key, int index) {
        tap(a, key);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Selects the entry at index in the list dialog, which saves it through the preference.
        d.getListView().performItemClick(null, index, index);
        idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertStore(Intent i, String pkg) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(STORE + pkg, i.getDataString());
    }

    @Test
    public void settingsItemsSaveAndRestart() {
        Settings_Layout s = start(Settings_Layout.class);
        choose(s, "App_Icon_Size_Key", 1);
        // Icon size 1 is saved, and Main is flagged to restart.
        assertEquals(1, (int) setting_saver.Get_App_Icon_Size_status(s));
        assertTrue(Main.Restart_Main);

        tap(s, "Translucent_Status_Bar_Key");
        assertFalse(setting_saver.Get_Translucent_Status_Bar_status(s));
        // Turning off the translucent status bar relaunches Settings and finishes the current one.
        assertEquals(Settings_Layout.class.getName(), next(s).getComponent().getClassName());
        assertTrue(s.isFinishing());

        // Home is shown again: Main restarts itself, its window no longer translucent at the top
        // (Settings' own window never applies the translucent flags, so it is checked here).
        Main m = start(Main.class);
        // Main sees Restart_Main, relaunches itself and clears the flag; its window no longer has
        // FLAG_TRANSLUCENT_STATUS.
        assertEquals(0, m.getWindow().getAttributes().flags & FLAG_TRANSLUCENT_STATUS);
        assertEquals(Main.class.getName(), next(m).getComponent().getClassName());
        assertTrue(m.isFinishing());
        assertFalse(Main.Restart_Main);

        Settings_Layout s2 = start(Settings_Layout.class);
        tap(s2, "System_Key");
        // System_Key opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, next(s2).getAction());
    }

    @Test
    public void missingIconPackAndDefaultPrompt() throws Exception {
        Settings_Layout s = start(Settings_Layout.class);
        // This app alone answers HOME, so it is the default: no prompt.
        assertNull(fragment(s).findPreference("Launcher_Default_Key"));
        String pack = "launcher.pack.ios.xs.iconpack.free";
        // Saves a pack that is not installed, so choosing pack index 1 saves the choice and opens
        // that pack's store page.
        setting_saver.Save_Icon_Pack_Pkg_status(s, pack);
        choose(s, "App_Icon_Pack_Key", 1);
        assertEquals(1, (int) setting_saver.Get_App_Icon_Pack_status(s));
        assertStore(next(s), pack);

        ComponentName other = new ComponentName("other.home", "other.home.Home");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(other);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(other, home);
        // The user made the other launcher the default: the prompt is back.
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
        // A new Settings rebuilds its list, which now holds the default-launcher prompt; tapping
        // it opens home settings.
        Settings_Layout s2 = start(Settings_Layout.class);
        tap(s2, "Launcher_Default_Key");
        assertEquals(Settings.ACTION_HOME_SETTINGS, next(s2).getAction());
    }

    @Test
    public void updateCheckFromSettings() {
        Settings_Layout s = start(Settings_Layout.class);
        // No toast exists before the first check.
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(s, "Update_Check_Key");
        assertEquals(s.getString(R.string.No_Update_Toast), ShadowToast.getTextOfLatestToast());

        // An available version above the build's own brings up the update dialog, and its positive
        // button opens this app's store page.
        AppUpdateManager.setAvailableVersionCode(BuildConfig.VERSION_CODE + 1);
        tap(s, "Update_Check_Key");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertStore(next(s), ID);
    }

    @Test
    public void dailyCheckOnHomeOncePerDay() {
        AppUpdateManager.setAvailableVersionCode(BuildConfig.VERSION_CODE + 1);
        start(Main.class);
        start(Main.class);
        // Two Main starts on the same day show the update dialog only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);
        setting_saver.App_Shared_Preferences(Main.Act).edit()
                .putInt(ID + "Daily_Update_Checker", c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR)).commit();
        start(Main.class);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cloneGuard() {
        Main m = start(Main.class);
        assertFalse(m.isFinishing());
        // Under its own package name Main starts nothing and stays open.
        assertNull(next(m));

        Main copy = start(Clone_Main.class);
        assertStore(next(copy), ID);
        assertTrue(copy.isFinishing());
    }

    /**
     * Vertical drag at x=10 in equal steps. With moves 1, a single MOVE jumps straight to toY;
     * with 20 moves from 100 to 20 the points are 96, 92, and so on down to 20.
     */
    static void drag(View v, float fromY, float toY, int moves) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= moves; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / moves, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + moves + 1, MotionEvent.ACTION_UP, 10, toY, 0));
        idle();
    }

    @Test
    public void controlCenterTileAndVolumeBar() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Media volume starts at 7, so both a drop and a rise could be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Control_Center cc = start(Control_Center.class);
        View rotation = cc.findViewById(R.id.Control_Center_B_5);
        // Each tap of B_5 toggles auto-rotation, from 0 to 1 and back.
        rotation.performClick();
        assertEquals(1, Settings.System.getInt(cc.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        rotation.performClick();
        assertEquals(0, Settings.System.getInt(cc.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        // The first step of an upward drag never lowers the volume; a longer drag raises it.
        drag(cc.findViewById(R.id.Progress_1), 100, 20, 1);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Twenty small steps over the same 80 px raise the volume.
        drag(cc.findViewById(R.id.Progress_1), 100, 20, 20);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 7);
    }

    @Test
    public void airplaneModeBlocksWifiTile() {
        // With airplane mode on, the Wi-Fi tile shows an error toast.
        ShadowSettings.setAirplaneMode(true);
        Control_Center cc = start(Control_Center.class);
        cc.findViewById(R.id.Control_Center_B_3).performClick();
        assertEquals(cc.getString(R.string.Control_Center_Wifi_Error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWriteGrantBrightnessBarAndRotationTileWriteNothing() {
        ContentResolver cr = app.getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 255);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Denies WRITE_SETTINGS for this app through app ops. The brightness drag and the rotation
        // tile must then leave the automatic mode, level 255 and rotation 0 as they are.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), ID, AppOpsManager.MODE_ERRORED);
        Control_Center denied = start(Control_Center.class);
        drag(denied.findViewById(R.id.Progress_2), 20, 100, 1);
        denied.findViewById(R.id.Control_Center_B_5).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));
    }

    @Test
    public void languageAndCleanCache() throws Exception {
        // A saved icon pack that is gone leaves its index past the list's end; languages still fill.
        setting_saver.Save_App_Icon_Pack_status(start(Settings_Layout.class), 9);
        Settings_Layout s = start(Settings_Layout.class);
        // Local_List pairs: the device's language, then French named in French.
        assertEquals("français", ((ListPreference) fragment(s).findPreference("App_Language_Key")).getEntries()[1]);
        choose(s, "App_Language_Key", 1);
        assertEquals("Paramètres", s.getString(R.string.Settings_Title));

        // A file is put in the cache first, so the clean can be seen to empty the directory.
        File junk = new File(s.getCacheDir(), "junk");
        assertTrue(junk.createNewFile());
        tap(s, "Clean_App_Cache_Key");
        assertEquals(0, s.getCacheDir().list().length);
        assertEquals(s.getString(R.string.Clean_Cache_Toast), ShadowToast.getTextOfLatestToast());
    }
}
