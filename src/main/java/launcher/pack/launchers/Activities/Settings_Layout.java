/*
 * Runs the launcher's settings screen. The activity hosts a PreferenceFragment that inflates
 * R.xml.settings and attaches itself as click and change listener to each preference it looks up.
 * Each change is stored through setting_saver, and some changes also call a Helper action. The
 * fragment's onCreate stores the screen and the default-launcher alert preference in static
 * fields, and the activity's onResume reads them to drop that alert once the launcher is the
 * default. The theme is picked in getTheme from the saved night-mode flag, so toggling dark mode
 * or translucent bars saves the flag and starts the activity again. Every handled change or click
 * sets Main.Restart_Main.
 */
package launcher.pack.launchers.Activities;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import launcher.pack.launchers.R;
import launcher.pack.launchers.Tools.Helper;
import launcher.pack.launchers.Tools._IconPack;
import launcher.pack.launchers.Tools.setting_saver;

/**
 * Handles window setup, the theme, the up arrow and the ad lifecycle; all preference handling is
 * in the nested fragment.
 */
public class Settings_Layout extends AppCompatActivity {

    // .: Additional Layout Items :.
    private static PreferenceScreen preferenceScreen;
    /**
     * Static so the activity's onResume can remove it from the screen; the fragment's onCreate
     * assigns it.
     */
    private static Preference Default_Launcher_Alert_Clicker;

    /**
     * Helper is constructed with this activity before its static calls run, so those calls act on
     * this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // .: Fix Screen Orientation And Hide Navigation Bars :.
        new Helper(this);
        Helper.Fix_Screen_Orientation();
        Helper.Hide_Navigation_Bar();

        // .: Display Settings Layout :.
        if (savedInstanceState == null) {
            // Only added on a fresh start; after recreation the fragment manager restores the
            // fragment it already holds, and a second replace would rebuild it again.
            getFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new MyPreferenceFragment())
                    .commit();
        }

        // .:Additional Toolbar Options :.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // .: Start Smart Ads Function :.
        Helper.Smart_Ads_Helper.Init_Smart_Ads();
    }

    /**
     * The up arrow in the toolbar just closes this activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Applies the day or night style over the base theme each time the theme is requested, with
     * force set to true so its attributes win. Restarting the activity after a dark mode change is
     * what makes this run again with the new flag.
     */
    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        if (setting_saver.Get_Night_Mode_status(this))
            theme.applyStyle(R.style.Settings_Theme_Night_Mode, true);
        else
            theme.applyStyle(R.style.Settings_Theme_Day_Mode, true);

        return theme;
    }

    /**
     * Start_Ad here, Pause_Ad in onPause, Resume_Ad in onResume and Destroy_Ad in onDestroy follow
     * the activity lifecycle; Init_Smart_Ads in onCreate comes first.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // .: ReStart Smart Ads Function :.
        Helper.Smart_Ads_Helper.Start_Ad();
    }

    @Override
    protected void onDestroy() {
        // .: Destroy Smart Ads Function :.
        Helper.Smart_Ads_Helper.Destroy_Ad();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // .: Pause Smart Ads Function :.
        Helper.Smart_Ads_Helper.Pause_Ad();
        super.onPause();
    }

    /**
     * Checked again on every resume, because the user may have picked this launcher in the system
     * chooser and returned. removePreference returns false if the alert is already gone, so
     * repeated calls leave the screen unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // .: Check If Launcher Has Default Or Not :.
        if (Helper.Is_Launcher_Default())
            preferenceScreen.removePreference(Default_Launcher_Alert_Clicker);

        // .: Resume Smart Ads Function :.
        Helper.Smart_Ads_Helper.Resume_Ad();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Hides the navigation bar again whenever the window regains focus, for example after a dialog
     * or system UI made it visible.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Helper.Hide_Navigation_Bar();
        }
    }

    /**
     * Builds the preference list and acts as the single click and change listener for all of it,
     * dispatching on the preference key.
     */
    public static class MyPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

        // .: Additional Layout Items :.
        private Activity Act;

        /**
         * Flat list of pairs from Helper.Local_List: even indexes hold the display names and odd
         * indexes hold the locale codes passed to Helper.Set_New_Locale.
         */
        private ArrayList<String> Locals;
        /**
         * Number of pairs in Locals; an odd list size is floored, so 7 items give 3 languages.
         */
        private int Size_Language;

        // .: System Preference Keys :.
        private final String Preference_Screen_Key = "Preference_Screen";
        private final String Launcher_Default_Key = "Launcher_Default_Key";
        private final String System_Key = "System_Key";

        // .: Launcher Preference Keys :.
        private final String Default_Launcher_Key = "Default_Launcher_Key";
        private final String Dark_Mode_Key = "Dark_Mode_Key";
        private final String Translucent_Status_Bar_Key = "Translucent_Status_Bar_Key";
        private final String Translucent_Navigation_Bar_Key = "Translucent_Navigation_Bar_Key";
        private final String Wallpapers_Key = "Wallpapers_Key";

        // .: Customise Preference Keys :.
        private final String App_Name_Key = "App_Name_Key";
        private final String App_Icon_Size_Key = "App_Icon_Size_Key";
        private final String App_Icon_Shape_Key = "App_Icon_Shape_Key";
        private final String App_Icon_Pack_Key = "App_Icon_Pack_Key";
        private final String App_Language_Key = "App_Language_Key";

        // .: General Preference Keys :.
        private final String Notification_Key = "Notification_Key";
        private final String Control_Center_Key = "Control_Center_Key";

        // .: Extra Preference Keys :.
        private final String Update_Check_Key = "Update_Check_Key";
        private final String Rate_App_Key = "Rate_App_Key";
        private final String Share_App_Key = "Share_App_Key";
        private final String Buy_Us_Coffee_Key = "Buy_Us_Coffee_Key";
        private final String Contact_Us_Key = "Contact_Us_Key";
        private final String Restart_App_Key = "Restart_App_Key";
        private final String Clean_App_Cache_Key = "Clean_App_Cache_Key";
        private final String About_App_Key = "About_App_Key";

        // .: Defines Preference Items :
        // Launcher
        private Preference System_Clicker;
        private Preference Default_Launcher_Clicker;
        private SwitchPreference Dark_Mode_Switcher;
        private SwitchPreference Translucent_Status_Bar_Switcher;
        private SwitchPreference Translucent_Navigation_Bar_Switcher;
        private Preference Wallpapers_Clicker;
        // Customise
        private SwitchPreference App_Name_Switcher;
        private ListPreference App_Icon_Size_Lister;
        private ListPreference App_Icon_Shape_Lister;
        private ListPreference App_Icon_Pack_Lister;
        private ListPreference App_Language_Lister;
        // General
        private SwitchPreference Notification_Switcher;
        private SwitchPreference Control_Center_Switcher;
        // Extra
        private Preference Update_Check_Clicker;
        private Preference Rate_App_Clicker;
        private Preference Share_App_Clicker;
        private Preference Buy_Us_Coffee_Clicker;
        private Preference Contact_Us_Clicker;
        private Preference Restart_App_Clicker;
        private Preference Clean_App_Cache_Clicker;
        private Preference About_App_Clicker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // .: Declares Layout :.
            addPreferencesFromResource(R.xml.settings);

            // .: Declares Additional Layout Items :.
            Act = getActivity();
            // Created here, before any click on the update item calls
            // Helper.App_Updater.Update_Checker.
            new Helper.App_Updater();

            // .: Declares Default Launcher Alert Dialog Clicker :.
            preferenceScreen = (PreferenceScreen) findPreference(Preference_Screen_Key);

            // Assigns the activity's static field, so it points at this fragment's preference from
            // here on.
            Default_Launcher_Alert_Clicker = findPreference(Launcher_Default_Key);
            Default_Launcher_Alert_Clicker.setOnPreferenceClickListener(this);

            // .: Check If Launcher Has Default Or Not :.
            if (Helper.Is_Launcher_Default())
                preferenceScreen.removePreference(Default_Launcher_Alert_Clicker);

            // .: System Preference Listener Initialization :.
            System_Clicker = findPreference(System_Key);
            System_Clicker.setOnPreferenceClickListener(this);

            // .: Launcher Preference Listener Initialization :.
            Default_Launcher_Clicker = findPreference(Default_Launcher_Key);
            Default_Launcher_Clicker.setOnPreferenceClickListener(this);

            // .: Customise Preference Listener Initialization :.
            App_Name_Switcher = (SwitchPreference) findPreference(App_Name_Key);
            App_Name_Switcher.setOnPreferenceChangeListener(this);

            Dark_Mode_Switcher = (SwitchPreference) findPreference(Dark_Mode_Key);
            Dark_Mode_Switcher.setOnPreferenceChangeListener(this);

            Translucent_Status_Bar_Switcher = (SwitchPreference) findPreference(Translucent_Status_Bar_Key);
            Translucent_Status_Bar_Switcher.setOnPreferenceChangeListener(this);

            Translucent_Navigation_Bar_Switcher = (SwitchPreference) findPreference(Translucent_Navigation_Bar_Key);
            Translucent_Navigation_Bar_Switcher.setOnPreferenceChangeListener(this);

            Wallpapers_Clicker = findPreference(Wallpapers_Key);
            Wallpapers_Clicker.setOnPreferenceClickListener(this);

            App_Icon_Size_Lister = (ListPreference) findPreference(App_Icon_Size_Key);
            App_Icon_Size_Lister.setOnPreferenceChangeListener(this);

            App_Icon_Shape_Lister = (ListPreference) findPreference(App_Icon_Shape_Key);
            App_Icon_Shape_Lister.setOnPreferenceChangeListener(this);

            App_Icon_Pack_Lister = (ListPreference) findPreference(App_Icon_Pack_Key);
            App_Icon_Pack_Lister.setOnPreferenceChangeListener(this);

            App_Language_Lister = (ListPreference) findPreference(App_Language_Key);
            // This list gets both listeners. The click has no case in onPreferenceClick, and the
            // false returned there lets the list dialog still open.
            App_Language_Lister.setOnPreferenceClickListener(this);
            App_Language_Lister.setOnPreferenceChangeListener(this);

            // .: General Preference Listener Initialization :.
            Notification_Switcher = (SwitchPreference) findPreference(Notification_Key);
            Notification_Switcher.setOnPreferenceChangeListener(this);

            Control_Center_Switcher = (SwitchPreference) findPreference(Control_Center_Key);
            Control_Center_Switcher.setOnPreferenceChangeListener(this);

            // .: Extra Preference Listener Initialization :.
            Update_Check_Clicker = findPreference(Update_Check_Key);
            Update_Check_Clicker.setOnPreferenceClickListener(this);

            Rate_App_Clicker = findPreference(Rate_App_Key);
            Rate_App_Clicker.setOnPreferenceClickListener(this);

            Share_App_Clicker = findPreference(Share_App_Key);
            Share_App_Clicker.setOnPreferenceClickListener(this);

            Buy_Us_Coffee_Clicker = findPreference(Buy_Us_Coffee_Key);
            Buy_Us_Coffee_Clicker.setOnPreferenceClickListener(this);

            Contact_Us_Clicker = findPreference(Contact_Us_Key);
            Contact_Us_Clicker.setOnPreferenceClickListener(this);

            Restart_App_Clicker = findPreference(Restart_App_Key);
            Restart_App_Clicker.setOnPreferenceClickListener(this);

            Clean_App_Cache_Clicker = findPreference(Clean_App_Cache_Key);
            Clean_App_Cache_Clicker.setOnPreferenceClickListener(this);

            About_App_Clicker = findPreference(About_App_Key);
            About_App_Clicker.setOnPreferenceClickListener(this);

            // .: Set Default Icon Size And Shape If Not Set :.
            if (App_Icon_Size_Lister.getValue() == null)
                App_Icon_Size_Lister.setValueIndex(2);

            // When nothing is stored yet, size falls back to its third entry and shape to its
            // first. setValueIndex also persists that value, so the next launch finds it set.
            if (App_Icon_Shape_Lister.getValue() == null)
                App_Icon_Shape_Lister.setValueIndex(0);

            // .: Declares Icon Packs And Languages Values :.
            // Each has its own try, so a failed icon pack list still leaves the languages filled.
            try {
                Icon_Pack_Ini();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                App_Language_Ini();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The entry count comes from _IconPack.List_Of_Icon_Packs. Slots 0 and 1 take fixed
         * strings; slot 1 gets the Install prefix when the package stored by setting_saver is not
         * installed. Slots from 2 on show the app name for each package. Entry values are the
         * index strings, so a list of 4 gives "0" to "3", and onPreferenceChange reads them back
         * with Integer.valueOf. With fewer than two packs, writing Name[1] throws, and the try in
         * onCreate catches it.
         */
        private void Icon_Pack_Ini() {
            int Size_Icon_Pack = _IconPack.List_Of_Icon_Packs().size();

            String[] Name = new String[Size_Icon_Pack];
            String[] Pos = new String[Size_Icon_Pack];

            Name[0] = getString(R.string.Preference_11_List_item_1);
            if (!Helper.Is_App_Installed(setting_saver.Get_Icon_Pack_Pkg_status(Act)))
                Name[1] = getString(R.string.Install) + " " + getString(R.string.Preference_11_List_item_2);
            else
                Name[1] = getString(R.string.Preference_11_List_item_2);

            // Fills every value slot but only names from index 2, since names 0 and 1 are already
            // set.
            for (int i = 0; i < Size_Icon_Pack; i++) {
                Pos[i] = String.valueOf(i);
                if (i > 1) // .: First Two Names Are Set Above :.
                    Name[i] = Helper.Get_App_Name_By_Pkg(_IconPack.List_Of_Icon_Packs().get(i));
            }

            App_Icon_Pack_Lister.setEntries(Name);
            App_Icon_Pack_Lister.setEntryValues(Pos);
            App_Icon_Pack_Lister.setValueIndex(setting_saver.Get_App_Icon_Pack_status(Act));
        }

        /**
         * Builds one entry per pair in Locals. With 6 items, Size_Language is 3 and the names come
         * from indexes 0, 2 and 4, with values "0", "1" and "2".
         */
        private void App_Language_Ini() {
            Locals = Helper.Local_List();
            Size_Language = Locals.size() / 2;

            String[] Name = new String[Size_Language];
            String[] Pos = new String[Size_Language];


            for (int i = 0; i < Size_Language; i++) {
                Pos[i] = String.valueOf(i);
                Name[i] = Locals.get(i * 2);

                // The entries and values are set on the last pass only, so they are not set at all
                // when Locals has fewer than two items.
                if (i == Size_Language - 1) {
                    App_Language_Lister.setEntries(Name);
                    App_Language_Lister.setEntryValues(Pos);
                }
            }

            // The stored index selects the entry, and it also picks the summary below.
            App_Language_Lister.setValueIndex(setting_saver.Get_Language_status(Act));

            // Index 0 shows the device's current locale name in its own language; other indexes
            // show the stored pair's name.
            if (setting_saver.Get_Language_status(Act) == 0)
                App_Language_Lister.setSummary(Locale.getDefault().getDisplayLanguage());
            else
                App_Language_Lister.setSummary(Name[setting_saver.Get_Language_status(Act)]);
        }

        /**
         * newValue is a Boolean from switches and an entry-value String from lists, so each case
         * goes through toString before parsing. Returning true lets the preference store the new
         * value itself.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            switch (preference.getKey()) {
                // .: Customise Preference Listener Actions :.
                case Dark_Mode_Key:
                    // Saves the flag, then starts Settings_Layout again so getTheme applies the
                    // matching style. The two translucent bar cases below restart the activity the
                    // same way.
                    setting_saver.Save_Night_Mode_status(Act, Boolean.parseBoolean(newValue.toString()));

                    Helper.Start_Activity(Settings_Layout.class);
                    break;

                case Translucent_Status_Bar_Key:
                    setting_saver.Save_Translucent_Status_Bar_status(Act, Boolean.parseBoolean(newValue.toString()));

                    Helper.Start_Activity(Settings_Layout.class);
                    break;

                case Translucent_Navigation_Bar_Key:
                    setting_saver.Save_Translucent_Navigation_Bar_status(Act, Boolean.parseBoolean(newValue.toString()));

                    Helper.Start_Activity(Settings_Layout.class);
                    break;

                case App_Name_Key:
                    setting_saver.Save_App_Name_status(Act, Boolean.parseBoolean(newValue.toString()));
                    break;

                case App_Icon_Size_Key:
                    setting_saver.Save_App_Icon_Size_status(Act, Integer.valueOf(newValue.toString()));
                    break;

                case App_Icon_Shape_Key:
                    setting_saver.Save_App_Icon_Shape_status(Act, Integer.valueOf(newValue.toString()));
                    break;

                case App_Icon_Pack_Key:
                    // Index 1 is the entry whose package comes from setting_saver. If that package
                    // is missing, selecting it opens its store page, and the index is saved
                    // regardless.
                    setting_saver.Save_App_Icon_Pack_status(Act, Integer.valueOf(newValue.toString()));

                    // .: Open Store Page If Selected Icon Pack Is Not Installed :.
                    if (Integer.valueOf(newValue.toString()) == 1 && !Helper.Is_App_Installed(setting_saver.Get_Icon_Pack_Pkg_status(Act)))
                        Helper.Open_App_Store_Page(setting_saver.Get_Icon_Pack_Pkg_status(Act));
                    break;

                case App_Language_Key:
                    setting_saver.Save_App_Language_status(Act, Integer.valueOf(newValue.toString()));
                    // The saved index is mapped back to the locale code slot of its pair: index 2
                    // reads Locals entry 5. This relies on Locals having been filled by
                    // App_Language_Ini in onCreate.
                    Helper.Set_New_Locale(Locals.get(setting_saver.Get_Language_status(Act) * 2 + 1));
                    break;
            }
            // Set for every change, including keys with no case here, so Main can act on it when
            // it is next shown.
            Main.Restart_Main = true;
            return true;
        }

        /**
         * Returns false for every key, so the preference's own click handling still runs after the
         * action here.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            switch (preference.getKey()) {
                // .: Launcher Preference Listener Actions :.
                case Launcher_Default_Key: // .: Alert Set As Default Launcher :.
                    // The alert may still be listed if the default changed after onResume ran, so
                    // the state is checked again before opening the chooser.
                    if (!Helper.Is_Launcher_Default())
                        Helper.Change_Default_Launcher();
                    break;

                case System_Key:
                    Helper.Open_System_Settings();
                    break;

                // Unlike the alert above, this item always opens the chooser, even when the
                // launcher is already the default.
                case Default_Launcher_Key:
                    Helper.Change_Default_Launcher();
                    break;

                case Wallpapers_Key:
                    Helper.Open_Wallpaper_Zone();
                    break;

                // .: Extra Preference Listener Actions :.
                case Update_Check_Key:
                    // The flag is set before the check runs, so a check started from this item
                    // shows its toasts.
                    Helper.Show_Update_Toasts = true;
                    Helper.App_Updater.Update_Checker();
                    break;

                case Rate_App_Key:
                    // Passes the app name string resource to the rating dialog of the library.
                    com.libs.smart_rate_app_lib.Main.Smart_Rate_App_Interface(Act, getString(R.string.App_Name));
                    break;

                case Share_App_Key:
                    Helper.Share_App();
                    break;

                case Buy_Us_Coffee_Key:
                    // The five donation ids all come from string resources and are passed in
                    // order.
                    com.libs.smart_donation_lib.Main.Smart_Donation_Interface(Act, getString(R.string.Donation_Id_1), getString(R.string.Donation_Id_2), getString(R.string.Donation_Id_3), getString(R.string.Donation_Id_4), getString(R.string.Donation_Id_5));
                    break;

                case Contact_Us_Key:
                    Helper.Contact_App_Support();
                    break;

                case Restart_App_Key:
                    Helper.Restart_App();
                    break;

                case Clean_App_Cache_Key:
                    Helper.Clean_App_Cache();
                    break;

                case About_App_Key:
                    // Opens the store page for this app's own package name.
                    Helper.Open_App_Store_Page(Act.getPackageName());
                    break;
            }
            // Set for every click as well, including the language list click that has no case.
            Main.Restart_Main = true;
            return false;
        }
    }
}
