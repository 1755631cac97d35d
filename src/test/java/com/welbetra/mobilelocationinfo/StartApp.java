/*
 * Launches the app through AppDriver as an ordinary test, then prints the home screen's title and
 * the text of every visible text view, walking the window's view tree depth-first.
 */
package com.welbetra.mobilelocationinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: launches Splash as the launcher would, lets
 * the clock run to the home screen and prints what it shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        LaunchActivity home = AppDriver.startFromLauncher();
        System.out.println(home.getTitle());
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree; buttons are TextViews too, so
        // their labels print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Visits children in index order, so the output follows the layout from top to bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
