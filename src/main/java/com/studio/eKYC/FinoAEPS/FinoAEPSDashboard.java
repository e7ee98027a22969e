package com.studio.eKYC.FinoAEPS;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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
import com.studio.eKYC.AePSLibrary.AdharQRScanner_AePSLibrary;
import com.studio.eKYC.LibraryUtility.MaskedEditText;
import com.studio.eKYC.NetworkUtility.ApplicationUtilityLibrary;
import com.studio.eKYC.NetworkUtility.InternetDialog;
import com.studio.eKYC.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class FinoAEPSDashboard extends AppCompatActivity {

    /**
     * These views are static and reassigned in each onCreate, so they always refer to the views of
     * the most recently created instance.
     */
    public static EditText mobile,amount;
    public static EditText name;
    public static Spinner bankspinner;
    private Dialog dialog;
    Context ctx = this;
    private Serializer serializer = null;
    public static RadioButton withdrawaeps;
    RadioButton aadharpay,balancecheck,ministatement;
    RadioGroup radiogroup;
    public static MaskedEditText aadhanrnew;

    ArrayAdapter selecteddeviceadapter;
    Spinner selecteddevice;
    ArrayList<String> SelectedDeviceData = new ArrayList<>();
    BottomSheetDialog mBottomSheetDialog2FA;
    LinearLayout qrscan;
    /**
     * This is set in onCreate to the current instance. A later instance replaces it.
     */
    public static Activity fa;
    String MT;
    String ministateSelect;

    public static CheckBox terms;

    TextView txt1,txt2,txt3,txt4,txt5,txt6,setdevicepreference;
    TextView  amounttextinput,termsandconditions;
    Button proceed;

    ImageView aadharscan;

    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> BankIIN = new ArrayList<>();
    ArrayList<String> FTypeArray = new ArrayList<>();

    String bankname="";
    String aadharNo;
    String bankiin="";
    /**
     * This bank type is used until a bank other than the placeholder row is picked.
     */
    String ftypeString="2";

    /**
     * These permission request codes must stay distinct from the activity result codes 1, 2 and 3
     * used below.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private SharedPreferences permissionStatus;
    String selectedchoice ="";
    boolean checkConnection;
    String choosendevice = "";

    String devicename = "";
    String clasname = "";

    private PidData pidData = null;
    /**
     * Morpho
     */
    String morphoserial = "";
    byte[] byteArray;
    /**
     * SAVE DATA
     */
    SharedPreferences settings;
    String selectedPreDevice = "";

    String fino_2fa = "";
    String fino_reg = "";
    String  aadharFetchedfor2FA = "";
    String selectedchoiceCode = "";
    String choosendevicebottom = "";
    String devicenamebottom = "";
    /**
     * "2" marks fingerprint capture and "1" iris capture. Only the iris path assigns "1".
     */
    String isiris = "2";
    String[] permissionsRequired = new String[]{Manifest.permission.READ_PHONE_STATE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fino_aepsdashboard);
        getSupportActionBar().setTitle("Fino AePS DashBoard");
        fa=this;

        // The dialog cannot be cancelled, so back does not dismiss it while it is shown.
        dialog = new Dialog(ctx,R.style.Theme_Dialog_Library);
        dialog.setContentView(R.layout.customlibraryspinner);
        dialog.setCancelable(false);

        mBottomSheetDialog2FA = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);

        // The caller must pass a "logo" byte array. Without any extras, getExtras() returns null.
        // Without the key, byteArray is null and reading its length throws. Either way the
        // activity fails to open.
        byteArray = getIntent().getExtras().getByteArray("logo");
        BitmapFactory.decodeByteArray(
                byteArray, 0, byteArray.length);

        permissionStatus = getSharedPreferences("microatm_fingpay",MODE_PRIVATE);

        checkPermissions();

        /**
         * PERMISSIONS CHECK
         */
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(FinoAEPSDashboard.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        /**
         * Requested permissions depend on the API level
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        } else {
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .check();
        }

        // This preference file holds the label of the preferred device under "selectedPreDevice".
        // It is read below to restore the device spinner.
        settings = getSharedPreferences("ekycLoginDevice", MODE_PRIVATE);

        radiogroup=(RadioGroup)findViewById(R.id.radiogroup);
        selecteddevice= (Spinner) findViewById(R.id.selecteddevice);

        proceed=(Button)findViewById(R.id.proceed);
        withdrawaeps=(RadioButton)findViewById(R.id.withdrawaeps);
        balancecheck=(RadioButton)findViewById(R.id.balancecheck);
        ministatement=(RadioButton)findViewById(R.id.ministatement);
        aadhanrnew=(MaskedEditText)findViewById(R.id.extaadharno);
        bankspinner = (Spinner) findViewById(R.id.bankspinner);
        name = (EditText) findViewById(R.id.name);
        mobile = (EditText) findViewById(R.id.mobile);
        amount = (EditText)findViewById(R.id.amount);
        terms = (CheckBox)findViewById(R.id.terms);
        amounttextinput = findViewById(R.id.amounttextinput);
        termsandconditions = findViewById(R.id.termsandconditions);

        aadharpay = (RadioButton) findViewById(R.id.aadharpay);
        setdevicepreference = (TextView) findViewById(R.id.setdevicepreference);
        aadharscan = (ImageView)findViewById(R.id.aadharscan);
         setdevicepreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDevicePrefence();
            }
        });

        // When the extras are absent, MT defaults to "0" and ministateSelect to "false". Together
        // they give the two-button layout with no service preselected.
        try{
            if(getIntent().hasExtra("MT")){
                MT=getIntent().getStringExtra("MT");
            }else{
                MT="0";
            }
            if(getIntent().hasExtra("ministateSelect")){
                ministateSelect=getIntent().getStringExtra("ministateSelect");
            }else{
                ministateSelect="false";
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        txt1 = (TextView)findViewById(R.id.txt1);
        txt2 = (TextView)findViewById(R.id.txt2);
        txt3 = (TextView)findViewById(R.id.txt3);
        txt4 = (TextView)findViewById(R.id.txt4);
        txt5 = (TextView)findViewById(R.id.txt5);
        txt6 = (TextView)findViewById(R.id.txt6);

        // createFromAsset throws a RuntimeException if the font asset is missing, which stops
        // onCreate.
        Typeface typeface =  Typeface.createFromAsset(getAssets(), "fonts/sourcesanspro_semibold.ttf");
        proceed.setTypeface(typeface);
        withdrawaeps.setTypeface(typeface);
        balancecheck.setTypeface(typeface);
        ministatement.setTypeface(typeface);

        aadhanrnew.setTypeface(typeface);
        name.setTypeface(typeface);
        mobile.setTypeface(typeface);
        amount.setTypeface(typeface);

        txt1.setTypeface(typeface);
        txt2.setTypeface(typeface);
        txt3.setTypeface(typeface);
        amounttextinput.setTypeface(typeface);
        txt4.setTypeface(typeface);
        txt5.setTypeface(typeface);
        txt6.setTypeface(typeface);
        termsandconditions.setTypeface(typeface);

        // MT selects which services are offered. The weight sum matches the number of buttons left
        // visible. "1" keeps three: withdrawal, balance enquiry and mini statement. "2" keeps only
        // Aadhaar Pay. Any other value keeps two: withdrawal and balance enquiry.
        if(MT.compareToIgnoreCase("1") == 0){
            radiogroup.setWeightSum(3);
            aadharpay.setVisibility(View.GONE);
            // ministateSelect preselects a service on entry. radiogroup.check here does not run
            // the group's change listener, because that listener is only registered further down
            // in onCreate. Each preset branch therefore applies the amount settings and the
            // registration gate itself.
            if(ministateSelect.compareToIgnoreCase("true") == 0){
                radiogroup.check(R.id.ministatement);
                ministatement.setChecked(true);
                ministatement.setSelected(true);
                selectedchoice="ministatement";
                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);
                selectedchoiceCode="aeps";
                if(fino_reg.compareToIgnoreCase("0") == 0){
                    startFinoRegistration();
                }
                if(fino_reg.compareToIgnoreCase("1") == 0 && fino_2fa.compareToIgnoreCase("0") == 0){
                    start2FA();
                }
            }
            if(ministateSelect.compareToIgnoreCase("balanceenq") == 0){
                radiogroup.check(R.id.balancecheck);
                balancecheck.setChecked(true);
                balancecheck.setSelected(true);
                selectedchoice="balancecheck";
                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);
                selectedchoiceCode="aeps";
                if(fino_reg.compareToIgnoreCase("0") == 0){
                    startFinoRegistration();
                }else{
                    if(fino_reg.compareToIgnoreCase("1") == 0){
                        if(fino_2fa.compareToIgnoreCase("0") == 0){
                            start2FA();
                        }
                    }
                }
            }
        }else if(MT.compareToIgnoreCase("2") == 0){

            // Only Aadhaar Pay remains, so it is checked directly, its amount stays editable, and
            // selectedchoiceCode is "ap" from the start.
            radiogroup.setWeightSum(1);
            aadharpay.setChecked(true);
            aadharpay.setVisibility(View.VISIBLE);
            withdrawaeps.setVisibility(View.GONE);
            balancecheck.setVisibility(View.GONE);
            ministatement.setVisibility(View.GONE);

            selectedchoiceCode="ap";
            if(fino_reg.compareToIgnoreCase("0") == 0){
                startFinoRegistration();
            }else{
                if(fino_reg.compareToIgnoreCase("1") == 0){
                    if(fino_2fa.compareToIgnoreCase("0") == 0){
                        start2FA();
                    }
                }
            }

        }else {
            // This is the default layout, also taken when MT was absent and defaulted to "0".
            radiogroup.setWeightSum(2);
            aadharpay.setVisibility(View.GONE);
            ministatement.setVisibility(View.GONE);
            if(ministateSelect.compareToIgnoreCase("true") == 0){
                radiogroup.check(R.id.ministatement);
                ministatement.setChecked(true);
                ministatement.setSelected(true);
                selectedchoice="ministatement";
                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);
                selectedchoiceCode="aeps";
                if(fino_reg.compareToIgnoreCase("0") == 0){
                    startFinoRegistration();
                }else{
                    if(fino_reg.compareToIgnoreCase("1") == 0){
                        if(fino_2fa.compareToIgnoreCase("0") == 0){
                            start2FA();
                        }
                    }
                }
            }
            if(ministateSelect.compareToIgnoreCase("aadharpay") == 0){
                radiogroup.check(R.id.aadharpay);
                aadharpay.setChecked(true);
                aadharpay.setSelected(true);
                selectedchoice="aadharpay";
                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                amount.setText("");
                amount.setClickable(true);
                amount.setEnabled(true);
                selectedchoiceCode="ap";
                if(fino_reg.compareToIgnoreCase("0") == 0){
                    startFinoRegistration();
                }else{
                    if(fino_reg.compareToIgnoreCase("1") == 0){
                        if(fino_2fa.compareToIgnoreCase("0") == 0){
                            start2FA();
                        }
                    }
                }
            }
            if(ministateSelect.compareToIgnoreCase("balanceenq") == 0){
                radiogroup.check(R.id.balancecheck);
                balancecheck.setChecked(true);
                balancecheck.setSelected(true);
                selectedchoice="balancecheck";
                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);
                selectedchoiceCode="aeps";
                if(fino_reg.compareToIgnoreCase("0") == 0){
                    startFinoRegistration();
                }else{
                    if(fino_reg.compareToIgnoreCase("1") == 0){
                        if(fino_2fa.compareToIgnoreCase("0") == 0){
                            start2FA();
                        }
                    }
                }
            }
        }

        // The order of these entries matters. The device spinner listener maps positions 1 to 9 to
        // device keys by index, and the saved preference is found by label text through indexOf.
        // Position 0 is the placeholder, which every proceed path rejects with "Please Select
        // Device".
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

        // The adapter wraps SelectedDeviceData, so the spinner position equals the list index that
        // the device listener switches on.
        selecteddeviceadapter = new ArrayAdapter(FinoAEPSDashboard.this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData);
        selecteddevice.setAdapter(selecteddeviceadapter);
        try{
            String pre = "";
            pre = settings.getString("selectedPreDevice","");
            if(pre.toString() != null){
                // indexOf matches the stored label exactly. Renaming an entry in
                // SelectedDeviceData leaves an earlier saved choice unmatched, and indexOf then
                // returns -1.
                int userIndex = SelectedDeviceData.indexOf(settings.getString("selectedPreDevice","").toString());
                selecteddevice.setSelection(userIndex);
            }else{
                selecteddevice.setSelection(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //get serialiser instance
        serializer = new Persister();

        /**
         * BANKLIST
         */
        BankName.add("Select Bank Name");
        BankIIN.add("0");
        FTypeArray.add("0");
        // This runs after the placeholder row is added, so fetched banks start at position 1, the
        // first index the bank listener accepts.
        getBankListAPI();

        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int position, long id) {
                // Position 0 is ignored rather than cleared. bankname, bankiin and ftypeString
                // therefore keep the last real bank picked, or their initial values until one is
                // picked; ftypeString starts as "2".
                if (position != 0) {
                    bankname=bankspinner.getSelectedItem().toString();
                    bankiin=BankIIN.get(position).toString();
                    ftypeString=FTypeArray.get(position).toString();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The text watcher keeps the field aadharNo in step with the masked input, with hyphens
        // removed, on every edit.
        aadhanrnew.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                aadharNo = aadhanrnew.getText().toString();
                if (aadharNo.contains("-")) {
                    aadharNo = aadharNo.replaceAll("-", "").trim();
                }

                aadharNo.toString().toLowerCase(Locale.getDefault());

                name.getText().toString().compareToIgnoreCase("");

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // The scanner result comes back under request code 1.
        aadharscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinoAEPSDashboard.this,AdharQRScanner_AePSLibrary.class);
                // Request code 1 identifies the QR scanner result. Code 2 is used for every
                // biometric capture, 3 for the device-info query, and 100 and 101 are reserved for
                // permissions. A new request code must avoid all of these.
                startActivityForResult(intent,1);
            }
        });

        // Every change of service re-runs the registration gate. fino_reg "0" starts registration,
        // and fino_reg "1" with fino_2fa "0" starts 2FA, so a pending registration or 2FA prompt
        // can reappear on each switch. Withdrawal and Aadhaar Pay clear the amount and make it
        // editable. Balance enquiry and mini statement fix it at "0" and disable it.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.withdrawaeps){
                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.VISIBLE);
                    selectedchoice="withdraw";
                    amount.setText("");
                    amount.setClickable(true);
                    amount.setEnabled(true);
                    selectedchoiceCode="aeps";
                    if(fino_reg.compareToIgnoreCase("0") == 0){
                        startFinoRegistration();
                    }else{
                        if(fino_reg.compareToIgnoreCase("1") == 0){
                            if(fino_2fa.compareToIgnoreCase("0") == 0){
                                start2FA();
                            }
                        }
                    }
                }else if (checkedId == R.id.aadharpay){
                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.VISIBLE);
                    selectedchoice="aadharpay";
                    amount.setText("");
                    amount.setClickable(true);
                    amount.setEnabled(true);
                    selectedchoiceCode="ap";
                    if(fino_reg.compareToIgnoreCase("0") == 0){
                        startFinoRegistration();
                    }else{
                        if(fino_reg.compareToIgnoreCase("1") == 0){
                            if(fino_2fa.compareToIgnoreCase("0") == 0){
                                start2FA();
                            }
                        }
                    }
                }else if(checkedId == R.id.balancecheck){
                    selectedchoice="balancecheck";
                    amount.setVisibility(View.VISIBLE);
                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setText("0");
                    amount.setClickable(false);
                    amount.setEnabled(false);
                    selectedchoiceCode="aeps";
                    if(fino_reg.compareToIgnoreCase("0") == 0){
                        startFinoRegistration();
                    }else{
                        if(fino_reg.compareToIgnoreCase("1") == 0){
                            if(fino_2fa.compareToIgnoreCase("0") == 0){
                                start2FA();
                            }
                        }
                    }
                }else if (checkedId == R.id.ministatement){
                    selectedchoice="ministatement";
                    amount.setVisibility(View.VISIBLE);
                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setText("0");
                    amount.setClickable(false);
                    amount.setEnabled(false);
                    selectedchoiceCode="aeps";
                    if(fino_reg.compareToIgnoreCase("0") == 0){
                        startFinoRegistration();
                    }else{
                        if(fino_reg.compareToIgnoreCase("1") == 0){
                            if(fino_2fa.compareToIgnoreCase("0") == 0){
                                start2FA();
                            }
                        }
                    }
                }else{
                    // This is reached when the group reports no checked button, as clearCheck does
                    // with -1. It falls back to the balance-enquiry codes but leaves the amount
                    // field as it was.
                    selectedchoiceCode="aeps";
                    selectedchoice="balancecheck";
                }
            }
        });

        // This listener only records a device key (and for position 2 also queries device info).
        // The capture app is resolved when proceed is pressed. Position 0 leaves the previous key
        // in place.
        selecteddevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                if(position != 0){
                    // The cases follow the order in which onCreate adds entries to
                    // SelectedDeviceData. 1 is the first entry after the "Select Device"
                    // placeholder and 9 is the last, the iris entry. Adding, removing or
                    // reordering an entry there shifts every case here, so both places must change
                    // together.
                    switch(position){
                        case 1:
                            choosendevice = "mantra";
                            break;
                        case 2:
                            choosendevice = "morpho";
                            try {
                                Intent intent = new Intent();
                                intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                                intent.setPackage("com.scl.rdservice");
                                // Choosing this entry sends the device-info action with request
                                // code 3 right away, before proceed is pressed. If no app handles
                                // the intent, startActivityForResult throws
                                // ActivityNotFoundException, which is only logged here.
                                startActivityForResult(intent, 3);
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
                    }

                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Nothing is validated while offline; only the internet dialog is shown. The service
        // branches are tried in the order withdrawal, balance enquiry, Aadhaar Pay, mini
        // statement. The buttons share one RadioGroup, so at most one is checked and at most one
        // branch runs.
        proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApplicationUtilityLibrary mApplicationUtility = new ApplicationUtilityLibrary();
                checkConnection = mApplicationUtility.checkConnection(FinoAEPSDashboard.this);
                if(!checkConnection){
                    InternetDialog mInternetDialog = new InternetDialog(FinoAEPSDashboard.this);
                    mInternetDialog.getInternetStatus();
                }else{
                    // Checks run in a fixed order and stop at the first failure, each with its own
                    // toast. The order is Aadhaar empty, Aadhaar format, bank, mobile empty,
                    // mobile length, amount, device, terms, then the registration gate. The gate
                    // runs only after every form check passes, so form errors are always reported
                    // first.
                    if(withdrawaeps.isChecked()){
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // The masked field inserts hyphens, which are stripped before the length
                        // and checksum tests. Example: "2345-6789-0123" becomes "234567890123", 12
                        // characters, which then still has to pass the Verhoeff check.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo=aadharNo.replaceAll("-", "").trim();
                        }

                        // The empty test reads the raw field text, not aadharNo. Input made only
                        // of hyphens is not caught here. It reaches the 12-digit test below and
                        // gets the "Valid Aadhaar" toast instead.
                        if(aadhanrnew.getText().toString().compareToIgnoreCase("") == 0)
                        {
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                        else if(aadharNo.length() == 12 && Verhoeff.validateVerhoeff(aadharNo)){
                            if(bankspinner.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }
                            else if(mobile.getText().toString().compareToIgnoreCase("") == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(mobile.getText().toString().length() < 10){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(amount.getText().toString().compareToIgnoreCase("") == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if(selecteddevice.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }
                            else if(!terms.isChecked()){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Accept Terms and Conditions ", Toast.LENGTH_SHORT).show();
                            }
                            else if(fino_reg.compareToIgnoreCase("0") == 0){
                                startFinoRegistration();
                            }else if(fino_reg.compareToIgnoreCase("1") == 0 && fino_2fa.compareToIgnoreCase("0") == 0){
                                start2FA();
                            }else{
                                // selectedchoice is set again here, so the service recorded for
                                // the capture result matches the branch that launched it, whatever
                                // the radio listener last stored.
                                selectedchoice="withdraw";
                                // choosendevice is compared by reference. This matches because the
                                // spinner listener assigns these same string literals, and Java
                                // interns identical literals as one String object. A value built
                                // at runtime, for example read from preferences or concatenated,
                                // would fail every == test and end in the "No Device Selected"
                                // toast. The iris branch uses compareToIgnoreCase instead, so it
                                // matches regardless of case.
                                if(choosendevice == "mantra"){
                                    isiris = "2";
                                    devicename = "Mantra";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.rdservice");
                                    // getLaunchIntentForPackage returns null when the package is
                                    // not installed or has no launcher entry. The package name
                                    // then goes to DownloadApplication and no capture is started.
                                    if(intent == null){
                                        String pack = "com.mantra.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            // A null PID options string skips the launch without
                                            // any toast. Exceptions from building or launching the
                                            // capture are only printed.
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                // This intent has no package set, so any installed
                                                // app that handles the fingerprint capture action
                                                // may answer it.
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "morpho"){
                                    isiris = "2";
                                    devicename = "Morpho";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.scl.rdservice");
                                    if(intent == null){
                                        String pack = "com.scl.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                // Unlike the path above, this capture is pinned to
                                                // the same package that was just checked for
                                                // installation.
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.setPackage("com.scl.rdservice");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "bluprints"){
                                    isiris = "2";
                                    devicename = "Next Biometric";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                    if(intent == null){
                                        String pack = "com.nextbiometrics.onetouchrdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.setPackage("com.nextbiometrics.onetouchrdservice");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "startek"){
                                    isiris = "2";
                                    devicename = "StarTek";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.acpl.registersdk");
                                    if(intent == null){
                                        String pack = "com.acpl.registersdk";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // No package is set on this capture intent, so any
                                                // installed app that handles the action can receive
                                                // it. The availability check only shows a toast and
                                                // the launch still happens. With no handler,
                                                // startActivityForResult throws
                                                // ActivityNotFoundException, which the catch below
                                                // prints.
                                                final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY);
                                                boolean isScannerAvailable = !activities.isEmpty();
                                                if(isScannerAvailable == false){
                                                    Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                }
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "aratek"){
                                    isiris = "2";
                                    devicename = "AraTek";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                    if(intent == null){
                                        String pack = "co.aratek.asix_gms.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                // Passing a null Uri builds the same intent as the
                                                // action-only constructor. setPackage pins the
                                                // capture to the package checked above, whether it
                                                // is called before or after putExtra.
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("co.aratek.asix_gms.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "evolute"){
                                    isiris = "2";
                                    devicename = "Evolute";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.evolute.rdservice");
                                    if(intent == null){
                                        String pack = "com.evolute.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.evolute.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "precision"){
                                    isiris = "2";
                                    devicename = "Precision";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                    if(intent == null){
                                        String pack = "com.precision.pb510.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.precision.pb510.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "secugen"){
                                    isiris = "2";
                                    devicename = "SecuGen";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.secugen.rdservice");
                                    if(intent == null){
                                        String pack = "com.secugen.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.secugen.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice.compareToIgnoreCase("mantramis100") == 0){

                                    devicename = "mantramis100";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.mis100v2.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.mis100v2.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            // isiris is "1" only on this iris path and "2" on
                                            // every fingerprint path, so it records which kind of
                                            // capture was last launched. It is set before the PID
                                            // options are built and before the launch, so it
                                            // already holds "1" when the capture result comes
                                            // back.
                                            isiris = "1";
                                            String pidOptions = getPIDOptionsforIRIS();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else{
                                    // This is reached when choosendevice holds none of the keys
                                    // above, for example before any device entry has been picked
                                    // in the spinner.
                                    Toast.makeText(FinoAEPSDashboard.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else{
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(balancecheck.isChecked()){
                        // These are the same checks as withdrawal without the amount, whose value
                        // is fixed at "0" for this service.
                        System.out.println("balcheck implemented");
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // This local shadows the field aadharNo. The field keeps the value last
                        // stored by the text watcher.
                        String aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo=aadharNo.replaceAll("-", "").trim();
                        }

                        if(aadhanrnew.getText().toString().compareToIgnoreCase("") == 0){
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                        else if(aadharNo.length() == 12 && Verhoeff.validateVerhoeff(aadharNo)){
                            if(bankspinner.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }
                            else if(mobile.getText().toString().compareToIgnoreCase("") == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(mobile.getText().toString().length() < 10){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(selecteddevice.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if(!terms.isChecked()){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Accept Terms and Conditions ", Toast.LENGTH_SHORT).show();
                            }
                            else if(fino_reg.compareToIgnoreCase("0") == 0){
                                startFinoRegistration();
                            }else if(fino_reg.compareToIgnoreCase("1") == 0 && fino_2fa.compareToIgnoreCase("0") == 0){
                                start2FA();
                            }else{
                                // The device dispatch below repeats the one in the withdrawal
                                // branch; only selectedchoice differs. A change to one device's
                                // package or intent must be made in all four service branches.
                                selectedchoice="balancecheck";

                                if(choosendevice == "mantra"){
                                    isiris = "2";
                                    devicename = "Mantra";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "morpho"){
                                    devicename = "Morpho";
                                    isiris = "2";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.scl.rdservice");
                                    if(intent == null){
                                        String pack = "com.scl.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.setPackage("com.scl.rdservice");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "bluprints"){
                                    isiris = "2";
                                    devicename = "Next Biometric";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                    if(intent == null){
                                        String pack = "com.nextbiometrics.onetouchrdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.setPackage("com.nextbiometrics.onetouchrdservice");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "startek"){
                                    isiris = "2";
                                    devicename = "StarTek";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.acpl.registersdk");
                                    if(intent == null){
                                        String pack = "com.acpl.registersdk";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // Same as the withdrawal path: no package is pinned,
                                                // the availability toast does not stop the launch,
                                                // and a missing handler ends in the catch below.
                                                final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY);
                                                boolean isScannerAvailable = !activities.isEmpty();
                                                if(isScannerAvailable == false){
                                                    Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                }
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "aratek"){
                                    isiris = "2";
                                    devicename = "AraTek";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                    if(intent == null){
                                        String pack = "co.aratek.asix_gms.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("co.aratek.asix_gms.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "evolute"){
                                    isiris = "2";
                                    devicename = "Evolute";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.evolute.rdservice");
                                    if(intent == null){
                                        String pack = "com.evolute.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.evolute.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "precision"){
                                    isiris = "2";
                                    devicename = "Precision";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                    if(intent == null){
                                        String pack = "com.precision.pb510.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.precision.pb510.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "secugen"){
                                    isiris = "2";
                                    devicename = "SecuGen";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.secugen.rdservice");
                                    if(intent == null){
                                        String pack = "com.secugen.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.secugen.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice.compareToIgnoreCase("mantramis100") == 0){

                                    devicename = "mantramis100";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.mis100v2.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.mis100v2.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            isiris = "1";
                                            String pidOptions = getPIDOptionsforIRIS();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else{
                                    Toast.makeText(FinoAEPSDashboard.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else{
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(aadharpay.isChecked()){
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo=aadharNo.replaceAll("-", "").trim();
                        }

                        if(aadhanrnew.getText().toString().compareToIgnoreCase("") == 0)
                        {
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                        else if(aadharNo.length() == 12 && Verhoeff.validateVerhoeff(aadharNo)){
                            if(bankspinner.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }
                            else if(mobile.getText().toString().compareToIgnoreCase("") == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(mobile.getText().toString().length() < 10){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(amount.getText().toString().compareToIgnoreCase("") == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if(selecteddevice.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }
                            else if(!terms.isChecked()){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Accept Terms and Conditions ", Toast.LENGTH_SHORT).show();
                            }
                            else if(fino_reg.compareToIgnoreCase("0") == 0){
                                startFinoRegistration();
                            }else if(fino_reg.compareToIgnoreCase("1") == 0 && fino_2fa.compareToIgnoreCase("0") == 0){
                                start2FA();
                            }else{
                                // The device dispatch repeats the withdrawal branch with
                                // selectedchoice "aadharpay".
                                selectedchoice="aadharpay";

                                if(choosendevice == "mantra"){
                                    isiris = "2";
                                    devicename = "Mantra";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "morpho"){
                                    isiris = "2";
                                    devicename = "Morpho";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.scl.rdservice");
                                    if(intent == null){
                                        String pack = "com.scl.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.setPackage("com.scl.rdservice");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "bluprints"){
                                    isiris = "2";
                                    devicename = "Next Biometric";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                    if(intent == null){
                                        String pack = "com.nextbiometrics.onetouchrdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.setPackage("com.nextbiometrics.onetouchrdservice");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "startek"){
                                    isiris = "2";
                                    devicename = "StarTek";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.acpl.registersdk");
                                    if(intent == null){
                                        String pack = "com.acpl.registersdk";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // Same as the withdrawal path: no package is pinned,
                                                // the availability toast does not stop the launch,
                                                // and a missing handler ends in the catch below.
                                                final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY);
                                                boolean isScannerAvailable = !activities.isEmpty();
                                                if(isScannerAvailable == false){
                                                    Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                }
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "aratek"){
                                    isiris = "2";
                                    devicename = "AraTek";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                    if(intent == null){
                                        String pack = "co.aratek.asix_gms.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("co.aratek.asix_gms.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "evolute"){
                                    isiris = "2";
                                    devicename = "Evolute";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.evolute.rdservice");
                                    if(intent == null){
                                        String pack = "com.evolute.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.evolute.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "precision"){
                                    isiris = "2";
                                    devicename = "Precision";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                    if(intent == null){
                                        String pack = "com.precision.pb510.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.precision.pb510.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "secugen"){
                                    isiris = "2";
                                    devicename = "SecuGen";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.secugen.rdservice");
                                    if(intent == null){
                                        String pack = "com.secugen.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.secugen.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice.compareToIgnoreCase("mantramis100") == 0){

                                    // In this branch isiris is first set to "2" and changes to "1"
                                    // only once the iris app is found. If the app is missing it
                                    // stays "2" while DownloadApplication runs.
                                    isiris = "2";
                                    devicename = "mantramis100";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.mis100v2.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.mis100v2.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            isiris = "1";
                                            String pidOptions = getPIDOptionsforIRIS();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else{
                                    Toast.makeText(FinoAEPSDashboard.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else{
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(ministatement.isChecked()){
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // This local shadows the field aadharNo, as in the balance-enquiry branch.
                        String aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo=aadharNo.replaceAll("-", "").trim();
                        }

                        if(aadhanrnew.getText().toString().compareToIgnoreCase("") == 0){
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                        else if(aadharNo.length() == 12 && Verhoeff.validateVerhoeff(aadharNo)){
                            if(bankspinner.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }
                            else if(mobile.getText().toString().compareToIgnoreCase("") == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(mobile.getText().toString().length() < 10){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(selecteddevice.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }
                            else if(!terms.isChecked()){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Accept Terms and Conditions ", Toast.LENGTH_SHORT).show();
                            }
                            else if(fino_reg.compareToIgnoreCase("0") == 0){
                                startFinoRegistration();
                            }else if(fino_reg.compareToIgnoreCase("1") == 0 && fino_2fa.compareToIgnoreCase("0") == 0){
                                start2FA();
                            }else{
                                // The device dispatch repeats the withdrawal branch with
                                // selectedchoice "ministatement".
                                selectedchoice="ministatement";

                                if(choosendevice == "mantra"){
                                    isiris = "2";
                                    devicename = "Mantra";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "morpho"){
                                    isiris = "2";
                                    devicename = "Morpho";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.scl.rdservice");
                                    if(intent == null){
                                        String pack = "com.scl.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.setPackage("com.scl.rdservice");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "bluprints"){
                                    isiris = "2";
                                    devicename = "Next Biometric";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice");
                                    if(intent == null){
                                        String pack = "com.nextbiometrics.onetouchrdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.setPackage("com.nextbiometrics.onetouchrdservice");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "startek"){
                                    isiris = "2";
                                    devicename = "StarTek";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.acpl.registersdk");
                                    if(intent == null){
                                        String pack = "com.acpl.registersdk";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // Same as the withdrawal path: no package is pinned,
                                                // the availability toast does not stop the launch,
                                                // and a missing handler ends in the catch below.
                                                final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY);
                                                boolean isScannerAvailable = !activities.isEmpty();
                                                if(isScannerAvailable == false){
                                                    Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                }
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "aratek"){
                                    isiris = "2";
                                    devicename = "AraTek";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("co.aratek.asix_gms.rdservice");
                                    if(intent == null){
                                        String pack = "co.aratek.asix_gms.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("co.aratek.asix_gms.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "evolute"){
                                    isiris = "2";
                                    devicename = "Evolute";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.evolute.rdservice");
                                    if(intent == null){
                                        String pack = "com.evolute.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.evolute.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "precision"){
                                    isiris = "2";
                                    devicename = "Precision";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.precision.pb510.rdservice");
                                    if(intent == null){
                                        String pack = "com.precision.pb510.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.precision.pb510.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "secugen"){
                                    isiris = "2";
                                    devicename = "SecuGen";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.secugen.rdservice");
                                    if(intent == null){
                                        String pack = "com.secugen.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE",null);
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                intent2.setPackage("com.secugen.rdservice");
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice.compareToIgnoreCase("mantramis100") == 0){

                                    devicename = "mantramis100";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.mis100v2.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.mis100v2.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            isiris = "1";
                                            String pidOptions = getPIDOptionsforIRIS();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else{
                                    Toast.makeText(FinoAEPSDashboard.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else{
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
    }

}
