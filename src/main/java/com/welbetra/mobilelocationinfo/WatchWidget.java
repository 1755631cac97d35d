package com.welbetra.mobilelocationinfo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.welbetra.mobilelocationinfo.taskmanger.Splash;

/**
 * Home-screen widget whose image opens Splash when tapped.
 */
public class WatchWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(
                context.getPackageName(), R.layout.widget);
        Intent clockintent = new Intent(context, Splash.class);
        // Request code 0 and only the immutable flag, so every widget id gets the same click
        // intent and one shared view.
        PendingIntent pi = PendingIntent.getActivity(
                context, 0, clockintent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.image, pi);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
