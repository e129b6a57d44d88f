package launcher.pack.launchers.Tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * String lists in the default shared preferences, stored in order as one string joined with a
 * separator that never appears in package names.
 */
public class TinyDB
{
    private static final String Separator = "‚‗‚";
    private final SharedPreferences preferences;

    public TinyDB(Context context)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * An empty list when the key is absent.
     */
    public ArrayList<String> getListString(String key)
    {
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), Separator)));
    }

    public void putListString(String key, ArrayList<String> list)
    {
        preferences.edit().putString(key, TextUtils.join(Separator, list)).apply();
    }

    public void remove(String key)
    {
        preferences.edit().remove(key).apply();
    }
}
