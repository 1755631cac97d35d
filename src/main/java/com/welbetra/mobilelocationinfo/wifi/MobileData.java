/*
 * Wraps a ConnectivityManager. The status check reads the NetworkInfo for mobile, and both switch
 * methods funnel into one reflective call.
 */
package com.welbetra.mobilelocationinfo.wifi;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

/**
 * Mobile-data state, and switching it through the connectivity service's setMobileDataEnabled,
 * which only platforms before Lollipop let an app call.
 */
public class MobileData {

    private final ConnectivityManager connectivityManager;

    public MobileData(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public boolean checkMobileDataStatus() {
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null on a device with no mobile radio. That counts as off here,
        // as does a mobile network that exists but is neither connected nor connecting.
        return mobile != null && mobile.isConnectedOrConnecting();
    }

    public void enableMobileData() {
        setMobileDataEnabled(true);
    }

    public void disableMobileData() {
        setMobileDataEnabled(false);
    }

    private void setMobileDataEnabled(boolean enabled) {
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            // setAccessible lets invoke reach the method even when it is not public.
            method.setAccessible(true);
            method.invoke(connectivityManager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
