/*
 * Turns the system's close-system-dialogs broadcast into two callbacks. Once startWatch registers
 * the receiver with the given context, the "reason" extra of each broadcast picks either
 * onHomePressed or onRecentAppPressed on the listener. The listener is read at every broadcast, so
 * it should be set before the first one arrives.
 */
package com.welbetra.mobilelocationinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports Home and Recents presses, which the system announces as ACTION_CLOSE_SYSTEM_DIALOGS with
 * the reason "homekey" or "recentapps".
 */
public class HomeWatcher {

    private final Context context;
    private OnHomePressedListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra gives null when the extra is absent, and the constant-first equals
            // calls then match nothing, so that broadcast is ignored.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                listener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                listener.onRecentAppPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppPressed();
    }
}
