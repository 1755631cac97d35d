/*
 * Holds shared constants: permission request codes and permission arrays, path fragments used to
 * find a secondary card under /mnt, notification schedule values, screenshot option keys, time
 * cutoffs and the language codes used for number formatting.
 */
package com.welbetra.mobilelocationinfo.memory;

import android.Manifest;

public class AppConstants {

    //No photo status for contact
    public final static int CONTACT_PHOTO_STATUS_NO_PHOTO = 0;

    /**
     * Seven days in milliseconds, 604,800,000, which still fits in int arithmetic before it is
     * widened to long.
     */
    public static final long REPEATING_NOTIFICATION_DURATION_IN_MILLIS = 7* 24 * 60 * 60 * 1000; // Weekly repeat alarm


    //Percentage Symbol
    public final static String PERCENTAGE_SYMBOL = "%";

    //Permission request constants
    public final static int KEY_APP_SEARCH = 1;
    /**
     * Request codes 1 to 4 across these constants are distinct, so a permission result can be
     * matched to its request.
     */
    public   final static int KEY_SCREENSHOT = 3;
    public static final int MEMORY = 2;
    public static final int KEY_CALL_DETAILS = 4;

    //Lang COde
    public static final String LANG_CODE_ARABIC = "ar";

    //Block Appoved Permission
    public static final String[] PERMISSION_READ_CONTACTS = {Manifest.permission.READ_CONTACTS};
    public static final String[] PERMISSION_READ_EXTERNAL_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_CAMERA= {Manifest.permission.CAMERA};
    public static final String[] PERMISSION_READ_CALL_LOG= {Manifest.permission.READ_CALL_LOG};


    //SDCard FilePath and Sdcard names
    public static final String PATH_MNT_FOLDER = "/mnt";
    /**
     * Memory_act accepts a /mnt entry as a secondary card when its path contains one of these
     * after the first character.
     */
    public  static final String SEC_SD_CARD_CONTAINS_SD = "sd";
    public static final String SEC_SD_CARD_CONTAINS_EXT = "ext";

    public static final int[] NOTIFICATIONDAYS = new int[]{2};
    public static final int[] NOTIFICATIONTYPE = new int[]{1};
    public static final int[] NOTIFICATIONHOUR = new int[]{12};
    /**
     * new int[1] holds a single 0, so it matches the one-element arrays above.
     */
    public static final int[] NOTIFICATIONMINUTES = new int[1];

    public static final String[] SCREENSHOT_OPTIONS_STACK = new String[]{
            "power_vol_down",
            "power_home",
            "home_vol_down",
            "power_vol_up"
    };

    /**
     * Computed once when the class is initialized, so each cutoff is measured from that moment and
     * not from each use; a month counts as 30 days.
     */
    public static final long DATE_BEFORE_3MONTHS = System.currentTimeMillis() - (1000L * 60L * 60L * 24L * 30L * 3L);
    public static final long DATE_BEFORE_1MONTH = System.currentTimeMillis() - (1000L * 60L * 60L * 24L * 30L);
    public static final long DATE_BEFORE_7DAYS = System.currentTimeMillis() - (1000L * 60L * 60L * 24L * 7L);

    /**
     * AppUtil.isSupportedLanguage matches these case-insensitively against Locale.getLanguage();
     * any other language falls back to English.
     */
    public static final String[] supportedLangs = {
            "en", //English
            "es", //Spanish
            "ar", //Arabic
            "zh", //Chinese
            "fr", //French
            "de", //German
            "in", //Indonesian
            "it", //Italian
            "ja", //Japanese
            "ko", //Korean
            "ms", //Malay
            "pt", //Portuguese
            "ro", //Romanian
            "ru", //Russian
            "tr", //Turkish
            "vi", //Vietnamese
    };
}
