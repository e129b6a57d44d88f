/*
 * Runs a first-start walkthrough of four pages stacked in one layout, with only one visible at a
 * time: a welcome page, a storage-permission page, an icon-pack install page and a wallpaper
 * choice page. After a 1.5-second delay, Intro_Actions jumps to the first page whose condition is
 * not yet met. Button taps go through Intro_B_Actions, which uses the Clicked flag to alternate
 * between re-checking state and acting on the visible page, and a granted permission re-enters the
 * same method. Finish_Intro records that the intro is done and starts Main, so later launches go
 * straight there.
 */
package launcher.pack.launchers.Activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;

import launcher.pack.launchers.R;
import launcher.pack.launchers.Tools.Helper;
import launcher.pack.launchers.Tools.setting_saver;

public class Intro extends Activity {
    private ImageView wall_Bg_1, wall_Bg_2;
    private Drawable New_Wallpaper;
    private TextView Intro_Page_1_T_1, Intro_Page_1_T_2,
            Intro_Page_2_T_1, Intro_Page_2_T_2, Intro_Page_2_T_3, Intro_Page_3_T, wall_T_1;
    private Button Intro_Page_2_B, Intro_Page_3_B, Intro_Page_3_B_2, Intro_Page_4_B;
    private RadioButton wall_B_1, wall_B_2;
    private String Intro_Font_Name_1 = "Font_Type_1.otf", Intro_Font_Name_2 = "Font_Type_2.ttf";
    private ConstraintLayout Intro_Page_1, Intro_Page_2, Intro_Page_3, Intro_Page_4;
    private WallpaperManager wallpaperManager;
    /**
     * Package names for which the alternate icon pack and wallpaper_1 are used. Any other package
     * keeps the defaults set in Ini_Intro.
     */
    private String[] IOS_Launchers_Array = {"launcher.pack.launcher.iphon.xs", "launcher.pack.launcher.iphon6.plus", "launcher.pack.launcher.iphon7.plus", "launcher.pack.launcher.iphon10", "launcher.pack.launcher.x.iphon", "launcher.pack.launche.iphon8", "launcher.pack.launcher.ios11", "launcher.pack.launcher.ios12"};
    private String Ios_Icon_Pack = "launcher.pack.ios.xs.iconpack.free", Normal_Icon_Pack = "launcher.pack.ios.xr.iconpack.free";
    private int Wall_Height, Wall_Width;

    /**
     * Delay in milliseconds before the first automatic page switch.
     */
    private int Wait = 1500;
    /**
     * Toggled by Intro_B_Actions. When false, the next tap only moves to the page that matches the
     * current state. When true, the next tap performs the visible page's action.
     */
    private boolean Clicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Constructed before any static Helper call in this class.
        new Helper(Intro.this);

        // When the saved first-start flag is false, the intro is skipped and Main starts without
        // any layout being set here.
        if (setting_saver.Get_Intro_First_Start_Status(Intro.this)) {
            Ini_Intro();
        } else {
            Helper.Start_Activity(Main.class);
        }
    }

    public void Ini_Intro() {
        Helper.Fix_Screen_Orientation();
        Helper.Adjust_Font_Scale();
        Helper.TransparentStatusAndNavigation();
        setContentView(R.layout.intro);
        Helper.Hide_Navigation_Bar();

        // Defaults are set first. The loop then overrides both the icon pack and the wallpaper
        // when this app's package is listed in IOS_Launchers_Array.
        setting_saver.Save_Icon_Pack_Pkg_status(Intro.this, Normal_Icon_Pack);
        New_Wallpaper = getResources().getDrawable(R.drawable.wallpaper_2);

        for (int i = 0; i < IOS_Launchers_Array.length; i++) {
            if (getPackageName().equals(IOS_Launchers_Array[i])) {
                setting_saver.Save_Icon_Pack_Pkg_status(Intro.this, Ios_Icon_Pack);
                New_Wallpaper = getResources().getDrawable(R.drawable.wallpaper_1);
            }
        }

        wallpaperManager = WallpaperManager.getInstance(this);

        Intro_Page_1 = findViewById(R.id.Intro_Page_1);
        Intro_Page_2 = findViewById(R.id.Intro_Page_2);
        Intro_Page_3 = findViewById(R.id.Intro_Page_3);
        Intro_Page_4 = findViewById(R.id.Intro_Page_4);

        Intro_Page_1.setVisibility(View.VISIBLE);
        Intro_Page_2.setVisibility(View.GONE);
        Intro_Page_3.setVisibility(View.GONE);
        Intro_Page_4.setVisibility(View.GONE);

        Intro_Page_1_T_1 = findViewById(R.id.Intro_Page_1_T_1);
        Intro_Page_1_T_2 = findViewById(R.id.Intro_Page_1_T_2);
        Intro_Page_2_T_1 = findViewById(R.id.Intro_Page_2_T_1);
        Intro_Page_2_T_1.setText(getString(R.string.App_Name) + " " + Intro_Page_2_T_1.getText().toString());
        Intro_Page_2_T_2 = findViewById(R.id.Intro_Page_2_T_2);
        Intro_Page_2_T_3 = findViewById(R.id.Intro_Page_2_T_3);
        Intro_Page_3_T = findViewById(R.id.Intro_Page_3_T);

        Intro_Page_1_T_1.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        Intro_Page_1_T_2.setTypeface(Helper.Custom_Font(Intro_Font_Name_2));
        Intro_Page_2_T_1.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        Intro_Page_2_T_2.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        Intro_Page_2_T_3.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        Intro_Page_3_T.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        Intro_Page_2_B = findViewById(R.id.Intro_Page_2_B);
        Intro_Page_3_B = findViewById(R.id.Intro_Page_3_B);
        Intro_Page_3_B_2 = findViewById(R.id.Intro_Page_3_B_2);
        Intro_Page_4_B = findViewById(R.id.Intro_Page_4_B);
        Intro_Page_2_B.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        Intro_Page_3_B.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        Intro_Page_3_B_2.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        Intro_Page_4_B.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));

        wall_T_1 = findViewById(R.id.wall_T_1);
        wall_Bg_1 = findViewById(R.id.wall_Bg_1);
        wall_Bg_2 = findViewById(R.id.wall_Bg_2);
        wall_B_1 = findViewById(R.id.wall_B_1);
        wall_B_2 = findViewById(R.id.wall_B_2);
        // Preview size, taken from the layout params of wall_Bg_1 and used for both bitmaps in
        // Intro_4.
        Wall_Height = wall_Bg_1.getLayoutParams().height;
        Wall_Width = wall_Bg_1.getLayoutParams().width;

        // Previews start empty, and Intro_4 fills them when page 4 opens.
        wall_Bg_1.setBackground(null);
        wall_Bg_1.setImageBitmap(null);
        wall_Bg_2.setBackground(null);
        wall_Bg_2.setImageBitmap(null);
        // Option 1, which applies the bundled wallpaper on finish, is the default.
        wall_B_1.setChecked(true);
        wall_B_2.setChecked(false);
        wall_T_1.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        wall_B_1.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));
        wall_B_2.setTypeface(Helper.Custom_Font(Intro_Font_Name_1));

        // After Wait ms, the intro leaves the welcome page on its own with no tap needed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intro_Actions();
            }
        }, Wait);
        Intro_Page_2_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intro_B_Actions(false);
            }
        });
        Intro_Page_3_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intro_B_Actions(false);
            }
        });
        Intro_Page_3_B_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intro_B_Actions(true);
            }
        });
        Intro_Page_4_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intro_B_Actions(false);
            }
        });
        // These two listeners keep exactly one option checked.
        wall_B_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wall_B_1.setChecked(true);
                wall_B_2.setChecked(false);
            }
        });
        wall_B_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wall_B_1.setChecked(false);
                wall_B_2.setChecked(true);
            }
        });
    }

    /**
     * Picks the page from the current state. With no storage permission, it shows page 2. With
     * permission but the saved icon pack not installed, it shows page 3. With both, it shows page
     * 4.
     */
    private void Intro_Actions() {
        if (Helper.Check_Storage_Permission(false)) {
            if (Helper.Is_App_Installed(setting_saver.Get_Icon_Pack_Pkg_status(Intro.this))) {
                Intro_4();
            } else {
                Intro_3();
            }
        } else {
            Intro_2();
        }
    }

    /**
     * Handles every page button and the permission grant. Trace on page 2 without permission: the
     * first tap has Clicked false, so Intro_Actions keeps page 2 and sets Clicked to true. The
     * second tap calls Check_Storage_Permission(true) and resets Clicked. A granted result with
     * code 1 calls this method again with Clicked false, and Intro_Actions now moves on to page 3
     * or 4.
     */
    private void Intro_B_Actions(boolean Skip_Icon_pack_Install) {
        // An unhandled first tap outside the last page only moves to the page matching the current state
        if (Clicked || Intro_Page_4.isShown()) {
            if (Intro_Page_2.isShown()) {
                if (Helper.Check_Storage_Permission(false)) {
                    Intro_3();
                } else {
                    Helper.Check_Storage_Permission(true);
                }
            } else if (Intro_Page_3.isShown()) {
                if (Helper.Is_App_Installed(setting_saver.Get_Icon_Pack_Pkg_status(Intro.this))) {
                    Intro_4();
                } else {
                    // Only the secondary page 3 button passes true, which lets the user continue
                    // to page 4 without the icon pack.
                    if (Skip_Icon_pack_Install) {
                        Intro_4();
                    } else {
                        Helper.Open_App_Store_Page(setting_saver.Get_Icon_Pack_Pkg_status(Intro.this));
                    }
                }
            } else if (Intro_Page_4.isShown()) {
                // Disabled first so further taps can't set the wallpaper or finish a second time.
                Intro_Page_4_B.setEnabled(false);
                // The wallpaper is set only when option 1 is checked. An IOException is logged and
                // the intro still finishes.
                if (wall_B_1.isChecked()) {
                    try {
                        wallpaperManager.setBitmap(((BitmapDrawable) New_Wallpaper).getBitmap());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Finish_Intro();
            }
            // Reset after any action, so the next tap re-checks state before acting again.
            Clicked = false;
        } else {
            Intro_Actions();
            Clicked = true;
        }
    }

    private void Intro_2() {
        // Intro_2 and Intro_3 leave page 4 as it is; only Intro_4 hides all three other pages.
        if (!Intro_Page_2.isShown()) {
            Intro_Page_1.setVisibility(View.GONE);
            Intro_Page_2.setVisibility(View.VISIBLE);
            Intro_Page_3.setVisibility(View.GONE);
        }
    }

    private void Intro_3() {
        if (!Intro_Page_3.isShown()) {
            Intro_Page_1.setVisibility(View.GONE);
            Intro_Page_2.setVisibility(View.GONE);
            Intro_Page_3.setVisibility(View.VISIBLE);
        }
    }

    private void Intro_4() {
        if (!Intro_Page_4.isShown()) {
            try {
                // Builds both previews, the new wallpaper and the current system wallpaper, before
                // page 4 is shown. If this fails, the error is logged and page 4 still opens with
                // empty previews.
                Bitmap New_Wallpaper_Bitmap = Helper.Drawable_Bitmap(New_Wallpaper, Wall_Width, Wall_Height), Current_Wallpaper_Bitmap = Helper.Drawable_Bitmap(wallpaperManager.getDrawable(), Wall_Width, Wall_Height);
                wall_Bg_1.setImageBitmap(New_Wallpaper_Bitmap);
                wall_Bg_2.setImageBitmap(Current_Wallpaper_Bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intro_Page_1.setVisibility(View.GONE);
            Intro_Page_2.setVisibility(View.GONE);
            Intro_Page_3.setVisibility(View.GONE);
            Intro_Page_4.setVisibility(View.VISIBLE);
        }
    }

    private void Finish_Intro() {
        if (Helper.Is_App_Installed(setting_saver.Get_Icon_Pack_Pkg_status(Intro.this))) {
            // Stores 1 under a key prefixed with this package name when the icon pack is
            // installed. The commit writes synchronously, before Main starts.
            setting_saver.App_Shared_Preferences(Intro.this).edit().putInt(getPackageName() + "Get_App_Icon_Pack_status", 1).commit();
        }
        // Clearing the first-start flag makes onCreate skip the intro on later launches.
        setting_saver.Save_Intro_First_Start_Status(Intro.this, false);
        Helper.Start_Activity(Main.class);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the navigation bar again whenever the window regains focus, for example after
        // returning from the store page.
        if (hasFocus) {
            Helper.Hide_Navigation_Bar();
        }
    }

    /**
     * Back does nothing here. Within this class, Finish_Intro is the only path on to Main.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Helper.Adjust_Font_Scale();
    }

    @Override
    public Resources.Theme getTheme() {
        // Applies the day or night intro style over the base theme on every call, with force set
        // to true so its attributes win. The saved night-mode setting chooses which style is used.
        Resources.Theme Current_Theme = super.getTheme();

        if (setting_saver.Get_Night_Mode_status(Intro.this)) {
            Current_Theme.applyStyle(R.style.Intro_Theme_Night_Mode, true);
        } else {
            Current_Theme.applyStyle(R.style.Intro_Theme_Day_Mode, true);
        }

        return Current_Theme;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled. A grant re-enters Intro_B_Actions, and a denial
            // leaves the page unchanged.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intro_B_Actions(false);
                }
            }
        }
    }
}
