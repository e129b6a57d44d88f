/*
 * Stores launcher settings as key-value pairs in one private SharedPreferences file named after
 * the app's package. Every getter and setter goes through App_Shared_Preferences and builds its
 * key by putting the package name in front of a fixed string. A getter and its setter therefore
 * only see each other's value when they use the identical string. Writes use commit(), which saves
 * to disk on the calling thread before returning. Getters fall back to a default until something
 * is stored, and Short_List_First_Start_status both reads and writes so that it acts as a one-shot
 * flag.
 */
package launcher.pack.launchers.Tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds only static helpers, and every one takes an Activity for its package name and preferences.
 */
public class setting_saver
{

    /**
     * Looks up the preferences file on each call, with the file name equal to the package name;
     * for package "a.b", the file "a.b" is opened with MODE_PRIVATE.
     */
    public static SharedPreferences App_Shared_Preferences(Activity activity)
    {
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void Save_Intro_First_Start_Status(Activity activity, boolean status)
    {
        // Writes under the package name plus "Save_Intro_First_Start_Status", the same key the
        // getter below reads.
        App_Shared_Preferences(activity).edit().putBoolean(activity.getPackageName() + "Save_Intro_First_Start_Status", status).commit();
    }

    public static Boolean Get_Intro_First_Start_Status(Activity activity)
    {
        // Defaults to true, so a fresh install reports a first start until false is saved.
        return App_Shared_Preferences(activity).getBoolean(activity.getPackageName() + "Save_Intro_First_Start_Status", true);
    }


    public static boolean Get_Night_Mode_status(Activity activity)
    {
        // Defaults to false, and the setter below writes the same "Get_"-prefixed key string, so
        // the two stay paired.
        return App_Shared_Preferences(activity).getBoolean(activity.getPackageName() + "Get_Night_Mode_status", false);
    }

    public static void Save_Night_Mode_status(Activity activity, boolean status)
    {
        App_Shared_Preferences(activity).edit().putBoolean(activity.getPackageName() + "Get_Night_Mode_status", status).commit();
    }

    public static boolean Get_Translucent_Status_Bar_status(Activity activity)
    {
        // Both translucency flags default to true when nothing has been saved.
        return App_Shared_Preferences(activity).getBoolean(activity.getPackageName() + "Get_Translucent_Status_Bar_status", true);
    }

    public static void Save_Translucent_Status_Bar_status(Activity activity, boolean status)
    {
        App_Shared_Preferences(activity).edit().putBoolean(activity.getPackageName() + "Get_Translucent_Status_Bar_status", status).commit();
    }

    public static boolean Get_Translucent_Navigation_Bar_status(Activity activity)
    {
        return App_Shared_Preferences(activity).getBoolean(activity.getPackageName() + "Get_Translucent_Navigation_Bar_status", true);
    }

    public static void Save_Translucent_Navigation_Bar_status(Activity activity, boolean status)
    {
        App_Shared_Preferences(activity).edit().putBoolean(activity.getPackageName() + "Get_Translucent_Navigation_Bar_status", status).commit();
    }

    public static boolean Get_App_Name_status(Activity activity)
    {
        // Reads the key "Save_App_Name_status", which matches its setter, and defaults to true.
        return App_Shared_Preferences(activity).getBoolean(activity.getPackageName() + "Save_App_Name_status", true);
    }

    public static void Save_App_Name_status(Activity activity, boolean status)
    {
        App_Shared_Preferences(activity).edit().putBoolean(activity.getPackageName() + "Save_App_Name_status", status).commit();
    }

    public static Integer Get_App_Icon_Size_status(Activity activity)
    {
        // Returns 2 until a size is saved, with the int boxed into an Integer.
        return App_Shared_Preferences(activity).getInt(activity.getPackageName() + "Save_App_Icon_Size_status", 2);
    }

    public static void Save_App_Icon_Size_status(Activity activity, int size)
    {
        App_Shared_Preferences(activity).edit().putInt(activity.getPackageName() + "Save_App_Icon_Size_status", size).commit();
    }

    public static Integer Get_App_Icon_Shape_status(Activity activity)
    {
        return App_Shared_Preferences(activity).getInt(activity.getPackageName() + "Save_App_Icon_Shape_status", 0);
    }

    public static void Save_App_Icon_Shape_status(Activity activity, int shape)
    {
        App_Shared_Preferences(activity).edit().putInt(activity.getPackageName() + "Save_App_Icon_Shape_status", shape).commit();
    }

    public static Integer Get_App_Icon_Pack_status(Activity activity)
    {
        // The icon pack index is stored under a "Get_"-prefixed key that the setter also uses, and
        // defaults to 0.
        return App_Shared_Preferences(activity).getInt(activity.getPackageName() + "Get_App_Icon_Pack_status", 0);
    }

    public static void Save_App_Icon_Pack_status(Activity activity, int index)
    {
        App_Shared_Preferences(activity).edit().putInt(activity.getPackageName() + "Get_App_Icon_Pack_status", index).commit();
    }

    public static Integer Get_Language_status(Activity activity)
    {
        return App_Shared_Preferences(activity).getInt(activity.getPackageName() + "Get_Language_status", 0);
    }

    /**
     * The lint suppression covers the deliberate synchronous commit().
     */
    @SuppressLint("ApplySharedPref")
    public static void Save_App_Language_status(Activity activity, int index)
    {
        App_Shared_Preferences(activity).edit().putInt(activity.getPackageName() + "Get_Language_status", index).commit();
    }

    @SuppressLint("ApplySharedPref")
    public static boolean Short_List_First_Start_status(Activity activity)
    {
        // On the first call the default true is read, false is stored, and true is returned; every
        // later call reads false and returns false without writing.
        boolean first_time = App_Shared_Preferences(activity).getBoolean(activity.getPackageName() + "Short_List_First_Start_status", true);
        if (first_time)
        {
            // Because commit() is synchronous, the flag is persisted before this call returns
            // true.
            App_Shared_Preferences(activity).edit().putBoolean(activity.getPackageName() + "Short_List_First_Start_status", false).commit();
            return true;
        }
        return false;
    }

    public static String Get_Icon_Pack_Pkg_status(Activity activity)
    {
        // Returns an empty string when no icon pack package has been saved.
        return App_Shared_Preferences(activity).getString(activity.getPackageName() + "Get_Icon_Pack_Pkg_status", "");
    }

    public static void Save_Icon_Pack_Pkg_status(Activity activity, String Pkg_name)
    {
        App_Shared_Preferences(activity).edit().putString(activity.getPackageName() + "Get_Icon_Pack_Pkg_status", Pkg_name).commit();
    }

    public static boolean Get_Main_Introduction_status(Activity activity)
    {
        // Defaults to true, and Save_Main_Introduction_status writes the same key.
        return App_Shared_Preferences(activity).getBoolean(activity.getPackageName() + "Get_Main_Introduction_status", true);
    }

    public static void Save_Main_Introduction_status(Activity activity, boolean status)
    {
        App_Shared_Preferences(activity).edit().putBoolean(activity.getPackageName() + "Get_Main_Introduction_status", status).commit();
    }

}
