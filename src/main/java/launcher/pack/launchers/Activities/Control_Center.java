/*
 * Shows a control-center screen over the wallpaper, with seven tiles and two vertical swipe bars
 * for media volume and screen brightness. onCreate only binds views. onResume repaints each tile
 * from the current system settings and attaches its listeners. The order matters there: the mobile
 * and Wi-Fi taps read the airplane flag stored first, and the volume bar uses the AudioManager
 * fetched by the do-not-disturb tile. Taps open a system settings screen, flip a setting directly,
 * or ask the system to enable Bluetooth, whose result triggers a repaint. The bars keep a 0–100
 * percentage in a field, step it by one per move event and write the converted value back.
 */
package launcher.pack.launchers.Activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import launcher.pack.launchers.R;
import launcher.pack.launchers.Tools.Helper;
import launcher.pack.launchers.Tools.setting_saver;

public class Control_Center extends Activity {

    /**
     * Shared by the tile methods. Each method replaces it with a fresh drawable, and the click
     * listeners read the field at tap time, so they recolor whatever drawable it holds at that
     * moment.
     */
    private GradientDrawable Circle_Bg;

    private ConstraintLayout Root_Layout;
    private RelativeLayout Control_Center_Container_1;

    private ImageView
            Control_Center_B_1,
            Control_Center_B_2,
            Control_Center_B_3,
            Control_Center_B_4,
            Control_Center_B_5,
            Control_Center_B_6,
            Control_Center_B_7;

    private AudioManager audioManager;
    /**
     * Corner radii in pixels. Corner_1 is used for the container and the rotation, do-not-disturb
     * and mirroring tiles; Corner_2 is used for the airplane, mobile, Wi-Fi and Bluetooth tiles.
     */
    private int Corner_1 = 50;
    private int Corner_2 = 100;
    private ProgressBar Progress_1, Progress_2;
    /**
     * Volume_Percent and Brightness_Percent hold the bars' 0–100 positions between swipe steps.
     * maxVolume is the music stream's top index, used to turn a percentage back into an index.
     */
    private int maxVolume, Volume_Percent, Brightness_Percent = 0;
    /**
     * Where the current touch started. Both bars' listeners share these, and every move event is
     * compared with this point rather than with the previous move.
     */
    private float downXValue = 0,downYValue = 0;

    /**
     * Last states read from system settings. AirPlane_Mode is also read by the mobile and Wi-Fi
     * listeners, which refuse taps while it is true.
     */
    private boolean
            AirPlane_Mode,
            Mobile_Network_Mode,
            Wifi_Network_Mode,
            Bluetooth_Network_Mode,
            Rotation_Mode,
            Disturb_Mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Helper is constructed with this activity before any of its static calls below run.
        new Helper(Control_Center.this);
        Helper.Fix_Screen_Orientation();
        Helper.Adjust_Font_Scale();
        Helper.TransparentStatusAndNavigation();

        // The layout is set before Main_Layout_Customization so that its findViewById can find
        // Root_Layout.
        setContentView(R.layout.control_center_1);
        Main_Layout_Customization();

        // Views are bound once here. The tile methods called from onResume use them, and the
        // lifecycle always runs onCreate before onResume.
        Control_Center_Container_1 = findViewById(R.id.Control_Center_Container_1);

        Control_Center_B_1 = findViewById(R.id.Control_Center_B_1);
        Control_Center_B_2 = findViewById(R.id.Control_Center_B_2);
        Control_Center_B_3 = findViewById(R.id.Control_Center_B_3);
        Control_Center_B_4 = findViewById(R.id.Control_Center_B_4);
        Control_Center_B_5 = findViewById(R.id.Control_Center_B_5);
        Control_Center_B_6 = findViewById(R.id.Control_Center_B_6);
        Control_Center_B_7 = findViewById(R.id.Control_Center_B_7);

        Progress_1 = findViewById(R.id.Progress_1);
        Progress_2 = findViewById(R.id.Progress_2);
    }

    private void Main_Layout_Customization (){

        // Pushes the root below the status bar with a top margin equal to Helper's status bar
        // height. FrameLayout params are built because they go to the root's parent; MATCH_PARENT
        // has the same value in both classes.
        Root_Layout = findViewById(R.id.Root_Layout);
        FrameLayout.LayoutParams Root_Layout_Params = new FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        Root_Layout_Params.setMargins( 0, Helper.Status_Bar_Height(), 0, 0);
        Root_Layout.setLayoutParams(Root_Layout_Params);
        // Cleared first so that if reading the wallpaper throws, the root is left with no
        // background instead of the one from the layout.
        Root_Layout.setBackground(null);

        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(Control_Center.this);
            Root_Layout.setBackground(myWallpaperManager.getDrawable());
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    private void Buttons_Containers_Bg (){

        // Rebuilt on every onResume. The new drawable stays in Circle_Bg only until the next tile
        // method replaces it.
        Circle_Bg = new GradientDrawable();
        Circle_Bg.setShape(GradientDrawable.RECTANGLE);
        Circle_Bg.setCornerRadius(Corner_1);
        Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_Bg));
        Control_Center_Container_1.setBackground(Circle_Bg);
    }

    private void Airplane_B_Action (){
        Circle_Bg = new GradientDrawable();
        Circle_Bg.setShape(GradientDrawable.RECTANGLE);
        Circle_Bg.setCornerRadius(Corner_2);

        // A value of 1 means airplane mode is on, and a missing value reads as 0 (off). The result
        // stays in AirPlane_Mode for later mobile and Wi-Fi taps.
        AirPlane_Mode = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

        // Both branches set the same icon, so only the background color tells the two states
        // apart.
        if (AirPlane_Mode) {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_2));
            Control_Center_B_1.setBackground(Circle_Bg);
            Control_Center_B_1.setImageResource(R.drawable.airplanemode_active);
        } else {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
            Control_Center_B_1.setBackground(Circle_Bg);
            Control_Center_B_1.setImageResource(R.drawable.airplanemode_active);
        }

        // The tap only opens the airplane mode settings screen. The tile shows the new state after
        // onResume runs again when the user comes back.
        Control_Center_B_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    e.getStackTrace();
                }
            }
        });
    }

    private void Mobile_Network_B_Action (){
        Circle_Bg = new GradientDrawable();
        Circle_Bg.setShape(GradientDrawable.RECTANGLE);
        Circle_Bg.setCornerRadius(Corner_2);

        // "mobile_data" is read from the secure table; 1 counts as on and a missing value as off.
        Mobile_Network_Mode = Settings.Secure.getInt(getContentResolver(), "mobile_data", 0) == 1;

        // Active only when data is on and airplane mode is off, using the flag that
        // Airplane_B_Action stored just before.
        if (Mobile_Network_Mode && !AirPlane_Mode) {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_2_Bg_2));
            Control_Center_B_2.setBackground(Circle_Bg);
            Control_Center_B_2.setImageResource(R.drawable.network_active);
        } else {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
            Control_Center_B_2.setBackground(Circle_Bg);
            Control_Center_B_2.setImageResource(R.drawable.network_active);
        }

        Control_Center_B_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses AirPlane_Mode as of the last onResume, not a fresh read. While it is true
                // only a toast appears; otherwise the data roaming settings screen opens.
                if (!AirPlane_Mode) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    Helper.Set_Toast(getString(R.string.Control_Center_Mobile_Data_Error));
                }
            }
        });
    }

    private void Wifi_B_Action (){
        Circle_Bg = new GradientDrawable();
        Circle_Bg.setShape(GradientDrawable.RECTANGLE);
        Circle_Bg.setCornerRadius(Corner_2);

        // Kept as a local so the click listener below can capture it for the toggle.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Wifi_Network_Mode = Settings.Secure.getInt(getContentResolver(), Settings.Global.WIFI_ON, 0) == 1;

        if (Wifi_Network_Mode) {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_2_Bg_3));
            Control_Center_B_3.setBackground(Circle_Bg);
            Control_Center_B_3.setImageResource(R.drawable.wifi_active);
        } else {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
            Control_Center_B_3.setBackground(Circle_Bg);
            Control_Center_B_3.setImageResource(R.drawable.wifi_active);
        }

        Control_Center_B_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Under airplane mode the tap only shows a toast. Otherwise the state is read
                // again, so a change made elsewhere since onResume counts, then it is flipped with
                // setWifiEnabled and the tile is recolored right after the call.
                if (!AirPlane_Mode) {
                    Wifi_Network_Mode = Settings.Secure.getInt(getContentResolver(), Settings.Global.WIFI_ON, 0) == 1;
                    if (!Wifi_Network_Mode) {
                        wifi.setWifiEnabled(true);
                        Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_2_Bg_3));
                        Control_Center_B_3.setBackground(Circle_Bg);
                        Control_Center_B_3.setImageResource(R.drawable.wifi_active);
                    }else {
                        wifi.setWifiEnabled(false);
                        Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
                        Control_Center_B_3.setBackground(Circle_Bg);
                        Control_Center_B_3.setImageResource(R.drawable.wifi_active);
                    }
                } else {
                    Helper.Set_Toast(getString(R.string.Control_Center_Wifi_Error));
                }
            }
        });
    }

    private void Bluetooth_B_Action() {
        Circle_Bg = new GradientDrawable();
        Circle_Bg.setShape(GradientDrawable.RECTANGLE);
        Circle_Bg.setCornerRadius(Corner_2);

        // The default adapter is captured here for the disable path in the listener.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Bluetooth_Network_Mode = Settings.Secure.getInt(getContentResolver(), Settings.Global.BLUETOOTH_ON,0) == 1;

        if (Bluetooth_Network_Mode){
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_2_Bg_3));
            Control_Center_B_4.setBackground(Circle_Bg);
            Control_Center_B_4.setImageResource(R.drawable.bluetooth_active);
        }else {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
            Control_Center_B_4.setBackground(Circle_Bg);
            Control_Center_B_4.setImageResource(R.drawable.bluetooth_active);
        }

        Control_Center_B_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again on each tap. When off, the system's own dialog asks to enable
                // Bluetooth, and onActivityResult repaints the tile on RESULT_OK. When on, the
                // adapter is disabled directly and the tile color follows on the next onResume.
                Bluetooth_Network_Mode = Settings.Secure.getInt(getContentResolver(), Settings.Global.BLUETOOTH_ON, 0) == 1;
                if (!Bluetooth_Network_Mode) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, Helper.BLUETOOTH_REQUEST_CODE);
                } else {
                    mBluetoothAdapter.disable();
                }
            }
        });


    }

    private void Rotation_B_Action (){
        Circle_Bg = new GradientDrawable();
        Circle_Bg.setShape(GradientDrawable.RECTANGLE);
        Circle_Bg.setCornerRadius(Corner_1);

        // A value of 1 means auto-rotate is on; a missing value reads as 0.
        Rotation_Mode = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0) == 1;

        if (Rotation_Mode){
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_2_Bg_3));
            Control_Center_B_5.setBackground(Circle_Bg);
            Control_Center_B_5.setImageResource(R.drawable.screen_rotatio);
        }else {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
            Control_Center_B_5.setBackground(Circle_Bg);
            Control_Center_B_5.setImageResource(R.drawable.screen_rotatio);
        }

        Control_Center_B_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotation is toggled by writing ACCELEROMETER_ROTATION: 1 turns auto-rotate on, 0
                // turns it off. Without the grant to write system settings the tap does nothing.
                if (!Can_Write_Settings()) return;
                Rotation_Mode = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0) == 1;
                if (!Rotation_Mode){
                    // The tile is recolored right after each write, to match the value just
                    // stored.
                    Settings.System.putInt(Control_Center.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_2_Bg_3));
                    Control_Center_B_5.setBackground(Circle_Bg);
                    Control_Center_B_5.setImageResource(R.drawable.screen_rotatio);
                }else {
                    Settings.System.putInt(Control_Center.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
                    Control_Center_B_5.setBackground(Circle_Bg);
                    Control_Center_B_5.setImageResource(R.drawable.screen_rotatio);
                }
            }
        });
    }

    private void Disturb_B_Action (){
        // Stored in the field because Audio_Control_B_Action uses it later, so this method must
        // run before that one in onResume.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 23 and later without notification policy access, the access settings screen opens
        // on every onResume until access is granted. The tile is still painted and wired below
        // either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !mNotificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent( Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivity(intent);
        }

        Circle_Bg = new GradientDrawable();
        Circle_Bg.setShape(GradientDrawable.RECTANGLE);
        Circle_Bg.setCornerRadius(Corner_1);

        // The tile counts as active when zen_mode is any mode but off (0), or when the ringer is
        // silent.
        Disturb_Mode = Settings.Global.getInt(getContentResolver(), "zen_mode", 0) != 0;

        if (Disturb_Mode || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_2_Bg_3));
            Control_Center_B_6.setBackground(Circle_Bg);
            Control_Center_B_6.setImageResource(R.drawable.moon);
        }else {
            Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
            Control_Center_B_6.setBackground(Circle_Bg);
            Control_Center_B_6.setImageResource(R.drawable.moon);
        }

        Control_Center_B_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again at tap time. If active, everything is turned back on: on API 23+ the
                // filter is set to ALL and the ringer to NORMAL. If inactive, the filter is set to
                // NONE and the ringer to SILENT. Before API 23 only the ringer mode changes.
                Disturb_Mode = Settings.Global.getInt(Control_Center.this.getContentResolver(), "zen_mode", 0) != 0;
                // Catches failures from these calls, such as the SecurityException that
                // setInterruptionFilter throws without policy access. In that case the recolor
                // lines after the failing call are skipped.
                try {
                    if (Disturb_Mode || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            mNotificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }else {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }

                        Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
                        Control_Center_B_6.setBackground(Circle_Bg);
                        Control_Center_B_6.setImageResource(R.drawable.moon);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            mNotificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }else {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                        Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_2_Bg_3));
                        Control_Center_B_6.setBackground(Circle_Bg);
                        Control_Center_B_6.setImageResource(R.drawable.moon);
                    }
                }catch (Exception e){
                    e.getStackTrace();
                }
            }
        });
    }

    private void Screen_Mirroring_B_Action (){
        Circle_Bg = new GradientDrawable();
        Circle_Bg.setShape(GradientDrawable.RECTANGLE);
        Circle_Bg.setCornerRadius(Corner_1);
        // This tile reads no state, so it is always painted with the inactive color.
        Circle_Bg.setColor(getResources().getColor(R.color.Control_Center_1_B_1_Bg_1));
        Control_Center_B_7.setBackground(Circle_Bg);
        Control_Center_B_7.setImageResource(R.drawable.moon);

        Control_Center_B_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the Wi-Fi display settings first and falls back to cast settings. If
                // neither action resolves on the device, the tap does nothing.
                Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
                Intent screencast = new Intent("android.settings.CAST_SETTINGS");
                try {
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else if (screencast.resolveActivity(getPackageManager()) != null) {
                        startActivity(screencast);
                    }
                }catch (Exception e){
                    e.getStackTrace();
                }
            }
        });

    }

    private void Audio_Control_B_Action (){
        // Uses the audioManager set by Disturb_B_Action. Example: index 7 of a maximum of 15 gives
        // 700 / 15 = 46 by integer division.
        int volumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Volume_Percent = volumeIndex * 100 / maxVolume;

        // Values outside 0–100 are pinned to the nearer bound. Any in-range value goes to the bar
        // as it is.
        if (Volume_Percent < 0){
            Volume_Percent = 0;
            Progress_1.setProgress(0);
        }else if (Volume_Percent > 100){
            Volume_Percent = 100;
            Progress_1.setProgress(100);
        }else if (Volume_Percent >= 0){
            Progress_1.setProgress(Volume_Percent);
        }

        // This listener is the only driver of the bar. It returns true for every event, so the
        // view's own touch handling never runs.
        Progress_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downXValue = motionEvent.getX();
                        downYValue = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveXValue = motionEvent.getX();
                        float moveYValue = motionEvent.getY();

                        // A move counts as horizontal when its x distance from the down point is
                        // larger than its y distance, and such moves cause no change.
                        if(Math.abs(downXValue - moveXValue) > Math.abs(downYValue - moveYValue)) {

                            if(downXValue < moveXValue) {
                                 // horizontal swipes are ignored
                            }

                            if(downXValue > moveXValue) {
                                 // horizontal swipes are ignored
                            }
                        }
                        else {

                            // Each vertical move event makes one step, so a longer drag produces
                            // more events and moves the bar further. A larger y means the finger
                            // went down, which lowers the volume; a smaller y raises it.
                            if(downYValue < moveYValue) {
                                Progress_1_onSwipeBottom();
                            }

                            if(downYValue > moveYValue) {
                                Progress_1_onSwipeTop();
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    public void Progress_1_onSwipeTop() {
        // runOnUiThread runs the step at once when it is called from the touch listener, which is
        // already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A percentage that stepped past a bound on an earlier call is pulled back to that
                // bound here, without writing the volume; only an in-range value steps and writes.
                // Example: at 100, one swipe up gives 101, and the next call resets it to 100.
                if (Volume_Percent < 0){
                    Volume_Percent = 0;
                    Progress_1.setProgress(0);
                }else if (Volume_Percent > 100){
                    Volume_Percent = 100;
                    Progress_1.setProgress(100);
                }else if (Volume_Percent >= 0){
                    // The pre-increment shows the value after this step, so the first step already
                    // moves the volume up.
                    Progress_1.setProgress(++Volume_Percent);
                    // Converts the percentage back to a stream index. Example: 47 * 15 / 100 = 7.
                    // Flags 0 means no system volume UI is shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (Progress_1.getProgress() * maxVolume) / 100, 0);
                }
            }
        });
    }

    /**
     * Mirror of Progress_1_onSwipeTop: lowers the volume one step per call, with the same clamping.
     */
    public void Progress_1_onSwipeBottom() {
        // Example: 46 steps down to 45, and 45 * 15 / 100 = 6 becomes the new stream index.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Volume_Percent < 0){
                    Volume_Percent = 0;
                    Progress_1.setProgress(0);
                }else if (Volume_Percent > 100){
                    Volume_Percent = 100;
                    Progress_1.setProgress(100);
                }else if (Volume_Percent >= 0){
                    Progress_1.setProgress(--Volume_Percent);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (Progress_1.getProgress() * maxVolume) / 100, 0);
                }
            }
        });
    }

    /**
     * Switches brightness to manual mode so the SCREEN_BRIGHTNESS value written by the swipes
     * takes effect, when the app may write system settings. It then maps the current brightness
     * onto 0–100 using 255 as the full-scale value.
     */
    private void Light_Control_B_Action (){
        if (Can_Write_Settings()) Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Example: brightness 128 gives 128 * 100 / 255 = 50.
        Brightness_Percent = (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0)) * 100 / 255;

        // Same clamping scheme as the volume bar: out-of-range values are pinned and in-range
        // values are shown as they are.
        if (Brightness_Percent < 0){
            Brightness_Percent = 0;
            Progress_2.setProgress(0);
        }else if (Brightness_Percent > 100){
            Brightness_Percent = 100;
            Progress_2.setProgress(100);
        }else if (Brightness_Percent >= 0){
            Progress_2.setProgress(Brightness_Percent);
        }

        // Same gesture rules as the volume bar, including the shared down coordinates. Moving down
        // lowers the brightness and moving up raises it.
        Progress_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downXValue = motionEvent.getX();
                        downYValue = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveXValue = motionEvent.getX();
                        float moveYValue = motionEvent.getY();

                        if(Math.abs(downXValue - moveXValue) > Math.abs(downYValue - moveYValue)) {

                            if(downXValue < moveXValue) {
                                // horizontal swipes are ignored
                            }

                            if(downXValue > moveXValue) {
                                // horizontal swipes are ignored
                            }
                        }
                        else {
                            if(downYValue < moveYValue) {
                                Progress_2_onSwipeBottom();
                            }

                            if(downYValue > moveYValue) {
                                Progress_2_onSwipeTop();
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Raises the brightness one percent step per call. Manual mode is written again each time, so
     * an automatic mode switched on elsewhere is overridden; without the grant to write system
     * settings only the bar moves.
     */
    public void Progress_2_onSwipeTop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A value that stepped past 0 or 100 on the previous call is pulled back here
                // without a brightness write.
                if (Brightness_Percent < 0){
                    Brightness_Percent = 0;
                    Progress_2.setProgress(0);
                }else if (Brightness_Percent > 100){
                    Brightness_Percent = 100;
                    Progress_2.setProgress(100);
                }else if (Brightness_Percent >= 0){
                    Progress_2.setProgress(++Brightness_Percent);
                    // The bar has already moved before this check, so without the grant it no
                    // longer matches the real brightness.
                    if (!Can_Write_Settings()) return;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    // Maps the percentage back to the 0–255 range. Example: 50 * 255 / 100 = 127.
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (Progress_2.getProgress() * 255) /100);
                }
            }
        });
    }

    /**
     * Lowers brightness one percent step per call, mirroring Progress_2_onSwipeTop. Example: 50
     * becomes 49, and 49 * 255 / 100 = 124 is written as the brightness.
     */
    public void Progress_2_onSwipeBottom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Brightness_Percent < 0){
                    Brightness_Percent = 0;
                    Progress_2.setProgress(0);
                }else if (Brightness_Percent > 100){
                    Brightness_Percent = 100;
                    Progress_2.setProgress(100);
                }else if (Brightness_Percent >= 0){
                    Progress_2.setProgress(--Brightness_Percent);
                    if (!Can_Write_Settings()) return;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (Progress_2.getProgress() * 255) /100);
                }
            }
        });
    }

    /**
     * From API 23 the user must grant writing system settings; a write without it throws.
     */
    private boolean Can_Write_Settings() {
        // Below API 23 there is no runtime check to make, so true is returned.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this);
    }

    @Override
    protected void onResume() {
        // Every tile is repainted and rewired on each resume, so returning from any settings
        // screen opened by a tap shows the fresh state. Airplane must run before Mobile and Wi-Fi,
        // and Disturb before Audio.
        super.onResume();

        /*
        Buttons Containers Bg
         */
        Buttons_Containers_Bg();

        /*
        Control Center Functions
         */

        /*
        Airplane Mode Action
         */
        Airplane_B_Action();

        /*
        Mobile Network Mode Action
         */
        Mobile_Network_B_Action();

        /*
        Wifi Network Mode Action
         */
        Wifi_B_Action();

        /*
        Bluetooth Mode Action
         */
        Bluetooth_B_Action();

        /*
        Rotation Mode Action
         */
        Rotation_B_Action();

        /*
        Disturb Mode Action
         */
        Disturb_B_Action();

        /*
        Screen_Mirroring_B_Action
         */
        Screen_Mirroring_B_Action();

        /*
        Light Control Action
         */
        Light_Control_B_Action();

        /*
        Audio Control Action
         */
        Audio_Control_B_Action();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the font scale after each configuration change delivered here.
        Helper.Adjust_Font_Scale();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained, so the navigation bar is hidden again after a dialog or
        // another window gives focus back.
        if (hasFocus) {
            Helper.Hide_Navigation_Bar();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back handling.
        this.finish();
    }

    @Override
    public Resources.Theme getTheme(){
        // On each call, the day or night style chosen by the saved setting is laid over the base
        // theme. Force is true, so its attributes override ones already set.
        Resources.Theme theme = super.getTheme();

        if(setting_saver.Get_Night_Mode_status(this))
            theme.applyStyle(R.style.Control_Center_Night_Mode, true);
        else
            theme.applyStyle(R.style.Control_Center_Theme_Day_Mode, true);

        return theme;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful Bluetooth enable request repaints the tile; a declined or other
        // request leaves it unchanged.
        if (requestCode == Helper.BLUETOOTH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Bluetooth_B_Action();
            }
        }
    }

}
