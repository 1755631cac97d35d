/*
 * Storage and locale helpers: one decides whether a path is a second external card by comparing
 * its directory listing with the primary one, and the others format numbers in a supported app
 * locale that falls back to English.
 */
package com.welbetra.mobilelocationinfo.memory;

import android.os.Environment;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

public class AppUtil {

    /**
     * True only when the path differs, ignoring case, from primary external storage and
     * compareArrays says the listings differ. If either list() returns null, compareArrays gives
     * false, so the cards count as different. Any exception yields false.
     */
    public static boolean areTwoExternalMemoryCardsAvailable(String path) {
        boolean cardsAreDifferent = false;
        try {
            String internalPath = Environment.getExternalStorageDirectory().getPath();
            if (internalPath.equalsIgnoreCase(path)) {
                cardsAreDifferent = false;
            } else {
                File dirInternal = new File(internalPath);
                String[] contentInternal = dirInternal.list();
                File dir = new File(path);
                String[] contentCurrent = dir.list();

                if (!compareArrays(contentInternal, contentCurrent)) cardsAreDifferent = true;
            }
        } catch (Exception e) {
            cardsAreDifferent = false;
        }
        return cardsAreDifferent;
    }

    /**
     * Checks equal length plus only the first five entries: two 10-entry listings that share their
     * first five names match even if the rest differ. A null for either gives false.
     */
    public static boolean compareArrays(String[] knownCard, String[] currentCard) {
        if(knownCard == null || currentCard == null){
            return false;
        }
        boolean same = knownCard.length == currentCard.length;
        int testIndex = 5;
        if (knownCard.length < 5) testIndex = knownCard.length;

        for (int i = 0; i < testIndex && i < currentCard.length; i++) {
            if (!knownCard[i].equals(currentCard[i])) {
                return false;
            }
        }
        return same;
    }

    public static String toLocaleBasedNumberConversion(int n) {
        try {
            NumberFormat nf = NumberFormat.getInstance(getApplicationLocale());
            // Grouping is off, so 12345 prints as 12345 rather than 12,345.
            nf.setGroupingUsed(false);
            return nf.format(n);
        } catch (Exception e) {
            return String.valueOf(n);
        }
    }

    public static boolean isSupportedLanguage(Locale locale) {
        for (String langCode : AppConstants.supportedLangs) {
            if (langCode.equalsIgnoreCase(locale.getLanguage())) {
                return true;
            }
        }
        return false;
    }

    public static Locale getApplicationLocale() {
        Locale defaultLocale = Locale.getDefault();
        if (isSupportedLanguage(defaultLocale)) {
            return defaultLocale;
        } else {
            return Locale.ENGLISH;
        }
    }

}
