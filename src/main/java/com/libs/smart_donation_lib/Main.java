/*
 * Shows a full-screen dialog with five donation amounts and two payment buttons, then runs either
 * a Google Play in-app purchase or opens a PayPal page in the browser. Choosing an amount records
 * its position and label in static fields; the payment buttons stay disabled until that happens,
 * so the Play handler always has a level to use. The Play path dismisses the dialog, connects the
 * BillingClient, queries the five product IDs, launches the purchase flow for the chosen position,
 * and consumes each completed purchase. Every outcome goes through Set_Log or Send_Analytics,
 * which both rely on Android_Id being set at the start of Smart_Donation_Interface.
 */
package com.libs.smart_donation_lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class Main {
    /**
     * Fixed PayPal page opened by Open_Website; the chosen amount is not added to it, so it only
     * reaches analytics.
     */
    private static final String Paypal_Url = "https://www.paypal.me/SampleDonors";
    /**
     * Zero-based position of the tapped amount button, 0 through 4; Amount_1 sets 0 and Amount_5
     * sets 4. The Play handler uses it as an index into the returned product list.
     */
    private static int Donation_Level = 0;
    /**
     * Text of the tapped amount button, used only inside analytics messages; stays null until a
     * button is tapped.
     */
    private static String Donation_Amount;
    /**
     * Replaced by a new client on each call to Smart_Donation_Interface; the purchase listener and
     * the Play button handler both read this static rather than a local copy.
     */
    private static BillingClient billingClient;
    /**
     * The device's ID, read by every dialog this class opens; Is_Developer compares it.
     */
    private static String Android_Id;
    /**
     * The five IDs are queried in this order, and Donation_Level picks the entry at that position
     * in the list the query returns. Each call overwrites all the static state, so the most recent
     * dialog's selection and client are the ones used.
     */
    public static void Smart_Donation_Interface(final Activity Act , final String Donation_Id_1 , final String Donation_Id_2 , final String Donation_Id_3 , final String Donation_Id_4, final String Donation_Id_5) {
        // Must run before any Set_Log or Send_Analytics call, since Is_Developer lowercases this
        // value.
        Android_Id = Settings.Secure.getString(Act.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Dialog Donation_Dialog = new Dialog(Act,R.style.Smart_Donation_Theme);
        Donation_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Donation_Dialog.setCancelable(true);
        Donation_Dialog.setContentView(R.layout.smart_donation_interface);
        final TextView Amount_1 = Donation_Dialog.findViewById(R.id.Smart_Donation_B_1);
        final TextView Amount_2 = Donation_Dialog.findViewById(R.id.Smart_Donation_B_2);
        final TextView Amount_3 = Donation_Dialog.findViewById(R.id.Smart_Donation_B_3);
        final TextView Amount_4 = Donation_Dialog.findViewById(R.id.Smart_Donation_B_4);
        final TextView Amount_5 = Donation_Dialog.findViewById(R.id.Smart_Donation_B_5);
        final ImageView Google_Play_B = Donation_Dialog.findViewById(R.id.Smart_Donation_B_6);
        final ImageView Paypal_B = Donation_Dialog.findViewById(R.id.Smart_Donation_B_7);
        // Both payment buttons start disabled and half transparent, so a payment cannot start
        // before an amount is chosen.
        Google_Play_B.setEnabled(false);
        Paypal_B.setEnabled(false);
        Google_Play_B.setAlpha(0.5F);
        Paypal_B.setAlpha(0.5F);
        // Every amount starts with the normal background; a tap swaps only the tapped one to the
        // focused background.
        Amount_1.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
        Amount_2.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
        Amount_3.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
        Amount_4.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
        Amount_5.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
        // The five amount handlers differ only in which button gets the focused background and in
        // the level and text they store. For example, tapping Amount_3 sets level 2 and stores
        // that button's label.
        Amount_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amount_1.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_f_bg));
                Amount_2.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_3.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_4.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_5.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                // Enables and fully shows both payment buttons; a later tap on another amount just
                // overwrites the level and amount.
                Google_Play_B.setEnabled(true); Paypal_B.setEnabled(true);Google_Play_B.setAlpha(1F);Paypal_B.setAlpha(1F);Donation_Level = 0;
                Donation_Amount = Amount_1.getText().toString();
            }
        });
        Amount_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amount_1.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_2.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_f_bg));
                Amount_3.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_4.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_5.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Google_Play_B.setEnabled(true); Paypal_B.setEnabled(true);Google_Play_B.setAlpha(1F);Paypal_B.setAlpha(1F);Donation_Level = 1;
                Donation_Amount = Amount_2.getText().toString();
            }
        });
        Amount_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amount_1.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_2.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_3.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_f_bg));
                Amount_4.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_5.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Google_Play_B.setEnabled(true); Paypal_B.setEnabled(true);Google_Play_B.setAlpha(1F);Paypal_B.setAlpha(1F);Donation_Level = 2;
                Donation_Amount = Amount_3.getText().toString();
            }
        });
        Amount_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amount_1.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_2.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_3.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_4.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_f_bg));
                Amount_5.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Google_Play_B.setEnabled(true); Paypal_B.setEnabled(true);Google_Play_B.setAlpha(1F);Paypal_B.setAlpha(1F);Donation_Level = 3;
                Donation_Amount = Amount_4.getText().toString();
            }
        });
        Amount_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amount_1.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_2.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_3.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_4.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_n_bg));
                Amount_5.setBackground(Act.getResources().getDrawable(R.drawable.smart_donation_item_f_bg));
                Google_Play_B.setEnabled(true); Paypal_B.setEnabled(true);Google_Play_B.setAlpha(1F);Paypal_B.setAlpha(1F);Donation_Level = 4;
                Donation_Amount = Amount_5.getText().toString();
            }
        });
        // Receives the result of every billing flow that this client launches and decides, by
        // response code, whether to consume or only log.
        final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // A null list with OK is treated like any other non-success and falls through to
                // no branch, since the later checks only match other codes.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        Send_Analytics(Act,"PlayStore Amount : "+Donation_Amount);
                        // One consume request is built per purchase, carrying its token; the
                        // analytics message is sent per purchase too, using the amount last
                        // tapped.
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).setDeveloperPayload(purchase.getPackageName()).build();
                        final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Set_Log("Consume Item Successfully");
                                    Send_Analytics(Act,"Consume Item Successfully");
                                } else {
                                    Set_Log("Consume Item Failed");
                                    Send_Analytics(Act,"Consume Item Failed");
                                }
                            }
                        };
                        // Consuming the purchase lets the same in-app product be bought again as
                        // another donation; the result only logs success or failure.
                        billingClient.consumeAsync(consumeParams, consumeResponseListener);
                    }
                }
                else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Set_Log("Purchase USER_CANCELED");
                    Send_Analytics(Act,"PlayStore Purchase USER_CANCELED");
                }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    Set_Log("Purchase ITEM_UNAVAILABLE");
                    Send_Analytics(Act,"PlayStore Purchase ITEM_UNAVAILABLE");
                }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Set_Log("Purchase ITEM_ALREADY_OWNED");
                    Send_Analytics(Act,"PlayStore Purchase ITEM_ALREADY_OWNED");
                }
                else {
                    // Any other code, such as an error or a pending state, is logged with its
                    // numeric value.
                    Set_Log("PlayStore Purchase Code : "+billingResult.getResponseCode());
                    Send_Analytics(Act,"PlayStore Purchase Code : "+billingResult.getResponseCode());
                }
            }
        };
        // Pending purchases must be enabled for this client builder to succeed, and the listener
        // set here receives every purchase result from launchBillingFlow.
        billingClient = BillingClient.newBuilder(Act)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        // Each tap opens a new connection on the shared client and chains query then purchase
        // inside its callbacks, because each step needs the previous one to finish.
        Google_Play_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first so that the purchase screen appears over the host
                // Activity.
                if (Donation_Dialog.isShowing()) Donation_Dialog.dismiss();
                  billingClient.startConnection(new BillingClientStateListener() {
                      @Override
                      public void onBillingSetupFinished(BillingResult billingResult) {
                          if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                              List <String> Donation_list = new ArrayList<>();
                              // All five IDs are queried as in-app products, whatever amount was
                              // chosen.
                              Donation_list.add(Donation_Id_1);Donation_list.add(Donation_Id_2);Donation_list.add(Donation_Id_3);Donation_list.add(Donation_Id_4);Donation_list.add(Donation_Id_5);
                              SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
                              skuDetailsParams.setSkusList(Donation_list).setType(BillingClient.SkuType.INAPP);
                              billingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                                      new SkuDetailsResponseListener() {
                                          @Override
                                          public void onSkuDetailsResponse(BillingResult billingResult,List<SkuDetails> skuDetailsList) {
                                              if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                                  // An empty list means none of the IDs were found,
                                                  // which is only logged; no analytics is sent for it.
                                                  if(skuDetailsList.size() > 0) {
                                                      try {
                                                          // Uses the list position, not the ID, to pick the
                                                          // product. If fewer products come back than level
                                                          // plus one, get throws and the catch below logs it.
                                                          // For example, with three results and level 4,
                                                          // get(4) fails.
                                                          BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(Donation_Level)).build();
                                                          billingClient.launchBillingFlow(Act, flowParams);
                                                      }catch (Exception e) {
                                                          // Reads the stack trace without printing it; the
                                                          // exception's text is what gets logged and sent.
                                                          e.getStackTrace();
                                                          Set_Log("Exception  "+e);
                                                          Send_Analytics(Act,"Exception  "+e);
                                                      }
                                                  }else {
                                                      Set_Log("PlayStore Billing List Is Empty");
                                                  }
                                              }
                                              else {
                                                  // The log and the analytics message word this
                                                  // failure differently, although both report the same
                                                  // query code.
                                                  Set_Log("Donation via Google play Failed " + billingResult.getResponseCode());
                                                  Send_Analytics(Act,"The BillingClient is not ready  " +billingResult.getResponseCode());
                                              }
                                          }});
                          } else {
                              // Setup failures are sent to analytics only and never reach Set_Log.
                              Send_Analytics(Act,"The BillingClient is not ready  " +billingResult.getResponseCode());
                          }
                      }
                      @Override
                      public void onBillingServiceDisconnected() {
                          // No reconnect is tried; the next tap on the Play button calls
                          // startConnection again.
                          Set_Log("onBillingServiceDisconnected");
                      }
                  });
            }
        });
        Paypal_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is sent before the browser opens, and this is its only record;
                // nothing confirms that a payment was made.
                Send_Analytics(Act,"Paypal Amount : "+Donation_Amount);
                if (Donation_Dialog.isShowing()) Donation_Dialog.dismiss();
                  Open_Website(Act);
            }
        });
        // Showing the dialog is skipped when the Activity is finishing, which avoids attaching a
        // window to an Activity that is going away.
        if (!Act.isFinishing() && !Donation_Dialog.isShowing()) Donation_Dialog.show();
    }
    private static void Open_Website(Activity Act) {
        Act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Paypal_Url)));
    }
    /**
     * Logs only when Is_Developer returns true.
     */
    private static void Set_Log(String Message) {
        if (Is_Developer()) {
            Log.w("myapp",Message);
        }
    }
    /**
     * Compares the lowercased device ID against three fixed strings. Set_Log writes only when this
     * is true and Send_Analytics sends only when it is false, so one event never goes to both.
     */
    private static boolean Is_Developer() {
        // Lowercasing lets the comparison match the ID whatever its case.
        String android_id = Android_Id.toLowerCase();
        return  "a98feacf7b5aacce".equals(android_id) || "15dee1907754d469".equals(android_id) || "81f226bb41cdca00".equals(android_id);
    }
    private static void Send_Analytics(Activity Act , String Content) {
        if (!Is_Developer()) {
            // Each call overwrites the same user property, so only the latest message per user is
            // kept as that property's value.
            FirebaseAnalytics Analytics = FirebaseAnalytics.getInstance(Act);
            Analytics.setUserProperty("Donation_Level",Content);
        }
    }
}
