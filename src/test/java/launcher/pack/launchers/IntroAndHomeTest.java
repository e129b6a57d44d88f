/*
 * Exercises the first-run intro, the app lists and dock Main builds, uninstalling, and package
 * broadcasts. It also covers the swipes that open Settings and Control Center, Gesture_Detector's
 * direction rules, icon masking and TinyDB's list store. install registers fake apps in
 * Robolectric's package manager, and GridAndDockTest uses it too. Main exposes its lists and
 * pagers as static fields, so the tests read them directly after running the main looper with
 * idle.
 */
package launcher.pack.launchers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import launcher.pack.launchers.Activities.Control_Center;
import launcher.pack.launchers.Activities.Intro;
import launcher.pack.launchers.Activities.Main;
import launcher.pack.launchers.Activities.Settings_Layout;
import launcher.pack.launchers.Tools.Gesture_Detector;
import launcher.pack.launchers.Tools.Helper;
import launcher.pack.launchers.Tools.TinyDB;
import launcher.pack.launchers.Tools.setting_saver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, which topLeft and the icon-shape checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntroAndHomeTest {
    private static final String CONTACTS = "com.android.contacts";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Main.Touch_Status = false;
        Main.Restart_Main = false;
        // Helper keeps this flag statically, so each test starts with it off.
        Helper.Show_Update_Toasts = false;
    }

    /**
     * Registers pkg as installed, with an activity pkg.Start that answers MAIN with the LAUNCHER
     * category, so a query for launchable apps finds it; a null label leaves nonLocalizedLabel
     * unset.
     */
    static void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName c = new ComponentName(pkg, pkg + ".Start");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, f);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Class of the next activity that a started; an unknown class name turns into a test failure
     * instead of a checked exception.
     */
    private static Class<?> started(Activity a) {
        try {
            return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int topLeft(Activity a, int id) {
        // Needs the ImageView to hold a BitmapDrawable; the corner pixel is enough to tell the two
        // wallpaper previews apart.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        return b.getPixel(0, 0);
    }

    private static MotionEvent touch(int action, float x, float y, long t) {
        return MotionEvent.obtain(0, t, action, x, y, 0);
    }

    /**
     * Sends a DOWN at the cell's centre in the pager's own coordinates, then holds for 1000 ms so
     * the long press fires; no UP follows.
     */
    private static void longPress(int position) {
        View cell = Main.Main_Big_List_Pager.getChildAt(position);
        Main.Main_Big_List_Pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, SystemClock.uptimeMillis()));
        idle(1000);
    }

    @Test
    public void introWalksPagesThenLaterStartsGoStraightToMain() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        assertTrue(shown(intro, R.id.Intro_Page_1));
        // After 1500 ms the intro moves by itself from page 1 to page 2.
        idle(1500);
        assertTrue(shown(intro, R.id.Intro_Page_2));
        intro.findViewById(R.id.Intro_Page_2_B).performClick(); // first tap only refreshes the page
        assertNull(shadowOf(intro).getLastRequestedPermission());
        intro.findViewById(R.id.Intro_Page_2_B).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        // The shadow only records the request, so the test grants the permission and calls
        // onRequestPermissionsResult itself with code 1.
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        intro.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted permission saves the free icon pack as the chosen pack and moves on to page 3.
        assertEquals("launcher.pack.ios.xs.iconpack.free", setting_saver.Get_Icon_Pack_Pkg_status(intro));
        assertTrue(shown(intro, R.id.Intro_Page_3));
        intro.findViewById(R.id.Intro_Page_3_B_2).performClick();
        assertTrue(shown(intro, R.id.Intro_Page_4));
        assertEquals(0xFF1E88E5, topLeft(intro, R.id.wall_Bg_1)); // wallpaper_1's top, the new one
        // The second preview shows the device's current wallpaper, which is the shadow's default.
        assertEquals(ShadowWallpaper.DEFAULT_WALLPAPER, topLeft(intro, R.id.wall_Bg_2));
        // No system wallpaper is set until the page 4 button is pressed.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        intro.findViewById(R.id.Intro_Page_4_B).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Finishing clears the first-start flag and starts Main; a second Intro reads the flag and
        // finishes at once, going straight to Main.
        assertFalse(setting_saver.Get_Intro_First_Start_Status(intro));
        assertTrue(intro.isFinishing());
        assertEquals(Main.class, started(intro));

        Intro later = Robolectric.buildActivity(Intro.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(Main.class, started(later));
    }

    // With the dock's defaults: only installed ones, at most 4, in their order
    @Test
    public void homeShowsAppsAndDockKeepsOrderAndHidesLabels() throws Exception {
        // Five dock candidates are installed, plus two ordinary apps; maps is not in the dock but
        // ends up in the grid.
        for (String pkg : new String[]{"com.android.vending", "com.android.chrome", "com.google.android.apps.maps", CONTACTS, "com.android.settings"}) {
            install(pkg, pkg);
        }
        install("com.example.alpha", "Alpha Mail Pro");
        install("com.example.beta", "Beta");
        ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
        Main main = first.get();
        idle(10);
        assertEquals(Arrays.asList(CONTACTS, "com.android.chrome", "com.android.vending", "com.android.settings"), Main.Small_List_Array);
        // Compared as sets because this check does not fix the grid order; the launcher's own
        // package is one of the grid apps.
        assertEquals(new HashSet<>(Arrays.asList("com.google.android.apps.maps", "com.example.alpha", "com.example.beta", app.getPackageName())), new HashSet<>(Main.Big_List_Array));
        assertEquals(Main.Big_List_Array.size(), Main.Main_Big_List_Pager.getChildCount());
        assertEquals(4, Main.Main_Short_List_Pager.getChildCount());
        assertFalse(shown(main, R.id.Loading_Circle));
        assertTrue(shown(main, R.id.Main_Big_List_Pager) && shown(main, R.id.Main_Short_List_Pager));
        TextView label = Main.Main_Big_List_Pager.getChildAt(Main.Big_List_Array.indexOf("com.example.alpha")).findViewById(R.id.item_name);
        // The label keeps only the first word of the app name: "Alpha Mail Pro" shows as "Alpha".
        assertEquals("Alpha", label.getText().toString());
        // A height of at least one line shows that the label has room to be drawn.
        assertTrue(label.getHeight() >= label.getLineHeight());
        assertNotNull(main.findViewById(R.id.Root_Layout).getBackground());
        assertTrue(shown(main, R.id.Introduction_Layout));
        main.findViewById(R.id.Introduction_B).performClick();
        assertFalse(shown(main, R.id.Introduction_Layout));

        // Sorts the whole list, from index 0 to size-1; the order it leaves is copied and must
        // come back unchanged after the restart.
        Main.Big_List_Sorter(0, Main.Big_List_Array.size() - 1);
        ArrayList<String> order = new ArrayList<>(Main.Big_List_Array);
        // Turning app names off is saved now and takes effect on the next start, where the labels
        // are GONE.
        setting_saver.Save_App_Name_status(main, false);
        first.pause().stop().destroy();
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(order, Main.Big_List_Array);
        assertEquals(4, Main.Small_List_Array.size());
        // The introduction is shown only on the first start.
        assertFalse(shown(again, R.id.Introduction_Layout));
        assertEquals(View.GONE, Main.Main_Big_List_Pager.getChildAt(0).findViewById(R.id.item_name).getVisibility());
    }

    // Long press, badge, the system's uninstall, each of its three results
    @Test
    public void uninstallBadgeAndEachResult() throws Exception {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle(10);
        // Index 1 is the cell that longPress(1) presses in every round.
        String pkg = Main.Big_List_Array.get(1);
        // Cancelled, 1 (RESULT_FIRST_USER) and OK are tried in that order. Only OK removes the
        // app, so the same package is still pressed in every round.
        for (int result : new int[]{Activity.RESULT_CANCELED, 1, Activity.RESULT_OK}) {
            longPress(1);
            assertEquals(View.VISIBLE, main.uninstall.getVisibility());
            main.uninstall.performClick();
            ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, asked.intent.getAction());
            assertEquals("package:" + pkg, asked.intent.getDataString());
            assertEquals(Helper.UNINSTALL_REQUEST_CODE, asked.requestCode);
            shadowOf(main).receiveResult(asked.intent, result, null);
            if (result != Activity.RESULT_OK) {
                assertEquals(View.GONE, main.uninstall.getVisibility());
                assertTrue(Main.Big_List_Array.contains(pkg));
            }
        }
        assertEquals(main.getString(R.string.Uninstall_Error), ShadowToast.getTextOfLatestToast());
        // After the OK round the package is gone from the list, from the pager and from the saved
        // TinyDB list alike.
        assertFalse(Main.Big_List_Array.contains(pkg));
        assertEquals(Main.Big_List_Array.size(), Main.Main_Big_List_Pager.getChildCount());
        assertFalse(new TinyDB(app).getListString(app.getPackageName() + Helper.TinyDB_Big_List_Tag).contains(pkg));
    }

    @Test
    public void installAndRemovalWhileHomeRuns() throws Exception {
        install("com.example.alpha", "Alpha");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        idle(10);
        // Installed after Main started, so it can only appear through the PACKAGE_ADDED broadcast.
        install("com.example.fresh", "Fresh");
        Uri data = Uri.parse("package:com.example.fresh");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, data);
        app.sendBroadcast(added);
        idle(10);
        assertTrue(Main.Big_List_Array.contains("com.example.fresh"));
        assertEquals(Main.Big_List_Array.size(), Main.Main_Big_List_Pager.getChildCount());
        // A removal marked EXTRA_REPLACING is an update, so the app stays listed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, data).putExtra(Intent.EXTRA_REPLACING, true));
        idle(10);
        assertTrue(Main.Big_List_Array.contains("com.example.fresh"));
        // For a real removal the package is deleted first and the broadcast comes after, so a
        // rescan no longer finds it.
        shadowOf(app.getPackageManager()).deletePackage("com.example.fresh");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, data));
        idle(10);
        assertFalse(Main.Big_List_Array.contains("com.example.fresh"));
        assertEquals(Main.Big_List_Array.size(), Main.Main_Big_List_Pager.getChildCount());
        // Main registers the package receiver while it runs and unregisters it on destroy.
        assertTrue(shadowOf(app).hasReceiverForIntent(added));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(added));

        // While home is not running one app goes and another comes: the next start shows both.
        shadowOf(app.getPackageManager()).deletePackage("com.example.alpha");
        install("com.example.gamma", "Gamma");
        // The next Main reconciles the saved list with the package manager: the new app appears
        // and the deleted one is dropped.
        Robolectric.buildActivity(Main.class).setup();
        idle(10);
        assertTrue(Main.Big_List_Array.contains("com.example.gamma"));
        assertFalse(Main.Big_List_Array.contains("com.example.alpha"));
    }

    /**
     * DOWN, a midpoint MOVE and UP, 10 ms apart at x=160; e.g. 400 to 100 covers 300 px in 20 ms,
     * about 15000 px/s.
     */
    private static void fling(Activity a, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, fromY, t));
        a.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, (fromY + toY) / 2, t + 10));
        a.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, toY, t + 20));
    }

    @Test
    public void swipeUpOpensSettingsAndSwipeDownControlCenter() {
        ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
        // 1500 ms passes the delay before Main accepts swipes.
        idle(1500);
        fling(first.get(), 400, 100);
        assertEquals(Settings_Layout.class, started(first.get()));
        first.pause().stop().destroy();
        // Cleared before the second Main, so the first activity's touch state does not carry over.
        Main.Touch_Status = false;
        Main second = Robolectric.buildActivity(Main.class).setup().get();
        idle(1500);
        fling(second, 100, 400);
        assertEquals(Control_Center.class, started(second));
    }

    // The axis that moved more decides, short or slow flings are no swipe
    @Test
    public void gestureDirectionFollowsDominantAxisAndThresholds() {
        final StringBuilder seen = new StringBuilder();
        // Each recognised direction appends one letter, so both the order and the count of swipes
        // can be compared.
        Gesture_Detector g = new Gesture_Detector() {
            public void onSwipeRight() { seen.append('R'); }
            public void onSwipeLeft() { seen.append('L'); }
            public void onSwipeBottom() { seen.append('B'); }
            public void onSwipeTop() { seen.append('T'); }
        };
        MotionEvent from = touch(MotionEvent.ACTION_DOWN, 200, 200, 0);
        // From (200,200): (350,80) gives dx 150 and dy -120, so the horizontal axis wins and R;
        // (60,90) gives L; (250,500) gives dy 300 and B; (150,-30) gives dy -230 and T; (290,200)
        // with dx 90 and (200,280) with dy 80 are too short and add nothing.
        float[][] moves = {{350, 80}, {60, 90}, {250, 500}, {150, -30}, {290, 200}, {200, 280}};
        for (float[] m : moves) {
            g.onFling(from, touch(MotionEvent.ACTION_UP, m[0], m[1], 20), 1000, 1000);
        }
        // A 180 px upward move with a velocity of only 50 is too slow, so onFling returns false
        // and records nothing.
        assertFalse(g.onFling(from, touch(MotionEvent.ACTION_UP, 200, 20, 20), 1000, 50));
        assertEquals("RLBT", seen.toString());
    }

    // Icon shapes, and the list store the order lives in
    @Test
    public void iconShapesMaskDifferentlyAndListStoreKeepsOrder() {
        Bitmap icon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        // Both shapes clear the corner pixel (0,0); at (4,4) shape 1 keeps the colour while shape
        // 2 clears it, and both keep the centre.
        Bitmap square = Helper.Change_Icon_Shape(icon, 1), circle = Helper.Change_Icon_Shape(icon, 2);
        assertEquals(0, Color.alpha(square.getPixel(0, 0)));
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, square.getPixel(20, 20));
        assertEquals(Color.RED, circle.getPixel(20, 20));
        assertEquals(Color.RED, square.getPixel(4, 4));
        assertEquals(0, Color.alpha(circle.getPixel(4, 4)));

        TinyDB db = new TinyDB(app);
        // An absent key reads as an empty list, not null.
        assertTrue(db.getListString("absent").isEmpty());
        // Unsorted entries, some with dots, come back exactly as stored, so the store keeps both
        // their order and their content.
        ArrayList<String> list = new ArrayList<>(Arrays.asList("c.b", "a", "b.a"));
        db.putListString("k", list);
        assertEquals(list, db.getListString("k"));
        db.remove("k");
        assertTrue(db.getListString("k").isEmpty());
    }
}
