package com.studio.eKYC.AePSLibrary;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.studio.eKYC.Maskformatter;
import com.studio.eKYC.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity behind the fingerprint-device preference sheet and the Aadhaar 2FA sheet. Captures go
 * out as UIDAI RD service intents, with the device vendor's app as the handler.
 */
public class DashBoard_AePSLibrary extends AppCompatActivity {

    Context ctx = this;
    TextView termsandconditions;
    SharedPreferences settings;
    BottomSheetDialog mBottomSheetDialog2FA;
    String choosendevicebottom = "";
    String devicenamebottom = "";
    ArrayList<String> SelectedDeviceData = new ArrayList<>();
    String selectedPreDevice = "";
    String aadharFetchedfor2FA = "";

    public static CheckBox terms;

    /**
     * Shows a sheet with one radio button per device and saves the chosen name under
     * "selectedPreDevice". Wrapped in runOnUiThread so it can be called from any thread.
     */
    public void openDevicePrefence() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                    mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottomsetdevicepreference, null));

                    Button buttonOk = (Button) mBottomSheetDialog.findViewById(R.id.buttonOk);
                    RadioGroup rgroupdevice = (RadioGroup) mBottomSheetDialog.findViewById(R.id.rgroupdevice);
                    RadioButton mantra = (RadioButton) mBottomSheetDialog.findViewById(R.id.mantrabottom);
                    RadioButton morpho = (RadioButton) mBottomSheetDialog.findViewById(R.id.morphobottom);
                    RadioButton next = (RadioButton) mBottomSheetDialog.findViewById(R.id.nextbottom);
                    RadioButton startek = (RadioButton) mBottomSheetDialog.findViewById(R.id.startekbottom);
                    RadioButton aratek = (RadioButton) mBottomSheetDialog.findViewById(R.id.aratekbottom);
                    RadioButton evolute = (RadioButton) mBottomSheetDialog.findViewById(R.id.evolutebottom);
                    RadioButton precision = (RadioButton) mBottomSheetDialog.findViewById(R.id.precisionbottom);
                    RadioButton secugen = (RadioButton) mBottomSheetDialog.findViewById(R.id.secugenbottom);

                    // Matching is case-insensitive here. The names must still match exactly those
                    // assigned in the listener below, or no button is prechecked. If nothing
                    // matches, all buttons stay unchecked.
                    if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Mantra Device") == 0) {
                        mantra.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Morpho Device") == 0) {
                        morpho.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Next Device") == 0) {
                        next.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("StarTek Device") == 0) {
                        startek.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("AraTek Device") == 0) {
                        aratek.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Evolute Device") == 0) {
                        evolute.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Precision PB510 Device") == 0) {
                        precision.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("SecuGen Device") == 0) {
                        secugen.setChecked(true);
                    }

                    // selectedPreDevice changes only through this listener. The setChecked calls
                    // above run before it is attached, so they leave the field as it was.
                    rgroupdevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            if (checkedId == R.id.mantrabottom) {
                                selectedPreDevice = "Mantra Device";

                            } else if (checkedId == R.id.morphobottom) {
                                selectedPreDevice = "Morpho Device";

                            } else if (checkedId == R.id.nextbottom) {
                                selectedPreDevice = "Next Device";

                            } else if (checkedId == R.id.startekbottom) {
                                selectedPreDevice = "StarTek Device";

                            } else if (checkedId == R.id.aratekbottom) {
                                selectedPreDevice = "AraTek Device";

                            } else if (checkedId == R.id.evolutebottom) {
                                selectedPreDevice = "Evolute Device";

                            } else if (checkedId == R.id.precisionbottom) {
                                selectedPreDevice = "Precision PB510 Device";

                            } else if (checkedId == R.id.secugenbottom) {
                                selectedPreDevice = "SecuGen Device";

                            } else {
                                selectedPreDevice = "";
                            }

                        }

                    });

                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Device Preference Updated Successfully.", Toast.LENGTH_SHORT).show();
                            // Writes the current selectedPreDevice, which may be "" if no radio
                            // button was touched since the field was last set.
                            SharedPreferences.Editor editor = ctx.getSharedPreferences("ekycLoginDevice", Context.MODE_PRIVATE).edit();
                            editor.putString("selectedPreDevice", selectedPreDevice);
                            // commit writes synchronously, so the value is on disk before the
                            // sheet closes.
                            editor.commit();
                            mBottomSheetDialog.dismiss();
                        }
                    });


                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds and shows the 2FA sheet: masked Aadhaar number, device spinner and terms checkbox. OK
     * then starts a fingerprint capture on the chosen device's RD service.
     */
    private void start2FA() {
        runOnUiThread(new Runnable() {
            public void run() {
                mBottomSheetDialog2FA = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                View sheetView = getLayoutInflater().inflate(R.layout.row_bottom2faauth, null);
                mBottomSheetDialog2FA.setContentView(sheetView);
                Spinner selecteddevicebottom = (Spinner) mBottomSheetDialog2FA.findViewById(R.id.selecteddevicebottom);
                Button buttonOk = (Button) mBottomSheetDialog2FA.findViewById(R.id.buttonOk);
                TextView aadhardisplay = (TextView) mBottomSheetDialog2FA.findViewById(R.id.aadhardisplay);
                TextView termsandconditions = (TextView) mBottomSheetDialog2FA.findViewById(R.id.termsandconditions);
                CheckBox terms = (CheckBox) mBottomSheetDialog2FA.findViewById(R.id.terms);

                // The same mask is applied to aadharFetchedfor2FA for both the label and the terms
                // text, so the two always show the same digits.
                aadhardisplay.setText("Aadhaar No. : " + (new Maskformatter("AAXX-XXXX-AAAA", '-')).format(aadharFetchedfor2FA));
                termsandconditions.setText("By clicking I Accept that this Aadhaar No. " + (new Maskformatter("AAXX-XXXX-AAAA", '-')).format(aadharFetchedfor2FA) + " belongs to me, and I agree with all Terms and Conditions.");
                // SelectedDeviceData must already be filled in the order the switch below expects:
                // position 0 a placeholder, then Mantra, Morpho, Next, StarTek, AraTek, Evolute,
                // Precision, SecuGen.
                selecteddevicebottom.setAdapter(new ArrayAdapter<String>(DashBoard_AePSLibrary.this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData));

                try {

                    if (settings.getString("selectedPreDevice", "").toString() != null) {
                        // indexOf is case-sensitive and needs the stored preference to equal a
                        // spinner entry exactly. A name that is absent gives -1. Any exception
                        // raised by the selection is caught and logged below.
                        selecteddevicebottom.setSelection(SelectedDeviceData.indexOf(settings.getString("selectedPreDevice", "").toString()));
                    } else {
                        selecteddevicebottom.setSelection(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A Spinner also reports its initial selection to this listener once laid out, so
                // a stored preference sets choosendevicebottom without a user tap.
                selecteddevicebottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        switch (position) {
                            // Position 0 is the placeholder and leaves choosendevicebottom
                            // unchanged; OK rejects this position anyway.
                            case 0:
                                break;
                            case 1:
                                //mantra
                                choosendevicebottom = "mantra";
                                break;
                            // For Morpho, an INFO request goes to its RD service as soon as the
                            // item is selected. Its result comes back with request code 3,
                            // separate from captures (4).
                            case 2:
                                //morpho
                                choosendevicebottom = "morpho";
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                                    intent.setPackage("com.scl.rdservice");
                                    startActivityForResult(intent, 3);
                                } catch (Exception e) {
                                    Log.e("Error", e.toString());
                                }
                                break;
                            // Position 3 is the Next Biometric scanner; its key "bluprints" is the
                            // one the OK handler checks for.
                            case 3:
                                //bluprints
                                choosendevicebottom = "bluprints";
                                break;
                            case 4:
                                //startek
                                choosendevicebottom = "startek";
                                break;
                            case 5:
                                //aratek
                                choosendevicebottom = "aratek";
                                break;
                            case 6:
                                //evolute
                                choosendevicebottom = "evolute";
                                break;
                            case 7:
                                //precision
                                choosendevicebottom = "precision";
                                break;
                            case 8:
                                //secugen
                                choosendevicebottom = "secugen";
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: device, then terms, then the vendor branch. A later
                        // check is reached only when the earlier ones pass.
                        if (selecteddevicebottom.getSelectedItemPosition() == 0) {
                            showToast("Toast Please Select Device");
                        } else if (terms.isChecked() == false) {

                            showToast("Toast Please Accept Terms and Conditions");
                        } else if (choosendevicebottom == "mantra") {
                            devicenamebottom = "Mantra";
                            if (getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice") == null) {
                                DownloadApplicationforBottomDialog("com.mantra.rdservice");
                            } else {
                                String pidOptions = null;
                                try {
                                    // A null PidOptions string skips the capture with no message.
                                    // Exceptions from building or sending the intent are only
                                    // logged.
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        // No package is set, so Android resolves CAPTURE among
                                        // every installed RD service and may show a chooser when
                                        // several are present.
                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "morpho") {
                            devicenamebottom = "Morpho";
                            if (getPackageManager().getLaunchIntentForPackage("com.scl.rdservice") == null) {
                                DownloadApplicationforBottomDialog("com.scl.rdservice");
                            } else {
                                String pidOptions = null;
                                try {
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        // Pinned to the Morpho RD service package so another
                                        // vendor's service cannot answer.
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "bluprints") {
                            // devicenamebottom holds a display name, separate from the lowercase
                            // key in choosendevicebottom.
                            devicenamebottom = "Next Biometric";
                            if (getPackageManager().getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice") == null) {
                                DownloadApplicationforBottomDialog("com.nextbiometrics.onetouchrdservice");
                            } else {
                                String pidOptions = null;
                                try {
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 4);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (choosendevicebottom == "startek") {
                            devicenamebottom = "StarTek";
                            if (getPackageManager().getLaunchIntentForPackage("com.acpl.registersdk") == null) {
                                DownloadApplicationforBottomDialog("com.acpl.registersdk");

                            } else {
                                String pidOptions = null;
                                try {
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        // Like the Mantra branch, this intent has no package, so
                                        // any installed RD service may handle it.
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        PackageManager pkg = getPackageManager();
                                        // Lists the activities that can take CAPTURE, only to
                                        // decide whether to show the toast.
                                        List<ResolveInfo> info = pkg.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                                        if (info.size() <= 0) {
                                            Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();

                                        }
                                        // With no handler installed, startActivityForResult throws
                                        // ActivityNotFoundException, which the catch below logs.
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "aratek") {
                            devicenamebottom = "AraTek";
                            if (getPackageManager().getLaunchIntentForPackage("co.aratek.asix_gms.rdservice") == null) {
                                DownloadApplicationforBottomDialog("co.aratek.asix_gms.rdservice");
                            } else {
                                String pidOptions = null;
                                try {
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("co.aratek.asix_gms.rdservice");
                                        startActivityForResult(intent, 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "evolute") {
                            devicenamebottom = "Evolute";
                            if (getPackageManager().getLaunchIntentForPackage("com.evolute.rdservice") == null) {
                                DownloadApplicationforBottomDialog("com.evolute.rdservice");
                            } else {
                                String pidOptions = null;
                                try {
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("com.evolute.rdservice");
                                        startActivityForResult(intent, 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "precision") {
                            devicenamebottom = "Precision";
                            if (getPackageManager().getLaunchIntentForPackage("com.precision.pb510.rdservice") == null) {
                                DownloadApplicationforBottomDialog("com.precision.pb510.rdservice");
                            } else {
                                String pidOptions = null;
                                try {
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("com.precision.pb510.rdservice");
                                        startActivityForResult(intent, 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "secugen") {
                            devicenamebottom = "SecuGen";
                            if (getPackageManager().getLaunchIntentForPackage("com.secugen.rdservice") == null) {
                                DownloadApplicationforBottomDialog("com.secugen.rdservice");
                            } else {
                                String pidOptions = null;
                                try {
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("com.secugen.rdservice");
                                        startActivityForResult(intent, 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                mBottomSheetDialog2FA.setCancelable(true);
                mBottomSheetDialog2FA.show();

            }
        });
    }

}
