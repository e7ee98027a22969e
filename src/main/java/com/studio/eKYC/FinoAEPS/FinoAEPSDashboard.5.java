package com.studio.eKYC.FinoAEPS;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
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
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.Maskformatter;
import com.studio.eKYC.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.json.JSONException;
import org.json.JSONObject;

public class FinoAEPSDashboard extends AppCompatActivity {
public static CheckBox terms;
String devicename = "";
//For BottomSheet Dialog To Fetch Device Details
String choosendevicebottom = "";
String devicenamebottom = "";
ArrayList<String> SelectedDeviceData = new ArrayList<>();
TextView termsandconditions;
BottomSheetDialog mBottomSheetDialog2FA;
SharedPreferences settings;
String aadharFetchedfor2FA = "";
String isiris = "2";
private Dialog dialog;
Context ctx = this;

private void start2FA() {
// The sheet and its views are built on the UI thread, so start2FA may be called from any thread.
runOnUiThread(new Runnable() {
    public void run() {
        //For BottomSheet Dialog To Fetch Device Details
        mBottomSheetDialog2FA = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
        View view = getLayoutInflater().inflate(R.layout.row_bottom2faauth, null);
        mBottomSheetDialog2FA.setContentView(view);

        Spinner selecteddevicebottom = (Spinner) mBottomSheetDialog2FA.findViewById(R.id.selecteddevicebottom);
        Button buttonOk = (Button) mBottomSheetDialog2FA.findViewById(R.id.buttonOk);
        TextView aadhardisplay = (TextView) mBottomSheetDialog2FA.findViewById(R.id.aadhardisplay);
        TextView termsandconditions = (TextView) mBottomSheetDialog2FA.findViewById(R.id.termsandconditions);
        // The OK listener reads this local checkbox from the sheet, not the static terms field.
        final CheckBox terms = ((CheckBox) mBottomSheetDialog2FA.findViewById(R.id.terms));
        aadhardisplay.setText("Aadhaar No. : " + new Maskformatter("AAXX-XXXX-AAAA", '-').format(aadharFetchedfor2FA));
        termsandconditions.setText("By clicking I Accept that this Aadhaar No. " + new Maskformatter("AAXX-XXXX-AAAA", '-').format(aadharFetchedfor2FA) + " belongs to me, and I agree with all Terms and Conditions.");

        // The spinner shows SelectedDeviceData directly, so that list must already be filled when
        // the sheet opens.
        selecteddevicebottom.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData));

        // This preselects the device saved under "selectedPreDevice". Any exception from the
        // lookup leaves the spinner at its default selection.
        try {
            if ((settings.getString("selectedPreDevice", "")).toString() != null) {
                selecteddevicebottom.setSelection(SelectedDeviceData.indexOf(settings.getString("selectedPreDevice", "").toString()));
            } else {
                selecteddevicebottom.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        selecteddevicebottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder entry
                if (position != 0) {
                    // These positions must match the order of SelectedDeviceData. Index 0 is the
                    // placeholder, 1 is mantra, and so on through 9, which is mantramis100.
                    // Reordering that list without updating the cases picks the wrong driver.
                    switch (position) {
                        case 1: {
                            choosendevicebottom = "mantra";
                        }
                        break;
                        case 2: {
                            choosendevicebottom = "morpho";
                            try {
                                Intent dataIntent = new Intent();
                                dataIntent.setAction("in.gov.uidai.rdservice.fp.INFO");
                                dataIntent.setPackage("com.scl.rdservice");
                                // Only this device queries the RD service for device info. Request
                                // code 3 keeps that reply apart from capture results, which use 4.
                                startActivityForResult(dataIntent, 3);
                            } catch (Exception e) {
                                Log.e("Error", e.toString());
                            }
                        }
                        break;
                        case 3: {
                            choosendevicebottom = "bluprints";
                        }
                        break;
                        case 4: {
                            choosendevicebottom = "startek";
                        }
                        break;
                        case 5: {
                            choosendevicebottom = "aratek";
                        }
                        break;
                        case 6: {
                            choosendevicebottom = "evolute";
                        }
                        break;
                        case 7: {
                            choosendevicebottom = "precision";
                        }
                        break;
                        case 8: {
                            choosendevicebottom = "secugen";
                        }
                        break;
                        case 9: {
                            choosendevicebottom = "mantramis100";
                        }
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder check comes first, so position 0 can never start a capture even
                // if choosendevicebottom still holds an earlier choice.
                if (selecteddevicebottom.getSelectedItemPosition() == 0) {
                    showToast("Toast Please Select Device");
                } else if (!terms.isChecked()) {
                    showToast("Toast Please Accept Terms and Conditions");
                } else {
                    if (choosendevicebottom == "mantra") {
                        isiris = "2";
                        devicenamebottom = "Mantra";
                        // A null launch intent means the driver app is not installed or has no
                        // launcher activity. Either way the user is sent to the store and no
                        // capture is attempted.
                        if (getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice") == null) {
                            DownloadApplicationforBottomDialog("com.mantra.rdservice");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                // With null PID options nothing is launched and no message is
                                // shown.
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    // No package is set here, so any installed app that handles
                                    // the capture action can answer. If several do, the system
                                    // lets the user choose.
                                    final Intent intent = new Intent();
                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (choosendevicebottom == "morpho") {
                        isiris = "2";
                        devicenamebottom = "Morpho";
                        if (getPackageManager().getLaunchIntentForPackage("com.scl.rdservice") == null) {
                            DownloadApplicationforBottomDialog("com.scl.rdservice");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);

                                    final Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                    intent.setPackage("com.scl.rdservice");
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (choosendevicebottom == "bluprints") {
                        isiris = "2";
                        devicenamebottom = "Next Biometric";
                        if (getPackageManager().getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice") == null) {
                            DownloadApplicationforBottomDialog("com.nextbiometrics.onetouchrdservice");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    final Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (choosendevicebottom == "startek") {
                        isiris = "2";
                        devicenamebottom = "StarTek";
                        if (getPackageManager().getLaunchIntentForPackage("com.acpl.registersdk") == null) {
                            DownloadApplicationforBottomDialog("com.acpl.registersdk");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    final Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                    List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent,
                                            PackageManager.MATCH_DEFAULT_ONLY);
                                    // The toast is informational only. The capture intent is still
                                    // started, and if nothing handles it, the resulting
                                    // ActivityNotFoundException lands in the catch below.
                                    boolean intentSafe = infos.size() > 0;
                                    if (intentSafe == false) {
                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                    }
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (choosendevicebottom == "aratek") {
                        isiris = "2";
                        devicenamebottom = "AraTek";
                        if (getPackageManager().getLaunchIntentForPackage("co.aratek.asix_gms.rdservice") == null) {
                            DownloadApplicationforBottomDialog("co.aratek.asix_gms.rdservice");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    final Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (choosendevicebottom == "evolute") {
                        isiris = "2";
                        devicenamebottom = "Evolute";
                        if (getPackageManager().getLaunchIntentForPackage("com.evolute.rdservice") == null) {
                            DownloadApplicationforBottomDialog("com.evolute.rdservice");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    final Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    intent.setPackage("com.evolute.rdservice");
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (choosendevicebottom == "precision") {
                        isiris = "2";
                        devicenamebottom = "Precision";
                        if (getPackageManager().getLaunchIntentForPackage("com.precision.pb510.rdservice") == null) {
                            DownloadApplicationforBottomDialog("com.precision.pb510.rdservice");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    final Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    intent.setPackage("com.precision.pb510.rdservice");
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (choosendevicebottom == "secugen") {
                        isiris = "2";
                        devicenamebottom = "SecuGen";
                        if (getPackageManager().getLaunchIntentForPackage("com.secugen.rdservice") == null) {
                            DownloadApplicationforBottomDialog("com.secugen.rdservice");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    final Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    intent.setPackage("com.secugen.rdservice");
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (choosendevicebottom.compareToIgnoreCase("mantramis100") == 0) {
                        devicename = "mantramis100";
                        if (getPackageManager().getLaunchIntentForPackage("com.mantra.mis100v2.rdservice") == null) {
                            DownloadApplication("com.mantra.mis100v2.rdservice");
                        } else {
                            try {
                                // isiris becomes "1" only once the iris driver is found installed.
                                // Every fingerprint branch resets it to "2", so the last capture
                                // attempt decides what submit2FAData sends.
                                isiris = "1";

                                String pidOptions = getPIDOptionsforIRIS();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    // This uses the iris capture action with no package set, so
                                    // whichever installed app handles that action receives it.
                                    final Intent intent = new Intent();
                                    intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    startActivityForResult(intent, 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(FinoAEPSDashboard.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The user can dismiss the sheet with back or an outside tap without choosing a device.
        mBottomSheetDialog2FA.setCancelable(true);
        mBottomSheetDialog2FA.show();
    }
});
}

private void DownloadApplicationforBottomDialog(final String pack) {
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            try {
                showToast("Toast Download Required Driver App from Play Store");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
            } catch (Exception e) {
                // Any other failure here is only logged, so the user sees the toast but no store
                // page.
                e.printStackTrace();
            }
        }
    });
}

private void submit2FAData(String pidData, String service) {
    dialog.show();
    // key and data are parallel lists, where key.get(i) names data.get(i). Both hold ten entries,
    // and adding, removing or reordering one side without the other mislabels every later field.
    ArrayList<String> key = new ArrayList<>();
    ArrayList<String> data = new ArrayList<>();
    // ANDROID_ID can differ between apps and after a factory reset, so it identifies the device
    // only loosely.
    String Deviceid1 = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    data.add(getString(R.string.fino_domain_library));
    data.add("2FA_2023");
    // Token, lat and lon come from the launching intent's extras and are null when the caller did
    // not supply them.
    data.add(getIntent().getStringExtra("token"));
    data.add(getIntent().getStringExtra("lat"));
    data.add(getIntent().getStringExtra("lon"));
    data.add(service);
    data.add(pidData);
    data.add(Deviceid1);
    data.add(getImei());
    // "1" marks an iris capture and "2" a fingerprint capture. It is set in start2FA just before
    // the capture intent is sent.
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
    // The request runs on a plain thread, and the activity finishes from that thread once the
    // reply is parsed.
    Thread login = new Thread() {
        @Override
        public void run() {

            GetResponce gg = new GetResponce(FinoAEPSDashboard.this.ctx, key, data);
            String result = null;
            try {
                // get() blocks until the request finishes, which is why this runs on its own
                // Thread and not the UI thread.
                result = gg.execute().get().toString();
                showToast(result);
                JSONObject jsonObject = new JSONObject(result);

                // Both branches do the same thing, so the caller always gets RESULT_OK and has to
                // read the "value" extra (ResponseStatus) to tell success from failure.
                if (jsonObject.getString("ResponseCode").contains("1")) {
                    dialog.dismiss();
                    Intent returnIntent = getIntent();
                    // The launching intent is reused as the result intent, so every extra it came
                    // with goes back to the caller alongside "value".
                    returnIntent.putExtra("value", jsonObject.optString("ResponseStatus"));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    dialog.dismiss();
                    Intent returnIntent = getIntent();
                    returnIntent.putExtra("value", jsonObject.optString("ResponseStatus"));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            } catch (InterruptedException e) {
                dialog.dismiss();
                showToast("Toast InterruptedException");
            } catch (ExecutionException e) {
                dialog.dismiss();
                showToast("Toast ExecutionException");
            } catch (JSONException e) {
                e.printStackTrace();
                Intent returnIntent = getIntent();
                returnIntent.putExtra("value", "Something Went Wrong!!!");
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        }
    };
    login.start();
}
}
