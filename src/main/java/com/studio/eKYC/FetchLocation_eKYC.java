/*
 * Asks for location permissions and connects a Play services client. On connection it takes the
 * last known fix or requests updates every 10 000 ms. The first fix opens AadharScanFino with the
 * caller's member extras and the coordinates, then this screen finishes. Unlike
 * FetchLocation_AePSLibrary, there is no settings check and no country check.
 */
package com.studio.eKYC;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.studio.eKYC.FinoeKYC.AadharScanFino;

import java.util.ArrayList;

/**
 * First step of the agent's eKYC: gets the location, then opens AadharScanFino with the member's
 * details (the eKYC token as transactionid); AadharScanFino's result goes to this screen's caller.
 */
public class FetchLocation_eKYC extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, LocationListener {
    GoogleApiClient mGoogleApiClient;
    /**
     * Set by the first fix, so a cached fix and a later update cannot both open AadharScanFino.
     */
    boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_location__ae_pslibrary);
        getSupportActionBar().setTitle("Fino eKYC");
        new TedPermission(this).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(FetchLocation_eKYC.this, "Permission Denied\n" + deniedPermissions, Toast.LENGTH_SHORT).show();
                finish();
            }
        }).setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).check();
        // Connected in onStart and disconnected in onStop; onConnected starts the location lookup.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addApi(LocationServices.API).build();
        // Passes null as the bundle, since onConnected does not read it. This lets the agent ask
        // for the location again.
        findViewById(R.id.allowllocation).setOnClickListener(v -> onConnected(null));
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
        // A cached fix goes straight to onLocationChanged. Without one, this activity is
        // registered for updates.
        Location last = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (last != null) onLocationChanged(last);
        else LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, new LocationRequest().setInterval(10000), this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (opened || isFinishing()) return;
        opened = true;
        Intent in = getIntent();
        // The caller's "token" is passed on as transactionid. The forward-result flag sends
        // AadharScanFino's result to this screen's caller.
        startActivity(new Intent(this, AadharScanFino.class)
                .putExtra("Name", in.getStringExtra("Name")).putExtra("Mobile", in.getStringExtra("Mobile"))
                .putExtra("aadhar", in.getStringExtra("aadhar")).putExtra("pan", in.getStringExtra("pan"))
                .putExtra("Address", in.getStringExtra("Address")).putExtra("transactionid", in.getStringExtra("token"))
                .putExtra("lat", String.valueOf(location.getLatitude())).putExtra("lon", String.valueOf(location.getLongitude()))
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }
}
