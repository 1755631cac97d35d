/*
 * Shows used, available and total space for internal storage, primary external storage and a
 * secondary card found under /mnt. Each is shown as sizes, whole-number percentages and an image
 * that fills in proportion to use. onCreate runs the internal, external and secondary steps in
 * that order; each reads byte counts through PersistenceManager into fields and then writes them
 * to views. runAsyncTask then starts one fill task per shown volume, using the stored fractions
 * and the flags those steps leave. Leaving the screen goes through onBackPressed, which reads and
 * updates the static interstitial state kept in Splash.
 */
package com.welbetra.mobilelocationinfo.memory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welbetra.mobilelocationinfo.R;
import com.welbetra.mobilelocationinfo.taskmanger.Splash;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.text.DecimalFormat;

public class Memory_act extends AppCompatActivity {

    private LinearLayout linearLayoutExternalStorage;
    private LinearLayout linearLayoutPhoneMedia;
    private TextView textViewSDCardTotalSecondary;
    private TextView textViewSDCardAvailableSecondary;
    private TextView textViewSDCardUsedSecondary;
    private TextView textViewSDCardAvailablePercentage;
    private TextView textViewSDCardAvailablePercentageSecondary;
    private TextView textViewSDCardUsedPercentageSecondary;
    /**
     * Created in onCreate on the main thread, so runnables the fill tasks post through it run
     * there and may change views.
     */
    public Handler handler;
    private ImageView imageViewSDCard;
    private ImageView imageViewSDCardSecondary;
    private ImageView imageViewPhoneMemory;
    TextView textViewAdAttribution;
    private FrameLayout frameLayout;
    TextView textViewAdLoad;
    RelativeLayout relativeLayoutMainAd;

    private TextView textViewSDCardTitle, textViewSDCardTitleSecondary;

    private TextView textViewPhoneMemoryTitle, textViewPhoneMemoryUsed, textViewPhoneMemoryAvailable, textViewPhoneMemoryUsedPercentage, textViewPhoneMemoryAvailablePercentage, textViewSDCardTotal;
    private ImageView imageViewSDCardLogo, imageViewSDCardLogoSecondary;
    /**
     * areTwoMemoryCardsAvailable is set only in getSdCardSecondaryPath and is cleared again when
     * the found card reports zero total. isExternalMemoryAvailable is cleared when the primary
     * volume looks absent or matches internal storage. runAsyncTask reads both flags.
     */
    private boolean areTwoMemoryCardsAvailable, isExternalMemoryAvailable;

    /**
     * Byte counts set by the calculate methods; they stay 0 when the directory or path lookup
     * yields null.
     */
    private long deviceAvailableExternalMemory,
            totalExternalUsed,
            deviceTotalExternalMemory,
            deviceUsedSDCardSecondaryMemory,
            deviceTotalSDCardSecondaryMemory,
            deviceAvailableSDCardSecondaryMemory;

    //local--------------------------------------------------------------------

    private long deviceTotalInternalMemory,
            deviceAvailableInternalMemory,
            totalInternalUsed;

    /**
     * Used fractions from 0 to 1, not percentages; the fill tasks multiply bitmap width by them.
     */
    private double totalInternalUsedPercentage, totalExternalUsedPercentage, totalSDCardSecondaryUsedPercentage;

    private TextView textViewSDCardUsed;
    private TextView textViewPhoneMemoryTotal;
    private TextView textViewSDCardUsedPercentage;
    private TextView textViewSDCardAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_screen);
        handler = new Handler();
        initViews();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Memory Information");
        // Internal storage must be measured first, because handleExternalMemory compares its total
        // with deviceTotalInternalMemory.
        handleInternalMemory();
        handleExternalMemory();
        handleExternalSecondaryMemory();
        // Runs after the three handle steps because it reads the fractions and flags they set.
        runAsyncTask();
        // These views are looked up after the memory steps and are used here only for the
        // connectivity check below.
        textViewAdAttribution = findViewById(R.id.adattrid);
        textViewAdLoad = findViewById(R.id.adload);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        relativeLayoutMainAd = findViewById(R.id.main_add);


        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one not connected or connecting, the ad placeholder, loading
        // text and ad container are all hidden.
        if ((activeNetworkInfo == null) || (!activeNetworkInfo.isConnectedOrConnecting())) {
            frameLayout.setVisibility(View.GONE);
            textViewAdLoad.setVisibility(View.GONE);
            relativeLayoutMainAd.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        imageViewSDCardLogo = findViewById(R.id.imageViewSDCardLogo);
        imageViewSDCardLogoSecondary = findViewById(R.id.imageViewSDCardLogoSecondary);
        imageViewPhoneMemory = findViewById(R.id.imageViewPhoneMemory);
        imageViewSDCard = findViewById(R.id.imageViewSDCard);
        imageViewSDCardSecondary = findViewById(R.id.imageViewSDCardSecondary);
        linearLayoutPhoneMedia = findViewById(R.id.llphoneMedia);
        linearLayoutExternalStorage = findViewById(R.id.llExternalStorage);
        textViewPhoneMemoryTitle = findViewById(R.id.textViewPhoneMemoryTitle);
        textViewPhoneMemoryUsed = findViewById(R.id.textViewPhoneMemoryUsedInvalue);
        textViewPhoneMemoryAvailable = findViewById(R.id.textViewPhoneMemoryAvailableInvalue);
        textViewPhoneMemoryUsedPercentage = findViewById(R.id.textViewPhoneMemoryUsedInPercentage);
        textViewPhoneMemoryAvailablePercentage = findViewById(R.id.textViewPhoneMemoryAvailableInPercentage);
        textViewPhoneMemoryTotal = findViewById(R.id.textViewPhoneMemoryTotal);
        textViewSDCardTitle = findViewById(R.id.textViewSDCardTitle);
        textViewSDCardUsed = findViewById(R.id.textViewSDCardUsedInValue);
        textViewSDCardAvailable = findViewById(R.id.textViewSDCardAvailableInValue);
        textViewSDCardUsedPercentage = findViewById(R.id.textViewSDCardUsedInPercentage);
        textViewSDCardAvailablePercentage = findViewById(R.id.textViewSDCardAvailableInPercentage);
        textViewSDCardTotal = findViewById(R.id.textViewSDCardTotal);
        textViewSDCardTitleSecondary = findViewById(R.id.textViewSDCardTitleSecondary);
        textViewSDCardUsedSecondary = findViewById(R.id.textViewSDCardUsedInValueSecondary);
        textViewSDCardAvailableSecondary = findViewById(R.id.textViewSDCardAvailableInValueSecondary);
        textViewSDCardUsedPercentageSecondary = findViewById(R.id.textViewSDCardUsedInPercentageSecondary);
        textViewSDCardAvailablePercentageSecondary = findViewById(R.id.textViewSDCardAvailableInPercentageSecondary);
        textViewSDCardTotalSecondary = findViewById(R.id.textViewSDCardTotalSecondary);
    }


    private void handleInternalMemory() {
        calculateInternalMemory();
        displayInternalMemoryDataOnView();
    }

    /**
     * Measures the data partition; if getDataDirectory returned null, the fields keep 0.
     */
    private void calculateInternalMemory() {
        File path = Environment.getDataDirectory();
        if (path != null) {
            String strPath = path.getPath();
            deviceTotalInternalMemory = PersistenceManager.getTotalMemorySize(strPath);
            deviceAvailableInternalMemory = PersistenceManager
                    .getAvailableMemorySize(strPath);
            // Used space is derived, not queried: a total of 64 GB with 16 GB available gives 48
            // GB used.
            totalInternalUsed = (deviceTotalInternalMemory - deviceAvailableInternalMemory);
        }
    }

    private void displayInternalMemoryDataOnView() {

        double used = this.totalInternalUsed;
        double total = this.deviceTotalInternalMemory;
        // A fraction, e.g. 48/64 = 0.75. If both counts stayed 0, 0.0/0.0 is NaN and the int cast
        // below turns it into 0.
        totalInternalUsedPercentage = used / total;

        // Truncates, so 0.759 shows as 75% used. The available figure is 100 minus this value, so
        // the two always add up to 100.
        int usedPercentageInt = (int) (this.totalInternalUsedPercentage * 100);
        textViewPhoneMemoryUsedPercentage.setText(AppUtil.toLocaleBasedNumberConversion(usedPercentageInt) + AppConstants.PERCENTAGE_SYMBOL);
        textViewPhoneMemoryUsed.setText(formatFileSize(this.totalInternalUsed));
        textViewPhoneMemoryAvailablePercentage.setText(AppUtil.toLocaleBasedNumberConversion(
                100 - usedPercentageInt)+ AppConstants.PERCENTAGE_SYMBOL);
        textViewPhoneMemoryAvailable.setText(formatFileSize(this.deviceAvailableInternalMemory));
        textViewPhoneMemoryTotal.setText("total " + formatFileSize(this.deviceTotalInternalMemory));

    }

    /**
     * Divides by 1024 at each step and picks the largest unit whose value is strictly greater than
     * 1, then prints two decimals with DecimalFormat in the default locale. For example, 1536
     * gives 1.50 KB, while exactly 1024 gives 1024.00 Bytes because 1.0 is not greater than 1.
     */
    public static String formatFileSize(long size) {
        double k = size / 1024.0;
        double m = k / 1024.0;
        double g = m / 1024.0;
        double t = g / 1024.0;

        DecimalFormat dec = new DecimalFormat("0.00");

        if (t > 1) {
            return dec.format(t).concat(" TB");
        }
        if (g > 1) {
            return dec.format(g).concat(" GB");
        }
        if (m > 1) {
            return dec.format(m).concat(" MB");
        }
        if (k > 1) {
            return dec.format(k).concat(" KB");
        }
        return dec.format((double) size).concat(" Bytes");
    }


    //external storage

    private void handleExternalMemory() {
        isExternalMemoryAvailable = DeviceManager.isExternalMemoryAvailable();
        calculateExternalMemory();
        // A zero total means no readable volume, and a total equal to internal storage is taken as
        // the same space seen twice; either case hides the external panel.
        if (deviceTotalExternalMemory == 0 || deviceTotalExternalMemory == deviceTotalInternalMemory) {
            isExternalMemoryAvailable = false;
        }
        if (isExternalMemoryAvailable) {
            displayExternalMemoryDataOnView();
        } else {
            adjustViewForExternalMemoryNotAvailable();
            // The secondary panel is hidden here too, before handleExternalSecondaryMemory runs.
            hideExternalSecondaryMemoryView();
        }
    }

    private void calculateExternalMemory() {
        // Same measurement as for internal storage, on the primary external storage directory; a
        // null directory leaves the fields at 0.
        File path = Environment.getExternalStorageDirectory();
        if (path != null) {
            String strPath = path.getPath();
            deviceTotalExternalMemory = PersistenceManager.getTotalMemorySize(strPath);
            deviceAvailableExternalMemory = PersistenceManager.getAvailableMemorySize(strPath);
            totalExternalUsed = (deviceTotalExternalMemory - deviceAvailableExternalMemory);
        }
    }

    private void displayExternalMemoryDataOnView() {

        // When primary external storage is removable, the panel is relabelled as an external SD
        // card and its logo is shown.
        if (DeviceManager.isPrimaryExternalStorageRemovable()) {
            textViewSDCardTitle.setText(R.string.sd_card_external);
            imageViewSDCardLogo.setVisibility(View.VISIBLE);
        }
        double used = this.totalExternalUsed;
        double total = this.deviceTotalExternalMemory;
        totalExternalUsedPercentage = used / total;

        int usedPercentageInt = (int) (this.totalExternalUsedPercentage * 100);
        textViewSDCardUsedPercentage.setText(AppUtil.toLocaleBasedNumberConversion(usedPercentageInt) + AppConstants.PERCENTAGE_SYMBOL);
        textViewSDCardUsed.setText(formatFileSize(this.totalExternalUsed));
        textViewSDCardAvailablePercentage.setText(AppUtil.toLocaleBasedNumberConversion(
                100 - usedPercentageInt)+ AppConstants.PERCENTAGE_SYMBOL);
        textViewSDCardAvailable.setText(formatFileSize(this.deviceAvailableExternalMemory));
        textViewSDCardTotal.setText("total " + formatFileSize(this.deviceTotalExternalMemory));
    }

    /**
     * Hides the phone media row and relabels the internal panel as the phone's only memory.
     */
    private void adjustViewForExternalMemoryNotAvailable() {
        linearLayoutPhoneMedia.setVisibility(View.GONE);
        imageViewPhoneMemory.setImageResource(R.drawable.phone_memory);
        textViewPhoneMemoryTitle.setText("Phone Memory");
    }

    private void handleExternalSecondaryMemory() {

        // Must run before the flag test below, because the path lookup inside it is what sets
        // areTwoMemoryCardsAvailable.
        calculateExternalSecondaryMemory();
        // Reset so that runAsyncTask gets 0 rather than an old fraction when the display step is
        // skipped.
        totalSDCardSecondaryUsedPercentage = 0;
        if (areTwoMemoryCardsAvailable) {
            imageViewPhoneMemory.setImageResource(R.drawable.same_memory);
            imageViewSDCard.setImageResource(R.drawable.same_memory);
            imageViewSDCardSecondary.setImageResource(R.drawable.same_memory);
            // A card reporting zero total gets placeholder text, and clearing the flag stops
            // runAsyncTask from animating it.
            if (deviceTotalSDCardSecondaryMemory == 0) {
                textViewSDCardTotalSecondary.setText("no sd card");
                areTwoMemoryCardsAvailable = false;
            } else {
                displayExternalSecondaryMemoryDataOnView();
            }
        } else {
            hideExternalSecondaryMemoryView();
        }
    }

    private void calculateExternalSecondaryMemory() {
        String path = getSdCardSecondaryPath();
        // With no candidate under /mnt the fields keep 0, and the flag stays false, so nothing is
        // displayed for them.
        if (path != null) {
            deviceTotalSDCardSecondaryMemory = PersistenceManager
                    .getTotalMemorySize(path);
            deviceAvailableSDCardSecondaryMemory = PersistenceManager
                    .getAvailableMemorySize(path);
            deviceUsedSDCardSecondaryMemory = deviceTotalSDCardSecondaryMemory - deviceAvailableSDCardSecondaryMemory;
        }

    }

    private void displayExternalSecondaryMemoryDataOnView() {
        double used = this.deviceUsedSDCardSecondaryMemory;
        double total = this.deviceTotalSDCardSecondaryMemory;
        totalSDCardSecondaryUsedPercentage = used / total;

        int usedPercentageInt = (int) (this.totalSDCardSecondaryUsedPercentage * 100);
        // With removable primary storage the roles swap: this panel is titled as phone media and
        // its SD logo is hidden.
        if (DeviceManager.isPrimaryExternalStorageRemovable()) {
            textViewSDCardTitleSecondary.setText(R.string.phone_memory_media);
            imageViewSDCardLogoSecondary.setVisibility(View.GONE);
        }
        // Unlike the other two panels, these percentages are plain String.valueOf digits with no
        // locale conversion; available is again 100 minus the truncated used value.
        textViewSDCardUsedPercentageSecondary.setText(String.valueOf(usedPercentageInt) + AppConstants.PERCENTAGE_SYMBOL);
        textViewSDCardAvailablePercentageSecondary.setText((100 - usedPercentageInt) + AppConstants.PERCENTAGE_SYMBOL);
        textViewSDCardUsedSecondary.setText(formatFileSize(this.deviceUsedSDCardSecondaryMemory));
        textViewSDCardAvailableSecondary.setText(formatFileSize(this.deviceAvailableSDCardSecondaryMemory));
        textViewSDCardTotalSecondary.setText("total " + formatFileSize(this.deviceTotalSDCardSecondaryMemory));

    }

    private void hideExternalSecondaryMemoryView() {
        linearLayoutExternalStorage.setVisibility(View.GONE);
    }

    /**
     * The internal bar is always animated, and the other two only when their flags survived the
     * handle steps. execute() queues each task on AsyncTask's serial executor, so the bars fill
     * one after another.
     */
    private void runAsyncTask() {
        new ShowFilledMemoryTask(this.imageViewPhoneMemory, totalInternalUsedPercentage).execute();
        if (isExternalMemoryAvailable)
            new ShowFilledMemoryTask(imageViewSDCard, totalExternalUsedPercentage).execute();
        if (areTwoMemoryCardsAvailable)
            new ShowFilledMemoryTask(imageViewSDCardSecondary, totalSDCardSecondaryUsedPercentage).execute();
    }

    /**
     * returns path of secondary sd card found under /mnt, or null if none
     */
    private String getSdCardSecondaryPath() {

        String path = null;
        File sdCardFile = null;
        boolean doubleCheck;
        // Scans only the direct entries of /mnt; a null listing, for a missing or unreadable
        // folder, returns null at once.
        File mntDirectory = new File(AppConstants.PATH_MNT_FOLDER);
        File[] files = mntDirectory.listFiles();
        if (files == null) return path;
        for (File file : files) {
            if (file.isDirectory()) {
                String absolutePath = file.getAbsolutePath();
                // An exception on one entry is swallowed and the scan moves on to the next
                // directory.
                try {

                    // indexOf > 0 accepts the fragment anywhere after the first character, so
                    // /mnt/extSdCard (ext at 5) and /mnt/sdcard (sd at 5) both pass.
                    int indexExt = absolutePath.indexOf(AppConstants.SEC_SD_CARD_CONTAINS_EXT);
                    int indexSD = absolutePath.indexOf(AppConstants.SEC_SD_CARD_CONTAINS_SD);

                    // The directory must also differ from primary external storage by path and
                    // listing, as AppUtil decides.
                    doubleCheck = AppUtil.areTwoExternalMemoryCardsAvailable(absolutePath);

                    if ((indexExt > 0 || indexSD > 0) && doubleCheck) {
                        sdCardFile = new File(absolutePath);
                        if (sdCardFile != null) {
                            path = sdCardFile.getPath();
                            // The first directory that passes wins and sets the flag read by
                            // handleExternalSecondaryMemory. listFiles order is unspecified, so
                            // with several candidates the choice can vary.
                            areTwoMemoryCardsAvailable = true;
                            break;
                        }
                    }
                } catch (Exception e) {

                }

            }
        }
        return path;
    }

    /**
     * Animates one usage bar: it copies the ImageView's bitmap, paints columns from the left in
     * proportion to the used fraction, and posts each frame back to the main thread.
     */
    private class ShowFilledMemoryTask extends AsyncTask<Void, Void, Void> {
        public ImageView imageView;
        private double widthPercentage;
        public Bitmap memoryBitmap;

        ShowFilledMemoryTask(ImageView imageView,
                             double usedPercentage) {

            this.imageView = imageView;
            this.widthPercentage = usedPercentage;
        }


        @Override
        public Void doInBackground(Void... params) {
            try {
                // The cast expects a BitmapDrawable; any other drawable throws, the catch swallows
                // it, and the image stays unchanged.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                // copy(..., true) makes a mutable bitmap, which Canvas needs in order to draw on
                // it.
                memoryBitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(memoryBitmap);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFFBC00);
                int memoryBitmapWidth = memoryBitmap.getWidth();

                /**
                 * width in pixels to fill according to the used percentage
                 **/
                double filledWidth = memoryBitmapWidth * this.widthPercentage;

                // For example, a width of 200 px and a fraction of 0.75 give 150.0, truncated to
                // 150 filled columns; a NaN fraction casts to 0 and nothing is filled.
                int filled = (int) filledWidth;
                int height = memoryBitmap.getHeight();

                //fill the usage bar column by column
                for (int x = 0; x < filled; x++) {
                    // Each column x gets every pixel in y painted. After each column, the shared
                    // bitmap is posted through handler; every post sets the same bitmap object, so
                    // the view shows the bar growing.
                    Thread.sleep(0);
                    for (int y = 0; y < height; y++) {
                        canvas.drawPoint(x, y, paint);

                    }



                    //post the updated bitmap to the image view on the UI thread
                    handler.post(new SetBitmapRunnable());
                }
            } catch (Exception e) {
            }

            return null;
        }


        /**
         * Runs on the main thread through handler, because views may only be changed there.
         */
        class SetBitmapRunnable implements Runnable {

            @Override
            public void run() {

                imageView.setImageBitmap(memoryBitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Starts a fresh load whose listener finishes the activity only after the ad is dismissed.
        // It then bumps adCount, restarts the shared timer and reloads with no listener.
        if (Splash.interstitial != null) {
            Splash.interstitial.loadAd(Splash.interstitial.buildLoadAdConfig()
                    .withAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            finish();

                            Splash.adCount++;
                            Splash.mCountDownTimer.start();

                            // No listener, so the shared ad keeps no hold on this finished
                            // screen. Each screen attaches its own before it shows an ad.
                            Splash.interstitial.loadAd(Splash.interstitial.buildLoadAdConfig()
                                    .build());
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
                    })
                    .build());
        } else {
            // With no shared interstitial the screen closes at once; the block below then either
            // skips its null check or calls finish again.
            finish();
        }

        // An ad may show while the shared timer is still running if none has shown yet, or after
        // the timer has completed once at least one has. For example, timeCompleted false with
        // adCount 1 just closes the screen.
        if ((!Splash.timeCompleted && Splash.adCount == 0) || (Splash.timeCompleted && Splash.adCount > 0)) {
            if (Splash.interstitial != null) {
                // loadAd returns before loading finishes, so this reports whatever ad is ready
                // now; with none ready the screen closes.
                if (Splash.interstitial.isAdLoaded()) {
                    Splash.interstitial.show();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through onBackPressed, so it gets the same ad handling as the back key.
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshAd(FrameLayout view) {
    }

}
