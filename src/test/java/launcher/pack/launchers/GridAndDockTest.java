/*
 * Drives Main's home screen with synthetic MotionEvents sent to the activity, then checks which
 * intents started, what TinyDB saved and what the views show. setUp installs 24 fake launchable
 * packages, starts Main, waits, and dismisses the introduction overlay. Every test then works on
 * the grid and dock ViewGroups that Main exposes as static fields. The helpers tap, drag and swipe
 * all go through ev, which keeps the current gesture's down time in a field. Each helper ends by
 * running the main looper, so posted work has happened before the asserts.
 */
package launcher.pack.launchers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.pack.launchers.Activities.Main;
import launcher.pack.launchers.Tools.Helper;
import launcher.pack.launchers.Tools.TinyDB;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's grid and dock driven by touch events through Main, as a finger would.
 * 24 apps: the dock defaults contacts and settings, 22 others plus this launcher in the grid
 * (20 cells to a page on the 320x470 screen, so the grid has two pages).
 */
@RunWith(RobolectricTestRunner.class)
public class GridAndDockTest {
    /**
     * Index 0 and 1 of the setUp loop install these two, and check expects them as the dock's
     * contents before any drag touches it.
     */
    private static final String C = "com.android.contacts", S = "com.android.settings";
    private ActivityController<Main> controller;
    private Main m;
    /**
     * Set by ev on ACTION_DOWN and reused by every later MOVE and UP, so all events of one gesture
     * report the same down time.
     */
    private long down;

    @Before
    public void setUp() throws Exception {
        // Main keeps these flags in static fields, so they are cleared before each test to keep an
        // earlier test's touch or restart state out of this one.
        Main.Touch_Status = false;
        Main.Restart_Main = false;
        for (int i = 0; i < 24; i++) {
            // i 0 and 1 give the dock's two defaults; the rest append a letter from 'c' (i=2) to
            // 'x' (i=23), so all 24 names are distinct.
            String p = i == 0 ? C : i == 1 ? S : "com.t.a" + (char) ('a' + i);
            IntroAndHomeTest.install(p, null);
        }
        start();
        // Closes the introduction overlay Main shows on a first start, so the tests work on the
        // plain home screen.
        m.findViewById(R.id.Introduction_B).performClick();
    }

    private void start() {
        // setup runs the activity through create, start, resume and visible, so the views are laid
        // out and getLocationInWindow gives real positions.
        controller = Robolectric.buildActivity(Main.class).setup();
        m = controller.get();
        // As a user who waits for the screen: loading done, swipes enabled after 1500 ms
        idleFor(2000);
    }

    private static ViewGroup grid() {
        return Main.Main_Big_List_Pager;
    }

    private static ViewGroup dock() {
        return Main.Main_Short_List_Pager;
    }

    /**
     * Centre of a view in window coordinates, the space Main.dispatchTouchEvent receives; e.g. a
     * 64x80 cell at (16, 30) gives (48, 70).
     */
    private static float[] at(View v) {
        int[] l = new int[2];
        v.getLocationInWindow(l);
        return new float[]{l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f};
    }

    private void ev(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) down = now;
        m.dispatchTouchEvent(MotionEvent.obtain(down, now, action, x, y, 0));
    }

    private void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due,
        // including delayed long-press and scroll callbacks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(View v) {
        float[] p = at(v);
        ev(MotionEvent.ACTION_DOWN, p[0], p[1]);
        ev(MotionEvent.ACTION_UP, p[0], p[1]);
        // idleFor(0) runs whatever the UP posted, such as the click that starts the app.
        idleFor(0);
    }

    /** Long press on one view, move over the other, release there. */
    private void drag(View from, View to) {
        float[] p = at(from), q = at(to);
        ev(MotionEvent.ACTION_DOWN, p[0], p[1]);
        // Holding still for 1000 ms passes the platform's long-press timeout, so the cell is
        // picked up before any move.
        idleFor(1000);
        // Moves to the midpoint first and then to the target, so the drag passes over an
        // intermediate position instead of jumping.
        ev(MotionEvent.ACTION_MOVE, (p[0] + q[0]) / 2, (p[1] + q[1]) / 2);
        ev(MotionEvent.ACTION_MOVE, q[0], q[1]);
        ev(MotionEvent.ACTION_UP, q[0], q[1]);
        idleFor(0);
    }

    /** A slow horizontal swipe (100 px/s at most), so only its length can turn the page. */
    private void swipe(float[] p, float dx) {
        ev(MotionEvent.ACTION_DOWN, p[0], p[1]);
        ev(MotionEvent.ACTION_MOVE, p[0] + dx, p[1]);
        // The second between the last move and the release keeps the tracked velocity low, so
        // whether the page turns depends on dx alone.
        idleFor(1000);
        ev(MotionEvent.ACTION_UP, p[0] + dx, p[1]);
        idleFor(0);
    }

    private Intent next() {
        // Pops the next started intent, or null when none is left; tests use the null to prove
        // that nothing else launched.
        return shadowOf(m).getNextStartedActivity();
    }

    private static ComponentName launch(String pkg) {
        // The activity name install registers for every fake package.
        return new ComponentName(pkg, pkg + ".Start");
    }

    /** Both lists as saved in TinyDB and as the grid's labels and the dock's cells show them. */
    private void check(List<String> big, List<String> small) {
        TinyDB db = new TinyDB(m);
        assertEquals(big, db.getListString(m.getPackageName() + Helper.TinyDB_Big_List_Tag));
        assertEquals(small, db.getListString(m.getPackageName() + Helper.TinyDB_Small_List_Tag));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++) {
            String label = ((TextView) grid().getChildAt(i).findViewById(R.id.item_name)).getText().toString();
            // The launcher's own cell is labelled Launcher, so that label is mapped back to the
            // package name before comparing with the saved list.
            shown.add(label.equals("Launcher") ? m.getPackageName() : label);
        }
        assertEquals(big, shown);
        // Dock cells are checked by Main's static list and their count, not by labels.
        assertEquals(small, Main.Small_List_Array);
        assertEquals(small.size(), dock().getChildCount());
    }

    @Test
    public void tapOnGridAndDockIconStartsThatApp() {
        tap(grid().getChildAt(1));
        // The expected component comes from the same index in Big_List_Array, so this also checks
        // that the grid order matches the list.
        assertEquals(launch(Main.Big_List_Array.get(1)), next().getComponent());
        tap(dock().getChildAt(1));
        assertEquals(launch(S), next().getComponent());
    }

    @Test
    public void dragsReorderGridAndDockAndMoveAppsBetweenThem_savedAcrossRestart() {
        List<String> big = new ArrayList<>(Main.Big_List_Array);
        drag(grid().getChildAt(0), grid().getChildAt(6));
        // A drop of cell 0 on cell 6 moves that app to index 6 and shifts the others left:
        // [a,b,c,d,e,f,g] becomes [b,c,d,e,f,g,a].
        big.add(6, big.remove(0));
        check(big, Arrays.asList(C, S));
        // A grid app dropped on the dock's second cell is appended after C and S, not inserted at
        // index 1, and it leaves the grid.
        drag(grid().getChildAt(2), dock().getChildAt(1));
        String moved = big.remove(2);
        check(big, Arrays.asList(C, S, moved));
        // Inside the dock, a drop on cell 0 puts the dragged app first.
        drag(dock().getChildAt(2), dock().getChildAt(0));
        check(big, Arrays.asList(moved, C, S));
        // An app dragged out of the dock lands at the grid's end, not at the drop cell.
        drag(dock().getChildAt(1), grid().getChildAt(5));
        big.add(C);
        check(big, Arrays.asList(moved, S));
        // After a rebuild, both orders must come back from TinyDB, and the new Main must start no
        // activity.
        controller.pause().stop().destroy();
        start();
        check(big, Arrays.asList(moved, S));
        assertNull(next());
    }

    @Test
    public void longPressVibratesAndShowsBadge_badgeTapAsksToUninstallNotLaunch() {
        View cell = grid().getChildAt(3);
        float[] p = at(cell);
        ev(MotionEvent.ACTION_DOWN, p[0], p[1]);
        idleFor(1000);
        ev(MotionEvent.ACTION_UP, p[0], p[1]);
        idleFor(0);
        // The long press vibrates for 100 ms, read back from the shadow vibrator.
        assertEquals(100, shadowOf((Vibrator) m.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        View badge = cell.findViewById(R.id.item_uninstall);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The release that ends a long press does not count as a tap on the app.
        assertNull(next());
        tap(badge);
        Intent uninstall = next();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The uninstall intent names the pressed cell's package as a package: URI.
        assertEquals("package:" + Main.Big_List_Array.get(3), uninstall.getDataString());
        assertNull(next());
    }

    @Test
    public void swipeTurnsGridPage_shortSwipeSnapsBack_tapOnSecondPage() {
        ViewGroup g = grid();
        float[] p = at(g.getChildAt(5));
        // A -100 px slow swipe is long enough to move to page two, whose left edge lies one grid
        // width to the right.
        swipe(p, -100);
        assertEquals(g.getWidth(), g.getScrollX());
        swipe(p, 30);
        // A 30 px swipe back is too short, so the grid snaps back and stays on page two.
        assertEquals(g.getWidth(), g.getScrollX());
        // With 20 cells to a page, child 20 is the first cell of page two.
        tap(g.getChildAt(20));
        assertEquals(launch(Main.Big_List_Array.get(20)), next().getComponent());
    }
}
