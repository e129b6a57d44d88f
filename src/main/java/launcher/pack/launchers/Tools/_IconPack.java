package launcher.pack.launchers.Tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * The icon pack chosen in Settings (setting_saver.Get_App_Icon_Pack_status indexes
 * List_Of_Icon_Packs). The pack's appfilter maps components to its drawables; the map is kept by
 * package, the first item of a package wins.
 */
public class _IconPack
{
    private static final HashMap<String, String> Pack_Icons = new HashMap<>();
    private static Resources Pack_Resources;
    private static String Pack_Pkg;

    /**
     * Loads the chosen pack; a pack that is missing or unreadable leaves the apps' own icons.
     */
    public _IconPack(Activity activity)
    {
        Pack_Icons.clear();
        ArrayList<String> packs = List_Of_Icon_Packs();
        int index = setting_saver.Get_App_Icon_Pack_status(activity);
        // A removed pack can leave the saved index past the list's end.
        Pack_Pkg = index < packs.size() ? packs.get(index) : "";
        if (Pack_Pkg.isEmpty()) return;
        try
        {
            Pack_Resources = activity.getPackageManager().getResourcesForApplication(Pack_Pkg);
            int id = Pack_Resources.getIdentifier("appfilter", "xml", Pack_Pkg);
            XmlPullParser xml;
            if (id != 0) xml = Pack_Resources.getXml(id);
            else
            {
                xml = XmlPullParserFactory.newInstance().newPullParser();
                xml.setInput(Pack_Resources.getAssets().open("appfilter.xml"), "utf-8");
            }
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next())
            {
                if (event != XmlPullParser.START_TAG || !"item".equals(xml.getName())) continue;
                // component="ComponentInfo{pkg/cls}"
                String component = xml.getAttributeValue(null, "component"), drawable = xml.getAttributeValue(null, "drawable");
                if (component == null || drawable == null || !component.contains("/")) continue;
                String pkg = component.substring(component.indexOf('{') + 1, component.indexOf('/'));
                if (!Pack_Icons.containsKey(pkg)) Pack_Icons.put(pkg, drawable);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 the apps' own icons (empty name), index 1 the pack Intro stored, then every other
     * installed icon pack, sorted by package name.
     */
    public static ArrayList<String> List_Of_Icon_Packs()
    {
        PackageManager pm = Helper.Act.getPackageManager();
        TreeSet<String> others = new TreeSet<>();
        for (Intent intent : new Intent[]{new Intent("org.adw.launcher.THEMES"), new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME")})
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0))
                others.add(info.activityInfo.packageName);
        String stored = setting_saver.Get_Icon_Pack_Pkg_status(Helper.Act);
        others.remove(stored);
        ArrayList<String> packs = new ArrayList<>(Arrays.asList("", stored));
        packs.addAll(others);
        return packs;
    }

    /**
     * The pack's icon for the app, else the app's own icon, else the system's default icon.
     */
    public static Bitmap Get_Icon_For_PKG(String pkg)
    {
        PackageManager pm = Helper.Act.getPackageManager();
        try
        {
            String name = Pack_Icons.get(pkg);
            int id = name == null ? 0 : Pack_Resources.getIdentifier(name, "drawable", Pack_Pkg);
            if (id != 0) return Helper.Drawable_Bitmap(Pack_Resources.getDrawable(id, null), 0, 0);
            return Helper.Drawable_Bitmap(pm.getApplicationIcon(pkg), 0, 0);
        } catch (Exception e)
        {
            return Helper.Drawable_Bitmap(pm.getDefaultActivityIcon(), 0, 0);
        }
    }
}
