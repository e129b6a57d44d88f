/*
 * Drives the rating and donation dialogs and the dark-mode switch from Settings_Layout. The tests
 * check the intents these start, the lines they log under the FirebaseAnalytics tag, and the theme
 * colours after a restart. Preference taps and starts go through SettingsAndControlCenterTest's
 * helpers, and click works on the latest dialog, then runs the looper. BillingClient's next
 * purchase is set statically and cleared after each test.
 */
package launcher.pack.launchers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.TypedValue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import launcher.pack.launchers.Activities.Control_Center;
import launcher.pack.launchers.Activities.Settings_Layout;
import launcher.pack.launchers.Tools.setting_saver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibrariesAndThemesTest {

    @After
    public void reset() {
        // Static, so a paid purchase from one test cannot leak into later tests.
        BillingClient.setNextPurchase(null);
    }

    /**
     * Clicks the given views in order on the latest dialog, then idles; with no ids it just
     * returns that dialog.
     */
    private static Dialog click(int... ids) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int id : ids) d.findViewById(id).performClick();
        SettingsAndControlCenterTest.idle();
        return d;
    }

    /**
     * Returns the last message logged under the analytics tag, or null if there is none.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static boolean logged(String msg) {
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            if (i.msg.equals(msg)) return true;
        return false;
    }

    @Test
    public void rateLowSendsMailHighOpensStore() {
        Settings_Layout a = SettingsAndControlCenterTest.start(Settings_Layout.class);
        SettingsAndControlCenterTest.tap(a, "Rate_App_Key");
        Dialog d = click();
        assertTrue(d.isShowing());
        // T_3 starts disabled; it only acts after a star button has been picked.
        assertFalse(d.findViewById(R.id.Smart_Rate_T_3).isEnabled());

        // Two stars: the dialog closes and a mail to the support address is composed instead of
        // opening the store.
        click(R.id.Smart_Rate_B_2, R.id.Smart_Rate_T_3);
        assertFalse(d.isShowing());
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"app.support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("RATE_REVIEW=2 Stars - ", lastLog());

        SettingsAndControlCenterTest.tap(a, "Rate_App_Key");
        // Each tap opens a new dialog; five stars opens the store page for this package.
        assertNotSame(d, click(R.id.Smart_Rate_B_5, R.id.Smart_Rate_T_3));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        assertEquals("RATE_REVIEW=5 Stars - ", lastLog());

        // No Gmail here: the chooser offers any mail app. On a developer's device nothing is sent.
        shadowOf(a.getApplication()).checkActivities(true);
        // With activity checks on, only intents that resolve can start, so the chooser is
        // registered for the mail intent to go through ACTION_CHOOSER.
        ComponentName chooser = new ComponentName("android", "android.Chooser");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(chooser, choose);
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a98feacf7b5aacce");
        SettingsAndControlCenterTest.tap(a, "Rate_App_Key");
        click(R.id.Smart_Rate_B_1, R.id.Smart_Rate_T_3);
        Intent picked = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picked.getAction());
        assertNull(((Intent) picked.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // The last log is still the five-star entry, so the one-star choice logged nothing here.
        assertEquals("RATE_REVIEW=5 Stars - ", lastLog());
    }

    @Test
    public void donationPlayUnpaidOrConsumedAndPaypal() {
        Settings_Layout a = SettingsAndControlCenterTest.start(Settings_Layout.class);
        SettingsAndControlCenterTest.tap(a, "Buy_Us_Coffee_Key");
        Dialog d = click();
        assertTrue(d.isShowing());
        // B_6 leads to the Play purchase and B_7 to PayPal, as the checks below show; both stay
        // disabled until an amount such as B_3 is picked.
        assertFalse(d.findViewById(R.id.Smart_Donation_B_6).isEnabled());
        assertFalse(d.findViewById(R.id.Smart_Donation_B_7).isEnabled());

        click(R.id.Smart_Donation_B_3, R.id.Smart_Donation_B_6);
        assertFalse(d.isShowing());
        // With no purchase set, billing reports USER_CANCELED and nothing is consumed.
        assertEquals("Donation_Level=PlayStore Purchase USER_CANCELED", lastLog());
        assertFalse(logged("Donation_Level=Consume Item Successfully"));

        // A purchase of donation_3 makes the flow succeed, and the item is then consumed.
        BillingClient.setNextPurchase(new Purchase(a.getPackageName(), "donation_3", "token"));
        SettingsAndControlCenterTest.tap(a, "Buy_Us_Coffee_Key");
        click(R.id.Smart_Donation_B_3, R.id.Smart_Donation_B_6);
        assertEquals("Donation_Level=Consume Item Successfully", lastLog());

        SettingsAndControlCenterTest.tap(a, "Buy_Us_Coffee_Key");
        click(R.id.Smart_Donation_B_3, R.id.Smart_Donation_B_7);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertTrue(pay.getDataString().startsWith("https://www.paypal.me/"));
    }

    private static int colour(Activity a, int attr) {
        TypedValue v = new TypedValue();
        // Fails if the theme does not define the attribute; with resolveRefs set to true, data
        // holds the final colour.
        assertTrue(a.getTheme().resolveAttribute(attr, v, true));
        return v.data;
    }

    @Test
    public void darkModeSwitchRestartsSettingsInNightStyle() {
        Settings_Layout a = SettingsAndControlCenterTest.start(Settings_Layout.class);
        // Light theme by default: white background and black text.
        assertEquals(0xFFFFFFFF, colour(a, android.R.attr.windowBackground));
        assertEquals(0xFF000000, colour(a, android.R.attr.textColorPrimary));

        // The switch saves night mode, relaunches Settings_Layout and finishes the current one.
        SettingsAndControlCenterTest.tap(a, "Dark_Mode_Key");
        assertTrue(setting_saver.Get_Night_Mode_status(a));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings_Layout.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The relaunched activity, built from that intent, uses the dark grey background and white
        // text, and Control_Center shares the same background.
        Activity b = Robolectric.buildActivity(Settings_Layout.class, next).setup().get();
        assertEquals(0xFF1C1C1E, colour(b, android.R.attr.windowBackground));
        assertEquals(0xFFFFFFFF, colour(b, android.R.attr.textColorPrimary));
        Activity c = Robolectric.buildActivity(Control_Center.class).setup().get();
        assertEquals(0xFF1C1C1E, colour(c, android.R.attr.windowBackground));
    }
}
