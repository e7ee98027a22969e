package com.studio.eKYC.FinoAEPS;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.Maskformatter;
import com.studio.eKYC.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen that captures a fingerprint or iris PID block through an RD service app and
 * submits it for 2FA registration, returning the server's status to the caller.
 */
public class FinoAEPSDashboard extends AppCompatActivity {


    Context ctx = this;
    private Dialog dialog;
    String devicename = "";
    TextView termsandconditions;
    private SharedPreferences permissionStatus;
    public static CheckBox terms;
    SharedPreferences settings;
    BottomSheetDialog mBottomSheetDialog2FA;
    /**
     * Entry order must match the positions in the spinner switch: 0 is the placeholder, 1 to 9 are
     * the devices.
     */
    ArrayList<String> SelectedDeviceData = new ArrayList<>();
    String aadharFetchedfor2FA = "";
    String choosendevicebottom = "";
    String devicenamebottom = "";
    /**
     * Sent as the isiris field: "2" for fingerprint captures, "1" for the iris capture.
     */
    String isiris = "2";
    /**
     * Index 0 also serves as the preference key written in checkPermissions.
     */
    String[] permissionsRequired = {"android.permission.READ_PHONE_STATE"};

    private void startFinoRegistration() {
        // Builds the sheet on the UI thread so this can be called from any thread. A fresh sheet
        // replaces mBottomSheetDialog2FA on each call.
        FinoAEPSDashboard.this.runOnUiThread(new Runnable(){
            public void run() {

                mBottomSheetDialog2FA = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);
                final View sheetView = getLayoutInflater().inflate(R.layout.row_bottomfinoregistration, null);
                mBottomSheetDialog2FA.setContentView(sheetView);
                Spinner selecteddevicebottom = (Spinner) mBottomSheetDialog2FA.findViewById(R.id.selecteddevicebottom);
                Button buttonOk = (Button) mBottomSheetDialog2FA.findViewById(R.id.buttonOk);
                TextView aadhardisplay = (TextView) mBottomSheetDialog2FA.findViewById(R.id.aadhardisplay);
                // These locals shadow the fields of the same name, so the OK handler below reads
                // this sheet's checkbox, not the static terms field.
                TextView termsandconditions = (TextView) mBottomSheetDialog2FA.findViewById(R.id.termsandconditions);
                CheckBox terms = (CheckBox) mBottomSheetDialog2FA.findViewById(R.id.terms);
                // The number shown and the consent text use the same mask, so both display
                // identical digits.
                aadhardisplay.setText("Aadhaar No. : " + new Maskformatter("AAXX-XXXX-AAAA", '-').format(aadharFetchedfor2FA));
                termsandconditions.setText("By clicking I Accept that this Aadhaar No. "
                        +new Maskformatter("AAXX-XXXX-AAAA", '-').format(aadharFetchedfor2FA)+" belongs to me, and I am agree with all Terms and Conditions!!");
                selecteddevicebottom.setAdapter(new ArrayAdapter<String>(FinoAEPSDashboard.this, ( android.R.layout.simple_spinner_dropdown_item),SelectedDeviceData));

                try {
                    String savestring = settings.getString("selectedPreDevice", "").toString();
                    if (savestring != null) {
                        // Preselects the device saved under selectedPreDevice. Any exception here
                        // is swallowed so the sheet still opens.
                        selecteddevicebottom.setSelection(SelectedDeviceData.indexOf(settings.getString("selectedPreDevice", "").toString()));
                    } else {
                        selecteddevicebottom.setSelection(0);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                selecteddevicebottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String choosendevice="";
                        // Positions follow the order of SelectedDeviceData. Position 0 is the
                        // placeholder and leaves choosendevicebottom unchanged; the OK handler
                        // rejects it by position before looking at the device string.
                        switch (position) {
                            case 0:
                                break;
                            case 1:
                                choosendevice = "mantra";
                                choosendevicebottom=choosendevice;
                                break;
                            case 2:
                                choosendevice = "morpho";
                                choosendevicebottom=choosendevice;
                                // Ask the Morpho RD service for its device info
                                try {
                                    Intent intent1 = new Intent();
                                    intent1.setAction("in.gov.uidai.rdservice.fp.INFO");
                                    intent1.setPackage("com.scl.rdservice");
                                    // Request code 3 marks this device-info query; every capture
                                    // below uses 5, so results can be told apart.
                                    startActivityForResult(intent1, 3);
                                } catch (Exception e) {

                                    Log.e("Error", e.toString());
                                }

                                break;
                            case 3:
                                choosendevice = "bluprints";
                                choosendevicebottom=choosendevice;
                                break;

                            case 4:
                                choosendevice = "startek";
                                choosendevicebottom=choosendevice;
                                break;
                            case 5:
                                choosendevice = "aratek";
                                choosendevicebottom=choosendevice;
                                break;

                            case 6:
                                choosendevice = "evolute";
                                choosendevicebottom=choosendevice;
                                break;
                            case 7:
                                choosendevice = "precision";
                                choosendevicebottom=choosendevice;
                                break;
                            case 8:
                                choosendevice = "secugen";
                                choosendevicebottom=choosendevice;
                                break;
                            case 9:
                                choosendevice = "mantramis100";
                                choosendevicebottom=choosendevice;
                                break;
                        }
                    }
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The placeholder check comes first, so an unchosen device is reported
                        // before the terms checkbox.
                        if(selecteddevicebottom.getSelectedItemPosition()==0){
                            showToast("Toast Please Select Device");
                        }else if (!terms.isChecked()) {
                            showToast("Toast Please Accept Terms and Conditions");
                        } else if (choosendevicebottom == "mantra") {
                            isiris = "2";
                            devicenamebottom = "Mantra";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                            // A null launch intent is taken to mean the RD service app is absent,
                            // so the user is sent to install it instead of capturing.
                            if (launchIntent == null) {
                                DownloadApplicationforBottomDialog("com.mantra.rdservice");
                            } else {
                                try {
                                    String PIDOPTS = getPIDOptions();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);
                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.mantra.rdservice");
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        // A null PID options string launches nothing, and the
                                        // sheet stays open with no message.
                                        startActivityForResult(intent, 5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "morpho") {
                            isiris = "2";
                            devicenamebottom = "Morpho";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                            if (launchIntent == null) {
                                DownloadApplicationforBottomDialog("com.scl.rdservice");
                            } else {
                                try {
                                    String PIDOPTS = getPIDOptions();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        startActivityForResult(intent, 5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "bluprints") {
                            isiris = "2";
                            devicenamebottom = "Next Biometric";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                            if (launchIntent == null) {
                                DownloadApplicationforBottomDialog("com.nextbiometrics.onetouchrdservice");
                            } else {
                                try {
                                    String PIDOPTS = getPIDOptions();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        startActivityForResult(intent, 5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "startek") {
                            isiris = "2";
                            devicenamebottom = "StarTek";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.acpl.registersdk");
                            if (launchIntent == null) {
                                DownloadApplicationforBottomDialog("com.acpl.registersdk");
                            } else {
                                try {
                                    String PIDOPTS = getPIDOptions();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.acpl.registersdk");
                                        // The toast is only a warning and the capture still
                                        // starts. With no matching activity,
                                        // startActivityForResult throws and the catch below logs
                                        // it.
                                        boolean isIntentSafe = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                                        // Will be true if there is a registered app to respond to your intent

                                        if (!isIntentSafe) {
                                            Toast.makeText(ctx, "No Finger print Scanner Available",
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        startActivityForResult(intent, 5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "aratek") {
                            isiris = "2";
                            devicenamebottom = "AraTek";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                            if (launchIntent == null) {
                                DownloadApplicationforBottomDialog("co.aratek.asix_gms.rdservice");
                            } else {
                                try {
                                    String PIDOPTS = getPIDOptions();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        intent.setPackage("co.aratek.asix_gms.rdservice");
                                        startActivityForResult(intent, 5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "evolute") {
                            isiris = "2";
                            devicenamebottom = "Evolute";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.evolute.rdservice");
                            if (launchIntent == null) {
                                DownloadApplicationforBottomDialog("com.evolute.rdservice");
                            } else {
                                try {
                                    String PIDOPTS = getPIDOptions();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        intent.setPackage("com.evolute.rdservice");
                                        startActivityForResult(intent, 5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "precision") {
                            isiris = "2";
                            devicenamebottom = "Precision";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.precision.pb510.rdservice");
                            if (launchIntent == null) {
                                DownloadApplicationforBottomDialog("com.precision.pb510.rdservice");
                            } else {
                                try {
                                    String PIDOPTS = getPIDOptions();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        intent.setPackage("com.precision.pb510.rdservice");
                                        startActivityForResult(intent, 5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "secugen") {
                            devicenamebottom = "SecuGen";
                            isiris = "2";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.secugen.rdservice");
                            if (launchIntent == null) {
                                DownloadApplicationforBottomDialog("com.secugen.rdservice");
                            } else {
                                try {
                                    String PIDOPTS = getPIDOptions();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        intent.setPackage("com.secugen.rdservice");
                                        startActivityForResult(intent, 5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom.compareToIgnoreCase("mantramis100") == 0) {
                            devicename = "mantramis100";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mantra.mis100v2.rdservice");
                            if (launchIntent == null) {
                                DownloadApplication("com.mantra.mis100v2.rdservice");
                            } else {
                                try {
                                    isiris = "1";
                                    String PIDOPTS = getPIDOptionsforIRIS();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);

                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                        intent.setPackage("com.mantra.mis100v2.rdservice");
                                        intent.putExtra("PID_OPTIONS", PIDOPTS);
                                        startActivityForResult(intent, 5);
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            // Reached when no case in the item listener has set
                            // choosendevicebottom.
                            Toast.makeText(FinoAEPSDashboard.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

                mBottomSheetDialog2FA.setCancelable(true);
                mBottomSheetDialog2FA.show();
            }});
    }

    /**
     * Sends the captured PID data with request context. key and data are parallel lists: entry n
     * of key names entry n of data.
     */
    private void submitFinoRegData(String pidData,String devicename){
        dialog.show();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();

        String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        // Order here must match the key list below. For example, data[6] is pidData and data[9] is
        // isiris, for ten pairs in total.
        data.add(getString(R.string.fino_domain_library));
        data.add("2FA_reg_2023");
        // token, lat and lon come from the launching intent and are null if the caller did not
        // supply them.
        data.add(getIntent().getStringExtra("token"));
        data.add(getIntent().getStringExtra("lat"));
        data.add(getIntent().getStringExtra("lon"));
        data.add(devicename);
        data.add(pidData);
        data.add(androidId);
        // Empty when the phone permission is missing; see getImei.
        data.add(getImei());
        data.add(isiris);

        key.add("url");
        key.add("action");
        key.add("Token");
        key.add("lat");
        key.add("lon");
        key.add("service");
        key.add("pidData");
        key.add("deviceid");
        key.add("imei");
        key.add("isiris");



        System.out.print("key="+key);
        // get() waits for the request to finish, so the call runs on its own thread rather than
        // the UI thread.
        Thread l = new Thread(){
            @Override
            public void run() {

                GetResponce responce =new GetResponce(ctx,key,data);
                String responce_server="";
                try {
                    responce_server = responce.execute().get().toString();
                    showToast(responce_server);
                    JSONObject object = new JSONObject(responce_server);
                    String Response = object.getString("ResponseCode");
                    // contains rather than equals, so a code such as "10" also takes this branch.
                    // Both branches finish with RESULT_OK, and the caller tells them apart only by
                    // the "value" extra.
                    if(Response.contains("1")){
                        dialog.dismiss();
                        Intent i = getIntent();
                        i.putExtra("value", object.optString("ResponseStatus"));
                        setResult(RESULT_OK, i);
                        FinoAEPSDashboard.this.finish();

                    }
                    else{

                        dialog.dismiss();
                        Intent i = getIntent();
                        i.putExtra("value", object.optString("ResponseStatus"));
                        setResult(RESULT_OK, i);
                        FinoAEPSDashboard.this.finish();

                    }
                }
                catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }
                catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }
                catch (JSONException e1) {
                    e1.printStackTrace();
                    Intent i = getIntent();
                    i.putExtra("value", "Something Went Wrong!!!");
                    setResult(RESULT_OK, i);
                    FinoAEPSDashboard.this.finish();
                }
            }
        };
        l.start();



    }
    /**
     * Requests only the permissions not yet granted. Request code 100 is what
     * onRequestPermissionsResult checks. The flag is stored under the permission name itself.
     */
    private void checkPermissions() {
        List<String> permissionsNeeded = getUngrantedPermissions();

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 100);

            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        }
    }


    private List<String> getUngrantedPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();

        for (String perm : permissionsRequired)
            if (ContextCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(perm);
        return permissionsNeeded;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {

            // Stays false for an empty grantResults, which happens when the request is cancelled.
            // That case skips the dialog because of the length check below and shows the failure
            // toast.
            boolean allgranted = false;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                return;
            }

            // Only the first result is checked. With the single permission in permissionsRequired,
            // it is the only one.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.need_permissions));
                builder.setMessage(getString(R.string.device_permission));
                builder.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Asks again for every entry in permissionsRequired, not just the ones
                        // denied.
                        ActivityCompat.requestPermissions(FinoAEPSDashboard.this, permissionsRequired, 100);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {

                Toast.makeText(getBaseContext(), getString(R.string.unable_toget_permission), Toast.LENGTH_LONG).show();
            }
        }
    }



    // Returns "" without the phone permission; falls back to the Android ID if the device id can't be read
    public String getImei(){
        String deivceimei="";

        try{
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // On newer Android versions getDeviceId throws for ordinary apps, which lands in the
            // catch and returns the Android ID instead.
            deivceimei = tm.getDeviceId();
        }
        catch (Exception e){

            String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            deivceimei = androidId;

        }
        return deivceimei;
    }

}
