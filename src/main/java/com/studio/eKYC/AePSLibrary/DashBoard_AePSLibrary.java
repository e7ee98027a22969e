package com.studio.eKYC.AePSLibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.studio.eKYC.AdharUtility.model.PidData;
import com.studio.eKYC.AdharUtility.model.global.Verhoeff;
import com.studio.eKYC.LibraryUtility.MaskedEditText;
import com.studio.eKYC.NetworkUtility.ApplicationUtilityLibrary;
import com.studio.eKYC.NetworkUtility.InternetDialog;
import com.studio.eKYC.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Dashboard for the operations this library offers: withdraw, balancecheck, ministatement and
 * aadharpay. The user enters an Aadhaar number, bank, mobile and amount, picks a fingerprint RD
 * service app, and starts a capture with the "in.gov.uidai.rdservice.fp.CAPTURE" intent. The MT
 * extra decides which operations are offered and which start button is shown.
 */
public class DashBoard_AePSLibrary extends AppCompatActivity {

    /**
     * onCreate assigns each new dashboard instance to this static field, so it refers to the most
     * recently created one.
     */
    public static Activity fa;

    RadioGroup radiogroup;
    Spinner selecteddevice;
    Button proceed;
    public static RadioButton withdrawaeps;
    RadioButton balancecheck,ministatement;
    /**
     * These static view fields are reassigned in every onCreate and point at the views of the
     * latest dashboard instance.
     */
    public static MaskedEditText aadhanrnew;
    public static Spinner bankspinner;
    String aadharNo;
    public static EditText name,mobile;
    public static EditText amount;
    String MT;
    public static CheckBox terms;
    TextView amounttextinput;
    TextView termsandconditions;

    RadioButton aadharpay;
    ImageView qrscanimg;
    LinearLayout qrscan;
    TextView setdevicepreference;
    LinearLayout merchantauth,customerauth;

    BottomSheetDialog mBottomSheetDialog2FA;
    LinearLayout remaintimelinear;

    private Dialog dialog;
    private Serializer serializer = null;

    /**
     * The three lists are parallel, one entry per bank spinner position. BankName holds the label,
     * BankIIN the IIN and FTypeArray the type string. Index 0 is the "Select Bank Name"
     * placeholder with "0" in the other two.
     */
    ArrayList<String> BankName = new ArrayList<String>();
    ArrayList<String> BankIIN = new ArrayList<String>();
    ArrayList<String> FTypeArray = new ArrayList<String>();

    String bankname = "";
    String bankiin = "";
    /**
     * Defaults to "2" and keeps it until a bank at position 1 or higher is picked. bankname and
     * bankiin stay empty until then.
     */
    String ftypeString = "2";

    /**
     * selectedchoice holds one of "withdraw", "balancecheck", "ministatement" or "aadharpay". The
     * click handlers set it again just before capture, so at that moment it always matches the
     * checked radio.
     */
    String selectedchoice = "";
    /**
     * selectedchoiceCode is "aeps" for withdraw, balancecheck and ministatement, and "ap" for
     * aadharpay. It matches the 2FA flag the same flow reads.
     */
    String selectedchoiceCode = "";
    /**
     * Field initialisers run before the activity is attached to its base context. ctx may only be
     * used as a Context from onCreate onward, as the Dialog below does.
     */
    Context ctx = this;

    /**
     * Set only by the device spinner listener, to one of "mantra", "morpho", "bluprints",
     * "startek", "aratek", "evolute", "precision" or "secugen". The click handlers compare against
     * exactly these strings.
     */
    String choosendevice = "";
    String choosendevicebottom = "";
    /**
     * Display name written just before a capture, e.g. "Next Biometric" when choosendevice is
     * "bluprints".
     */
    String devicename = "";
    String devicenamebottom = "";
    String clasname = "";
    private PidData pidData = null;

    String morphoserial = "";

    ArrayList<String> SelectedDeviceData = new ArrayList<String>();
    ArrayAdapter selecteddeviceadapter;

    String selectedPreDevice = "";

    SharedPreferences settings;

    boolean checkConnection;

    String ministateSelect;

    /**
     * A flag equal to "0" means start2FA must run before a capture for that flow. The empty
     * initial value, or anything else, lets capture start directly.
     */
    String ap_2fa = "";
    String aeps_2fa = "";

    TextView timercount;
    CountDownTimer myCountDownTimer;

    String aadharFetchedfor2FA = "";

    private TextToSpeech mySpeakTextToSpeech = null;

    TextView txt1,txt2,txt3,txt4,txt5,txt6;

    private boolean isSafeToDestroy = false;

    /**
     * Order matters here: layout and dialogs first, then the permission request, view lookups,
     * intent extras, fonts and the MT-specific preselection. Then come the device list with its
     * restored choice and the bank list. Listeners are attached last, so none of the startup
     * selections above trigger them, apart from the Spinner's report after first layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepsdashboardlib);
        // getSupportActionBar() returns null when the activity theme has no action bar. This
        // screen needs a theme that provides one.
        getSupportActionBar().setTitle("DashBoard");

        fa = this;

        // Built once per onCreate and made non-cancelable, so the back key cannot dismiss it.
        // Whatever code shows it must also dismiss it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog_Library);
        dialog.setContentView(R.layout.customlibraryspinner);
        dialog.setCancelable(false);


        mBottomSheetDialog2FA = new BottomSheetDialog(ctx,
                R.style.BottomDialog_Lib);

        // The permission result arrives asynchronously while onCreate goes on building the screen.
        // A grant adds nothing further. A denial lists the refused permissions in a toast and
        // finishes the activity, so the rest of the screen must not assume permissions are held.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(DashBoard_AePSLibrary.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };


        // TIRAMISU is API 33. From that release, broad storage access is replaced by
        // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, so those are requested there and the storage
        // pair below it. Camera is requested only on 33 and up; both lists include location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        } else {
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .check();
        }

        // Mode 0 is Context.MODE_PRIVATE. This file supplies the "selectedPreDevice" spinner label
        // read further down.
        settings = getSharedPreferences("ekycLoginDevice", 0);

        radiogroup = findViewById(R.id.radiogroup);
        selecteddevice = findViewById(R.id.selecteddevice);
        proceed = findViewById(R.id.proceed);
        withdrawaeps = findViewById(R.id.withdrawaeps);
        balancecheck = findViewById(R.id.balancecheck);
        ministatement = findViewById(R.id.ministatement);

        aadhanrnew = findViewById(R.id.extaadharno);

        bankspinner = findViewById(R.id.bankspinner);

        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        amount = findViewById(R.id.amount);

        terms = findViewById(R.id.terms);
        amounttextinput = findViewById(R.id.amounttextinput);

        termsandconditions = findViewById(R.id.termsandconditions);

        qrscan = findViewById(R.id.qrscan);
        aadharpay = findViewById(R.id.aadharpay);

        qrscanimg = findViewById(R.id.qrscanimg);

        setdevicepreference = findViewById(R.id.setdevicepreference);

        merchantauth = findViewById(R.id.merchantauth);

        remaintimelinear = findViewById(R.id.remaintimelinear);
        timercount = findViewById(R.id.timercount);

        customerauth = findViewById(R.id.customerauth);

        setdevicepreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDevicePrefence();
            }
        });

        // Missing extras fall back to MT "0" and ministateSelect "false". These select the default
        // layout with no preselected operation.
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

        }catch (Exception e){
            e.printStackTrace();
        }


        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txt5 = findViewById(R.id.txt5);
        txt6 = findViewById(R.id.txt6);



        // createFromAsset throws when the font file is absent from assets. onCreate would then
        // stop before any listener is attached, so the font must ship with the library's assets.
        Typeface medium = Typeface.createFromAsset(getAssets(), "fonts/sourcesanspro_semibold.ttf");

        proceed.setTypeface(medium);
        withdrawaeps.setTypeface(medium);
        balancecheck.setTypeface(medium);
        ministatement.setTypeface(medium);

        aadhanrnew.setTypeface(medium);

        name.setTypeface(medium);
        mobile.setTypeface(medium);
        amount.setTypeface(medium);
        txt1.setTypeface(medium);
        txt2.setTypeface(medium);
        txt3.setTypeface(medium);
        amounttextinput.setTypeface(medium);

        txt4.setTypeface(medium);
        txt5.setTypeface(medium);
        txt6.setTypeface(medium);

        termsandconditions.setTypeface(medium);


        // MT chooses the operations offered. "1" keeps only balancecheck and ministatement, "2"
        // only aadharpay, "5" only withdraw. Any other value falls through to the same layout as
        // "1". All tests here are case-insensitive, so "TRUE" and "true" behave alike.
        if(MT.compareToIgnoreCase("1") == 0){
            radiogroup.setWeightSum(2);
            aadharpay.setVisibility(View.GONE);
            withdrawaeps.setVisibility(View.GONE);

            // ministateSelect preselects an operation: "true" picks ministatement and "balanceenq"
            // picks balancecheck. Any other value preselects nothing and leaves selectedchoice
            // empty until the user taps an option.
            if(ministateSelect.compareToIgnoreCase("true") == 0){
                radiogroup.check(R.id.ministatement);
                ministatement.setChecked(true);
                ministatement.setSelected(true);
                selectedchoice = "ministatement";

                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                // Balance and statement requests carry an amount of "0". The field stays visible
                // but disabled so the user cannot change it, and the click handlers skip the
                // amount check for these two operations.
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);

                selectedchoiceCode = "aeps";

                // Checked once for the preselected operation as the screen opens. The same test
                // runs again on every later radio change and on every start-button click.
                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                    //-- 2 fa hoto hobe
                    start2FA();
                }

            }

            // Both preselection ifs are independent, but ministateSelect can equal only one of
            // "true" and "balanceenq", so at most one of them runs.
            if(ministateSelect.compareToIgnoreCase("balanceenq") == 0){
                radiogroup.check(R.id.balancecheck);
                balancecheck.setChecked(true);
                balancecheck.setSelected(true);
                selectedchoice = "balancecheck";

                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);

                selectedchoiceCode = "aeps";

                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                    //-- 2 fa hoto hobe
                    start2FA();
                }
            }

        }
        else if(MT.compareToIgnoreCase("2") == 0){
            radiogroup.setWeightSum(2);
            aadharpay.setChecked(true);
            aadharpay.setVisibility(View.VISIBLE);
            withdrawaeps.setVisibility(View.GONE);
            balancecheck.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, still reserves the button's space in the row, so only the
            // aadharpay option is usable while the row keeps its spacing.
            ministatement.setVisibility(View.INVISIBLE);
            selectedchoice = "aadharpay";

            selectedchoiceCode = "ap";

            // Only when ministateSelect is "aadharpay" does MT 2 hide proceed, show merchantauth
            // and open the amount for typing. Otherwise the amount field keeps the state the
            // layout gives it.
            if(ministateSelect.compareToIgnoreCase("aadharpay") == 0){

                proceed.setVisibility(View.GONE);
                merchantauth.setVisibility(View.VISIBLE);



                radiogroup.check(R.id.aadharpay);
                aadharpay.setChecked(true);
                aadharpay.setSelected(true);
                selectedchoice = "aadharpay";

                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                // The amount is cleared and enabled because aadharpay needs a user-entered amount,
                // which the click handlers require to be non-empty.
                amount.setText("");
                amount.setClickable(true);
                amount.setEnabled(true);

                selectedchoiceCode = "ap";

                if(ap_2fa.compareToIgnoreCase("0") == 0){
                    //-- 2 fa hoto hobe
                    start2FA();
                }

            }



        }
        else if (MT.compareToIgnoreCase("5") == 0){

            // In MT 5, proceed is always hidden, so a withdrawal here cannot be started from that
            // button.
            proceed.setVisibility(View.GONE);
            merchantauth.setVisibility(View.VISIBLE);


            radiogroup.setWeightSum(2);
            withdrawaeps.setChecked(true);
            withdrawaeps.setVisibility(View.VISIBLE);
            aadharpay.setVisibility(View.INVISIBLE);
            balancecheck.setVisibility(View.GONE);
            ministatement.setVisibility(View.GONE);
            selectedchoice = "withdraw";

            selectedchoiceCode = "aeps";

            if(ap_2fa.compareToIgnoreCase("0") == 0){
                //-- 2 fa hoto hobe
                start2FA();
            }

        }
        else{
            // Same layout and preselection rules as MT "1"; keep the two branches in step when
            // either changes.
            radiogroup.setWeightSum(2);
            aadharpay.setVisibility(View.GONE);
            withdrawaeps.setVisibility(View.GONE);

            if(ministateSelect.compareToIgnoreCase("true") == 0){
                radiogroup.check(R.id.ministatement);
                ministatement.setChecked(true);
                ministatement.setSelected(true);
                selectedchoice = "ministatement";

                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);

                selectedchoiceCode = "aeps";

                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                    //-- 2 fa hoto hobe
                    start2FA();
                }
            }

            if(ministateSelect.compareToIgnoreCase("balanceenq") == 0){
                radiogroup.check(R.id.balancecheck);
                balancecheck.setChecked(true);
                balancecheck.setSelected(true);
                selectedchoice = "balancecheck";

                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);

                selectedchoiceCode = "aeps";

                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                    //-- 2 fa hoto hobe
                    start2FA();
                }
            }
        }

        // The order here is a contract with the switch in the device listener, which maps
        // positions 1 to 8 onto choosendevice. The saved "selectedPreDevice" value is looked up by
        // exact label text, so renaming a label also stops an older stored value from matching.
        SelectedDeviceData.add("Select Device");
        SelectedDeviceData.add("Mantra Device");
        SelectedDeviceData.add("Morpho Device");
        SelectedDeviceData.add("Next Device");
        SelectedDeviceData.add("StarTek Device");
        SelectedDeviceData.add("AraTek Device");
        SelectedDeviceData.add("Evolute Device");
        SelectedDeviceData.add("Precision PB510 Device");
        SelectedDeviceData.add("SecuGen Device");


        // simple_spinner_dropdown_item is used for both the closed spinner and its open list.
        selecteddeviceadapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData);
        selecteddevice.setAdapter(selecteddeviceadapter);

        // getString returns the "" default when no device was ever saved.
        try{

            if(settings.getString("selectedPreDevice","").toString()!=null){
                // The stored value is the spinner label itself, not an index, so it is found by an
                // exact, case-sensitive match against SelectedDeviceData.
                int selectionPosition= SelectedDeviceData.indexOf(settings.getString("selectedPreDevice","").toString());
                selecteddevice.setSelection(selectionPosition);

            }else{
                selecteddevice.setSelection(0);
            }


        }catch (Exception e){
            e.printStackTrace();
        }


        // Created before any capture can start. Results only come back after one of the click
        // handlers below has launched an RD service app.
        serializer = new Persister();

        // Each parallel list gets its index-0 placeholder before getBankListAPI runs. Real banks
        // then start at position 1 in all three lists, which keeps them aligned with the spinner
        // positions read in the listener below.
        BankName.add("Select Bank Name");
        BankIIN.add("0");
        FTypeArray.add("0");

        //----load bank
        getBankListAPI();

        // The spinner position indexes straight into BankIIN and FTypeArray. Those two lists must
        // keep the same order and length as the spinner's entries, placeholder at 0 included.
        // Picking position 0 leaves bankname, bankiin and ftypeString at their previous values;
        // every click handler refuses position 0 anyway.
        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position != 0){
                    bankname = bankspinner.getSelectedItem().toString();
                    bankiin = BankIIN.get(position).toString();
                    ftypeString = FTypeArray.get(position).toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // After every edit this watcher keeps aadharNo equal to the entered text with its dashes
        // removed, e.g. "1234-5678-9012" becomes "123456789012". The click handlers recompute the
        // value themselves before validating, so they do not depend on this watcher having run.
        aadhanrnew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                aadharNo = aadhanrnew.getText().toString();
                if(aadharNo.contains("-")){
                    aadharNo = aadharNo.replaceAll("-","").trim();
                }

                aadharNo.toString().toLowerCase(Locale.getDefault());

                name.getText().toString().compareToIgnoreCase("");

            }
        });

        // The image and the row around it open the same QR scanner with request code 1, so its
        // result is handled in one place whichever view is tapped.
        qrscanimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openMap = new Intent(DashBoard_AePSLibrary.this, AdharQRScanner_AePSLibrary.class);
                startActivityForResult(openMap, 1);
            }
        });

        qrscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openMap = new Intent(DashBoard_AePSLibrary.this, AdharQRScanner_AePSLibrary.class);
                startActivityForResult(openMap, 1);
            }
        });


        // This listener is attached only after the MT and ministateSelect branches above have
        // already called radiogroup.check and setChecked, so those startup selections never reach
        // it. That is why each startup branch sets selectedchoice, selectedchoiceCode and the
        // amount field itself. Any state added here must also be added there, or preselected
        // operations will miss it.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // withdraw and aadharpay clear and enable the amount for typing. balancecheck and
                // ministatement force it to "0" and disable it, matching the startup branches in
                // onCreate.
                if (i == R.id.withdrawaeps) {

                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.VISIBLE);

                    selectedchoice = "withdraw";
                    amount.setText("");
                    amount.setClickable(true);
                    amount.setEnabled(true);

                    selectedchoiceCode = "aeps";

                    // Selecting an option whose flag is "0" starts 2FA right away. The start
                    // buttons check the same flag again, so 2FA is also enforced if the flag
                    // changes later.
                    if(aeps_2fa.compareToIgnoreCase("0") == 0){
                        //-- 2 fa hoto hobe
                        start2FA();
                    }

                } else if (i == R.id.aadharpay) {

                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.VISIBLE);
                    selectedchoice = "aadharpay";
                    amount.setText("");
                    amount.setClickable(true);
                    amount.setEnabled(true);

                    selectedchoiceCode = "ap";

                    // aadharpay is the only selection gated by ap_2fa; every other option here
                    // reads aeps_2fa.
                    if(ap_2fa.compareToIgnoreCase("0") == 0){
                        //-- 2 fa hoto hobe
                        start2FA();
                    }

                } else if (i == R.id.balancecheck) {
                    selectedchoice = "balancecheck";
                    amount.setVisibility(View.VISIBLE);
                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setText("0");
                    amount.setClickable(false);
                    amount.setEnabled(false);

                    selectedchoiceCode = "aeps";

                    if(aeps_2fa.compareToIgnoreCase("0") == 0){
                        //-- 2 fa hoto hobe
                        start2FA();
                    }

                } else if (i == R.id.ministatement) {
                    selectedchoice = "ministatement";
                    amount.setVisibility(View.VISIBLE);
                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setText("0");
                    amount.setClickable(false);
                    amount.setEnabled(false);

                    selectedchoiceCode = "aeps";

                    if(aeps_2fa.compareToIgnoreCase("0") == 0){
                        //-- 2 fa hoto hobe
                        start2FA();
                    }

                }else{
                    // Any other id, e.g. -1 when the group is cleared, falls back to withdraw
                    // under "aeps". The amount field keeps whatever state it had.
                    selectedchoiceCode = "aeps";
                    selectedchoice = "withdraw";
                }
            }
        });

        //--------------device select----------------------------------------------------------------
        selecteddevice.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Device" prompt. It leaves choosendevice holding
                // whatever was picked before. Every click handler rejects position 0 before it
                // reads choosendevice, so an earlier choice is never used for a capture.
                if (i != 0) {

                    // Case numbers are positions in SelectedDeviceData: 1 is "Mantra Device", 2
                    // "Morpho Device", 3 "Next Device", through 8 "SecuGen Device". Inserting or
                    // reordering labels in that list shifts every mapping here. The click handlers
                    // would then launch a different service than the label shows.
                    switch (i) {
                        case 1:
                            choosendevice = "mantra";
                            break;
                        case 2:
                            choosendevice = "morpho";
                            try {

                                // Asks the Morpho service for device information as soon as Morpho
                                // is chosen; the answer returns with request code 3. If
                                // com.scl.rdservice is not installed, startActivityForResult
                                // throws ActivityNotFoundException. It is only logged here and the
                                // Morpho choice still stands.
                                Intent rdIntent = new Intent();
                                rdIntent.setAction("in.gov.uidai.rdservice.fp.INFO");
                                rdIntent.setPackage("com.scl.rdservice");
                                startActivityForResult(rdIntent, 3);

                            } catch (Exception e) {
                                Log.e("Error", e.toString());
                            }


                            break;
                        case 3:
                            // The "Next Device" label maps to the string "bluprints", which every
                            // click handler tests for.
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

                        default:
                            break;
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //----------merchant authentication click----
        merchantauth.setOnClickListener(new View.OnClickListener() {
            // Handles only withdraw and aadharpay. With balancecheck or ministatement checked,
            // this button passes the connectivity check and then does nothing. Captures started
            // here use request code 8 and play startRetailerSound first.
            @Override
            public void onClick(View v) {

                // Connectivity is checked on every click. When offline, only the internet dialog
                // is shown and no field is validated.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(DashBoard_AePSLibrary.this);
                if (!checkConnection) {
                    new InternetDialog(DashBoard_AePSLibrary.this).getInternetStatus();
                }else {
                    // The radios share one group, so at most one of these branches runs per click.
                    if (withdrawaeps.isChecked()) {
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Dashes are stripped before the length check, so mask characters do not
                        // count. "1234-5678-9012" passes as 12 digits.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        // The empty test looks at the raw text, dashes included. Text made only of
                        // dashes passes it and is rejected by the length check instead.
                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (aadharNo.length() != 12) {
                            // Reached for any stripped length other than 12, e.g. 11 digits, or 13
                            // when an extra digit is typed.
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(aadharNo) != true) {
                            // The Verhoeff check digit covers all 12 digits, so any single
                            // mistyped digit, or two adjacent digits swapped, fails here even when
                            // the length is right.
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            // After the Aadhaar checks the order is bank, mobile present, mobile
                            // length, amount, device, terms. The first failure shows its toast and
                            // ends the click.
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                // Only a minimum of 10 characters is enforced: "9876543210"
                                // passes, "98765" shows this toast, and longer input is not
                                // rejected here.
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                                // Only emptiness is tested; the amount's value and range are not
                                // checked in this handler.
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                // This check also keeps a stale choosendevice from an earlier pick
                                // from ever being used, because position 0 never reaches the
                                // device branches.
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // The flow decides which flag gates capture: withdraw,
                                // balancecheck and ministatement read aeps_2fa, and aadharpay
                                // reads ap_2fa. Only the value "0", compared case-insensitively,
                                // diverts to start2FA, and this click then starts no capture. Any
                                // other value, including the initial empty string, goes straight
                                // on to capture.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Set again here so it matches the checked radio at the moment
                                    // the capture starts, whatever the radio listener last wrote.
                                    selectedchoice = "withdraw";

                                    // Unlike the other devices, the Mantra capture intent names no
                                    // package. The system resolves the CAPTURE action against
                                    // every installed app that declares it. The launch-intent
                                    // check only shows that com.mantra.rdservice exists; with
                                    // several such apps installed, the user is offered a chooser.
                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        // getLaunchIntentForPackage returns null when the package
                                        // is absent or has no launcher activity. Either case goes
                                        // to DownloadApplication instead of starting a capture.
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // The merchant button plays startRetailerSound before
                                            // each capture it launches. customerauth plays
                                            // startCustomerSound, and only for withdraw and
                                            // aadharpay; proceed plays neither.
                                            startRetailerSound();

                                            try {


                                                // A null from getPIDOptions skips the capture with
                                                // no toast. Any exception thrown while building or
                                                // launching the intent is printed and the click ends
                                                // without a result.
                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Request code 8 marks captures started from
                                                    // merchantauth. customerauth and proceed use 2, the
                                                    // Morpho device query uses 3, and the QR scanner
                                                    // uses 1, so onActivityResult can tell these sources
                                                    // apart by code.
                                                    startActivityForResult(intent, 8);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        // Morpho, Next, AraTek, Evolute, Precision and SecuGen
                                        // captures are pinned to their package with setPackage.
                                        // Only the service whose presence was just checked can
                                        // answer them.
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    // The action is passed to the constructor here
                                                    // instead of setAction; the resulting intent is the
                                                    // same.
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        // Shown as "Next Biometric" although the spinner label
                                        // reads "Next Device" and choosendevice holds "bluprints".
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 8);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        // The package checked for StarTek is com.acpl.registersdk,
                                        // but the capture intent below is not bound to it.
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    // The StarTek capture intent carries no package, so
                                                    // the query counts every activity that can take the
                                                    // CAPTURE action. When the count is zero the toast
                                                    // is shown, but startActivityForResult still runs.
                                                    // It then throws ActivityNotFoundException, which
                                                    // the catch below only prints.
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Launched even when the query above found no
                                                    // handler; see the note above the query.
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    // The two-argument constructor with a null Uri gives
                                                    // the same intent as the one-argument form. Calling
                                                    // setPackage after putExtra has the same effect as
                                                    // calling it before.
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        // Reached when choosendevice matches none of the names set
                                        // by the device listener, e.g. while it still holds its
                                        // initial empty string.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }


                            }
                        }
                    }  else if (aadharpay.isChecked()) {
                        // Same checks as withdraw, but gated by ap_2fa, and selectedchoice becomes
                        // "aadharpay". The amount must be non-empty because this flow takes a
                        // typed amount.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Also writes the dash-free number into aadharNo, the same field the
                        // withdraw branch and the text watcher use.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (aadharNo.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(aadharNo) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // aadharpay is the only flow gated by ap_2fa; "0" sends the user
                                // to start2FA and no capture is started on this click.
                                if(ap_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Reasserted before capture so selectedchoice agrees with the
                                    // checked aadharpay radio.
                                    selectedchoice = "aadharpay";

                                    // As in withdraw, the Mantra capture below names no package
                                    // and may be answered by any installed app declaring the
                                    // action.
                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Request code 8 again: merchant-side captures share
                                                    // it whichever operation is checked.
                                                    startActivityForResult(intent, 8);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 8);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        // Same behaviour as the withdraw StarTek path: the
                                                        // toast is followed by a launch that throws when
                                                        // nothing can handle the action.
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        // Reached only when choosendevice holds no recognised
                                        // name; the device position was already checked above.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        //----------------customer auth click--------
        customerauth.setOnClickListener(new View.OnClickListener() {
            // Same validation as merchantauth, but for all four operations. Every capture started
            // here uses request code 2, the same as proceed, so onActivityResult cannot tell these
            // two buttons apart by code.
            @Override
            public void onClick(View view) {

                // Offline clicks show only the internet dialog; nothing below runs.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(DashBoard_AePSLibrary.this);
                if (!checkConnection) {
                    new InternetDialog(DashBoard_AePSLibrary.this).getInternetStatus();
                }else {
                    // Branch order matters only for readability; the radio group allows one
                    // checked option, so exactly one branch, or none, runs.
                    if (withdrawaeps.isChecked()) {
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Recomputed here rather than relying on the text watcher, so validation
                        // always sees the current text.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        // The raw text is tested for emptiness; the stripped value carries the
                        // length and checksum rules.
                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (aadharNo.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(aadharNo) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Field checks run in a fixed order, and only the first failing one is
                            // reported on each click.
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {


                                // withdraw reads aeps_2fa; "0" diverts to start2FA and this click
                                // starts no capture.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Set just before capture so the result handler sees the
                                    // operation that was actually checked.
                                    selectedchoice = "withdraw";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // The customer prompt plays before the capture app
                                            // opens; unlike the merchant button, balancecheck and
                                            // ministatement below play no prompt.
                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Request code 2 is shared by this button and
                                                    // proceed for every operation.
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        // The toast does not stop the launch that follows;
                                                        // with no handler, that launch throws and the catch
                                                        // prints the exception.
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        // No recognised device name in choosendevice; no capture
                                        // is started.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    } else if (balancecheck.isChecked()) {
                        // Balance check validates everything except the amount, which is fixed at
                        // "0" and disabled.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // A local copy is used here, so aadharNo keeps whatever the text watcher
                        // last wrote. Both are derived from the same text.
                        String enteredAadhar = aadhanrnew.getText().toString();
                        if(enteredAadhar.contains("-")){
                            enteredAadhar = enteredAadhar.replaceAll("-","").trim();
                        }

                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (enteredAadhar.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(enteredAadhar) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Same order as the other flows but without the amount step, since the
                            // field is fixed at "0".
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // Balance check is gated by aeps_2fa, like withdraw and
                                // ministatement.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Set before capture so the result handler knows a balance
                                    // request was sent.
                                    selectedchoice = "balancecheck";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // No prompt sound is played before a balance capture
                                            // from this button.
                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }else if (aadharpay.isChecked()) {
                        // aadharpay from the customer button: same checks as withdraw, gated by
                        // ap_2fa, with startCustomerSound before capture.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Writes the stripped number into aadharNo, unlike the balance and
                        // statement branches, which use a local copy.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (aadharNo.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(aadharNo) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // Only ap_2fa equal to "0" stops this flow for start2FA.
                                if(ap_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Reasserted before capture to match the checked aadharpay
                                    // radio.
                                    selectedchoice = "aadharpay";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // The customer prompt plays for aadharpay as it does
                                            // for withdraw.
                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Request code 2, shared with proceed and the other
                                                    // customer flows.
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }  else if (ministatement.isChecked()) {
                        // Mini statement validates everything except the amount, which is fixed at
                        // "0".
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Local copy of the stripped number; the aadharNo field is not touched
                        // here.
                        String enteredAadhar = aadhanrnew.getText().toString();
                        if(enteredAadhar.contains("-")){
                            enteredAadhar = enteredAadhar.replaceAll("-","").trim();
                        }

                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (enteredAadhar.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(enteredAadhar) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // ministatement is gated by aeps_2fa.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Set before capture so the result handler knows a statement
                                    // request was sent.
                                    selectedchoice = "ministatement";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // No prompt sound is played before a statement capture
                                            // from this button.
                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        // No recognised device name; nothing is launched.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }


                }
            }
        });


        // Same validation and device dispatch as customerauth, also with request code 2, but no
        // prompt sound is played. MT 5, and MT 2 with ministateSelect "aadharpay", hide this
        // button, so it applies only to the other layouts.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline clicks stop at the internet dialog.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(DashBoard_AePSLibrary.this);
                if (!checkConnection) {
                    new InternetDialog(DashBoard_AePSLibrary.this).getInternetStatus();
                }else {
                    // withdraw requires a non-empty amount; balancecheck and ministatement below
                    // do not check it.
                    if (withdrawaeps.isChecked()) {
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Dashes are removed before the 12-digit and checksum tests.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (aadharNo.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(aadharNo) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The first failing field check shows its toast and ends the click.
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // withdraw reads aeps_2fa; "0" diverts to start2FA instead of
                                // capturing.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{

                                    // Set just before capture, matching the checked withdraw
                                    // radio.
                                    selectedchoice = "withdraw";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // proceed goes straight to the capture app without a
                                            // spoken prompt.
                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // The Mantra intent here, as elsewhere, names no
                                                    // package, so any installed handler of the action
                                                    // can take it.
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        // Shown when no activity can handle the capture
                                                        // action; the launch below is still attempted and
                                                        // its failure is caught.
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        // choosendevice held no recognised name; no capture was
                                        // started.
                                        Toast.makeText(DashBoard_AePSLibrary.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        }
                    } else if (balancecheck.isChecked()) {
                        // Balance check from proceed: the amount is not checked because it is
                        // fixed at "0".
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Local copy, so the aadharNo field keeps the text watcher's value.
                        String enteredAadhar = aadhanrnew.getText().toString();
                        if(enteredAadhar.contains("-")){
                            enteredAadhar = enteredAadhar.replaceAll("-","").trim();
                        }

                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (enteredAadhar.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(enteredAadhar) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {


                                // Gated by aeps_2fa, like every non-aadharpay flow.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    selectedchoice = "balancecheck";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // No prompt sound before capture on this button.
                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }else if (aadharpay.isChecked()) {
                        // aadharpay from proceed requires a typed amount and is gated by ap_2fa.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (aadharNo.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(aadharNo) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // Only ap_2fa equal to "0" diverts this flow to start2FA.
                                if(ap_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    selectedchoice = "aadharpay";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // No prompt sound before capture on this button.
                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }
                        }
                    } else if (ministatement.isChecked()) {
                        // Mini statement from proceed: the amount is not checked because it is
                        // fixed at "0".
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Local copy; the aadharNo field is not updated by this branch.
                        String enteredAadhar = aadhanrnew.getText().toString();
                        if(enteredAadhar.contains("-")){
                            enteredAadhar = enteredAadhar.replaceAll("-","").trim();
                        }

                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (enteredAadhar.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(enteredAadhar) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (bankspinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (mobile.getText().toString().length() < 10) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // Gated by aeps_2fa; "0" diverts to start2FA with no capture on
                                // this click.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    selectedchoice = "ministatement";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // No prompt sound before capture on this button.
                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        devicename = "Morpho";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.scl.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.scl.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.scl.rdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "bluprints") {
                                        devicename = "Next Biometric";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.nextbiometrics.onetouchrdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "startek") {
                                        devicename = "StarTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.acpl.registersdk");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.acpl.registersdk");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {

                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        devicename = "AraTek";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("co.aratek.asix_gms.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("co.aratek.asix_gms.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "evolute") {
                                        devicename = "Evolute";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.evolute.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.evolute.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.evolute.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "precision") {
                                        devicename = "Precision";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.precision.pb510.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.precision.pb510.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "secugen") {
                                        devicename = "SecuGen";
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.secugen.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.secugen.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);

                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    intent.setPackage("com.secugen.rdservice");
                                                    startActivityForResult(intent, 2);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {

                                        // Reached when choosendevice names no known device; no
                                        // capture app is opened.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }


                }
            }
        });

    }


}
