/*
 * Home screen of the app. onClick starts most tool screens directly. For location it either starts
 * HomeActivity or asks for fine location, and onRequestPermissionsResult finishes that path once
 * the grant arrives. onBackPressed and onActivityResult form a second pair, tied together by
 * REQUEST_EXIT, that decides whether the screen finishes.
 */
package com.welbetra.mobilelocationinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welbetra.mobilelocationinfo.Location.HomeActivity;
import com.welbetra.mobilelocationinfo.app.MainActivity;
import com.welbetra.mobilelocationinfo.density.Screen_density_activity;
import com.welbetra.mobilelocationinfo.exitads.exit_adds.ExitAddsActivity;
import com.welbetra.mobilelocationinfo.memory.Memory_act;
import com.welbetra.mobilelocationinfo.taskmanger.RamBooster;
import com.welbetra.mobilelocationinfo.wifi.Wifi_activity;

/**
 * Home screen: one button per tool. Back asks through the exit screen before closing.
 */
public class LaunchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes pair each outgoing request with its callback, so they only need to differ from
     * each other.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_EXIT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Every tool button shares this activity as its listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.btn_location).setOnClickListener(this);
        findViewById(R.id.btn_apps).setOnClickListener(this);
        findViewById(R.id.btn_battery).setOnClickListener(this);
        findViewById(R.id.btn_density).setOnClickListener(this);
        findViewById(R.id.btn_memory).setOnClickListener(this);
        findViewById(R.id.btn_ram).setOnClickListener(this);
        findViewById(R.id.btn_internet).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_location:
                // The location screen requests updates as soon as it resumes, so it opens only
                // once the permission is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, HomeActivity.class));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                }
                break;
            case R.id.btn_apps:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btn_battery:
                startActivity(new Intent(this, Battery_activity.class));
                break;
            case R.id.btn_density:
                startActivity(new Intent(this, Screen_density_activity.class));
                break;
            case R.id.btn_memory:
                startActivity(new Intent(this, Memory_act.class));
                break;
            case R.id.btn_ram:
                startActivity(new Intent(this, RamBooster.class));
                break;
            case R.id.btn_internet:
                startActivity(new Intent(this, Wifi_activity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before index 0 is read. A denial, or any other request code, opens nothing, and the user
        // stays on this screen.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity itself. The exit screen is started for a result, and
        // the decision comes back through onActivityResult.
        startActivityForResult(new Intent(this, ExitAddsActivity.class), REQUEST_EXIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exit screen's Yes and Back answer RESULT_OK.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            // Any other result code keeps this screen open, so Back can be pressed again to return
            // to the exit screen.
            finish();
        }
    }
}
