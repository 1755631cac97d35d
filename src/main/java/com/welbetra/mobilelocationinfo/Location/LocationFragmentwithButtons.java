/*
 * Shows the device's position as coordinates and a reverse-geocoded address, and lets the user
 * save it under a name, share it, or open another screen. On each resume, setup registers one
 * listener with the GPS and network providers and shows the better of their last known fixes.
 * Every fix goes through updateUILocation, which builds a map link and starts a background
 * ReverseGeocodingTask; its onPostExecute fills the text views and the static firstAddressLine.
 * The save and share buttons read whatever those views and fields hold when clicked. Network state
 * is kept as stored NetworkInfo objects refreshed in onCreateView, onResume and the retry buttons,
 * while the provider flags set in getGps and onResume decide whether sharing may go ahead.
 */
package com.welbetra.mobilelocationinfo.Location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.welbetra.mobilelocationinfo.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The class as a whole is limited to API level 23 and above; share is further marked for API level
 * 26.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class LocationFragmentwithButtons extends Fragment {
    public TextView empty_text;
    /**
     * Fix most recently passed to doReverseGeocoding; onPostExecute falls back to its raw
     * coordinates when the lookup found no address.
     */
    public Location locationMain;
    public Geocoder geocoder;
    public Activity activity;
    /**
     * Replaced with a fresh map at the start of every geocoding task and filled with the keys lat,
     * lang, country, state and address.
     */
    public HashMap<String, String> hashMap = new HashMap<>();
    public TextView longitudeView, latitudeView, countryView, stateView, addressView;
    /**
     * Multi-line address text from the latest successful lookup, each line ending in a newline;
     * share puts it after firstAddressLine in the shared text.
     */
    public String addressText = "";
    public RelativeLayout linear;
    /**
     * Date and 12-hour time patterns used to stamp a saved location with the moment the user
     * confirms the save dialog.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final SimpleDateFormat hoursformat = new SimpleDateFormat("hh:mm:ss a");
    public ConnectivityManager connManager;
    public Handler mHandler;
    public Calendar cal;
    public String m_Text;
    /**
     * Map link for the latest fix, rebuilt by updateUILocation and appended to the text that share
     * sends.
     */
    public String content;
    public DataBaseHandler_Fake data;
    /**
     * lat and lang keep their last parsed values, starting at 0.0, so a save made while a
     * coordinate view is empty reuses the previous number.
     */
    public double lat;
    public double lang;
    /**
     * Static, so the dialog and the network snapshots are shared by every instance of this
     * fragment; the snapshots are only refreshed where getNetworkInfo is called again.
     */
    static Dialog connectionDialog;
    static NetworkInfo wifiNetworkInfo;
    static NetworkInfo mobileNetworkInfo;
    private boolean mGeocoderAvailable;
    /**
     * Minimum time in milliseconds and minimum distance in meters between updates, passed straight
     * to requestLocationUpdates.
     */
    private static final int TEN_SECONDS = 10000;
    private static final int TEN_METERS = 10;
    /**
     * 1000 * 60 * 2 = 120000 ms; getBetterLocation compares fix timestamps, which are also in
     * milliseconds, against this window.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Set by getGps and onResume; share and sharethisapp only proceed when both are true.
     */
    private boolean isGPSEnabled, isNetworkEnabled;
    /**
     * Message codes posted to mHandler from updateUILocation and from the geocoding task.
     */
    private static final int UPDATE_ADDRESS = 1;
    private static final int UPDATE_LATLNG = 2;
    private LocationManager mLocationManager;
    private int status;
    /**
     * Filled in onPostExecute from the second lookup and put first in the shared text; being
     * static, it holds the last value any instance wrote.
     */
    static String firstAddressLine = "";

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up once here; setup and onPostExecute later toggle linear and
        // empty_text so that only one of them is visible at a time.
        View rootview = inflater.inflate(R.layout.location_main, container, false);
        data = new DataBaseHandler_Fake(getActivity());

        latitudeView = rootview.findViewById(R.id.Latitude);
        longitudeView = rootview.findViewById(R.id.Longitute);
        countryView = rootview.findViewById(R.id.country);
        stateView = rootview.findViewById(R.id.state);
        addressView = rootview.findViewById(R.id.address);
        empty_text = rootview.findViewById(R.id.empty_text);
        linear = rootview.findViewById(R.id.linear);

        // The network snapshots are taken before any button listener is set, because the save and
        // share handlers read them on every click.
        connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        linear.setVisibility(View.VISIBLE);
        empty_text.setVisibility(View.GONE);
        // When no Geocoder backend is present, updateUILocation skips reverse geocoding, so the
        // views are never filled from a lookup.
        mGeocoderAvailable = Geocoder.isPresent();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_ADDRESS:
                        break;
                    case UPDATE_LATLNG:
                        break;
                }
            }
        };
        // mLocationManager must be set here, before onResume, because setup uses it straight away.
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Button share = rootview.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                share(view);
            }
        });
        Button shareThisApp = rootview.findViewById(R.id.shareapp);
        shareThisApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharethisapp(view);
            }
        });
        Button saveloc = rootview.findViewById(R.id.save);
        saveloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs wifi or mobile data to be connected in the stored snapshots; a
                // stale snapshot can block the save until onResume or a retry refreshes it.
                if (!isConnected(wifiNetworkInfo) && !isConnected(mobileNetworkInfo)) {
                    Toast.makeText(activity, "Please Enable Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    save_loc(view);
                }

            }
        });

        // With neither network connected, a non-cancelable full-screen dialog is shown. Retry only
        // closes it once a fresh check finds a connection, and it then runs getGps so the provider
        // flags are current.
        if (!isConnected(wifiNetworkInfo) && !isConnected(mobileNetworkInfo) && getContext() != null) {
            connectionDialog = new Dialog(getContext());
            connectionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            connectionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            connectionDialog.setContentView(R.layout.custom_dialog);
            connectionDialog.setCancelable(false);
            connectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            connectionDialog.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });
            connectionDialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The snapshots are read again here, since the stored ones were taken when the
                    // dialog opened.
                    wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (isConnected(wifiNetworkInfo) || isConnected(mobileNetworkInfo)) {
                        getGps();
                        connectionDialog.cancel();
                    }
                }
            });
            connectionDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    connectionDialog.dismiss();
                }
            });
            connectionDialog.show();
        }
        return rootview;
    }

    /** A device without that radio, such as a Wi-Fi-only tablet, has no NetworkInfo for it. */
    private static boolean isConnected(NetworkInfo info) {
        // Handles a null snapshot, so the callers can test wifi and mobile data the same way.
        return info != null && info.isConnected();
    }

    /**
     * Refreshes both provider flags and prompts the user to open location settings when either
     * provider is off. Both must be on for the dialog to stay hidden.
     */
    public void getGps() {

        isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        // The flags stay stored after the dialog closes, so share and sharethisapp see the values
        // from this call until onResume or another retry updates them.
        if (!isGPSEnabled || !isNetworkEnabled) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.enable_gps);
            alertDialog.setMessage(R.string.enable_gps_dialog);
            alertDialog.setPositiveButton("Go to GPS settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });

            alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    /**
     * Asks for a name in a non-cancelable dialog and, on continue, stores the coordinates shown on
     * screen together with that name and the current date and time.
     */
    public void save_loc(View view) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText editText = dialog.findViewById(R.id.edittext);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Keeps the soft keyboard open while the name field has focus; hide is called
                    // on every path that closes the dialog so the keyboard does not stay up.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        dialog.findViewById(R.id.continue1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Text = editText.getText().toString();
                // An empty name closes the dialog with a message and stores nothing; the user has
                // to press save again.
                if (m_Text.equalsIgnoreCase("")) {
                    hide(editText);
                    Toast.makeText(getActivity(), "Please Enter Location Name", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    if (editText.getText().toString().equals("")) {
                        Log.e("ee", editText.getText().toString());
                    } else {
                        String name = editText.getText().toString();
                        if (!name.equalsIgnoreCase("")) {
                            // The coordinate views hold text written by onPostExecute, either from
                            // the address or from the raw fix. An empty view leaves lat or lang at
                            // its previous value instead of throwing.
                            if (latitudeView.getText().toString().length() > 0) {
                                lat = Double.parseDouble(latitudeView.getText().toString());
                            }
                            if (longitudeView.getText().toString().length() > 0) {
                                lang = Double.parseDouble(longitudeView.getText().toString());
                            }
                            // The date and time come from one Calendar read, so both strings
                            // describe the same instant.
                            cal = Calendar.getInstance();
                            Toast.makeText(getActivity(), "Location Added to Saved Locations List", Toast.LENGTH_SHORT).show();
                            // The entered name is passed twice, once as name and once as m_Text,
                            // since both hold the same text. data is closed right after this
                            // single write.
                            data.addContact(new Contact(name, lat, lang,
                                    dateFormat.format(cal.getTime()), hoursformat.format(cal.getTime()), m_Text));
                            data.close();
                            hide(editText);
                        }
                        hide(editText);
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(editText);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing once the fragment is detached, because the input method service is reached
     * through the activity.
     */
    public void hide(View view) {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs on each resume. The listener is removed first so that registering it with both
     * providers again does not stack duplicate registrations.
     */
    private void setup() {
        mLocationManager.removeUpdates(listener);
        // The content stays hidden behind empty_text until a geocoding task finishes; if neither
        // provider yields a fix, no task starts and empty_text stays up until the listener gets
        // one.
        linear.setVisibility(View.GONE);
        empty_text.setVisibility(View.VISIBLE);

        Location gpsLocation = requestUpdatesFromProvider(
                LocationManager.GPS_PROVIDER, R.string.not_support_gps);
        Location networkLocation = requestUpdatesFromProvider(
                LocationManager.NETWORK_PROVIDER, R.string.not_support_network);

        // Both last known fixes are compared when both exist; otherwise the one that exists is
        // shown, and with neither nothing happens here.
        if (gpsLocation != null && networkLocation != null) {
            updateUILocation(getBetterLocation(gpsLocation, networkLocation));
        } else if (gpsLocation != null) {
            updateUILocation(gpsLocation);
        } else if (networkLocation != null) {
            updateUILocation(networkLocation);
        }
    }

    /**
     * Returns null when the provider is disabled or no location permission is granted. Otherwise
     * it registers the listener for updates at most every 10 s and 10 m, and returns the last
     * known fix, which may still be null.
     */
    private Location requestUpdatesFromProvider(final String provider,
                                                final int errorResId) {
        Location location = null;

        if (!mLocationManager.isProviderEnabled(provider)) {

        } else {
            // Either fine or coarse location permission is enough to go on; only when both are
            // missing does this return null without registering.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            mLocationManager.requestLocationUpdates(provider, TEN_SECONDS,
                    TEN_METERS, listener);
            location = mLocationManager.getLastKnownLocation(provider);

        }

        return location;
    }

    /**
     * Every fix delivered by either provider goes through updateUILocation, so each one starts its
     * own geocoding task.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateUILocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @SuppressLint("NewApi")
    private void doReverseGeocoding(Location location) {
        // execute returns at once, and onPostExecute is posted to the main thread that is running
        // this method, so locationMain is already set when onPostExecute reads it.
        new ReverseGeocodingTask(activity).execute(location);
        locationMain = location;
    }

    public void updateUILocation(Location location) {
        if (location != null) {
            // Built from the raw fix, so the link has full double precision. For example 48.85 and
            // 2.35 give q=48.85,2.35 in the link.
            content = "http://maps.google.com/maps?q=" + location.getLatitude() + "," + location.getLongitude() + "&iwloc=";
            Message.obtain(mHandler, UPDATE_LATLNG, location.getLatitude() + ", " + location.getLongitude()).sendToTarget();

            if (mGeocoderAvailable)
                doReverseGeocoding(location);
        }
    }

    /**
     * Prefers a fix more than two minutes newer. Otherwise it picks on accuracy and age: location1
     * wins if it is more accurate, newer and no less accurate, or newer from the same provider and
     * at most 200 m less accurate. In every other case location2 wins.
     */
    private Location getBetterLocation(Location location1, Location location2) {
        if (location2 == null) return location1;

        // A positive delta means location1 is newer. For example 300000 − 100000 = 200000 >
        // 120000, so location1 is returned without comparing accuracy.
        long timeDelta = location1.getTime() - location2.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return location1;
        } else if (isSignificantlyOlder) {
            return location2;
        }

        // Accuracy is a radius in meters, so lower is better. For example 15 − 40 = −25 makes
        // location1 more accurate. The int cast truncates, so a gap under 1 m counts as equal.
        int accuracyDelta = (int) (location1.getAccuracy() - location2.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(location1.getProvider(),
                location2.getProvider());

        if (isMoreAccurate) {
            return location1;
        } else if (isNewer && !isLessAccurate) {
            return location1;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return location1;
        }
        return location2;
    }

    /**
     * Null-safe comparison: two null providers count as the same, and one null provider does not
     * match a non-null one.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Reverse geocodes one fix off the main thread and shows the result on it. The fields written
     * in doInBackground are read later in onPostExecute, after the task has finished.
     */
    private class ReverseGeocodingTask extends AsyncTask<Location, Void, HashMap<String, String>> {
        Context mContext;
        private Address address;
        private List<Address> firstAddresses;

        ReverseGeocodingTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        public HashMap<String, String> doInBackground(Location... params) {
            try {
                // A new Geocoder in the default locale is made for every task and stored in the
                // shared field.
                geocoder = new Geocoder(mContext, Locale.getDefault());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            Location loc = params[0];
            // Each lookup fills a map of its own, so a failed lookup shows no entries of an
            // earlier one and onPostExecute never reads a map that a later task is writing.
            hashMap = new HashMap<>();
            List<Address> addresses = null;
            try {
                // Asks for at most one address. An IOException leaves addresses null, so the task
                // returns an empty map and onPostExecute shows the raw fix.
                addresses = geocoder.getFromLocation(loc.getLatitude(),
                        loc.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
                Message.obtain(mHandler, UPDATE_ADDRESS,
                        "unable to update Location").sendToTarget();
            }
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0);
                StringBuilder addressLines = new StringBuilder();
                // getMaxAddressLineIndex is −1 when the address has no lines, so the loop then
                // adds nothing. With index 1, two lines are added, each followed by a newline.
                for (int j = 0; j <= address.getMaxAddressLineIndex(); j++) {
                    addressLines.append(address.getAddressLine(j));
                    addressLines.append("\n");

                }

                addressText = String.format(
                        "%s, %s, %s",
                        address.getMaxAddressLineIndex() > 0 ? address
                                .getAddressLine(0) : "", address.getLocality(),
                        address.getCountryName());
                addressText = addressLines.toString();
                // The coordinates stored here are the address's own, not the fix's, and
                // onPostExecute shows them in the coordinate views.
                hashMap.put("lat", address.getLatitude() + "");
                hashMap.put("lang", address.getLongitude() + "");
                hashMap.put("country", address.getCountryName());
                hashMap.put("state", address.getAdminArea());
                hashMap.put("address", addressText);
                System.out.println("state fffff" + addressText);
                Message.obtain(mHandler, UPDATE_ADDRESS,
                        addressText + content).sendToTarget();
                // The first address line that share sends is looked up here too, off the main
                // thread.
                try {
                    firstAddresses = geocoder.getFromLocation(address.getLatitude(), address.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return hashMap;
        }

        @Override
        public void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            linear.setVisibility(View.VISIBLE);
            empty_text.setVisibility(View.GONE);

            // isEmpty is true when this lookup found no address. In that case the views are first
            // set to null text and then filled with the raw fix below.
            boolean isEmpty = result.isEmpty();
            longitudeView.setText(result.get("lang"));
            latitudeView.setText(result.get("lat"));
            stateView.setText(result.get("state"));
            addressView.setText(result.get("address"));
            countryView.setText(result.get("country"));


            // Reset before each result, so a lookup that finds no first line leaves it empty
            // rather than holding the previous address.
            firstAddressLine = null;
            firstAddressLine = "";
            // address is the task's own field and is null when doInBackground found no address.
            // The address view then keeps the text set above.
            if (address != null) {
                if (firstAddresses != null && firstAddresses.size() > 0) {
                    firstAddressLine = firstAddresses.get(0).getAddressLine(0);
                }
                addressView.setText(firstAddressLine);
            }

            // Only the coordinate views get the fallback; country, state and address stay cleared.
            if (isEmpty && null != locationMain) {
                longitudeView.setText(locationMain.getLongitude() + "");
                latitudeView.setText(locationMain.getLatitude() + "");

            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void share(View view) {
        if (!isConnected(wifiNetworkInfo) && !isConnected(mobileNetworkInfo)) {
            final Dialog dialog13 = new Dialog(getContext());
            dialog13.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog13.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog13.setContentView(R.layout.custom_dialog);
            dialog13.setCancelable(false);
            dialog13.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog13.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });
            dialog13.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (isConnected(wifiNetworkInfo) || isConnected(mobileNetworkInfo)) {
                        getGps();
                        dialog13.cancel();
                    }
                }
            });
            dialog13.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog13.dismiss();
                }
            });
            dialog13.show();
        } else {
            if (isGPSEnabled && isNetworkEnabled) {
                Intent j = new Intent(Intent.ACTION_SEND);
                j.setType("text/plain");
                j.putExtra(Intent.EXTRA_SUBJECT,
                        "My address:");
                // The text is firstAddressLine, then the multi-line addressText, a newline and the
                // map link. Each part is whatever the last lookup and the last fix left in these
                // fields.
                String s = firstAddressLine + addressText + "\n" + content;
                j.putExtra(Intent.EXTRA_TEXT, s);
                startActivity(Intent.createChooser(j, activity.getTitle()));
            } else {
                final Dialog dialog12 = new Dialog(getContext());
                dialog12.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog12.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                dialog12.setContentView(R.layout.custom_dialog);
                dialog12.setCancelable(false);
                dialog12.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog12.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
                dialog12.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (isConnected(wifiNetworkInfo) || isConnected(mobileNetworkInfo)) {
                            getGps();
                            dialog12.cancel();
                        }
                    }
                });
                dialog12.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog12.dismiss();
                    }
                });
                dialog12.show();
            }
        }

    }

    /**
     * Checked in order: network first, then the status check, then the provider flags. Only when
     * all pass does it open HomeActivity; a failed status shows the Play services error dialog
     * with request code 10.
     */
    public void sharethisapp(View view) {
        if (!isConnected(wifiNetworkInfo) && !isConnected(mobileNetworkInfo)) {
            final Dialog dialog12 = new Dialog(getContext());
            dialog12.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog12.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog12.setContentView(R.layout.custom_dialog);
            dialog12.setCancelable(false);
            dialog12.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog12.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });
            dialog12.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (isConnected(wifiNetworkInfo) || isConnected(mobileNetworkInfo)) {
                        getGps();
                        dialog12.cancel();
                    }
                }
            });
            dialog12.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog12.dismiss();
                }
            });
            dialog12.show();

        } else if (status != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 10).show();
        } else {
            if (isGPSEnabled && isNetworkEnabled) {
                startActivity(new Intent(activity, HomeActivity.class));
            } else {
                final Dialog dialog12 = new Dialog(getContext());
                dialog12.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog12.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                dialog12.setContentView(R.layout.custom_dialog);
                dialog12.setCancelable(false);
                dialog12.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog12.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
                dialog12.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (isConnected(wifiNetworkInfo) || isConnected(mobileNetworkInfo)) {
                            getGps();
                            dialog12.cancel();
                        }
                    }
                });
                dialog12.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog12.dismiss();
                    }
                });
                dialog12.show();
            }
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers the listener again through setup.
        mLocationManager.removeUpdates(listener);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {
        super.onResume();

        // setup runs before the refreshes below, so it uses the location manager from
        // onCreateView; the network snapshots and provider flags are then refreshed for the
        // buttons.
        setup();
        connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = mLocationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
