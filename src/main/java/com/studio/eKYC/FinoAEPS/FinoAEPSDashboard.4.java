package com.studio.eKYC.FinoAEPS;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.studio.eKYC.R;

/**
 * Activity that lets the user pick a preferred biometric device and stores the pick under the key
 * "selectedPreDevice".
 */
public class FinoAEPSDashboard extends AppCompatActivity {

    SharedPreferences settings;
    Context ctx = this;
    String selectedPreDevice = "";

    /**
     * Shows the device preference bottom sheet. Reads the stored choice through settings, so
     * settings must be assigned before this is called.
     */
    public void openDevicePrefence() {
        // Posted to the UI thread so the dialog can be built and shown even when this is called
        // from another thread.
        FinoAEPSDashboard.this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                    mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottomdevicepreferencefino, null));
                    Button okButton = mBottomSheetDialog.findViewById(R.id.buttonOk);
                    RadioGroup rgroup = mBottomSheetDialog.findViewById(R.id.rgroupdevice);
                    RadioButton rbmantra = mBottomSheetDialog.findViewById(R.id.mantrabottom);
                    RadioButton rbmorpho = mBottomSheetDialog.findViewById(R.id.morphobottom);
                    RadioButton rbnext = mBottomSheetDialog.findViewById(R.id.nextbottom);
                    RadioButton rbstartek = mBottomSheetDialog.findViewById(R.id.startekbottom);
                    RadioButton rbaratek = mBottomSheetDialog.findViewById(R.id.aratekbottom);
                    RadioButton rbevolute = mBottomSheetDialog.findViewById(R.id.evolutebottom);
                    RadioButton rbtericPrecisionPB510 = mBottomSheetDialog.findViewById(R.id.precisionbottom);
                    RadioButton rbSecuGen = mBottomSheetDialog.findViewById(R.id.secugenbottom);
                    RadioButton rbMantraMIS100 = mBottomSheetDialog.findViewById(R.id.mantramis);

                    // Pre-check the radio button for the currently stored device
                    if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Mantra Device") == 0){
                        rbmantra.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Morpho Device") == 0){
                        rbmorpho.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Next Device") == 0){
                        rbnext.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("StarTek Device") == 0){
                        rbstartek.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("AraTek Device") == 0){
                        rbaratek.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Evolute Device") == 0){
                        rbevolute.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Precision PB510 Device") == 0){
                        rbtericPrecisionPB510.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("SecuGen Device") == 0){
                        rbSecuGen.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Mantra MIS100 IRIS Device") == 0){
                        rbMantraMIS100.setChecked(true);
                    }

                    // Registered after the pre-check, so checking the stored device does not
                    // change selectedPreDevice; the field changes only when the user picks a
                    // button. These labels must match the ones compared above, ignoring case, or
                    // the stored choice will not be pre-checked next time.
                    rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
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
                            } else if (checkedId == R.id.secugenbottom){
                                 selectedPreDevice = "SecuGen Device";
                            } else if(checkedId == R.id.mantramis){
                                selectedPreDevice = "Mantra MIS100 IRIS Device";
                            } else {
                                // An unknown id clears the choice, so pressing OK afterwards
                                // stores an empty string.
                                selectedPreDevice = "";

                            }
                        }
                    });

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(FinoAEPSDashboard.this, "Device Preference Updated Successfully.", Toast.LENGTH_SHORT).show();
                            // Writes to the private "ekycLoginDevice" file, whatever file settings
                            // was opened on.
                            SharedPreferences.Editor editor = ctx.getSharedPreferences("ekycLoginDevice",
                                    Context.MODE_PRIVATE).edit();
                            editor.putString("selectedPreDevice", selectedPreDevice);
                            // commit() writes synchronously, so the value is on disk before the
                            // dialog closes.
                            editor.commit();
                            mBottomSheetDialog.dismiss();
                        }
                    });

                    // Dismissing by back press or an outside tap saves nothing; only OK stores the
                    // choice.
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.show();
                } catch (Exception e) {
                    // Any failure while building the dialog is only logged, and no dialog appears.
                    e.printStackTrace();
                }
            }
        });
    }

}
