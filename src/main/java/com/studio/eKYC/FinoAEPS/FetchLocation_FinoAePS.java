/*
 * Gets a device location before opening FinoAEPSDashboard. A location stored in shared preferences
 * less than 3 hours old is reused; otherwise the screen checks location settings, takes a fix and
 * geocodes it. The fix is accepted only when the geocoder reports India. An accepted fix is stored
 * as "date=…,lat=…,lon=…", and its latitude and longitude are forwarded with the launching
 * intent's token, MT, ministateSelect and logo. The same decision runs from two places:
 * automatically in onConnected once the GoogleApiClient connects, and again when the button is
 * tapped. Each route to a new fix goes settingRequest → (settings dialog → onActivityResult) →
 * getLocation → onLocationChanged.
 */
package com.studio.eKYC.FinoAEPS;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.studio.eKYC.AePSLibrary.ServiceNotAvailable;
import com.studio.eKYC.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class FetchLocation_FinoAePS extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Built only in settingRequest. getLocation passes it to requestLocationUpdates, so it relies
     * on every route into getLocation having gone through settingRequest first, which holds for
     * the settings callback and for result code 1000.
     */
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code for resolving a failed Play services connection. The activity reconnects
     * through the connect calls in onStart and onResume after the resolution screen closes.
     */
    public static final int REQUEST_CODE_RESOLUTION = 1;
    Location mLastLocation;
    TextView txt1, txt2;
    Button allowllocation;
    /**
     * lat and lon stay empty until a fix is read, and they are cleared again when geocoding fails.
     * The button handler and onConnected treat two empty strings as "no fix yet" and only then ask
     * for one.
     */
    String lat = "", lon = "", aadhar = "", pan = "", state = "", Name = "", Mobile = "", Address = "", zip = "", city = "", lockkyc = "";
    /**
     * The "ekycLoginDevice" preferences hold the key "lastekycdateTimeFino". getLocation and
     * onLocationChanged write it, and the button handler and onConnected parse it.
     */
    SharedPreferences settings;
    /**
     * Logo bytes from the launching intent, passed on unchanged to the dashboard in every forward.
     */
    byte[] byteArray;
    /**
     * Read from the launching intent just before each forward. When the extras are absent they
     * default to "0" and "false", so the dashboard always receives both.
     */
    String MT, ministateSelect;
    OkHttpClient client = new OkHttpClient();
    String token = "", stateId = "";
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_location__ae_pslibrary);
        Bundle extras = getIntent().getExtras();
        // Precondition: the launching intent must carry a "logo" byte array, because the next line
        // reads its length.
        byteArray = extras.getByteArray("logo");
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        settings = getSharedPreferences("ekycLoginDevice", MODE_PRIVATE);
        // A grant does nothing here, because the location flow is driven by onConnected and the
        // button. A denial shows the denied list and closes the screen.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(FetchLocation_FinoAePS.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        // On API 33 and later, media-read and Bluetooth permissions are requested in place of
        // external-storage access. Location permissions are requested on both branches, and
        // getLocation depends on them.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        }else{
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .check();
        }
        // This activity is both connection callback and failure listener. connect() returns at
        // once, and the outcome arrives later in onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        } else {
            Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
        }
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        // Loads one asset font and applies it to both labels and the button.
        Typeface externalfont = Typeface.createFromAsset(getAssets(), "fonts/sourcesanspro_semibold.ttf");
        txt1.setTypeface(externalfont);
        txt2.setTypeface(externalfont);

        allowllocation = (Button) findViewById(R.id.allowllocation);
        allowllocation.setTypeface(externalfont);

        // Repeats the decision made in onConnected, so the user can retry after a failed or
        // cancelled fix without leaving the screen.
        allowllocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored string means an earlier fix was accepted and can be checked
                // for age.
                if (settings.getString("lastekycdateTimeFino", "").compareToIgnoreCase("") != 0) {
                    if (getIntent().hasExtra("MT")) {
                        MT = getIntent().getStringExtra("MT");
                    } else {
                        MT = "0";
                    }
                    if (getIntent().hasExtra("ministateSelect")) {
                        ministateSelect = getIntent().getStringExtra("ministateSelect");
                    } else {
                        ministateSelect = "false";
                    }
                    Date date = null, d2 = null;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String systemDate = simpleDateFormat.format(new Date());
                    String lastekycdate = settings.getString("lastekycdateTimeFino", "");
                    // The stored string has the form "date=dd/MM/yyyy HH:mm:ss,lat=x,lon=y". Split
                    // on commas, piece 0 is the time, piece 1 the latitude and piece 2 the
                    // longitude. Each value is the text after its "=". Latitude and longitude come
                    // from String.valueOf(double), which uses a dot, so they add no extra commas.
                    String[] myLatAndLong = lastekycdate.split(",");
                    String lastTimeAeps = myLatAndLong[0].substring(myLatAndLong[0].indexOf("=") + 1, myLatAndLong[0].length());
                    String Lat = myLatAndLong[1].substring(myLatAndLong[1].indexOf("=") + 1, myLatAndLong[1].length());
                    String Lon = myLatAndLong[2].substring(myLatAndLong[2].indexOf("=") + 1, myLatAndLong[2].length());
                    try {
                        // Formatting the current time and parsing it back drops milliseconds, so
                        // both times being compared have whole-second precision.
                        d2 = simpleDateFormat.parse(systemDate);
                        date = simpleDateFormat.parse(lastTimeAeps);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Integer division floors the difference. For example, 10,799,999 ms /
                    // 3,600,000 = 2 hours, so the stored fix is reused; 10,800,000 ms gives 3
                    // hours, so a new fix is taken.
                    long diff = d2.getTime() - date.getTime();
                    int diffHours = (int) (diff / (60 * 60 * 1000));

                    // A stored location younger than 3 hours is reused without a new fix
                    if (diffHours < 3) {
                        // FLAG_ACTIVITY_FORWARD_RESULT passes the dashboard's result to this
                        // screen's caller. That is why this screen can finish right after starting
                        // the dashboard.
                        startActivity(new Intent(FetchLocation_FinoAePS.this, FinoAEPSDashboard.class)
                                .putExtra("lat", Lat)
                                .putExtra("lon", Lon)
                                .putExtra("token", getIntent().getStringExtra("token"))
                                .putExtra("MT", MT)
                                .putExtra("ministateSelect", ministateSelect)
                                .putExtra("logo", byteArray)
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                        finish();
                    } else {
                        settingRequest();
                    }
                } else if (lat.compareToIgnoreCase("") == 0 && lon.compareToIgnoreCase("") == 0) {
                    settingRequest();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Disconnecting here and connecting in onStart means onConnected runs again after each
        // return to the foreground, which repeats the decision.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onStart() {
        // GoogleApiClient.connect() does nothing when the client is already connected or
        // connecting, so the calls here, in onCreate and in onResume do not stack.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onResume() {
        mGoogleApiClient.connect();
        super.onResume();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("onconnected", "onConnectedcall");
        try {
            if (settings.getString("lastekycdateTimeFino", "").compareToIgnoreCase("") != 0) {
                if (getIntent().hasExtra("MT")) {
                    MT = getIntent().getStringExtra("MT");
                } else {
                    MT = "0";
                }
                if (getIntent().hasExtra("ministateSelect")) {
                    ministateSelect = getIntent().getStringExtra("ministateSelect");
                } else {
                    ministateSelect = "false";
                }
                Date date = null, d2 = null;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String systemDate = simpleDateFormat.format(new Date());
                String lastekycdate = settings.getString("lastekycdateTimeFino", "");
                // Same parsing as the button handler. A stored value with fewer than three comma
                // parts throws here, and the outer catch logs it, leaving the screen open.
                String[] myLatAndLong = lastekycdate.split(",");
                String lastTimeAeps = myLatAndLong[0].substring(myLatAndLong[0].indexOf("=") + 1, myLatAndLong[0].length());
                String Lat = myLatAndLong[1].substring(myLatAndLong[1].indexOf("=") + 1, myLatAndLong[1].length());
                String Lon = myLatAndLong[2].substring(myLatAndLong[2].indexOf("=") + 1, myLatAndLong[2].length());

                try {
                    d2 = simpleDateFormat.parse(systemDate);
                    date = simpleDateFormat.parse(lastTimeAeps);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long diff = d2.getTime() - date.getTime();
                int diffHours = (int) (diff / (60 * 60 * 1000));
                // Same 3-hour rule as the button handler: a younger stored fix is forwarded, and
                // an older one triggers a new settings check.
                if (diffHours < 3) {
                    startActivity(new Intent(FetchLocation_FinoAePS.this, FinoAEPSDashboard.class)
                            .putExtra("lat", Lat)
                            .putExtra("lon", Lon)
                            .putExtra("token", getIntent().getStringExtra("token"))
                            .putExtra("MT", MT)
                            .putExtra("ministateSelect", ministateSelect)
                            .putExtra("logo", byteArray)
                            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                            .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                    finish();
                } else {
                    settingRequest();
                }
            } else if (lat.compareToIgnoreCase("") == 0 && lon.compareToIgnoreCase("") == 0) {
                settingRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only informs the user. No reconnect is started here.
        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("", "GoogleApiClient connection failed: " + connectionResult.toString());
        // With no resolution available, Play services shows its own error dialog for the code, and
        // the activity stays open.
        if (!connectionResult.hasResolution()) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult.getErrorCode(), 0).show();
            return;
        }
        try {
            // Opens the resolution screen under REQUEST_CODE_RESOLUTION. If that launch fails, the
            // error is only logged.
            connectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Log.e("", "Exception while starting resolution activity", e);
        }
    }

    /**
     * Asks for high-accuracy updates every 10 s and accepts them as often as every 1 s. It then
     * checks asynchronously whether device settings can satisfy the request, and the answer
     * arrives in onResult.
     */
    public void settingRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    // Settings already satisfy the request, so a location is read right away.
                    case LocationSettingsStatusCodes.SUCCESS:
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog to turn location on. The user's answer comes
                            // back to onActivityResult under request code 1000.
                            status.startResolutionForResult(FetchLocation_FinoAePS.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    // Settings cannot be changed from here, so nothing else happens and the screen
                    // waits for a button tap.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocationSettingsStates.fromIntent(data);
        // Only request code 1000, from settingRequest's settings dialog, is acted on.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Location was turned on, so the fix is read now.
                        getLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        // The screen stays open, and the button can run settingRequest again.
                        Toast.makeText(FetchLocation_FinoAePS.this, "Location Service not Enabled by You !!!  Location Permission Required.", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    public void getLocation() {
        // Returns silently unless at least one of fine or coarse location is granted. The
        // permission request in onCreate is expected to have granted one.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Returns the most recent known location, which can be null when no fix has been made yet.
        // That case is handled by the final else.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            try {
                // Decimal string forms of the coordinates. These exact strings are forwarded,
                // stored, and parsed back as doubles for the geocoder.
                lat = String.valueOf(mLastLocation.getLatitude());
                lon = String.valueOf(mLastLocation.getLongitude());
                try {

                    if (getIntent().hasExtra("MT")) {
                        MT = getIntent().getStringExtra("MT");
                    } else {
                        MT = "0";
                    }
                    if (getIntent().hasExtra("ministateSelect")) {
                        ministateSelect = getIntent().getStringExtra("ministateSelect");
                    } else {
                        ministateSelect = "false";
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    // An empty address list throws at get(0), and a null country name throws at
                    // the compare. Both land in the inner catch, which logs and clears lat and lon,
                    // so the screen stays open and the button asks for a fix again.
                    String CountryName = geocoder.getFromLocation(Double.valueOf(lat), Double.valueOf(lon), 1).get(0).getCountryName();
                    // A non-empty name goes through the country check below. An empty name skips
                    // the check and is accepted in the final else.
                    if (CountryName.compareToIgnoreCase("") != 0) {
                        // The service is only offered when the geocoder reports India (in any of these languages)
                        if (CountryName.compareToIgnoreCase("India") != 0 && CountryName.compareToIgnoreCase("भारत") != 0 && CountryName.compareToIgnoreCase("ভারত") != 0 && CountryName.compareToIgnoreCase("ભારત") != 0 && CountryName.compareToIgnoreCase("ਭਾਰਤ") != 0 && CountryName.compareToIgnoreCase("இந்தியா") != 0 && CountryName.compareToIgnoreCase("భారతదేశం") != 0 && CountryName.compareToIgnoreCase("ഇന്ത്യ") != 0 && CountryName.compareToIgnoreCase("ଭାରତ") != 0 && CountryName.compareToIgnoreCase("ಭಾರತ") != 0) {
                            // Any other country ends the flow on ServiceNotAvailable, and no
                            // location is stored.
                            startActivity(new Intent(FetchLocation_FinoAePS.this, ServiceNotAvailable.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                            finish();
                        } else {
                            // Writes the value that the button handler and onConnected parse,
                            // stamped with the current time so the 3-hour reuse window starts now.
                            String dateTime = "date=" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "," + "lat" + "=" + lat + "," + "lon" + "=" + lon;
                            SharedPreferences.Editor editor = getSharedPreferences("ekycLoginDevice", MODE_PRIVATE).edit();
                            editor.putString("lastekycdateTimeFino", dateTime);
                            // commit() writes synchronously, so the stored value is saved before
                            // the dashboard starts and this screen finishes.
                            editor.commit();
                            startActivity(new Intent(FetchLocation_FinoAePS.this, FinoAEPSDashboard.class)
                                    .putExtra("lat", lat)
                                    .putExtra("lon", lon)
                                    .putExtra("token", getIntent().getStringExtra("token"))
                                    .putExtra("MT", MT)
                                    .putExtra("ministateSelect", ministateSelect)
                                    .putExtra("logo", byteArray)
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                            finish();
                        }
                    } else {
                        // An empty country name is accepted the same way as India: the location is
                        // stored and forwarded.
                        String dateTime = "date=" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "," + "lat" + "=" + lat + "," + "lon" + "=" + lon;
                        SharedPreferences.Editor editor = getSharedPreferences("ekycLoginDevice", MODE_PRIVATE).edit();
                        editor.putString("lastekycdateTimeFino", dateTime);
                        editor.commit();
                        startActivity(new Intent(FetchLocation_FinoAePS.this, FinoAEPSDashboard.class)
                                .putExtra("lat", lat)
                                .putExtra("lon", lon)
                                .putExtra("token", getIntent().getStringExtra("token"))
                                .putExtra("MT", MT)
                                .putExtra("ministateSelect", ministateSelect)
                                .putExtra("logo", byteArray)
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clearing lat and lon reopens the button's "no fix yet" path, so a tap
                    // retries the whole request.
                    lat = ""; lon = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    lat = ""; lon = "";
                }
            } catch (Exception e) {
                // A failure outside the geocoding block closes the screen after a message, with no
                // retry.
                Toast.makeText(FetchLocation_FinoAePS.this, "Something went wrong...Please try again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                finish();

            }
        } else {
            // No last known location is available yet.
            Log.i("Current Location", "No data for location found");
            // Connecting is asynchronous; onConnected asks for the location again once connected.
            if (!mGoogleApiClient.isConnected())
                mGoogleApiClient.connect();
            else
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called for each update requested in getLocation, with this activity as the listener.
        // Each fix runs the same country check, store and forward steps as getLocation, and the
        // first accepted or rejected fix finishes the screen. onStop then disconnects the client.
        mLastLocation = location;
        if (mLastLocation != null) {
            try {
                lat = String.valueOf(mLastLocation.getLatitude());
                lon = String.valueOf(mLastLocation.getLongitude());
                try {
                    if (getIntent().hasExtra("MT")) {
                        MT = getIntent().getStringExtra("MT");
                    } else {
                        MT = "0";
                    }
                    if (getIntent().hasExtra("ministateSelect")) {
                        ministateSelect = getIntent().getStringExtra("ministateSelect");
                    } else {
                        ministateSelect = "false";
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    // As in getLocation, an empty address list or a null country name throws here.
                    // The exception is caught below, which clears lat and lon.
                    String CountryName = geocoder.getFromLocation(Double.valueOf(lat), Double.valueOf(lon), 1).get(0).getCountryName();
                    if (CountryName.compareToIgnoreCase("") != 0) {
                        if (CountryName.compareToIgnoreCase("India") != 0 && CountryName.compareToIgnoreCase("भारत") != 0 && CountryName.compareToIgnoreCase("ভারত") != 0 && CountryName.compareToIgnoreCase("ભારત") != 0 && CountryName.compareToIgnoreCase("ਭਾਰਤ") != 0 && CountryName.compareToIgnoreCase("இந்தியா") != 0 && CountryName.compareToIgnoreCase("భారతదేశం") != 0 && CountryName.compareToIgnoreCase("ഇന്ത്യ") != 0 && CountryName.compareToIgnoreCase("ଭାରତ") != 0 && CountryName.compareToIgnoreCase("ಭಾರತ") != 0) {
                            startActivity(new Intent(FetchLocation_FinoAePS.this, ServiceNotAvailable.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                            finish();
                        } else {
                            // Same stored format as in getLocation, so the next visit can reuse
                            // this fix for 3 hours.
                            String dateTime = "date=" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "," + "lat" + "=" + lat + "," + "lon" + "=" + lon;
                            SharedPreferences.Editor editor = getSharedPreferences("ekycLoginDevice", MODE_PRIVATE).edit();
                            editor.putString("lastekycdateTimeFino", dateTime);
                            editor.commit();
                            startActivity(new Intent(FetchLocation_FinoAePS.this, FinoAEPSDashboard.class)
                                    .putExtra("lat", lat)
                                    .putExtra("lon", lon)
                                    .putExtra("token", getIntent().getStringExtra("token"))
                                    .putExtra("MT", MT)
                                    .putExtra("ministateSelect", ministateSelect)
                                    .putExtra("logo", byteArray)
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                            finish();
                        }
                    } else {
                        String dateTime = "date=" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "," + "lat" + "=" + lat + "," + "lon" + "=" + lon;
                        SharedPreferences.Editor editor = getSharedPreferences("ekycLoginDevice", MODE_PRIVATE).edit();
                        editor.putString("lastekycdateTimeFino", dateTime);
                        editor.commit();
                        startActivity(new Intent(FetchLocation_FinoAePS.this, FinoAEPSDashboard.class)
                                .putExtra("lat", lat)
                                .putExtra("lon", lon)
                                .putExtra("token", getIntent().getStringExtra("token"))
                                .putExtra("MT", MT)
                                .putExtra("ministateSelect", ministateSelect)
                                .putExtra("logo", byteArray)
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clearing lat and lon lets a later tap request settings and a fix again,
                    // while updates may keep arriving.
                    lat = ""; lon = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    lat = ""; lon = "";
                }
            } catch (Exception e) {
                // Closes the screen after a message, with no retry.
                Toast.makeText(FetchLocation_FinoAePS.this, "Something went wrong...Please try again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                finish();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving right away.
        new AlertDialog.Builder(FetchLocation_FinoAePS.this)
                .setTitle("Confirm Exit?")
                .setMessage("Are you sure you want to go back and close the Application ? \n\n Click Yes to Confirm and No to Stay.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Both branches do the same thing: they return RESULT_OK with a "value"
                        // extra added to the launching intent, so the caller can tell the user
                        // cancelled.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Intent intent = getIntent();
                            intent.putExtra("value", "Process Cancelled by User");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = getIntent();
                            intent.putExtra("value", "Process Cancelled by User");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    // "NO" only dismisses the dialog and leaves the activity as it was.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).setIcon(R.drawable.confirmalert_lib).show();
    }
}
