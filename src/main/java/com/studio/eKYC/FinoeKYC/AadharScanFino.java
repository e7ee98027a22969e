/*
 * Runs one biometric eKYC attempt: it takes a fingerprint (or an iris scan, for the last spinner
 * entry) from an installed registered-device service app and posts the result to a remote eKYC
 * endpoint. onCreate asks for runtime permissions and calls initialize, which fills the customer
 * labels from the launching intent and builds the device spinner. The spinner listener turns the
 * chosen position into a key in choosendevice. The verify button checks connectivity, the
 * selection and the terms box, then starts the matching capture intent with request code 2.
 * onActivityResult parses the returned PID XML and passes the raw string to RequestSubmitdata,
 * which posts JSON on a worker thread and routes the reply to a status screen or a bottom sheet.
 */
package com.studio.eKYC.FinoeKYC;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.studio.eKYC.AdharUtility.model.DeviceInfo;
import com.studio.eKYC.AdharUtility.model.Opts;
import com.studio.eKYC.AdharUtility.model.PidData;
import com.studio.eKYC.AdharUtility.model.PidOptions;
import com.studio.eKYC.NetworkUtility.ApplicationUtilityLibrary;
import com.studio.eKYC.NetworkUtility.InternetDialog;
import com.studio.eKYC.R;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AadharScanFino extends AppCompatActivity {
    /**
     * Media type for every request body built in post, so the endpoint always receives UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Holds the most recently parsed capture reply; each request-code-2 result overwrites it.
     */
    private PidData pidData = null;
    /**
     * Created in initialize and used by onActivityResult to read PID and device-info XML.
     * initialize runs in onCreate, so the field is set before any result can arrive.
     */
    private Serializer serializer = null;
    /**
     * One client shared by every post call made from this activity.
     */
    OkHttpClient client = new OkHttpClient();
    Button btn_verify;
    /**
     * Static, so it refers to the checkbox of whichever instance last ran initialize; the verify
     * handler reads it before any capture.
     */
    public static CheckBox terms;
    TextView tv_resend,aadharno,panno,termsandconditions,name,mobile,txt2,txt3,txt4,txt5,txt6,txt8,address,addresstxt;
    Spinner selecteddevice;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity fa;
    Context ctx = this;
    /**
     * Device key set by the spinner listener. It stays empty until a position from 1 to 9 is
     * picked, and the verify handler sends an empty or unknown key to its final "No Device
     * Selected" toast.
     */
    String choosendevice ="";
    /**
     * Result of the latest connectivity check, refreshed on each verify tap.
     */
    boolean checkConnection;
    ArrayAdapter selecteddeviceadapter;
    String devicename = "";
    /**
     * Filled only from a request-code-3 device-info reply, and reset to an empty string when that
     * reply cannot be parsed.
     */
    String morphoserial = "";
    ArrayList<String> SelectedDeviceData = new ArrayList<>();
    /**
     * Capture-type flag sent unchanged as "isiris" in the step2 JSON. Fingerprint branches set it
     * to "2" and the iris branch sets it to "1", always before the capture starts.
     */
    String isiris = "2";
    /**
     * Set in initialize; the verify handler's toasts use it.
     */
    private Context mContext;
    /**
     * Non-cancelable progress dialog, shown before the network call and dismissed in each branch
     * that handles the reply or its parse failure.
     */
    private Dialog dialog;

    /**
     * Order matters here: the dialog and permissions come first, and then initialize must run
     * before any listener is attached, because the listeners are set on views that initialize
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_scan_fino);
        getSupportActionBar().setTitle("Fino eKYC");
        // Built with a spinner layout and made non-cancelable, so the user cannot dismiss it while
        // the submission thread is waiting for the server.
        dialog = new Dialog(ctx, R.style.Theme_Dialog_Library);
        dialog.setContentView(R.layout.customlibraryspinner);
        dialog.setCancelable(false);
        fa = this;
        // Granting needs no extra work. A denial lists the refused permissions in a toast and
        // closes the activity, so the screen is never used without them.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(AadharScanFino.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        // On API 33 and later the media read permissions take the place of the storage
        // permissions, and Bluetooth scan and connect are added. Older versions ask for external
        // storage read and write instead. Both paths ask for fine and coarse location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT)
                    .check();

        } else {
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .check();

        }
        // Must come before the listener setup below; termsandconditions, selecteddevice and
        // btn_verify are null until initialize finds them.
        initialize();

        termsandconditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Spinner positions follow the order of SelectedDeviceData in initialize, so adding or
        // reordering an entry there means changing the cases here too. For example, position 9 is
        // the tenth entry and maps to the iris key.
        selecteddevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder entry and leaves choosendevice as it was; the
                // verify handler rejects it by position, not by key.
                if(position == 0){

                }else{
                    switch (position){
                        case 1:
                            choosendevice = "mantra";
                            break;
                        case 2:
                            choosendevice = "morpho";
                            // Query the Morpho RD service for its device info
                            try {
                                Intent rdIntent = new Intent();
                                // Picking position 2 at once queries that service's fingerprint
                                // INFO action with request code 3. onActivityResult then fills
                                // morphoserial from the reply. If no activity answers, the
                                // exception is only logged and the selection still stands.
                                rdIntent.setAction("in.gov.uidai.rdservice.fp.INFO");
                                rdIntent.setPackage("com.scl.rdservice");
                                startActivityForResult(rdIntent, 3);
                            } catch (Exception e) {
                                Log.e("Error", e.toString());
                            }
                            break;
                        case 3:
                            choosendevice = "bluprints";
                            break;
                        case 4:
                            choosendevice = "startek";
                            break;
                        case 5:
                            choosendevice = "aratek";
                            break;
                        case 6:
                            choosendevice = "evolute";
                            break;
                        case 7:
                            choosendevice = "precision";
                            break;
                        case 8:
                            choosendevice = "secugen";
                            break;
                        case 9:
                            choosendevice = "mantramis100";
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checks run in this order: connectivity, spinner position, terms checkbox, then the
        // branch for the chosen key. Each branch looks for the driver package's launch intent. If
        // there is none it offers a download; otherwise it builds PID options and starts the
        // capture with request code 2.
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-checked on every tap, so a connection lost after the screen opened still
                // stops the flow here.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(AadharScanFino.this);
                if (!checkConnection) {
                    // When offline only the internet dialog appears; no capture is started.
                    new InternetDialog(AadharScanFino.this).getInternetStatus();
                } else {
                    if (selecteddevice.getSelectedItemPosition() == 0) {
                        Toast.makeText(mContext, "Please Select Device", Toast.LENGTH_SHORT).show();
                    } else if (!terms.isChecked()) {
                        Toast.makeText(mContext, "Please Select Terms and Conditions", Toast.LENGTH_SHORT).show();
                    } else {
                        if (choosendevice == "mantra") {
                            devicename = "Mantra";
                            String packageName = "com.mantra.rdservice";
                            PackageManager pm = getPackageManager();
                            // A null launch intent, meaning the package is not installed or has no
                            // launcher entry, is treated as "driver app needed" and leads to the
                            // download snackbar.
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {
                                try {
                                    // Reset on every fingerprint capture, so a value of "1" left
                                    // by an earlier iris attempt is not sent with fingerprint
                                    // data.
                                    isiris = "2";
                                    String pidoptions = getPIDOptions();

                                    // getPIDOptions returns null if serialization fails. In that
                                    // case no capture starts and no message is shown.
                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        Intent rdIntent = new Intent();
                                        rdIntent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        rdIntent.setPackage(packageName);
                                        rdIntent.putExtra("PID_OPTIONS", pidoptions);
                                        // Request code 2 sends the reply to the PID handling
                                        // branch of onActivityResult.
                                        startActivityForResult(rdIntent, 2);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (choosendevice == "morpho") {
                            devicename = "Morpho";
                            String packageName = "com.scl.rdservice";
                            PackageManager pm = getPackageManager();
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {
                                try {
                                    isiris = "2";
                                    String pidoptions = getPIDOptions();
                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        // Same capture flow as the branch above, with the action
                                        // passed to the Intent constructor rather than set
                                        // afterwards.
                                        Intent rdIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        rdIntent.setPackage("com.scl.rdservice");
                                        rdIntent.putExtra("PID_OPTIONS", pidoptions);
                                        startActivityForResult(rdIntent, 2);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (choosendevice == "bluprints") {
                            devicename = "Next Biometric";
                            String packageName = "com.nextbiometrics.onetouchrdservice";
                            PackageManager pm = getPackageManager();
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {

                                try {
                                    isiris = "2";
                                    String pidoptions = getPIDOptions();
                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        Intent rdIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        rdIntent.setPackage("com.nextbiometrics.onetouchrdservice");
                                        rdIntent.putExtra("PID_OPTIONS", pidoptions);
                                        startActivityForResult(rdIntent, 2);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevice == "startek") {
                            devicename = "StarTek";
                            String packageName = "com.acpl.registersdk";
                            PackageManager pm = getPackageManager();
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {
                                try {
                                    isiris = "2";
                                    String pidoptions = getPIDOptions();
                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage(packageName);
                                        // Looks for an activity in the package that handles the
                                        // capture action. The toast is only a warning:
                                        // startActivityForResult still runs below, and anything it
                                        // throws is caught and printed.
                                        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                        boolean isIntentSafe;
                                        isIntentSafe = resInfos.size() > 0;
                                        if (!isIntentSafe) {
                                            Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                        }
                                        intent.putExtra("PID_OPTIONS", pidoptions);
                                        startActivityForResult(intent, 2);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (choosendevice == "aratek") {
                            String packageName = "co.aratek.asix_gms.rdservice";
                            devicename = "AraTek";
                            PackageManager pm = getPackageManager();
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {
                                try {
                                    isiris = "2";
                                    String pidoptions = getPIDOptions();

                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        // A null Uri in this constructor gives an intent that
                                        // carries only the capture action, the same as setting the
                                        // action alone.
                                        Intent rdIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        rdIntent.putExtra("PID_OPTIONS", pidoptions);
                                        rdIntent.setPackage(packageName);
                                        startActivityForResult(rdIntent, 2);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (choosendevice == "evolute") {
                            String packageName = "com.evolute.rdservice";
                            devicename = "Evolute";
                            PackageManager pm = getPackageManager();
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {
                                try {
                                    isiris = "2";
                                    String pidoptions = getPIDOptions();

                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        Intent rdIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        rdIntent.putExtra("PID_OPTIONS", pidoptions);
                                        rdIntent.setPackage(packageName);
                                        startActivityForResult(rdIntent, 2);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (choosendevice == "precision") {
                            devicename = "Precision";
                            String packageName = "com.precision.pb510.rdservice";
                            PackageManager pm = getPackageManager();
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {
                                try {
                                    isiris = "2";
                                    String pidoptions = getPIDOptions();
                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        Intent rdIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        rdIntent.putExtra("PID_OPTIONS", pidoptions);
                                        rdIntent.setPackage(packageName);
                                        startActivityForResult(rdIntent, 2);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (choosendevice == "secugen") {
                            devicename = "SecuGen";
                            String packageName = "com.secugen.rdservice";
                            PackageManager pm = getPackageManager();
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {
                                try {
                                    isiris = "2";
                                    String pidoptions = getPIDOptions();

                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        Intent rdIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        rdIntent.putExtra("PID_OPTIONS", pidoptions);
                                        rdIntent.setPackage(packageName);
                                        startActivityForResult(rdIntent, 2);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }else if (choosendevice.compareToIgnoreCase("mantramis100") == 0) {

                            devicename = "mantramis100";
                            String packageName = "com.mantra.mis100v2.rdservice";
                            PackageManager pm = getPackageManager();
                            Intent appstart = pm.getLaunchIntentForPackage(packageName);
                            if (appstart == null) {
                                DownloadApplication(packageName);
                            } else {
                                try {
                                    // Marks the submission as iris before the capture, so
                                    // RequestSubmitdata sends "1" with this device's data.
                                    isiris = "1";
                                    String pidoptions = getPIDOptionsforIRIS();
                                    if (pidoptions != null) {
                                        Log.e("PidOptions", pidoptions);
                                        Intent rdIntent = new Intent();
                                        rdIntent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                        rdIntent.setPackage(packageName);
                                        rdIntent.putExtra("PID_OPTIONS", pidoptions);
                                        startActivityForResult(rdIntent, 2);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            // Reached when choosendevice holds no known key, for example when it
                            // is still empty.
                            Toast.makeText(AadharScanFino.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });
    }

    /**
     * Looks up the views, applies one asset font, fills the labels from the launching intent's
     * extras and builds the device list behind the spinner. It must finish before onCreate
     * attaches listeners.
     */
    private void initialize() {
        btn_verify = findViewById(R.id.btn_verify);
        tv_resend = findViewById(R.id.tv_resend);

        // mContext and serializer are set here because the verify handler's toasts and
        // onActivityResult's XML parsing depend on them.
        mContext = this;
        serializer = new Persister();
        termsandconditions = findViewById(R.id.termsandconditions);
        txt8 = findViewById(R.id.txt8);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        aadharno = findViewById(R.id.aadharno);
        panno = findViewById(R.id.panno);
        terms = findViewById(R.id.terms);
        txt6 = findViewById(R.id.txt6);
        address=findViewById(R.id.address);
        addresstxt=findViewById(R.id.addresstxt);
        // The same typeface is applied to the button and to each label listed below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/sourcesanspro_semibold.ttf");
        btn_verify.setTypeface(typeface);
        txt6.setTypeface(typeface);
        termsandconditions.setTypeface(typeface);
        txt8.setTypeface(typeface);
        name.setTypeface(typeface);
        mobile.setTypeface(typeface);
        aadharno.setTypeface(typeface);
        panno.setTypeface(typeface);
        address.setTypeface(typeface);
        addresstxt.setTypeface(typeface);

        // String concatenation turns a missing extra into the text "null". For example, with no
        // "aadhar" extra the label reads "Aadhar No :  null".
        name.setText(""+getIntent().getStringExtra("Name"));
        mobile.setText("Mobile No :  "+getIntent().getStringExtra("Mobile"));
        aadharno.setText("Aadhar No :  "+getIntent().getStringExtra("aadhar"));
        panno.setText("PAN No        :  "+getIntent().getStringExtra("pan"));
        address.setText(""+getIntent().getStringExtra("Address"));

        selecteddevice=(Spinner) findViewById(R.id.selecteddevice);

        // The order of these entries defines spinner positions 0 to 9 used by the switch in
        // onCreate. Index 0 is the placeholder and index 9 is the only iris device.
        SelectedDeviceData.add("Select Device");
        SelectedDeviceData.add("Mantra Device");
        SelectedDeviceData.add("Morpho Device");
        SelectedDeviceData.add("Next Device");
        SelectedDeviceData.add("StarTek Device");
        SelectedDeviceData.add("AraTek Device");
        SelectedDeviceData.add("Evolute Device");
        SelectedDeviceData.add("Precision PB510 Device");
        SelectedDeviceData.add("SecuGen Device");
        SelectedDeviceData.add("Mantra MIS100 IRIS Device");

        // Uses the platform dropdown item layout for both the closed spinner and its list.
        selecteddeviceadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData);
        selecteddevice.setAdapter(selecteddeviceadapter);
    }

    /**
     * Builds the PID options XML for a fingerprint capture: one finger of type "2", no iris or
     * face, format "0", PID version 2.0, timeout "10000", environment "P". It returns the
     * serialized string, or null if Persister throws.
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);
            opts.fType = "2";
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "0";
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = "UNKNOWN";
            opts.wadh = "";
            opts.env = "P";

            // The options element carries version "1.0" and wraps the Opts built above; the
            // serializer writes this object as the XML root.
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            // A local Persister, separate from the field, so building options does not depend on
            // initialize having run.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    /**
     * Same as getPIDOptions except that it asks for one iris and no fingers, and leaves wadh
     * unset. It returns null when serialization fails.
     */
    private String getPIDOptionsforIRIS() {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(0);
            opts.fType = "0";
            opts.iCount = "1";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "0";
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = "UNKNOWN";
            opts.env = "P";

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    /**
     * Request code 2 carries PID_DATA from a capture app and request code 3 carries DEVICE_INFO
     * from the INFO query; any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //PID Response
            case 2:
                // A cancelled capture or a missing data intent is dropped silently, with no toast.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            String piddata = data.getStringExtra("PID_DATA");
                            // Any failure from here on, such as XML that does not parse or a reply
                            // with no Resp element, lands in the catch below and shows the
                            // not-connected toast.
                            pidData = serializer.read(PidData.class, piddata);
                            // Only errCode "0" goes on; any other code shows the device's errInfo
                            // and stops.
                            if (!pidData._Resp.errCode.equals("0")) {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            } else {
                                // The DNC and DNR extras are checked only after a zero errCode,
                                // and either one being present stops the flow with its own toast.
                                if(data.getStringExtra("DNC") != null){
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                }else if(data.getStringExtra("DNR") != null){
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    // The raw XML string is submitted, not the parsed object, so
                                    // the server receives exactly what the device returned.
                                    if(piddata != null){
                                        RequestSubmitdata(piddata);
                                    }
                                    else{
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                        } catch (Exception e) {
                            Log.e("Error", "Error while deserialze pid data", e);
                            Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 3:
                // Unlike case 2, this branch does not check resultCode; any non-null data is
                // parsed.
                if (data != null) {
                    try {
                        String devinfo = data.getStringExtra("DEVICE_INFO");
                        if (devinfo != null) {
                            DeviceInfo deviceinfo = serializer.read(DeviceInfo.class, devinfo);
                            // Takes the first additional-info parameter as the serial. An empty
                            // parameter list throws, and the catch then resets morphoserial to an
                            // empty string.
                            if(deviceinfo.add_info.params.get(0).value.toString() != null){
                                morphoserial = deviceinfo.add_info.params.get(0).value.toString();
                            }else{
                                morphoserial = "";
                            }
                        }
                    } catch (Exception e) {
                        morphoserial = "";
                        Log.e("Error", "Error while deserialze device info", e);
                    }
                }

                break;
        }
    }

    /**
     * Shows only messages containing "Toast", and displays the text from the first space onward.
     * For example, "Toast Something Went Wrong!!" shows " Something Went Wrong!!" with the leading
     * space kept. It posts to the UI thread because it is called from the submission thread.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String contexttoast = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, contexttoast, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Offers the driver package in a long snackbar whose Download action opens the store app by
     * market URI. If no activity handles that URI it falls back to the web store page.
     */
    private void DownloadApplication(final String pack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(findViewById(android.R.id.content), "Download Required Driver App From Play Store to Proceed Further", Snackbar.LENGTH_LONG)
                        .setAction("Download", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + pack)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).setDuration(8000)
                        .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                        .show();
            }
        });
    }

    /**
     * Re-checks connectivity on every resume, including a return from a capture or store app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new InternetDialog(this).getInternetStatus();

    }

    /**
     * Asks for confirmation before leaving. YES returns RESULT_OK with a "value" extra holding the
     * cancel message to whoever started this activity, then finishes. NO leaves everything
     * unchanged.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Confirm Exit?")
                .setMessage("Are you sure you want to go back and close the Application ? \n\n Click Yes to Confirm and No to Stay.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both branches do the same work, so the version check does not change the
                        // outcome.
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
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.confirmalert_lib)
                .show();
    }

    /**
     * Shows the progress dialog on the UI thread, then on a new thread builds the step2 JSON from
     * the launching intent's transaction id, latitude and longitude, the PID XML and isiris. It
     * posts that JSON to the configured URL and routes the reply.
     */
    private void RequestSubmitdata(final String devicedata){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        new Thread() {
            public void run() {
                // If put throws, the object keeps whatever fields were added before the failure,
                // and that partial JSON is still posted below.
                JSONObject param = new JSONObject();
                try {
                    param.put("reqtype", "step2");
                    param.put("transactionid", getIntent().getStringExtra("transactionid"));
                    param.put("Lat", getIntent().getStringExtra("lat"));
                    param.put("Lon", getIntent().getStringExtra("lon"));
                    param.put("piddata", devicedata.toString());
                    param.put("isiris", isiris);

                    System.out.println("New String ==" + param.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stays null when post throws IOException; the parse step below then handles it as
                // a failure.
                String response = null;

                try {
                    response = post(getString(R.string.fino_ekyc_url), param.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("step1 response:" + response);

                try {
                    // A failed request leaves no response; parse it as empty so the error path below handles it
                    JSONObject json = new JSONObject(response == null ? "" : response);

                    // Only the code "1" takes the success path; every other code reaches the
                    // ResponseStatus branch.
                    if (json.getString("ResponseCode").compareToIgnoreCase("1") == 0) {
                        // For ResponseCode "1" the dialog closes first. A MessageString containing
                        // "failed", in any case, shows the bottom sheet and keeps this screen
                        // open; any other message opens the status screen.
                        dialog.dismiss();
                        String status = json.getString("MessageString");
                        if(status.toLowerCase().contains("failed")){
                            finalsuccessresponse(status,"Fino eKYC Status");
                        }else{
                            // The timestamp is local time formatted as day/month/year followed by
                            // 24-hour hours, minutes and seconds, and is passed to the status
                            // screen with the status and Aadhaar number.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                            String strDate = sdf.format(new Date());
                            Intent intent = new Intent(AadharScanFino.this, TransactionStatusFinoKYC.class);
                            intent.putExtra("status",status);
                            intent.putExtra("aadhar",getIntent().getStringExtra("aadhar"));
                            intent.putExtra("datetime",strDate);
                            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to
                            // the status screen, so the result it sets reaches this activity's
                            // caller. finish then removes this screen from the stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Any code other than "1" shows ResponseStatus in the bottom sheet and
                        // keeps the activity open, so the user can try again.
                        dialog.dismiss();
                        String status = json.getString("ResponseStatus");
                        finalsuccessresponse(status,"Fino eKYC Status");
                    }
                } catch (JSONException e) {
                    // Empty or malformed JSON, or a missing key, closes the activity and returns
                    // "Something Went Wrong!!" to the caller in the "value" extra, with RESULT_OK.
                    dialog.dismiss();
                    showToast("Toast Something Went Wrong!!");
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!");
                    setResult(RESULT_OK, intent);
                    finish();
                    e.printStackTrace();
                }


            }
        }.start();
    }

    /**
     * Runs the request synchronously with OkHttp's execute, so it must be called off the main
     * thread, as RequestSubmitdata does. It returns the body text for any HTTP status, and throws
     * IOException when the call itself fails.
     */
    String post(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(json, JSON);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Shows a non-cancelable bottom sheet with titleString as its header and the server text as
     * its message; only the OK button closes it. It posts to the UI thread because the submission
     * thread calls it.
     */
    private void finalsuccessresponse(String response,String titleString){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottomdesignlibrary, null));
                TextView title = mBottomSheetDialog.findViewById(R.id.title);
                TextView msg = mBottomSheetDialog.findViewById(R.id.msg);
                TextView header = mBottomSheetDialog.findViewById(R.id.header);
                header.setText(titleString);
                msg.setText(response);
                Button buttonOk = mBottomSheetDialog.findViewById(R.id.buttonOk);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                mBottomSheetDialog.setCancelable(false);
                mBottomSheetDialog.show();
            }
        });
    }
}
