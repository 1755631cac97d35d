/*
 * Binds AppInfo rows to app_row views and drives the shared selection state of MainActivity. Each
 * bind decides whether a row is checked from allSelected or from the static allPackagesSelected
 * set. A tap goes through toggle, which flips the package in that set, writes the new count to
 * MainActivity.appCounter and its counter text, and switches the toolbar views. MainActivity's
 * static views must therefore exist before any tap.
 */
package com.welbetra.mobilelocationinfo.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbetra.mobilelocationinfo.R;
import com.welbetra.mobilelocationinfo.memory.Memory_act;

import java.util.ArrayList;

/**
 * Rows of MainActivity's app list. A tap marks or unmarks the app for uninstall in
 * MainActivity.allPackagesSelected, so marks outlive the adapters rebuilt after a sort or search.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<AppInfo> appList;
    /**
     * When true, every bound row shows as checked whatever the set holds, but a tap still toggles
     * by the set alone.
     */
    private final Boolean allSelected;

    public MyAdapter(Context context, ArrayList<AppInfo> appList, Boolean allSelected) {
        this.context = context;
        this.appList = appList;
        this.allSelected = allSelected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AppInfo appInfo = appList.get(position);
        holder.icon.setImageDrawable(appInfo.getIcon());
        holder.name.setText(appInfo.getAppName());
        holder.size.setText(Memory_act.formatFileSize(appInfo.getSize()));
        // The check is recomputed on every bind because views are recycled. Copying it into
        // appInfo keeps the model in step with what is shown.
        appInfo.setChecked(allSelected || MainActivity.allPackagesSelected.contains(appInfo.getPackageName()));
        holder.check.setChecked(appInfo.isChecked());
        // A fresh listener is made at each bind and captures the appInfo of this position, so a
        // recycled view never toggles the app it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle updates appInfo first, so the box can be set from it straight after.
                toggle(appInfo);
                holder.check.setChecked(appInfo.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    private void toggle(AppInfo appInfo) {
        String packageName = appInfo.getPackageName();
        // remove reports whether the package was present, so one call both tests and unmarks.
        // Keying by package name keeps the same app marked in any rebuilt list.
        if (MainActivity.allPackagesSelected.remove(packageName)) {
            appInfo.setChecked(false);
        } else {
            MainActivity.allPackagesSelected.add(packageName);
            appInfo.setChecked(true);
        }
        // The counter is taken from the set size rather than kept as a running tally, so it stays
        // right across adapters rebuilt after a sort or search.
        MainActivity.appCounter = MainActivity.allPackagesSelected.size();
        MainActivity.setTextForUninstallerCounterApp(MainActivity.appCounter);

        // The toolbar is in selection mode while anything is marked, as MainActivity sets it.
        boolean selecting = MainActivity.appCounter > 0;
        MainActivity.uninstall.setVisibility(selecting ? View.VISIBLE : View.GONE);
        MainActivity.selected.setVisibility(selecting ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the sort button's space in the layout. GONE on the other views lets the
        // selection views take their place.
        MainActivity.sort.setVisibility(selecting ? View.INVISIBLE : View.VISIBLE);
        MainActivity.back_btn.setVisibility(selecting ? View.GONE : View.VISIBLE);
        MainActivity.app_text.setVisibility(selecting ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView size;
        final CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            size = itemView.findViewById(R.id.app_size);
            check = itemView.findViewById(R.id.app_check);
        }
    }
}
