package launcher.pack.launchers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android does it: resolves the MAIN/LAUNCHER activity from the manifest (or
 * the one named by -Dactivity), starts it, follows the screens it hands over to, then writes what
 * the screen shows as a PNG (-Dout, default target/screen.png) and prints its visible texts.
 * -Dwait sets how long the app runs in ms before the picture (default 3000).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Runs the test outside a JUnit runner; the exit code is 0 only when it passed, so a calling
     * script can check it.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        String name = System.getProperty("activity");
        if (name == null) {
            // The first matching activity is taken; an app with none makes get(0) throw, and the
            // run fails.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            name = info.activityInfo.name;
        }
        // setup() takes the activity through the lifecycle until visible, so the decor view has a
        // size before it is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Lets posted work and timers due within -Dwait ms run on the main looper before anything
        // is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("wait", 3000)));
        // A screen that finishes and starts another of this app hands over to it, as the host would.
        Intent next;
        // Stops at a screen that stays open, that started nothing, or that started another app's
        // component.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null && pkg.equals(next.getComponent().getPackageName())) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("wait", 3000)));
        }
        View root = activity.getWindow().getDecorView();
        // A decor view with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("out", "target/screen.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first printed line names the screen finally shown, which may differ from the one
        // started.
        System.out.println(activity.getClass().getName());
        Print_Texts(root);
    }

    /**
     * Walks depth-first in child order; isShown also drops texts under a hidden ancestor, and
     * empty texts are skipped.
     */
    private static void Print_Texts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) Print_Texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
