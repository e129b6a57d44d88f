/*
 * Home-screen activity that shows the launchable apps in two paged grids, a large grid and a
 * four-column dock row, each backed by a list of package names. onCreate sizes both grids from the
 * screen width and the saved icon-size setting, then loads both lists from TinyDB and reconciles
 * them with the installed apps. It then attaches adapters that draw each package's icon and name.
 * The lists, adapters and pagers are static fields, so the static move, reorder and refresh
 * methods all act on the same state and each ends in Refresh_Adapter, which persists both lists
 * and notifies both adapters. Swipe gestures only work after the large grid has drawn its last
 * item and a delay has passed. A long press shows an uninstall badge whose result returns through
 * onActivityResult.
 */
package launcher.pack.launchers.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import launcher.pack.launchers.R;
import launcher.pack.launchers.Tools.Custom_ViewGroup_1;
import launcher.pack.launchers.Tools.Custom_ViewGroup_2;
import launcher.pack.launchers.Tools.Gesture_Detector;
import launcher.pack.launchers.Tools.Helper;
import launcher.pack.launchers.Tools.TinyDB;
import launcher.pack.launchers.Tools._IconPack;
import launcher.pack.launchers.Tools.setting_saver;

@SuppressLint("StaticFieldLeak")
public class Main extends Activity {

    /**
     * The pagers, package lists, adapters, activity and TinyDB are public static so the static
     * list methods below can reach them without an instance; Act and tinydb must be set by Init
     * before any of those methods run.
     */
    public static Custom_ViewGroup_1 Main_Big_List_Pager;
    public static Custom_ViewGroup_2 Main_Short_List_Pager;

    private ViewGroup.LayoutParams Main_Short_List_Pager_Params;
    private int Main_Short_List_Pager_Width;
    private int Main_Short_List_Pager_Height;

    private GestureDetector mDetector;
    private RelativeLayout Root_Layout;
    private int Icon_Size;
    public static ArrayList<String> Big_List_Array;
    public static ArrayList<String> Small_List_Array;
    public static ArrayList<String> Small_List_Default_Array;

    private ConstraintLayout Introduction_Layout;
    private Button Introduction_B;

    public static Big_List_Adapter big_list_adapter;
    public static Small_List_Adapter small_list_adapter;

    public String Uninstall_Item;
    public ImageView uninstall;

    /**
     * Gates swipe handling in dispatchTouchEvent. Every drag or sort method sets it to false, and
     * only the large adapter's last-item render sets it back to true, after a delay.
     */
    public static boolean Touch_Status;
    /**
     * Checked and cleared in onResume; when set, a fresh Main is started on the next resume.
     */
    public static boolean Restart_Main;
    public static Activity Act;
    public static TinyDB tinydb;
    private Vibrator vibrator;

    private ProgressBar Loading_Circle;
    private float Icon_Text_Size;
    private int TypedValue_Size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: Large_List_Control computes the icon size, grid gap and dock size
        // that Small_List_Control reads. Main_Introduction must find its layout before the large
        // adapter's getView can show it. Both adapters must exist before Refresh_List_Data,
        // because it ends by notifying them.
        super.onCreate(savedInstanceState);
        Init();
        Main_Layout_Customization();
        Large_List_Control();
        Small_List_Control();
        Main_Introduction();

        //Create Adapters
        big_list_adapter = new Big_List_Adapter();
        small_list_adapter = new Small_List_Adapter();

        //Fill Adapter Data
        Refresh_List_Data();

        //Attach Adapter
        Main_Big_List_Pager.setAdapter(big_list_adapter);
        Main_Short_List_Pager.setAdapter(small_list_adapter);

        Screen_Touch_Listener();
        //Start BroadcastReceiver
        Helper.Receivers.Apps_Stats_Receiver();
        Helper.App_Updater.Daily_Update_Checker();
        Helper.App_Dev_Protection();
    }

    private void Init() {
        // Helper is built with this activity before any of its static methods are called, and the
        // content view is set between making the bars transparent and hiding the navigation bar.
        // tinydb must exist before Refresh_List_Data reads the saved lists.
        Act = Main.this;
        new Helper(Act);
        Helper.Fix_Screen_Orientation();
        Helper.Adjust_Font_Scale();
        Helper.TransparentStatusAndNavigation();
        setContentView(R.layout.main);
        Helper.Hide_Navigation_Bar();
        tinydb = new TinyDB(Act);
        new _IconPack(Act);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    private void Main_Layout_Customization() {
        Loading_Circle = findViewById(R.id.Loading_Circle);
        // The spinner stays visible until the large adapter draws its last item, and both pagers
        // start hidden in their setup methods.
        Loading_Circle.setVisibility(View.VISIBLE);
        Root_Layout = findViewById(R.id.Root_Layout);
        RelativeLayout.LayoutParams Root_Layout_Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Root_Layout_Params.setMargins(0, Helper.Status_Bar_Height(), 0, 0);
        // With transparent bars the layout would sit under the status bar, so the root gets top
        // padding equal to the status bar height.
        Root_Layout.setPadding(0, Helper.Status_Bar_Height(), 0, 0);
        Root_Layout.setBackground(null);
        //Wall paper
        try {
            WallpaperManager Wall_Paper_Setting = WallpaperManager.getInstance(Main.this);
            Drawable wallpaperDrawable = Wall_Paper_Setting.getDrawable();
            Root_Layout.setBackground(wallpaperDrawable);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Reveals the uninstall badge inside the long-pressed item view; clicking it uninstalls
     * whatever package Uninstall_Item holds at click time.
     */
    private void Uninstall_Button(View v) {
        uninstall = v.findViewById(R.id.item_uninstall);
        uninstall.setVisibility(View.VISIBLE);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.Uninstall_App(Uninstall_Item);
            }
        });
    }

    private void Large_List_Control() {
        Main_Big_List_Pager = findViewById(R.id.Main_Big_List_Pager);
        Main_Big_List_Pager.setVisibility(View.GONE);

        Main_Big_List_Pager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                Helper.Start_App_By_Pkg(big_list_adapter.getItem(position));
            }
        });

        Main_Big_List_Pager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
                // A long press vibrates for 100 ms and records the pressed package, so
                // onActivityResult knows which list entry to drop.
                vibrator.vibrate(100);
                Uninstall_Item = Big_List_Array.get(position);
                Uninstall_Button(v);
                return true;
            }
        });

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Gap and base icon size scale linearly from a 1080-pixel-wide reference. On a 1080 px
        // screen the base is 160 and the gap 40, and setting 0 gives a 130 icon with a 55 gap.
        // Setting 1 gives 145 with 49, and setting 2 gives 160 with 40. Each of these cells is
        // about 240 px.
        int gridGap = (screenWidth * 40) / 1080;
        int Base_Icon_Size = (screenWidth * 160) / 1080;
        if (setting_saver.Get_App_Icon_Size_status(this) == 0) {
            Icon_Size = Base_Icon_Size - 30;
            gridGap = gridGap + 15;
        } else if (setting_saver.Get_App_Icon_Size_status(this) == 1) {
            Icon_Size = Base_Icon_Size - 15;
            gridGap = gridGap + 9;
        } else if (setting_saver.Get_App_Icon_Size_status(this) == 2) {
            Icon_Size = Base_Icon_Size;
        }

        Main_Big_List_Pager.setGridGap(gridGap);
        // Each cell is the icon plus a gap on both sides, and the dock is four cells wide and one
        // high. With icon 160 and gap 40 the cell is 240, so the dock is 960 by 240 and the grid
        // gets 1080 / 240 = 4 columns. Rows come from the screen height minus the dock and twice
        // the status bar height. For example, 2340 minus (240 + 2 × 63) is 1974, and 1974 / 240
        // gives 8 rows.
        Main_Short_List_Pager_Width = 4 * (Icon_Size + (Main_Big_List_Pager.getGridGap() * 2));
        Main_Short_List_Pager_Height = Icon_Size + (Main_Big_List_Pager.getGridGap() * 2);
        int new_screenHeight = screenHeight - (Main_Short_List_Pager_Height + (Helper.Status_Bar_Height() * 2));
        int Col_Count = screenWidth / (Icon_Size + (Main_Big_List_Pager.getGridGap() * 2));
        int Row_Count = new_screenHeight / (Icon_Size + (Main_Big_List_Pager.getGridGap() * 2));
        Main_Big_List_Pager.setColCount(Col_Count);
        Main_Big_List_Pager.setRowCount(Row_Count);

        // Text size scales with the chosen icon size relative to the base icon size
        Icon_Text_Size = (Icon_Size * 14) / Base_Icon_Size;
        TypedValue_Size = TypedValue.COMPLEX_UNIT_SP;
    }

    private void Small_List_Control() {
        Main_Short_List_Pager = findViewById(R.id.Main_Short_List_Pager);
        Main_Short_List_Pager.setVisibility(View.GONE);

        Main_Short_List_Pager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                Helper.Start_App_By_Pkg(small_list_adapter.getItem(position));
            }
        });

        Main_Short_List_Pager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
                vibrator.vibrate(100);
                Uninstall_Item = Small_List_Array.get(position);
                Uninstall_Button(v);
                return true;
            }
        });

        // The dock shows four items per page; its gap is a quarter of the large grid's, for
        // example 40 / 4 = 10 px.
        Main_Short_List_Pager.setColCount(4);
        Main_Short_List_Pager.setRowCount(0);
        Main_Short_List_Pager.setGridGap(Main_Big_List_Pager.getGridGap() / 4);

        // The dock's size is set from the values computed in Large_List_Control, so that method
        // must run first.
        Main_Short_List_Pager_Params = Main_Short_List_Pager.getLayoutParams();
        Main_Short_List_Pager_Params.width = Main_Short_List_Pager_Width;
        Main_Short_List_Pager_Params.height = Main_Short_List_Pager_Height;

        Main_Short_List_Pager.setLayoutParams(Main_Short_List_Pager_Params);
        Main_Short_List_Pager.requestLayout();
    }

    public static void Refresh_List_Data() {
        // Loads both saved lists, then fills the dock with defaults on first start. After that it
        // reconciles the large list with the installed apps and finishes through Refresh_Adapter.
        Big_List_Array = tinydb.getListString(Act.getPackageName() + Helper.TinyDB_Big_List_Tag);
        Small_List_Array = tinydb.getListString(Act.getPackageName() + Helper.TinyDB_Small_List_Tag);
        // Defaults are applied only while the saved dock list is empty and the first-start setting
        // is on. Each default package must be installed, and the dock stops filling once it holds
        // as many entries as it has columns (4). The list is saved once, on the last loop pass.
        if (Small_List_Array.isEmpty() && setting_saver.Short_List_First_Start_status(Act)) {
            Small_List_Default_Array = new ArrayList<>();
            Small_List_Default_Array.add("com.android.contacts");
            Small_List_Default_Array.add("com.google.android.apps.messaging");
            Small_List_Default_Array.add("com.android.chrome");
            Small_List_Default_Array.add("com.android.vending");
            Small_List_Default_Array.add("com.android.settings");
            Small_List_Default_Array.add("com.google.android.apps.maps");
            for (int i = 0; i < Small_List_Default_Array.size(); i++) {
                String pkg = Small_List_Default_Array.get(i);
                if (Helper.Is_App_Installed(pkg) && (Small_List_Array.size() < Main_Short_List_Pager.getColCount())) {
                    Small_List_Array.add(pkg);
                }
                if (i == (Small_List_Default_Array.size() - 1)) {
                    tinydb.putListString(Act.getPackageName() + Helper.TinyDB_Small_List_Tag, Small_List_Array);
                }
            }
        }
        // Installed launchable apps minus those already in the dock form the candidate set for the
        // large grid, so no package shows in both grids.
        ArrayList<String> All_Apps_List = Helper.All_Launcher_Apps();
        All_Apps_List.removeAll(Small_List_Array);

        // With no saved large list, every candidate is used in the order Helper returns them.
        // Otherwise, for example, saved [A, B, C] with candidates [A, C, D] first retains [A, C],
        // then 3 > 2 appends D to give [A, C, D].
        if (Big_List_Array.isEmpty()) {
            Big_List_Array = All_Apps_List;
        } else {
            // Apps no longer installed are dropped first; then new apps are merged in when the
            // installed count is larger than the saved big list. The saved order is kept.
            Big_List_Array.retainAll(All_Apps_List);
            if (All_Apps_List.size() > Big_List_Array.size()) {
                for (String pkg : All_Apps_List) {
                    if (!Big_List_Array.contains(pkg)) {
                        Big_List_Array.add(pkg);
                    }
                }
            }
        }
        Refresh_Adapter();
    }

    /**
     * Rewrites both keys in TinyDB and rebuilds the in-memory lists from what was just stored,
     * then redraws both grids. The adapters must already exist, since notifyDataSetChanged is
     * called on them unconditionally.
     */
    public static void Refresh_Adapter() {
        tinydb.remove(Act.getPackageName() + Helper.TinyDB_Big_List_Tag);
        tinydb.remove(Act.getPackageName() + Helper.TinyDB_Small_List_Tag);
        tinydb.putListString(Act.getPackageName() + Helper.TinyDB_Small_List_Tag, Small_List_Array);
        tinydb.putListString(Act.getPackageName() + Helper.TinyDB_Big_List_Tag, Big_List_Array);
        Big_List_Array.clear();
        Small_List_Array.clear();
        Big_List_Array = tinydb.getListString(Act.getPackageName() + Helper.TinyDB_Big_List_Tag);
        Small_List_Array = tinydb.getListString(Act.getPackageName() + Helper.TinyDB_Small_List_Tag);

        big_list_adapter.notifyDataSetChanged();
        small_list_adapter.notifyDataSetChanged();
    }

    public static void Small_List_Drag_Drop_Control(int Start_Pos) {
        // Moves one package from the dock to the end of the large grid. remove(pkg) drops the
        // first entry equal to that name.
        Touch_Status = false;
        String pkg = Small_List_Array.get(Start_Pos);
        Small_List_Array.remove(pkg);
        Big_List_Array.add(pkg);
        Refresh_Adapter();
    }

    public static void Big_List_Drag_Drop_Control(int Start_Pos) {
        // Moves one package from the large grid to the end of the dock list; nothing here checks
        // the dock's four-column size.
        Touch_Status = false;
        String pkg = Big_List_Array.get(Start_Pos);
        Big_List_Array.remove(pkg);
        Small_List_Array.add(pkg);
        Refresh_Adapter();
    }

    /**
     * Target_Pos indexes the list after the removal. For example, [A, B, C, D] with start 0 and
     * target 2 becomes [B, C, D], then [B, C, A, D].
     */
    public static void Big_List_Sorter(int Start_Pos, int Target_Pos) {
        Touch_Status = false;
        String pkg = Big_List_Array.get(Start_Pos);
        Big_List_Array.remove(Start_Pos);
        Big_List_Array.add(Target_Pos, pkg);
        Refresh_Adapter();
    }

    public static void Small_List_Sorter(int Start_Pos, int Target_Pos) {
        Touch_Status = false;
        String pkg = Small_List_Array.get(Start_Pos);
        Small_List_Array.remove(Start_Pos);
        Small_List_Array.add(Target_Pos, pkg);
        Refresh_Adapter();
    }

    /**
     * The dock adapter draws icons only. A new item view is inflated on every call and the
     * recycled view is ignored, so each row gets fresh layout params and visibility.
     */
    private class Small_List_Adapter extends BaseAdapter {

        @Override
        public String getItem(int position) {
            return Small_List_Array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return Small_List_Array.size();
        }

        @Override
        public View getView(int position, View v, ViewGroup vg) {
            final View view = LayoutInflater.from(Main.this).inflate(R.layout.item, null);
            ImageView item_un = view.findViewById(R.id.item_uninstall);
            ImageView item_icon = view.findViewById(R.id.item_icon);
            TextView item_name = view.findViewById(R.id.item_name);

            // The uninstall badge is half the icon size and hidden until a long press reveals it.
            item_un.getLayoutParams().height = Icon_Size / 2;
            item_un.getLayoutParams().width = Icon_Size / 2;
            item_un.requestLayout();
            item_un.setVisibility(View.GONE);

            item_icon.setImageBitmap(null);
            item_icon.setBackground(null);
            item_icon.getLayoutParams().height = Icon_Size;
            item_icon.getLayoutParams().width = Icon_Size;
            item_icon.requestLayout();
            // Icon shape setting 0 uses the icon as loaded from the icon pack. Settings 1 and 2
            // pass that icon through Helper.Change_Icon_Shape with the matching shape number, and
            // any other value leaves the image empty.
            if (setting_saver.Get_App_Icon_Shape_status(Main.this) == 0) {
                item_icon.setImageBitmap(_IconPack.Get_Icon_For_PKG(getItem(position)));
            } else if (setting_saver.Get_App_Icon_Shape_status(Main.this) == 1) {
                item_icon.setImageBitmap(Helper.Change_Icon_Shape(_IconPack.Get_Icon_For_PKG(getItem(position)), 1));
            } else if (setting_saver.Get_App_Icon_Shape_status(Main.this) == 2) {
                item_icon.setImageBitmap(Helper.Change_Icon_Shape(_IconPack.Get_Icon_For_PKG(getItem(position)), 2));
            }

            // The name label is removed from the item layout rather than hidden, so dock items
            // take no space for text.
            ViewGroup parent = (ViewGroup) item_name.getParent();
            parent.removeView(item_name);

            return view;
        }
    }

    /**
     * The large-grid adapter draws icon and name. Drawing its last position also finishes
     * start-up: it hides the spinner, shows both pagers and the one-time introduction, and later
     * enables swipes.
     */
    private class Big_List_Adapter extends BaseAdapter {

        @Override
        public String getItem(int position) {
            return Big_List_Array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return Big_List_Array.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View v, ViewGroup vg) {
            final View view = LayoutInflater.from(Main.this).inflate(R.layout.item, null);
            ImageView item_un = view.findViewById(R.id.item_uninstall);
            ImageView item_icon = view.findViewById(R.id.item_icon);
            TextView item_name = view.findViewById(R.id.item_name);

            item_un.getLayoutParams().height = Icon_Size / 2;
            item_un.getLayoutParams().width = Icon_Size / 2;
            item_un.requestLayout();
            item_un.setVisibility(View.GONE);

            item_icon.setImageBitmap(null);
            item_icon.setBackground(null);
            item_icon.getLayoutParams().height = Icon_Size;
            item_icon.getLayoutParams().width = Icon_Size;
            item_icon.requestLayout();
            if (setting_saver.Get_App_Icon_Shape_status(Main.this) == 0) {
                item_icon.setImageBitmap(_IconPack.Get_Icon_For_PKG(getItem(position)));
            } else if (setting_saver.Get_App_Icon_Shape_status(Main.this) == 1) {
                item_icon.setImageBitmap(Helper.Change_Icon_Shape(_IconPack.Get_Icon_For_PKG(getItem(position)), 1));
            } else if (setting_saver.Get_App_Icon_Shape_status(Main.this) == 2) {
                item_icon.setImageBitmap(Helper.Change_Icon_Shape(_IconPack.Get_Icon_For_PKG(getItem(position)), 2));
            }
            if (setting_saver.Get_App_Name_status(Main.this)) {
                String name = Helper.Get_App_Name_By_Pkg(getItem(position));
                // Only the first space-separated word of the app name is shown; for example,
                // "Photo Editor" is shown as "Photo". The text size comes from the scaled
                // Icon_Text_Size.
                String[] split_name = name.split(" ");

                item_name.setText(split_name[0]);
                item_name.setTextSize(TypedValue_Size, Icon_Text_Size);
            } else {
                item_name.setVisibility(View.GONE);
            }

            // This block only runs when a view for the final position is requested. With an empty
            // large list it never runs, so the spinner stays visible and Touch_Status stays false.
            if (position == getCount() - 1) {
                Loading_Circle.setVisibility(View.GONE);
                Main_Big_List_Pager.setVisibility(View.VISIBLE);
                Main_Short_List_Pager.setVisibility(View.VISIBLE);
                // The introduction is shown once: the setting is turned off as soon as the layout
                // is made visible.
                if (setting_saver.Get_Main_Introduction_status(Main.this)) {
                    Introduction_Layout.setVisibility(View.VISIBLE);
                    setting_saver.Save_Main_Introduction_status(Main.this, false);
                }
                // Swipes are enabled 1500 ms after the last item is drawn. Drag and sort calls
                // disable them again until the next full render.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Touch_Status = true;
                    }
                }, 1500);
            }

            return view;
        }
    }

    private void Screen_Touch_Listener() {
        // Horizontal swipes do nothing. A downward swipe opens Control_Center and an upward swipe
        // opens Settings_Layout.
        mDetector = new GestureDetector(this, new Gesture_Detector() {
            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeBottom() {
                Helper.Start_Activity(Control_Center.class);
            }

            @Override
            public void onSwipeTop() {
                Helper.Start_Activity(Settings_Layout.class);
            }
        });
    }

    /**
     * The introduction overlay starts hidden; its button only hides it again, while the large
     * adapter decides when to show it.
     */
    private void Main_Introduction() {
        Introduction_Layout = findViewById(R.id.Introduction_Layout);
        Introduction_Layout.setVisibility(View.GONE);
        Introduction_B = findViewById(R.id.Introduction_B);
        Introduction_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Introduction_Layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Helper.Receivers.Apps_Stats_Receiver is called here again, as it is at the end of
        // onCreate.
        Helper.Receivers.Apps_Stats_Receiver();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The font scale is applied again after each configuration change so item text keeps the
        // scale set in Init.
        Helper.Adjust_Font_Scale();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Child views always get the event first, so grid taps and drags still work. Once swipes
        // are enabled and the detector exists, the detector's result is returned in place of the
        // children's.
        final boolean handled = super.dispatchTouchEvent(event);
        if (Touch_Status) {
            if (mDetector != null) {
                return mDetector.onTouchEvent(event);
            }
            return handled;
        }

        return handled;
    }

    /**
     * Left empty so that Back does nothing and the home screen is not closed.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after starting the new Main, so a later resume does not start it
        // again.
        if (Restart_Main) {
            Helper.Start_Activity(Main.class);
            Restart_Main = false;
        }
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        if (setting_saver.Get_Night_Mode_status(Main.this)) {
            theme.applyStyle(R.style.Main_Theme_Night_Mode, true);
        } else {
            theme.applyStyle(R.style.Main_Theme_Day_Mode, true);
        }
        return theme;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The navigation bar is hidden again each time the window regains focus.
            Helper.Hide_Navigation_Bar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for Helper.UNINSTALL_REQUEST_CODE are handled. On success the uninstalled
        // package is removed from whichever list holds it, checking the large list first, and the
        // change is persisted through Refresh_Adapter.
        if (requestCode == Helper.UNINSTALL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (Big_List_Array.contains(Uninstall_Item)) {
                    Big_List_Array.remove(Uninstall_Item);
                } else if (Small_List_Array.contains(Uninstall_Item)) {
                    Small_List_Array.remove(Uninstall_Item);
                }
                Refresh_Adapter();
            } else if (resultCode == RESULT_CANCELED) {
                // "CANCELED" means the user intentionally canceled the uninstall operation.
                uninstall.setVisibility(View.GONE);
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                // RESULT_FIRST_USER means the uninstall failed.
                Helper.Set_Toast(getString(R.string.Uninstall_Error));
                // In both the cancel and failure cases the badge on the pressed item is hidden,
                // and the lists stay as they were.
                uninstall.setVisibility(View.GONE);
            }
        }
    }
}
