/*
 * Feeds Splash.runningList to a ListView, one running_item row per entry. The count, the items and
 * each row's contents are read from that shared list on every call rather than copied. Rows reuse
 * recycled views through a ViewHolder stored in each view's tag, so view lookup and font setup
 * happen only once per inflated view.
 */
package com.welbetra.mobilelocationinfo.taskmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetra.mobilelocationinfo.R;

public class Running_Adaptor extends BaseAdapter {
    private Context context;

    Running_Adaptor(Context context) {

        this.context = context;

    }

    public int getCount() {
        // Splash.runningList must not be null here, because size() is called on it directly; an
        // empty list gives 0.
        if (Splash.runningList.size() > 0) {
            return Splash.runningList.size();
        }
        return 0;
    }

    public RunningItem getItem(int position) {
        return Splash.runningList.get(position);
    }

    /**
     * Every row reports id 0, so ids do not tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder holder = null;
        if (view == null) {
            // Inflation and the font setup below happen only for new views; a recycled view keeps
            // its holder and fonts and only gets new data.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.running_item, null);

            holder = new ViewHolder();

            holder.title = view.findViewById(R.id.textView5);
            holder.app_size = view.findViewById(R.id.sizeTxt);
            holder.icon = view.findViewById(R.id.imageView2);
            holder.title.setTypeface(Application.RobotoLight);
            holder.app_size.setTypeface(Application.RobotoLight);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }

        holder.title.setText(Splash.runningList.get(position).getLabel());
        holder.app_size.setText(Utills.formatSize(Splash.runningList.get(position).getSize()));
        // The app icon is set as the image view's background, not as its image source.
        holder.icon.setBackground(Splash.runningList.get(position).getIcon());


        return view;

    }

    private class ViewHolder {
        // title of the item is app name
        public TextView title;
        public TextView app_size;
        public ImageView icon;
    }
}
