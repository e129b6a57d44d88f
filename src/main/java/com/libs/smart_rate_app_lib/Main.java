/*
 * Shows a five-star rating dialog and, once the user confirms a choice, records the star count as
 * an analytics user property and sends the user either to the app's store page or to a mail
 * composer. Smart_Rate_App_Interface builds the dialog and wires one listener to each star and one
 * to the confirm text. Each star listener repaints all five stars, updates the prompt and writes
 * the two static fields, which the confirm listener then reads. Ratings of 4 or 5 set the store
 * flag, and ratings of 1 to 3 clear it. Send_Analytics checks Is_Developer first, so matching
 * devices send nothing.
 */
package com.libs.smart_rate_app_lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Main {

    /**
     * Last star count chosen in the dialog, 0 until a star is tapped. It is static, so every
     * dialog built by this class reads and writes the same value.
     */
    private static int Rate_App_Stars = 0;
    /**
     * The star listeners set this to true for 4 or 5 stars and to false for 1 to 3. The confirm
     * listener uses it to choose between the store page and the mail composer. It is not reset
     * when a dialog opens, but the confirm text stays disabled until a star writes it.
     */
    private static boolean Rate_App_In_Store = false;

    /**
     * Builds and shows the rating dialog on Act, with Rate_App_Title as its heading. It creates
     * views and a Dialog, so it must run on the UI thread. The dialog is cancelable, and
     * dismissing it without confirming sends nothing.
     */
    public static void Smart_Rate_App_Interface(final Activity Act, String Rate_App_Title) {
        final Dialog Smart_Rate_App_Dialog = new Dialog(Act, R.style.Smart_Rate_App_Theme);
        Smart_Rate_App_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Smart_Rate_App_Dialog.setCancelable(true);
        Smart_Rate_App_Dialog.setContentView(R.layout.smart_rate_app_interface);

        final ImageView Star_1 = Smart_Rate_App_Dialog.findViewById(R.id.Smart_Rate_B_1),
                Star_2 = Smart_Rate_App_Dialog.findViewById(R.id.Smart_Rate_B_2),
                Star_3 = Smart_Rate_App_Dialog.findViewById(R.id.Smart_Rate_B_3),
                Star_4 = Smart_Rate_App_Dialog.findViewById(R.id.Smart_Rate_B_4),
                Star_5 = Smart_Rate_App_Dialog.findViewById(R.id.Smart_Rate_B_5);

        TextView Smart_Rate_T_1 = Smart_Rate_App_Dialog.findViewById(R.id.Smart_Rate_T_1);
        final TextView Smart_Rate_T_2 = Smart_Rate_App_Dialog.findViewById(R.id.Smart_Rate_T_2),
                Smart_Rate_T_3 = Smart_Rate_App_Dialog.findViewById(R.id.Smart_Rate_T_3);

        Smart_Rate_T_1.setText(Rate_App_Title);

        Smart_Rate_T_2.setText(Act.getString(R.string.Smart_Rate_App_Dialog_T_1));
        // The confirm text starts disabled so it can't be clicked before a star is chosen. Each
        // star listener enables it and switches it to the active color.
        Smart_Rate_T_3.setEnabled(false);

        // Unselected artwork. Each star listener redraws all five stars, so an earlier selection
        // is cleared whenever a new one is made.
        Star_1.setBackgroundResource(R.drawable.rate_app_level_1_ic);
        Star_2.setBackgroundResource(R.drawable.rate_app_level_2_ic);
        Star_3.setBackgroundResource(R.drawable.rate_app_level_3_ic);
        Star_4.setBackgroundResource(R.drawable.rate_app_level_4_ic);
        Star_5.setBackgroundResource(R.drawable.rate_app_level_5_ic);

        // Reset because the field is static and may still hold the count from an earlier dialog.
        Rate_App_Stars = 0;
        Star_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For 1 star, only the first image gets a selected drawable. Higher counts paint
                // stars 1 to n with the level-n selected drawable and leave the rest unselected.
                // For example, 3 stars gives three level-3 selected images, with levels 4 and 5
                // left plain.
                Star_1.setBackgroundResource(R.drawable.rate_app_level_1_selected_ic);
                Star_2.setBackgroundResource(R.drawable.rate_app_level_2_ic);
                Star_3.setBackgroundResource(R.drawable.rate_app_level_3_ic);
                Star_4.setBackgroundResource(R.drawable.rate_app_level_4_ic);
                Star_5.setBackgroundResource(R.drawable.rate_app_level_5_ic);

                Smart_Rate_T_2.setText(Act.getString(R.string.Smart_Rate_App_Dialog_T_3));
                Smart_Rate_T_3.setTextColor(Act.getResources().getColor(R.color.Smart_Rate_App_B_T_A));
                Smart_Rate_T_3.setEnabled(true);

                Rate_App_In_Store = false;

                Rate_App_Stars = 1;
            }
        });
        Star_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Star_1.setBackgroundResource(R.drawable.rate_app_level_2_selected_ic);
                Star_2.setBackgroundResource(R.drawable.rate_app_level_2_selected_ic);
                Star_3.setBackgroundResource(R.drawable.rate_app_level_3_ic);
                Star_4.setBackgroundResource(R.drawable.rate_app_level_4_ic);
                Star_5.setBackgroundResource(R.drawable.rate_app_level_5_ic);

                Smart_Rate_T_2.setText(Act.getString(R.string.Smart_Rate_App_Dialog_T_3));
                Smart_Rate_T_3.setTextColor(Act.getResources().getColor(R.color.Smart_Rate_App_B_T_A));
                Smart_Rate_T_3.setEnabled(true);

                Rate_App_In_Store = false;

                Rate_App_Stars = 2;
            }
        });
        Star_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Star_1.setBackgroundResource(R.drawable.rate_app_level_3_selected_ic);
                Star_2.setBackgroundResource(R.drawable.rate_app_level_3_selected_ic);
                Star_3.setBackgroundResource(R.drawable.rate_app_level_3_selected_ic);
                Star_4.setBackgroundResource(R.drawable.rate_app_level_4_ic);
                Star_5.setBackgroundResource(R.drawable.rate_app_level_5_ic);

                Smart_Rate_T_2.setText(Act.getString(R.string.Smart_Rate_App_Dialog_T_3));
                Smart_Rate_T_3.setTextColor(Act.getResources().getColor(R.color.Smart_Rate_App_B_T_A));
                Smart_Rate_T_3.setEnabled(true);

                Rate_App_In_Store = false;

                Rate_App_Stars = 3;
            }
        });
        Star_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Star_1.setBackgroundResource(R.drawable.rate_app_level_4_selected_ic);
                Star_2.setBackgroundResource(R.drawable.rate_app_level_4_selected_ic);
                Star_3.setBackgroundResource(R.drawable.rate_app_level_4_selected_ic);
                Star_4.setBackgroundResource(R.drawable.rate_app_level_4_selected_ic);
                Star_5.setBackgroundResource(R.drawable.rate_app_level_5_ic);

                // From 4 stars up, the prompt switches to a different string and the store flag is
                // set.
                Smart_Rate_T_2.setText(Act.getString(R.string.Smart_Rate_App_Dialog_T_4));
                Smart_Rate_T_3.setTextColor(Act.getResources().getColor(R.color.Smart_Rate_App_B_T_A));
                Smart_Rate_T_3.setEnabled(true);

                Rate_App_In_Store = true;

                Rate_App_Stars = 4;
            }
        });
        Star_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Star_1.setBackgroundResource(R.drawable.rate_app_level_5_selected_ic);
                Star_2.setBackgroundResource(R.drawable.rate_app_level_5_selected_ic);
                Star_3.setBackgroundResource(R.drawable.rate_app_level_5_selected_ic);
                Star_4.setBackgroundResource(R.drawable.rate_app_level_5_selected_ic);
                Star_5.setBackgroundResource(R.drawable.rate_app_level_5_selected_ic);

                Smart_Rate_T_2.setText(Act.getString(R.string.Smart_Rate_App_Dialog_T_4));
                Smart_Rate_T_3.setTextColor(Act.getResources().getColor(R.color.Smart_Rate_App_B_T_A));
                Smart_Rate_T_3.setEnabled(true);

                Rate_App_In_Store = true;

                Rate_App_Stars = 5;
            }
        });
        Smart_Rate_T_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a value such as "4 Stars - " built from the static count, before the
                // dialog is dismissed.
                Send_Analytics(Act, Rate_App_Stars + " Stars - ");

                // Dismisses the dialog only if it is still showing, then leaves the app through an
                // intent chosen by the store flag.
                if (Smart_Rate_App_Dialog.isShowing()) {
                    Smart_Rate_App_Dialog.dismiss();
                }

                if (Rate_App_In_Store) {
                    Open_App_Store_Page(Act, Act.getPackageName());
                } else {
                    Contact_App_Support(Act);
                }
            }
        });
        // Skips showing the dialog when the activity is finishing, because its window may already
        // be going away.
        if (!Act.isFinishing() && !Smart_Rate_App_Dialog.isShowing()) {
            Smart_Rate_App_Dialog.show();
        }
    }

    /**
     * Opens a link made of the App_Store_Url_App string plus the package name. If no activity
     * handles that link, it retries with the App_Store_Url_Browser prefix.
     */
    private static void Open_App_Store_Page(Activity Act, String App_Package_Name) {
        try {
            Act.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Act.getString(R.string.App_Store_Url_App) + App_Package_Name)));
        } catch (ActivityNotFoundException ignored) {
            Act.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Act.getString(R.string.App_Store_Url_Browser) + App_Package_Name)));
        }
    }

    /**
     * Targets the Gmail package directly. If that app is missing, the same intent, with the package
     * cleared, is passed to a chooser so another mail app can take it.
     */
    private static void Contact_App_Support(Activity Act) {
        // ACTION_SEND with the message/rfc822 type asks for a mail app. The recipient array holds
        // one support address, and the body starts empty.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.setPackage("com.google.android.gm");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"app.support@mail.example"});
        email.putExtra(Intent.EXTRA_TEXT, "");

        try {
            Act.startActivity(email);
        } catch (ActivityNotFoundException ex) {
            email.setPackage(null);
            Act.startActivity(Intent.createChooser(email, "Send mail..."));
        }
    }

    /**
     * Compares the device's ID, lower-cased, against three fixed values; a match means no
     * analytics are sent.
     */
    private static boolean Is_Developer(Activity Act) {
        String Developer_1 = "a98feacf7b5aacce",
                Developer_2 = "15dee1907754d469",
                Developer_3 = "81f226bb41cdca00";

        // ANDROID_ID is lower-cased before each comparison, so case differences in the stored
        // value do not affect the match.
        String android_id = Settings.Secure.getString(Act.getContentResolver(), Settings.Secure.ANDROID_ID);
        return (android_id.toLowerCase()).equals(Developer_1) || (android_id.toLowerCase()).equals(Developer_2
        ) || (android_id.toLowerCase()).equals(Developer_3);
    }

    /**
     * Sets the RATE_REVIEW user property rather than logging an event, so each confirmation
     * replaces the previous value for that user.
     */
    private static void Send_Analytics(Activity Act, String Event_Value) {
        if (!Is_Developer(Act)) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(Act);

            mFirebaseAnalytics.setUserProperty("RATE_REVIEW", Event_Value);
        }
    }
}
