/*
 * Activity shell that places one LocationFragmentwithButtons over its whole content area.
 */
package com.welbetra.mobilelocationinfo.Location;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The location screen: hosts LocationFragmentwithButtons.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding only when
        // there is no saved state avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LocationFragmentwithButtons())
                    .commit();
        }
    }
}
