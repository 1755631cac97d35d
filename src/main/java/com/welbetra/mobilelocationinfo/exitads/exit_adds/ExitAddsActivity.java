/*
 * Shows an exit screen with a grid of advertised apps and two buttons; yes and back finish with
 * RESULT_OK, while no finishes without setting a result. The grid is built from a JSON file under
 * external storage when a storage permission is granted and the file has content, and otherwise
 * from nine entries built in code. A scheduled task then polls
 * FrontActivity.isExitThreadCompleted() every two seconds. Once it returns true, the task re-reads
 * the file on the UI thread, rebuilds the grid if the file has content, and stops itself.
 * exitAdsDataFromPhoneArrayList always holds the list that was last shown, so clicks can look up
 * the tapped entry by position.
 */
package com.welbetra.mobilelocationinfo.exitads.exit_adds;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;

import com.welbetra.mobilelocationinfo.FrontActivity;
import com.welbetra.mobilelocationinfo.R;
import com.welbetra.mobilelocationinfo.exitads.adapter.GridAdapter;
import com.welbetra.mobilelocationinfo.exitads.data.AdsData;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitAddsActivity extends Activity {
    private Animation anim1;
    /**
     * Read in full by getSelectedAdsDataFromPhone; the content is expected to be a JSON object
     * whose exit_ads array holds entries with the keys named by the fields below.
     */
    String exitAdsFilePath = (Environment.getExternalStorageDirectory() + "/.DemoStudio/exitAds.txt");
    public ArrayList<AdsData> exitAdsDataFromPhoneArrayList;
    String playStoreLinkKey = "app_play_store_link";
    /**
     * Raw file text; null when no storage permission was granted or the file could not be opened
     * or read.
     */
    String selectedAdsData;
    /**
     * Created in onCreate and shut down by the polling task itself, by either button, by back or
     * in onDestroy, whichever comes first; later shutdownNow calls have no further effect.
     */
    ScheduledExecutorService scheduler;
    String appNameKey = "app_name";
    String appIconLinkKey = "app_icon_link";
    String versionNumberKey = "version_number";
    /**
     * Optional key; when it is missing, the entry is still kept with a null icon path.
     */
    String localPathForAppIconKey = "local_path_for_app_icon";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_adds_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        final GridView gridView = findViewById(R.id.gridView);
        this.exitAdsDataFromPhoneArrayList = new ArrayList<>();
        // Either grant is enough to try the read; with neither, selectedAdsData stays null and the
        // built-in list is used.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.selectedAdsData = getSelectedAdsDataFromPhone();
        }
        // An empty file gives an empty string and also lands here, but text that is not valid JSON
        // does not: it goes to the else branch and yields an empty grid.
        if (this.selectedAdsData == null || this.selectedAdsData.length() <= 0) {
            // Counts from 6 to 14, giving nine entries, the same number getAdsArrayListData reads
            // from the file; none of them has an icon path, so the style-0 adapter sets no icon
            // image for them.
            for (int i = 6; i < 15; i++) {
                AdsData adsData = new AdsData();
                if (i == 6) {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.photoblender");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.photoblender");
                    }
                    adsData.setAppName("Multiple Photo Blender");
                } else if (i == 7) {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.photoclock");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.photoclock");
                    }
                    adsData.setAppName("Photo Clock");
                } else if (i == 8) {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.manphotoeditor");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.manphotoeditor");
                    }
                    adsData.setAppName("Man Photo Editor");
                } else if (i == 9) {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.locationtracker");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.locationtracker");
                    }
                    adsData.setAppName("Mobile Location Tracker");
                } else if (i == 10) {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.photoframes");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.photoframes");
                    }
                    adsData.setAppName("All Photo Frames");
                } else if (i == 11) {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.cellphonetracker");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.cellphonetracker");
                    }
                    adsData.setAppName("Cell Phone Location Tracker");
                } else if (i == 12) {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.lovephotoframes");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.lovephotoframes");
                    }
                    adsData.setAppName("Love Photo Frames");
                } else if (i == 13) {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.photovideomaker");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.photovideomaker");
                    }
                    adsData.setAppName("Photo Video Maker");
                } else {
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.rosesphotoframes");
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.rosesphotoframes");
                    }
                    adsData.setAppName("Roses Photo Frames");
                }
                this.exitAdsDataFromPhoneArrayList.add(adsData);
            }
            setGridViewContents(gridView, this.exitAdsDataFromPhoneArrayList);
        } else {
            this.exitAdsDataFromPhoneArrayList = getAdsArrayListData(this.selectedAdsData);
            setGridViewContents(gridView, this.exitAdsDataFromPhoneArrayList);
        }
        // Fires immediately and then every two seconds until shut down; a tick that finds the flag
        // false only prints a line.
        this.scheduler = Executors.newScheduledThreadPool(5);
        this.scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                try {
                    if (FrontActivity.isExitThreadCompleted()) {
                        // The work moves to the main thread, and the Handler created there delays
                        // the reread by 500 ms; the scheduler is only shut down inside that
                        // delayed step.
                        ExitAddsActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        String selectedAdsDataFromPhone = ExitAddsActivity.this.getSelectedAdsDataFromPhone();
                                        // If the reread yields nothing, the grid built in onCreate
                                        // stays as it is.
                                        if (selectedAdsDataFromPhone != null && selectedAdsDataFromPhone.length() > 0) {
                                            ExitAddsActivity.this.exitAdsDataFromPhoneArrayList = ExitAddsActivity.this.getAdsArrayListData(selectedAdsDataFromPhone);
                                            ExitAddsActivity.this.setGridViewContents(gridView, ExitAddsActivity.this.exitAdsDataFromPhoneArrayList);
                                        }
                                        ExitAddsActivity.this.scheduler.shutdownNow();
                                    }
                                }, 500);
                            }
                        });
                        // Returning skips the print below; the task stays scheduled until the
                        // delayed step shuts it down.
                        return;
                    }
                    System.out.println("AAAA  run exit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 2, TimeUnit.SECONDS);
        // Position i indexes exitAdsDataFromPhoneArrayList, the same list last given to the
        // adapter; failures such as no installed app being able to handle the link are caught and
        // printed.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    Uri uri = Uri.parse(ExitAddsActivity.this.exitAdsDataFromPhoneArrayList.get(i).getAppPlayStoreLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // No explicit component is set, so the system picks any activity that can view
                    // the URI.
                    intent.setComponent(null);
                    intent.setData(uri);
                    ExitAddsActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // RESULT_OK tells the caller to proceed with exiting; the scheduler is stopped after
        // finish so no further polling ticks run.
        findViewById(R.id.btnyes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ExitAddsActivity.this.setResult(RESULT_OK);
                ExitAddsActivity.this.finish();
                if (ExitAddsActivity.this.scheduler != null) {
                    ExitAddsActivity.this.scheduler.shutdownNow();
                }
            }
        });
        // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
        findViewById(R.id.btnno).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ExitAddsActivity.this.finish();
                if (ExitAddsActivity.this.scheduler != null) {
                    ExitAddsActivity.this.scheduler.shutdownNow();
                }
            }
        });
    }

    /**
     * Builds a fresh style-0 adapter on each call instead of updating the existing one, so the
     * grid redraws from the given list; the list itself is not copied.
     */
    public void setGridViewContents(GridView gridView, ArrayList<AdsData> arrayList) {
        GridAdapter gridAdapter = new GridAdapter(getApplicationContext(), arrayList, 0);
        gridAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Reads the file line by line and joins the lines with no separator, so an empty file gives an
     * empty string, while a missing file or a read error gives null.
     */
    public String getSelectedAdsDataFromPhone() {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(this.exitAdsFilePath));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else {
                    sb.append(readLine);
                }
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    /**
     * Parses the JSON object and reads exactly the first nine entries of exit_ads, ignoring any
     * beyond that. If there are fewer than nine, getJSONObject throws JSONException at the first
     * missing index and the entries read so far are returned. A missing required key ends the
     * parse the same way. Unparsable text or a missing exit_ads array gives an empty list.
     */
    public ArrayList<AdsData> getAdsArrayListData(String str) {
        ArrayList<AdsData> arrayList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(str);
            if (json != JSONObject.NULL) {
                JSONArray adsArray = json.getJSONArray("exit_ads");
                if (!(adsArray == null || adsArray.length() <= 0)) {
                    for (int i = 0; i < 9; i++) {
                        JSONObject adJson = adsArray.getJSONObject(i);
                        if (adJson != JSONObject.NULL) {
                            AdsData adsData = new AdsData();
                            adsData.setAppName(adJson.getString(this.appNameKey));
                            adsData.setAppIconServerLink(adJson.getString(this.appIconLinkKey));
                            // The inner catch makes the local icon path optional: a missing key
                            // throws here, the exception is printed, and the entry is still added.
                            try {
                                String localPath = adJson.getString(this.localPathForAppIconKey);
                                if (localPath != null) {
                                    adsData.setPhonePathForAppIcon(localPath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adsData.setAppPlayStoreLink(adJson.getString(this.playStoreLinkKey));
                            // Required as an integer; a non-numeric value throws and ends the
                            // parse, keeping only the entries before this one.
                            adsData.setVersionNumber(adJson.getInt(this.versionNumberKey));
                            arrayList.add(adsData);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Stops the scheduler if the activity goes away by any other route, so no further ticks post
     * work to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
        }
    }
}
