/*
 * Tracks Wi-Fi and mobile data connectivity while the service runs and mirrors it into the UI. A
 * receiver registered in onCreate and unregistered in onDestroy listens for connectivity
 * broadcasts. On each one it sets two static flags, then writes status text, button state and
 * icons into static views held by Wifi_activity. Each view write is guarded by a null check, so
 * updates are skipped when those views are not set. Binding throws, so the service is meant to be
 * started.
 */
package com.welbetra.mobilelocationinfo;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.welbetra.mobilelocationinfo.wifi.Wifi_activity;

public class Wifi_service extends Service {
    public Wifi_service() {
    }

    /**
     * Updated only by the receiver and false until the first broadcast arrives; other classes read
     * them statically.
     */
    public static boolean isWifiConnected=false;
    public static boolean isMobileConnected=false;
    /**
     * One receiver instance, so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {

        // Registration is tied to the service lifetime, so status updates happen only while the
        // service is started.
        IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver,filter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }


    class ConnectivityReceiver extends BroadcastReceiver
    {


        @Override
        public void onReceive(Context context, Intent intent) {

            // getNetworkInfo can return null for a network type the device lacks, and that case
            // counts as not connected, as does a disconnected network; a connecting network counts
            // as connected.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            if (mWifi != null && mWifi.isConnectedOrConnecting()) {
                isWifiConnected=true;

            }else{
                isWifiConnected=false;

            }

            if (mMobile != null && mMobile.isConnectedOrConnecting()) {
                isMobileConnected=true;
            }else{
                isMobileConnected=false;
            }


            // The Wi-Fi info is fetched on every broadcast but read only in the connected branch,
            // for the SSID.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if(isWifiConnected==true)
            {


                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // The switch is set only on API level 14 and above, and only when the activity
                    // has assigned it.
                    if(Wifi_activity.WiFiButton!=null) {
                        Wifi_activity.WiFiButton.setChecked(true);
                    }
                }

                try {
                    if(Wifi_activity.state!=null) {

                        Wifi_activity.state.setText("Connected To Wifi Network");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                if(Wifi_activity.state!=null) {
                    // Shows the SSID when one is reported and clears the text otherwise, so an old
                    // network name is not left showing.
                    if(wifiInfo.getSSID() !=null) {
                        Wifi_activity.state_text.setText(wifiInfo.getSSID());
                    }else{
                        Wifi_activity.state_text.setText("");
                    }
                }
                try {
                    if(Wifi_activity.wifitext!=null) {

                        Wifi_activity.wifitext.setText("Disable Wifi");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }


                if(Wifi_activity.image_wifi!=null) {
                    Wifi_activity.image_wifi.setImageResource(R.drawable.ic_wifi_black_24dp);
                }
            }else{

                // This branch mirrors the connected one with "not connected" text, an unchecked
                // switch and the Wi-Fi-off icon, and it leaves state_text as it was.
                if(Wifi_activity.state!=null) {
                    Wifi_activity.state.setText("Not connected to Wifi Network");
                }
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if(Wifi_activity.WiFiButton!=null) {
                        Wifi_activity.WiFiButton.setChecked(false);
                    }
                }
                try {
                    if(Wifi_activity.wifitext!=null) {

                        Wifi_activity.wifitext.setText("Enable Wifi");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                if(Wifi_activity.image_wifi!=null) {
                    Wifi_activity.image_wifi.setImageResource(R.drawable.ic_signal_wifi_off_black_24dp);
                }
            }

            // The mobile section is separate from the Wi-Fi one, so both can show as connected at
            // the same time.
            if(isMobileConnected==true)
            {

                if(Wifi_activity.statedata!=null) {
                    Wifi_activity.statedata.setText("Connected To Mobile Data");
                }

                if(Wifi_activity.datatext!=null) {

                    Wifi_activity.datatext.setText("Disable Mobile Data");
                }

                if(Wifi_activity.image_data!=null) {
                    Wifi_activity.image_data.setImageResource(R.drawable.ic_signal_cellular_4_bar_black_24dp);
                }
            }else{

                // Also reached when the mobile NetworkInfo is null.
                if(Wifi_activity.statedata!=null) {
                    Wifi_activity.statedata.setText("Not connected to Mobile Data");
                }
                if(Wifi_activity.datatext!=null) {

                    Wifi_activity.datatext.setText("Enable Mobile Data");
                }

                if(Wifi_activity.image_data!=null) {
                    Wifi_activity.image_data.setImageResource(R.drawable.ic_signal_cellular_off_black_24dp);
                }
            }
        }

    }
}
