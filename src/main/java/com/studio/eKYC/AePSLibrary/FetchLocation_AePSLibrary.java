/*
 * Asks for location permissions and connects a Play services client while the screen is visible.
 * Once connected, it checks the location settings, asks the system to enable them if needed, then
 * takes the last known fix or waits for updates. Each fix is reverse-geocoded. A known country
 * outside INDIA leads to ServiceNotAvailable; anything else goes to located, which subclasses
 * override. The located flag makes sure only one fix leads anywhere.
 */
package com.studio.eKYC.AePSLibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.studio.eKYC.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Gets the agent's location through Play services, as FetchLocation_FinoAePS does, and offers the AePS
 * service only in India (else ServiceNotAvailable). Then opens DashBoard_AePSLibrary with lat, lon, token,
 * MT and ministateSelect and FLAG_ACTIVITY_FORWARD_RESULT, so the dashboard's "value" reaches the caller.
 * The other location screens are subclasses that open their own service screen in {@link #located}.
 */
public class FetchLocation_AePSLibrary extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /** The country names the geocoder gives for India, in the languages a device may be set to. */
    static final List<String> INDIA = Arrays.asList("India", "भारत", "ভারত", "ભારત", "ਭਾਰਤ", "இந்தியா", "భారతదేశం", "ഇന്ത്യ", "ଭାରତ", "ಭಾರತ");
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    Geocoder geocoder;
    /**
     * Set only after the geocoder has returned an address. From then on, further fixes are
     * ignored. If geocoding throws, it stays false, so the next fix tries again.
     */
    boolean located;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_location__ae_pslibrary);
        geocoder = new Geocoder(this, Locale.getDefault());
        // Denying permission shows a toast and closes the screen. Granting does nothing here,
        // because the location flow starts from onConnected.
        new TedPermission(this).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(FetchLocation_AePSLibrary.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).check();
        // The client connects in onStart and disconnects in onStop. onConnected, and so the
        // settings check, runs again each time the screen becomes visible.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        // Lets the agent run the settings check again, for example after refusing the system's
        // location dialog.
        findViewById(R.id.allowllocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingRequest();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        settingRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Location Service not Available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses high accuracy, a 10 000 ms interval and a 1000 ms fastest interval. It must run before
     * getLocation, which reuses mLocationRequest for updates. Status codes other than SUCCESS and
     * RESOLUTION_REQUIRED do nothing, and the agent is left with the button.
     */
    public void settingRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest).build();
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, request).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                if (status.getStatusCode() == LocationSettingsStatusCodes.SUCCESS) {
                    getLocation();
                } else if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // Shows the system dialog to enable location. The answer arrives in
                        // onActivityResult with request code 1000.
                        status.startResolutionForResult(FetchLocation_AePSLibrary.this, 1000);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK goes on to getLocation. A refusal only shows a toast, and the agent can retry with
        // the button.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            getLocation();
        } else if (requestCode == 1000) {
            Toast.makeText(this, "Location Service not Enabled by You !!!  Location Permission Required.", Toast.LENGTH_SHORT).show();
        }
    }

    public void getLocation() {
        // With neither location permission granted, it returns without a message. Nothing retries
        // until onConnected or the button runs the flow again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A cached fix is used at once. Without one, updates are requested with the settings just
        // checked, and this activity is the listener.
        Location last = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (last != null) {
            onLocationChanged(last);
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /** A fix: in India it goes on to {@link #located}, elsewhere to ServiceNotAvailable. */
    @Override
    public void onLocationChanged(Location location) {
        // Guards against fixes that arrive after a decision, and against fixes that arrive while
        // the screen is closing.
        if (location == null || located || isFinishing()) return;
        try {
            // Only one address is asked for. An empty list makes get(0) throw, and so does a
            // geocoder failure. Both end in the catch below with located still false.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            String country = addresses.get(0).getCountryName();
            located = true;
            // Blocks only a non-empty country name that is not in INDIA. For example, "India" or
            // "भारत" goes to located, "Nepal" goes to ServiceNotAvailable, and a null name also
            // goes to located.
            if (country != null && !country.isEmpty() && !INDIA.contains(country)) {
                // This screen finishes without setting a result, so its caller gets
                // RESULT_CANCELED with no "value".
                startActivity(new Intent(this, ServiceNotAvailable.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                finish();
            } else {
                located(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong...Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the AePS dashboard at the agent's location and closes this screen. */
    protected void located(String lat, String lon) {
        startActivity(new Intent(this, DashBoard_AePSLibrary.class)
                .putExtra("lat", lat)
                .putExtra("lon", lon)
                .putExtra("token", getIntent().getStringExtra("token"))
                .putExtra("MT", getIntent().hasExtra("MT") ? getIntent().getStringExtra("MT") : "0")
                .putExtra("ministateSelect", getIntent().hasExtra("ministateSelect") ? getIntent().getStringExtra("ministateSelect") : "false")
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen straight away. YES returns the original intent with a
        // cancellation "value", and NO just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Confirm Exit?")
                .setMessage("Are you sure you want to go back and close the Application ? \n\n Click Yes to Confirm and No to Stay.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = getIntent();
                        intent.putExtra("value", "Process Cancelled by User");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .setNegativeButton("NO", null).setIcon(R.drawable.confirmalert_lib).show();
    }
}
