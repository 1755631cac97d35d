/*
 * Supplies the cells of a GridView from a list of AdsData, each cell being an inflated grid_item
 * layout that shows the app name and an icon. The deviation value fixed at construction picks one
 * of three styles. Style 0 sizes a square icon at a quarter of the screen width and attaches the
 * rtilt animation. Styles 1 and 2 use a sixth of the width and fall back to bundled drawables by
 * position. Screen width is read once into displayMetrics and reused for every cell.
 */
package com.welbetra.mobilelocationinfo.exitads.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetra.mobilelocationinfo.R;
import com.welbetra.mobilelocationinfo.exitads.data.AdsData;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AdsData> dataArrayList;
    /**
     * Read in getView; only 0, 1 and 2 are handled, and any other value leaves the icon at the
     * size and image the layout inflates with.
     */
    private int deviation;
    /**
     * Filled in the constructor from the default display; widthPixels sets every icon size, e.g. a
     * 1080 px wide screen gives 270 px icons for style 0 and 180 px for styles 1 and 2.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public GridAdapter(Context context, ArrayList<AdsData> dataArrayList, int deviation) {
        this.context = context;
        this.deviation = deviation;
        this.dataArrayList = dataArrayList;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
    }

    public int getCount() {
        return this.dataArrayList.size();
    }

    /**
     * Always null, and the id is always 0; callers that need the entry, such as the click listener
     * in ExitAddsActivity, index the list by position themselves.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        Animation loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rtilt);
        // A recycled cell is reused as is, so its icon keeps its previous image until a branch
        // below sets a new one.
        if (view == null) {
            itemView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item, viewGroup, false);
        } else {
            itemView = view;
        }
        TextView textView = itemView.findViewById(R.id.grid_text);
        ImageView imageView = itemView.findViewById(R.id.grid_image);
        textView.setText(this.dataArrayList.get(i).getAppName());
        textView.setGravity(Gravity.CENTER);
        if (this.deviation == 0) {
            imageView.getLayoutParams().width = this.displayMetrics.widthPixels / 4;
            imageView.getLayoutParams().height = this.displayMetrics.widthPixels / 4;
            imageView.setAnimation(loadAnimation);
            // Only the first entry's path is checked; when it is non-null every cell parses its
            // own path as a URI, and any exception thrown here is printed while the cell keeps its
            // current image.
            if (this.dataArrayList.get(0).getPhonePathForAppIcon() != null) {
                try {
                    imageView.setImageURI(Uri.parse(this.dataArrayList.get(i).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.deviation == 1) {
            imageView.getLayoutParams().width = this.displayMetrics.widthPixels / 6;
            imageView.getLayoutParams().height = this.displayMetrics.widthPixels / 6;
            if (this.dataArrayList.get(0).getPhonePathForAppIcon() != null) {
                try {
                    imageView.setImageURI(Uri.parse(this.dataArrayList.get(i).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i == 0) {
                imageView.setImageResource(R.drawable.ll1);
            } else if (i == 1) {
                imageView.setImageResource(R.drawable.ll2);
            } else if (i == 2) {
                imageView.setImageResource(R.drawable.ll3);
            } else if (i == 3) {
                imageView.setImageResource(R.drawable.ll4);
            } else if (i == 4) {
                imageView.setImageResource(R.drawable.ll5);
            } else if (i == 5) {
                imageView.setImageResource(R.drawable.ll6);
            }
        } else if (this.deviation == 2) {
            imageView.getLayoutParams().width = this.displayMetrics.widthPixels / 6;
            imageView.getLayoutParams().height = this.displayMetrics.widthPixels / 6;
            if (this.dataArrayList.get(0).getPhonePathForAppIcon() != null) {
                try {
                    imageView.setImageURI(Uri.parse(this.dataArrayList.get(i).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i == 0) {
                imageView.setImageResource(R.drawable.ss1);
            } else if (i == 1) {
                imageView.setImageResource(R.drawable.ss2);
            } else if (i == 2) {
                imageView.setImageResource(R.drawable.ss3);
            } else if (i == 3) {
                imageView.setImageResource(R.drawable.ss4);
            } else if (i == 4) {
                imageView.setImageResource(R.drawable.ss5);
            } else if (i == 5) {
                imageView.setImageResource(R.drawable.ss6);
            }
        }
        return itemView;
    }
}
