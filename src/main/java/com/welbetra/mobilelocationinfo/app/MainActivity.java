/*
 * Lists the user-installed apps on the device and lets the user search, sort and batch-uninstall
 * them. onCreate binds the views, keeps several in static fields and wires the listeners, then
 * calls loadApps. loadApps rebuilds appList from the PackageManager, orders it by the sort code
 * saved under value_for in MyPrefs, and sets a new MyAdapter. The search watcher, the clear button
 * and the sort dialog each build a fresh adapter from appList, and each shows the uninstall bar
 * whenever allPackagesSelected is non-empty. uninstall_click reads that same list to open one
 * system uninstall prompt per package.
 */
package com.welbetra.mobilelocationinfo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbetra.mobilelocationinfo.LaunchActivity;
import com.welbetra.mobilelocationinfo.R;
import com.welbetra.mobilelocationinfo.Temp;
import com.welbetra.mobilelocationinfo.taskmanger.Splash;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {

    public static RadioGroup radioGroup;

    int installedCount = 0;
    /**
     * Passed to every new MyAdapter. When true, loadApps adds every listed package to
     * allPackagesSelected; onResume resets it to false before each reload.
     */
    Boolean allSelected = false;
    ArrayList<AppInfo> appList = new ArrayList<>();
    /**
     * Package names chosen for uninstall. It is static, so it outlives this instance, and
     * uninstall_click walks it in insertion order.
     */
    public static ArrayList<String> allPackagesSelected = new ArrayList<>();

    public RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Last chosen sort code: 0 install date, 1 size, 2 name A-Z, 3 name Z-A. The same code is
     * persisted under value_for and read back by loadApps and the dialog.
     */
    public int sortChoice;
    SharedPreferences prefs;
    public static final String MyPREFERENCES = "MyPrefs";
    public SharedPreferences.Editor editor;
    EditText search;
    ImageView clear;
    /**
     * The static view fields point at this instance's layout and are cleared in onDestroy.
     * setTextForUninstallerCounterApp and loadApps need them set.
     */
    static Button uninstall;
    /**
     * Count shown in the selection label. loadApps resets it to 0 on every reload unless
     * allSelected is true.
     */
    public static int appCounter = 0;
    static Button back_btn = null;
    static TextView app_text = null;
    static TextView selected =null;
    RelativeLayout toolbar;
    public static String packageDeleted = "";
    public static ImageButton sort;
    int extracounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
            // Captured by the sort listener below, which passes each newly chosen sort code to it.
            Temp temp = new Temp();
        uninstall = findViewById(R.id.uninstall);
        back_btn = findViewById(R.id.back);
        app_text = findViewById(R.id.text_app);
        selected = findViewById(R.id.selected);
        toolbar = findViewById(R.id.toolbar);
        prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = prefs.edit();
        search = findViewById(R.id.inputSearch);
        clear = findViewById(R.id.imageView1);
        clear.setVisibility(View.INVISIBLE);
        uninstall.setOnClickListener(new uninstall_click());
        sort = findViewById(R.id.sort);
        // Starts unfocusable so the keyboard stays closed until the field is tapped; the click
        // listener below turns focus back on and opens the keyboard.
        search.setFocusable(false);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.onBackPressed();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setFocusable(true);
                search.setFocusableInTouchMode(true);
                showSoftKeyboard(search);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                search.setFocusable(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                // An empty query restores the full list, ordered newest install first by
                // date_install_2 whatever the saved sort code is, and then hides the keyboard.
                if (text.equalsIgnoreCase("")){
                    search.setHint("Search Apps");
                    clear.setVisibility(View.INVISIBLE);
                    search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_black_24dp, 0, 0, 0);
                    Collections.sort(appList,new date_install_2());
                    MyAdapter adapter = new MyAdapter(MainActivity.this, appList, allSelected);
                    mRecyclerView.setAdapter(adapter);
                    // With anything selected, the header switches to selection mode: the uninstall
                    // button and counter are shown, and sort, back and the title are hidden.
                    if (allPackagesSelected.size() > 0) {
                        uninstall.setVisibility(View.VISIBLE);
                        sort.setVisibility(View.INVISIBLE);
                        selected.setVisibility(View.VISIBLE);
                        back_btn.setVisibility(View.GONE);
                        app_text.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }else {
                    clear.setVisibility(View.VISIBLE);
                    search.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // The filtered list keeps appList's current order, because it is built by
                    // walking appList from front to back.
                    ArrayList<AppInfo> filteredList = new ArrayList<>();
                    for (int i = 0; i < appList.size(); i++) {
                        // The query is lowercased and so is each label, so matching ignores case:
                        // "ma" matches both "Maps" and "Gmail".
                        if (appList.get(i).getAppName().toLowerCase().contains(text.toLowerCase())) {
                            filteredList.add(appList.get(i));
                        }
                    }
                    MyAdapter adapter = new MyAdapter(MainActivity.this, filteredList, allSelected);
                    mRecyclerView.setAdapter(adapter);
                    if (allPackagesSelected.size() > 0) {
                        uninstall.setVisibility(View.VISIBLE);
                        sort.setVisibility(View.INVISIBLE);
                        selected.setVisibility(View.VISIBLE);
                        back_btn.setVisibility(View.GONE);
                        app_text.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                search.setFocusable(true);
            }
        });
        // setText("") below also reaches onTextChanged's empty branch, so either way the list ends
        // up reset to install-date order.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear.setVisibility(View.INVISIBLE);
                search.setText("");
                search.setHint("Search Apps");
                search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_black_24dp, 0, 0, 0);
                Collections.sort(appList,new date_install_2());
                MyAdapter adapter = new MyAdapter(MainActivity.this, appList, allSelected);
                mRecyclerView.setAdapter(adapter);
                if (allPackagesSelected.size() > 0) {
                    uninstall.setVisibility(View.VISIBLE);
                    sort.setVisibility(View.INVISIBLE);
                    selected.setVisibility(View.VISIBLE);
                    back_btn.setVisibility(View.GONE);
                    app_text.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View view = getLayoutInflater().inflate(R.layout.alert_dialog_radio, null);
                radioGroup = view.findViewById(R.id.radiogroup);
                final RadioButton dateButton = view.findViewById(R.id.date);
                final RadioButton nameButton = view.findViewById(R.id.sorting);
                final RadioButton nameReversedButton = view.findViewById(R.id.sorting2);
                final RadioButton sizeButton = view.findViewById(R.id.size);

                // Checks the radio child whose index equals the saved code. The layout's children
                // must therefore run date, size, name A-Z, name Z-A to match the ids handled in
                // the listener.
                if (prefs.getInt("value_for",0)==0){radioGroup.check(radioGroup.getChildAt(0).getId());}
                if (prefs.getInt("value_for",0)==1){ radioGroup.check(radioGroup.getChildAt(1).getId());}
                if (prefs.getInt("value_for",0)==2){ radioGroup.check(radioGroup.getChildAt(2).getId());}
                if (prefs.getInt("value_for",0)==3) {radioGroup.check(radioGroup.getChildAt(3).getId());}

                builder.setView(view);
                // show() creates and displays the dialog, so the window flags and transparent
                // background set next apply to the visible dialog.
                final AlertDialog dialog = builder.show();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The listener is attached only after the pre-check above, so opening the dialog
                // does not sort anything; only picking a different option does.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // Each branch saves its code with commit(), which writes the preference
                        // before returning so the next loadApps sees it. It then sorts appList in
                        // place and sets a fresh adapter.
                        if(i == R.id.date){
                            sortChoice =0;
                            editor.putInt("value_for",sortChoice);
                            editor.commit();
                            temp.setValue(sortChoice);
                            dateButton.setChecked(true);
                            // Sorts the full appList, not the filtered list a search may currently
                            // be showing.
                            Collections.sort(appList, new date_install());
                            Toast.makeText(MainActivity.this, "Sorted by Installed Date", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            MyAdapter adapter = new MyAdapter(MainActivity.this, appList, allSelected);
                            mRecyclerView.setAdapter(adapter);
                            if (allPackagesSelected.size() > 0) {
                                uninstall.setVisibility(View.VISIBLE);
                                sort.setVisibility(View.INVISIBLE);
                                selected.setVisibility(View.VISIBLE);
                                back_btn.setVisibility(View.GONE);
                                app_text.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();

                        }else if(i==R.id.size){
                            sortChoice =1;
                            editor.putInt("value_for",sortChoice);
                            editor.commit();
                            sizeButton.setChecked(true);
                            temp.setValue(sortChoice);
                            // Largest APK first; the sizes are the file lengths read in loadApps.
                            Collections.sort(appList, new size_class());
                            Toast.makeText(MainActivity.this, "Sorted by App Size ", Toast.LENGTH_SHORT).show();
                            MyAdapter adapter = new MyAdapter(MainActivity.this, appList, allSelected);
                            mRecyclerView.setAdapter(adapter);
                            if (allPackagesSelected.size() > 0) {
                                uninstall.setVisibility(View.VISIBLE);
                                sort.setVisibility(View.INVISIBLE);
                                selected.setVisibility(View.VISIBLE);
                                back_btn.setVisibility(View.GONE);
                                app_text.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();

                        } else if (i == R.id.sorting){
                            sortChoice =2;
                            editor.putInt("value_for",sortChoice);
                            editor.commit();
                            nameButton.setChecked(true);
                            temp.setValue(sortChoice);
                            // Ascending label order as defined by sorting, which is
                            // case-sensitive.
                            Collections.sort(appList, new sorting());
                            Toast.makeText(MainActivity.this, "Sorted by Name (A-Z) ", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            MyAdapter adapter = new MyAdapter(MainActivity.this, appList, allSelected);
                            mRecyclerView.setAdapter(adapter);
                            if (allPackagesSelected.size() > 0) {
                                uninstall.setVisibility(View.VISIBLE);
                                sort.setVisibility(View.INVISIBLE);
                                selected.setVisibility(View.VISIBLE);
                                back_btn.setVisibility(View.GONE);
                                app_text.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();

                        }else if (i == R.id.sorting2){
                            sortChoice =3;
                            editor.putInt("value_for",sortChoice);
                            editor.commit();
                            nameReversedButton.setChecked(true);
                            temp.setValue(sortChoice);
                            // Descending label order, the exact reverse of sorting.
                            Collections.sort(appList, new sorting2());
                            Toast.makeText(MainActivity.this, "Sorted by Name (Z-A) ", Toast.LENGTH_SHORT).show();
                            MyAdapter adapter = new MyAdapter(MainActivity.this, appList, allSelected);
                            mRecyclerView.setAdapter(adapter);
                            if (allPackagesSelected.size() > 0) {
                                uninstall.setVisibility(View.VISIBLE);
                                sort.setVisibility(View.INVISIBLE);
                                selected.setVisibility(View.VISIBLE);
                                back_btn.setVisibility(View.GONE);
                                app_text.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();

                        }
                    }
                });
            }
        });

        mRecyclerView = findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        loadApps();  }


    @Override
    public void onBackPressed() {
        // With an interstitial present, leaving goes through the ad. The dismissal callback opens
        // LaunchActivity, finishes this screen, increments Splash.adCount, restarts
        // Splash.mCountDownTimer and starts loading the next ad.
        if(Splash.interstitial != null)
            Splash.interstitial.loadAd(Splash.interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startActivity(new Intent(getApplicationContext(), LaunchActivity.class));
                    finish();

                    Splash.adCount++;
                    Splash.mCountDownTimer.start();
                    // Passing this reuses the same listener, so later dismissals repeat the same
                    // navigation and counting.
                    Splash.interstitial.loadAd(Splash.interstitial.buildLoadAdConfig().withAdListener(this).build());
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            }).build());
        else {
            // With no interstitial, the user returns to LaunchActivity directly.
            startActivity(new Intent(getApplicationContext(), LaunchActivity.class));
            finish();
        }
        // The ad is shown only before the timer completes while adCount is still 0, or after it
        // completes once at least one ad was counted. For example, timeCompleted false with
        // adCount 0 shows the ad, while timeCompleted false with adCount 1 goes straight to
        // LaunchActivity.
        if ((!Splash.timeCompleted && Splash.adCount == 0) || (Splash.timeCompleted && Splash.adCount > 0)) {
            if (Splash.interstitial != null) {
                // An ad that is not loaded yet is skipped rather than waited for.
                if (Splash.interstitial.isAdLoaded()) {
                    Splash.interstitial.show();
                }else {
                    startActivity(new Intent(getApplicationContext(), LaunchActivity.class));
                    finish();
                }
            }
        } else {
            startActivity(new Intent(getApplicationContext(), LaunchActivity.class));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Focus is requested first because showSoftInput opens the keyboard for the view that
     * currently has focus.
     */
    public void showSoftKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh start loads the list twice.
        // Resetting allSelected empties the selection on reload, and packages uninstalled through
        // the prompts no longer appear.
        allSelected = false;
        loadApps();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static views unless a newer MainActivity has already replaced them.
        if (selected != null && selected.getContext() == this) {
            uninstall = null;
            back_btn = null;
            app_text = null;
            selected = null;
            sort = null;
            radioGroup = null;
        }
    }


    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // FLAG_SYSTEM is a single bit in applicationInfo.flags, so any non-zero result after
        // masking marks a system app.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public void loadApps() {
        // Clearing first makes each call, from onCreate and every onResume, replace the list
        // rather than append to it.
        appList.clear();
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // Skips system packages, this app itself and any package whose name starts with
            // com.android.
            if (!isSystemPackage(packageInfo) && !packageInfo.packageName.equals(getPackageName()) && !packageInfo.packageName.startsWith("com.android")) {
                if (allSelected) {
                    allPackagesSelected.add(packageInfo.packageName);
                    appCounter++;
                } else {
                    // This runs once per qualifying package, so with allSelected false any earlier
                    // selection is dropped on every reload that finds at least one app.
                    allPackagesSelected.clear();
                    appCounter = 0;
                }
                // Size is the byte length of the installed APK at sourceDir. File.length() gives 0
                // for a missing file and any exception also gives 0, so size is never null.
                Long size;
                try {
                    File f = new File(packageInfo.applicationInfo.sourceDir);
                    size = f.length();
                } catch (Exception e) {
                    size = 0L;
                }
                // firstInstallTime is autoboxed, so dateInstalled is never null either; the date
                // comparators call compareTo on it and rely on that.
                appList.add(new AppInfo(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString(),
                        packageInfo.packageName,
                        packageInfo.versionName,
                        packageInfo.versionCode,
                        packageInfo.applicationInfo.loadIcon(getPackageManager()),
                        size,
                        packageInfo.firstInstallTime,

                        false, packageInfo));

                installedCount++;

            }
        }

        // Both branches pass appCounter. After a normal reload it is 0, so the label reads
        // Selected Apps.
        if (allSelected) {
            setTextForUninstallerCounterApp(appCounter);
        } else
            setTextForUninstallerCounterApp(appCounter);

        // Applies the saved sort code. A code outside 0-3 leaves the order the PackageManager
        // returned.
        if (prefs.getInt("value_for",0)==0){Collections.sort(appList, new date_install());}
        if (prefs.getInt("value_for",0)==1){ Collections.sort(appList, new size_class());}
        if (prefs.getInt("value_for",0)==2){ Collections.sort(appList, new sorting());}
        if (prefs.getInt("value_for",0)==3) {Collections.sort(appList, new sorting2());}

        // mAdapter is the only adapter kept in a field; the search, clear and sort paths set their
        // own local adapters over it.
        mAdapter = new MyAdapter(MainActivity.this, appList, allSelected);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        if (allPackagesSelected.size() > 0) {
            uninstall.setVisibility(View.VISIBLE);
            sort.setVisibility(View.INVISIBLE);
            selected.setVisibility(View.VISIBLE);
            back_btn.setVisibility(View.GONE);
            app_text.setVisibility(View.GONE);
        }

    }

    /**
     * Formats the selection label: 1 gives "1 Selected" in bold, 3 gives "3 apps Selected" in
     * bold, and 0 or a negative count gives "Selected Apps" in normal weight. It needs the static
     * selected view, which onDestroy may have set to null.
     */
    public static void setTextForUninstallerCounterApp(int packageAmount) {
        if (packageAmount == 1) {
            selected.setText(packageAmount + " Selected");
            selected.setTypeface(null, Typeface.BOLD);
        } else if (packageAmount > 0){
            selected.setText(packageAmount + " apps Selected");
            selected.setTypeface(null,Typeface.BOLD);
        }else {
            selected.setText("Selected Apps");
            selected.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * With anything selected, it starts one uninstall prompt per package; otherwise it shows a
     * toast asking for a selection.
     */
    class uninstall_click implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (allPackagesSelected.size() > 0) {
                for (String packageName : allPackagesSelected) {
                    // An ACTION_DELETE intent with a package: URI opens the system uninstall
                    // prompt for that package, so two selected apps start two prompts one after
                    // another.
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Select app to uninstall", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Newest install first: the arguments are swapped, so install times 100 and 200 order as 200
     * then 100.
     */
    class date_install implements Comparator<AppInfo>{

        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo1) {
            return appInfo1.getDateInstalled().compareTo( appInfo.getDateInstalled());
        }
    }
    /**
     * Largest first by the same argument swap. Sizes are never null because loadApps falls back to
     * 0.
     */
    class size_class implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo1) {
            return appInfo1.getSize().compareTo(appInfo.getSize());
        }
    }
    /**
     * String.compareTo is case-sensitive and orders by UTF-16 code units, so "Zoom" sorts before
     * "apple".
     */
    class sorting implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo1) {
            return appInfo.getAppName().compareTo(appInfo1.getAppName());
        }
    }
    /**
     * The exact reverse of sorting, obtained by swapping the arguments.
     */
    class sorting2 implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo1) {
            return appInfo1.getAppName().compareTo(appInfo.getAppName());
        }
    }
    /**
     * Same ordering as date_install; used when the search text is emptied or cleared.
     */
    class date_install_2 implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo1) {
            return appInfo1.getDateInstalled().compareTo( appInfo.getDateInstalled());
        }
    }


}
