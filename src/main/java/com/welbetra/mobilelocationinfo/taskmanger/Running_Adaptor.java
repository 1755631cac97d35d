package com.welbetra.mobilelocationinfo.taskmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetra.mobilelocationinfo.R;

/**
 * Reads Splash.runningList at every call, without a copy, so list changes appear on the next
 * redraw. The list must be non-null before the list view queries the adapter.
 */
public class Running_Adaptor extends BaseAdapter {
    private Context context;

    Running_Adaptor(Context context) {

        this.context = context;

    }

    public int getCount() {
        if (Splash.runningList.size() > 0) {
            return Splash.runningList.size();
        }
        return 0;
    }

    public RunningItem getItem(int paramInt) {
        return Splash.runningList.get(paramInt);
    }

    public long getItemId(int paramInt) {
        // Every row reports id 0, so ids carry no identity.
        return 0;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = paramView;

        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. The holder kept in the tag
        // lets recycled rows skip findViewById and setTypeface.
        if (localView == null) {
            localView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.running_item, null);

            holder = new ViewHolder();

            holder.title = localView.findViewById(R.id.textView5);
            holder.app_size = localView.findViewById(R.id.sizeTxt);
            holder.icon = localView.findViewById(R.id.imageView2);
            holder.title.setTypeface(Application.RobotoLight);
            holder.app_size.setTypeface(Application.RobotoLight);
            localView.setTag(holder);

        } else {
            holder = (ViewHolder) localView.getTag();

        }

        holder.title.setText(Splash.runningList.get(paramInt).getLabel());
        holder.app_size.setText(Utills.formatSize(Splash.runningList.get(paramInt).getSize()));
        // The icon replaces the ImageView background rather than setting its image.
        holder.icon.setBackground(Splash.runningList.get(paramInt).getIcon());


        return localView;

    }

    private class ViewHolder {
        // title of the item is app name
        public TextView title;
        public TextView app_size;
        public ImageView icon;
    }
}
