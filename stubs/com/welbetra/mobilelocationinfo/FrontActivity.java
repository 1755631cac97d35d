/*
 * Stand-in for the exit-ads download from the maker's cross-promotion server, an ad service that
 * is not rebuilt. No download runs here, so it never completes and ExitAddsActivity shows its
 * built-in list (or a readable exitAds.txt).
 */
package com.welbetra.mobilelocationinfo;

public class FrontActivity {

    public static boolean isExitThreadCompleted() {
        return false;
    }
}
