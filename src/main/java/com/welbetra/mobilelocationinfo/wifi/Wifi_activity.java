/*
 * Shows and toggles the device's Wi-Fi and mobile-data state on one screen and finishes through an
 * interstitial ad on back. onCreate fills the static views, reads the current Wi-Fi and data
 * state, paints labels and icons to match, and then attaches switch listeners that turn radios on
 * or off and repaint the same views. Mobile data goes through a MobileData helper built on the
 * ConnectivityManager, with confirmation dialogs and an info dialog on newer platforms.
 * onBackPressed coordinates with Splash's shared interstitial, ad counter and countdown timer to
 * decide whether to show an ad before finishing.
 */
package com.welbetra.mobilelocationinfo.wifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welbetra.mobilelocationinfo.R;
import com.welbetra.mobilelocationinfo.Wifi_service;
import com.welbetra.mobilelocationinfo.taskmanger.Splash;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class Wifi_activity extends AppCompatActivity {
    /**
     * These views are static so they can be reached without an instance. Each onCreate overwrites
     * them with the newest activity's views, and onDestroy clears them if they are still its own.
     */
    public static Switch WiFiButton;
    public static Switch dataButton;
    /**
     * Kept for the MobileData helper; the Wi-Fi check in onCreate uses its own local
     * ConnectivityManager with the same name.
     */
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    /**
     * Read once in onCreate, so the SSID shown when the Wi-Fi switch is turned on is the one
     * captured at that moment, not a fresh reading.
     */
    public WifiInfo wifiInfo;
    public static TextView state;
    public static TextView state_text;
    public static TextView wifitext;
    public static TextView datatext;
    public static TextView statedata;
    public static ImageView image_wifi;
    public static ImageView image_data;
    TextView adAttrText;
    TextView adLoadText;
    MobileData mobileData;
    RelativeLayout adWifiLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_wifi_activity);
        setTitle("Internet Information");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.right2, R.anim.lef2);
        state = findViewById(R.id.state);
        state_text = findViewById(R.id.state_text);
        wifitext = findViewById(R.id.wifitext);
        datatext = findViewById(R.id.datatext);
        statedata = findViewById(R.id.statedata);
        WiFiButton = findViewById(R.id.switch1);
        dataButton = findViewById(R.id.switch2);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        image_wifi = findViewById(R.id.image_wifi);
        image_data = findViewById(R.id.image_data);
        adWifiLayout = findViewById(R.id.adlaywifi);

        /*Start Service*/
        Intent intent = new Intent(getApplicationContext(), Wifi_service.class);
        // Started on every onCreate, so each recreation of this screen issues another startService
        // call for the same service.
        startService(intent);



        /*For Wifi */
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The switch is set before its listener is attached further down, so this initial
        // setChecked does not call EnableWiFi or DisableWiFi.
        if (wifiNetworkInfo.isConnected()) {
            WiFiButton.setChecked(true);
            state.setText("Connected To Wifi Network");
            state_text.setText(wifiInfo.getSSID());
            wifitext.setText("Disable Wifi");
            image_wifi.setImageResource(R.drawable.ic_wifi_black_24dp);

        } else {
            state.setText("Not connected to Wifi Network");
            WiFiButton.setChecked(false);
            wifitext.setText("Enable Wifi");
            image_wifi.setImageResource(R.drawable.ic_signal_wifi_off_black_24dp);
        }

        /*For Mobile Data */
        this.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // checkMobileDataStatus decides the initial data switch, labels and icon, again before the
        // listener exists.
        mobileData = new MobileData(this.connectivityManager);
        if (mobileData.checkMobileDataStatus()) {
            dataButton.setChecked(true);
            statedata.setText("Connected To Mobile Data");
            datatext.setText("Disable Mobile Data");
            image_data.setImageResource(R.drawable.ic_signal_cellular_4_bar_black_24dp);
        } else {
            dataButton.setChecked(false);
            statedata.setText("Not connected to Mobile Data");
            datatext.setText("Enable Mobile Data");
            image_data.setImageResource(R.drawable.ic_signal_cellular_off_black_24dp);
        }


        /* Listening to Swith*/
        WiFiButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Labels change right after the enable or disable request, without waiting for an
                // actual connection, and state_text is cleared only on the off path.
                if (isChecked) {
                    EnableWiFi();
                    state.setText("Connected To Wifi Network");
                    state_text.setText(wifiInfo.getSSID());
                    wifitext.setText("Disable Wifi");
                    image_wifi.setImageResource(R.drawable.ic_wifi_black_24dp);
                } else {
                    DisableWiFi();
                    state.setText("Not connected to Wifi Network");
                    state_text.setText("");
                    wifitext.setText("Enable Wifi");
                    image_wifi.setImageResource(R.drawable.ic_signal_wifi_off_black_24dp);
                }
            }
        });

        dataButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On Lollipop and newer the switch never toggles data here: any change shows an
                // info dialog and forces the switch back off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Wifi_activity.this);

                    // Setting Dialog Title
                    alertDialog.setTitle(R.string.alerttitle);

                    alertDialog.setPositiveButton(R.string.ok, null);

                    // Setting Dialog Message
                    alertDialog.setMessage(R.string.message);
                    AlertDialog alert = alertDialog.create();

                    alert.show();
                    dataButton.setChecked(false);

                } else {
                    // Turning the switch off disables data directly; turning it on first checks
                    // for a SIM and then asks for confirmation.
                    if (!isChecked) {
                        mobileData.disableMobileData();
                        statedata.setText("Not connected to Mobile Data");
                        datatext.setText("Enable Mobile Data");
                        image_data.setImageResource(R.drawable.ic_signal_cellular_off_black_24dp);
                    } else {
                        Context context = getApplicationContext();
                        // With no SIM, a dialog is shown and the switch is reset, since data
                        // cannot be enabled.
                        if (!isSimSupport(context)) {
                            final Dialog mobiledata = new Dialog(Wifi_activity.this);
                            mobiledata.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            mobiledata.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            mobiledata.setContentView(R.layout.alert_dialog_sim);
                            // Not cancelable, so only the cancel button closes this dialog.
                            mobiledata.setCancelable(false);
                            mobiledata.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            mobiledata.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mobiledata.dismiss();
                                }
                            });
                            mobiledata.show();
                            // This setChecked(false) fires the listener again with isChecked
                            // false, so it runs disableMobileData and paints the off labels and
                            // icon.
                            dataButton.setChecked(false);

                        } else {

                            final Dialog mobiledata = new Dialog(Wifi_activity.this);
                            mobiledata.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            mobiledata.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            mobiledata.setContentView(R.layout.alert_dialog_mobile_data);
                            // Cancelable, unlike the SIM dialog, so the cancel listener below is
                            // needed to keep the switch in step.
                            mobiledata.setCancelable(true);
                            // Back or an outside tap leaves data off, so the switch goes back off.
                            mobiledata.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dataButton.setChecked(false);
                                }
                            });
                            mobiledata.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            mobiledata.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mobiledata.dismiss();
                                    // Unchecking re-enters the listener with isChecked false,
                                    // which runs the disable path and resets the labels.
                                    dataButton.setChecked(false);
                                }
                            });
                            mobiledata.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mobiledata.dismiss();
                                    mobileData.enableMobileData();
                                    statedata.setText("Connected To Mobile Data");
                                    datatext.setText("Disable Mobile Data");
                                    // The switch is already checked at this point, so
                                    // setChecked(true) changes nothing and does not fire the
                                    // listener again.
                                    dataButton.setChecked(true);
                                    image_data.setImageResource(R.drawable.ic_signal_cellular_4_bar_black_24dp);
                                }
                            });
                            mobiledata.show();

                        }


                    }
                }
            }
        });
        adAttrText = findViewById(R.id.adattrid);
        adLoadText = findViewById(R.id.adload);
        /*AD Code Start*/
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);

        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, or one neither connected nor connecting, the ad container, its
        // loading text and the Wi-Fi ad layout are all hidden.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            // connected to the internet
            activeNetwork.isConnectedOrConnecting();
        } else {
            adContainer.setVisibility(View.GONE);
            adLoadText.setVisibility(View.GONE);
            adWifiLayout.setVisibility(View.GONE);
        }

    /*AD Code end*/
    }

    @Override
    protected void onDestroy() {
        // All static views are assigned together in onCreate, so comparing one of them by
        // reference tells whether they still belong to this activity.
        if (state == findViewById(R.id.state)) {
            WiFiButton = dataButton = null;
            state = state_text = wifitext = datatext = statedata = null;
            image_wifi = image_data = null;
        }
        super.onDestroy();
    }

    public static boolean isSimSupport(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int SIM_STATE = tm.getSimState();
        // Only SIM_STATE_ABSENT counts as no SIM; every other state, including unknown or locked,
        // returns true.
        if (TelephonyManager.SIM_STATE_ABSENT == SIM_STATE) return false;
        return true;
    }

    /**
     * Fetches the manager again on each call and ignores the boolean that setWifiEnabled returns.
     */
    public void EnableWiFi() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    public void DisableWiFi() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Check if ad exists and can be shown.
        if (Splash.interstitial != null) {
            // Loading with a listener here ties the dismiss callback to this activity, so the ad's
            // close is what finishes the screen.
            Splash.interstitial.loadAd(
                    Splash.interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            Wifi_activity.this.finish();
                            // Counts the dismissed ad and restarts Splash's countdown. The next ad
                            // is then requested with no listener, so the shared ad keeps no hold
                            // on this finished screen; each screen attaches its own before showing.
                            Splash.adCount++;
                            Splash.mCountDownTimer.start();
                            Splash.interstitial.loadAd(
                                    Splash.interstitial.buildLoadAdConfig().build());

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    }).build());
        } else {
            // With no interstitial the screen finishes here; the check below may call finish again
            // for the same activity.
            Wifi_activity.this.finish();
        }
        // Shows the ad either before Splash's countdown completes while no ad has been counted
        // yet, or after it completes once at least one ad has been counted. For example,
        // timeCompleted false with adCount 0 shows it, true with adCount 2 shows it, and false
        // with adCount 1 finishes instead.
        if ((!Splash.timeCompleted && Splash.adCount == 0) || (Splash.timeCompleted && Splash.adCount > 0)) {
            // Show the ad
            if (Splash.interstitial != null) {
                // The load requested above has usually not finished yet, so this depends on an ad
                // already loaded earlier; if none is ready, the screen finishes without one.
                if (Splash.interstitial.isAdLoaded()) {
                    Splash.interstitial.show();
                } else {
                    Wifi_activity.this.finish();
                }
            }
        } else {
            Wifi_activity.this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow runs the same ad-and-finish logic as the back button; the
            // case has no break, and the result still comes from the superclass.
            case android.R.id.home:
                onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }
}
