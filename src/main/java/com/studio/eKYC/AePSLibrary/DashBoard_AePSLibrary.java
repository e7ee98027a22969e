/*
 * Runs one AePS service screen: the launching intent supplies MT, ministateSelect, token, lat and
 * lon, and the screen collects an Aadhaar number, bank, mobile, amount and fingerprint device,
 * then hands fingerprint capture to an external RD service app through startActivityForResult.
 * onActivityResult parses the returned PID XML with Simple XML and routes it by request code: 8
 * goes to the merchant-auth call, 2 to the transaction request chosen by selectedchoice, and 4 to
 * the 2FA call, while 1 fills fields from the QR scanner and 3 reads device info. Every server
 * call builds parallel key and value lists for GetResponce, runs on a new thread behind the shared
 * progress dialog, and posts UI work back with runOnUiThread. The bank-list call made at start
 * fills three parallel bank lists and the 2FA flags that decide whether start2FA's sheet opens.
 * Outcomes either open another screen with FLAG_ACTIVITY_FORWARD_RESULT or finish with RESULT_OK
 * and a "value" message for the caller.
 */
package com.studio.eKYC.AePSLibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.studio.eKYC.AdharUtility.model.DeviceInfo;
import com.studio.eKYC.AdharUtility.model.Opts;
import com.studio.eKYC.AdharUtility.model.PidData;
import com.studio.eKYC.AdharUtility.model.PidOptions;
import com.studio.eKYC.AdharUtility.model.global.Verhoeff;
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.LibraryUtility.MaskedEditText;
import com.studio.eKYC.Maskformatter;
import com.studio.eKYC.NetworkUtility.ApplicationUtilityLibrary;
import com.studio.eKYC.NetworkUtility.InternetDialog;
import com.studio.eKYC.R;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Many widget fields are public static, so other classes can reach them without holding a
 * reference to this activity. Static fields belong to the class, so if a second instance of this
 * screen were created it would overwrite the views stored by the first, and fa would then point at
 * the newer instance as well.
 */
public class DashBoard_AePSLibrary extends AppCompatActivity {

    /**
     * Set to this instance in onCreate. The request threads call fa.finish() followed by finish();
     * while only one instance exists both calls target the same activity, so the pair closes just
     * this screen.
     */
    public static Activity fa;

    RadioGroup radiogroup;
    Spinner selecteddevice;
    Button proceed;
    /**
     * Static so other classes can check which service is selected; it is one of the four service
     * buttons in radiogroup.
     */
    public static RadioButton withdrawaeps;
    RadioButton balancecheck,ministatement;
    /**
     * Masked Aadhaar entry. Its text can contain the mask's dashes, so every reader strips "-"
     * before checking for 12 digits; both typing and the QR scanner result end up in this field.
     */
    public static MaskedEditText aadhanrnew;
    /**
     * Spinner positions index BankName, BankIIN and FTypeArray together; position 0 is the "Select
     * Bank Name" placeholder, which validation rejects by position.
     */
    public static Spinner bankspinner;
    /**
     * Dash-free Aadhaar text. The text watcher refreshes it after every edit and the withdrawal
     * and Aadhaar pay validators refresh it again; the four transaction requests, getNameByAdhar
     * and the confirmation screen all send this field rather than reading the view.
     */
    String aadharNo;
    /**
     * name is filled by the QR scan result or the name lookup and sent as "customername"; mobile
     * is only checked for presence and a minimum length of 10 characters.
     */
    public static EditText name,mobile;
    /**
     * For balance enquiry and mini statement this field is forced to "0" and disabled, and those
     * two request methods send a literal "0" regardless of its text.
     */
    public static EditText amount;
    /**
     * Launch mode from the intent extra "MT", "0" when absent. "2" limits the screen to Aadhaar
     * pay, "5" to withdrawal with merchant auth, and any other value shows balance enquiry and
     * mini statement.
     */
    String MT;
    /**
     * Terms checkbox; every validator rejects the form while it is unchecked, and start2FA has its
     * own separate checkbox inside the sheet.
     */
    public static CheckBox terms;
    TextView amounttextinput;
    TextView termsandconditions;

    RadioButton aadharpay;
    ImageView qrscanimg;
    LinearLayout qrscan;
    TextView setdevicepreference;
    LinearLayout merchantauth,customerauth;

    /**
     * Holds the most recent 2FA sheet. start2FA replaces it on every call, and a successful 2FA
     * capture (request code 4) dismisses whichever sheet the field currently holds.
     */
    BottomSheetDialog mBottomSheetDialog2FA;
    LinearLayout remaintimelinear;

    /**
     * Non-cancelable progress dialog shared by every server call; each call shows it before
     * starting its worker thread and either dismisses it or finishes the activity once the reply
     * or a caught error is handled.
     */
    private Dialog dialog;
    /**
     * Created in onCreate and used by onActivityResult to read PidData and DeviceInfo XML, so it
     * must exist before any capture result arrives; getPIDOptions builds its own Persister instead
     * of using this one.
     */
    private Serializer serializer = null;

    /**
     * BankName, BankIIN and FTypeArray are parallel lists: entry i of each describes the same
     * bank, and index 0 is a placeholder added in onCreate before the bank request. Example: a
     * reply with two banks gives three entries in each list, and spinner position 2 then selects
     * the second bank's name, IIN and ftype.
     */
    ArrayList<String> BankName = new ArrayList<String>();
    ArrayList<String> BankIIN = new ArrayList<String>();
    ArrayList<String> FTypeArray = new ArrayList<String>();

    /**
     * bankname and bankiin stay empty until a bank other than the placeholder is picked;
     * ftypeString starts at "2", the same value getPIDOptions uses when the selected bank's ftype
     * is empty.
     */
    String bankname = "";
    String bankiin = "";
    String ftypeString = "2";

    /**
     * selectedchoice is "withdraw", "aadharpay", "balancecheck" or "ministatement" once a service
     * is picked, and onActivityResult code 2 routes the capture on it. selectedchoiceCode is "ap"
     * whenever Aadhaar pay is chosen and "aeps" otherwise; it is sent as the service field of the
     * merchant-auth and 2FA calls.
     */
    String selectedchoice = "";
    String selectedchoiceCode = "";
    /**
     * Assigned at construction, so dialogs and toasts built from worker-thread callbacks always
     * have a context; it is this activity itself.
     */
    Context ctx = this;

    /**
     * choosendevice and choosendevicebottom hold the device key picked in the main spinner and in
     * the 2FA sheet spinner. The click handlers compare them with == against the same literals the
     * listeners assign, which matches because Java interns string literals; a key built at runtime
     * would not match. devicename and devicenamebottom get a display name just before capture.
     */
    String choosendevice = "";
    String choosendevicebottom = "";
    String devicename = "";
    String devicenamebottom = "";
    String clasname = "";
    /**
     * Last parsed capture result; only its _Resp error code and error info are read, to decide
     * between proceeding and showing the capture app's error.
     */
    private PidData pidData = null;

    /**
     * First additional-info parameter of the device-info reply (request code 3), or empty when
     * that reply is missing or unreadable; forwarded to the confirmation screen under the extra
     * "devicename".
     */
    String morphoserial = "";

    /**
     * Labels for both device spinners. Their order fixes the position-to-device mapping in both
     * item listeners, and the saved preference is matched against these exact strings with
     * indexOf, so changing a label here means changing the same label in openDevicePrefence.
     */
    ArrayList<String> SelectedDeviceData = new ArrayList<String>();
    ArrayAdapter selecteddeviceadapter;

    /**
     * Working copy of the preference while the preference sheet is open; only its OK button writes
     * this value to storage.
     */
    String selectedPreDevice = "";

    /**
     * Preferences file "ekycLoginDevice", read in onCreate and start2FA and written by
     * openDevicePrefence under the key "selectedPreDevice".
     */
    SharedPreferences settings;

    /**
     * Result of the latest connectivity check made by a click handler; when it is false the
     * handler only shows the internet dialog and starts nothing.
     */
    boolean checkConnection;

    /**
     * Intent extra "ministateSelect", "false" when absent. In the modes that test it, "true"
     * preselects mini statement, "balanceenq" preselects balance enquiry, and "aadharpay" starts
     * Aadhaar pay with merchant authentication; other values preselect nothing.
     */
    String ministateSelect;

    /**
     * 2FA flags from the bank-list reply, where "0" means the service still needs 2FA. They start
     * empty, are cleared on response code "1" and copied from the reply on code "2", so every 2FA
     * test is false until that reply has been processed.
     */
    String ap_2fa = "";
    String aeps_2fa = "";

    TextView timercount;
    /**
     * Created only by showSuccessAuthonUI after a successful merchant auth; it counts down to the
     * server's expiry time and shows the remaining mm:ss in timercount.
     */
    CountDownTimer myCountDownTimer;

    /**
     * Aadhaar number sent by the server alongside the 2FA flags; start2FA displays this value
     * through Maskformatter rather than the number typed on the form.
     */
    String aadharFetchedfor2FA = "";

    /**
     * Each spoken-prompt method assigns a new TextToSpeech engine here and speaks through it from
     * the engine's onInit callback.
     */
    private TextToSpeech mySpeakTextToSpeech = null;

    TextView txt1,txt2,txt3,txt4,txt5,txt6;

    /**
     * Set to true by the prompt callbacks once the engine's isSpeaking() reports false.
     */
    private boolean isSafeToDestroy = false;

    /**
     * Builds the screen in a fixed order: dialogs, permission request, view lookup, intent extras,
     * the MT-specific radio layout, the device spinner with its saved preference, the bank
     * placeholders and bank request, then all listeners. The MT block needs MT and ministateSelect
     * read first, and the placeholders must be in the bank lists before getBankListAPI's thread
     * appends real banks after them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepsdashboardlib);
        getSupportActionBar().setTitle("DashBoard");

        // Lets the request threads close this activity through the static reference.
        fa = this;

        // Progress dialog for server calls. Being non-cancelable, it cannot be dismissed by the
        // user while a request thread is still waiting for its reply.
        dialog = new Dialog(ctx, R.style.Theme_Dialog_Library);
        dialog.setContentView(R.layout.customlibraryspinner);
        dialog.setCancelable(false);


        // Gives the field a value before start2FA replaces it, so the dismiss call in
        // onActivityResult code 4 always has an object to act on.
        mBottomSheetDialog2FA = new BottomSheetDialog(ctx,
                R.style.BottomDialog_Lib);

        // Granting needs no action. A denial shows the refused permission names and closes the
        // screen, so the flow never continues with a refused permission.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // deniedPermissions.toString() lists the refused permission names inside square
                // brackets under the "Permission Denied" line.
                Toast.makeText(DashBoard_AePSLibrary.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };


        // API 33 and later request camera, media images and video, location and Bluetooth
        // scan/connect; older versions request external storage read/write and location. Both
        // lists include fine and coarse location.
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

        // Private to the app. This file supplies the "selectedPreDevice" spinner label
        // read further down.
        settings = getSharedPreferences("ekycLoginDevice", Context.MODE_PRIVATE);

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

        // Opens the preference sheet. A saved choice is applied the next time a device spinner is
        // built: in onCreate for this form, or in every later start2FA sheet.
        setdevicepreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDevicePrefence();
            }
        });

        try {

            // Missing extras fall back to MT "0" and ministateSelect "false", which lead to the
            // default branch below with no service preselected.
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



        // The semibold font is loaded once from assets and applied to the main labels, buttons and
        // inputs below.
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


        // MT "1": two-column group with Aadhaar pay and withdrawal hidden, leaving balance enquiry
        // and mini statement. radiogroup.check runs here before the group's listener is registered
        // further down, so each preselection sets the amount field and selectedchoice itself
        // instead of relying on the listener.
        if(MT.compareToIgnoreCase("1") == 0){
            radiogroup.setWeightSum(2);
            aadharpay.setVisibility(View.GONE);
            withdrawaeps.setVisibility(View.GONE);

            // Mini statement takes no amount, so the field shows "0", is locked, and
            // selectedchoiceCode becomes "aeps".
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

                // aeps_2fa still holds its initial empty string here, because the bank request
                // that sets it starts later in onCreate; the 2FA sheet on load is opened by
                // setdata once that reply arrives.
                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                    //-- 2 fa hoto hobe
                    start2FA();
                }

            }

            // Balance enquiry preselection, set up like mini statement but with its own
            // selectedchoice and button.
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
            // MT "2": Aadhaar pay only. Withdrawal and balance are GONE, while ministatement is
            // INVISIBLE, which keeps its layout space unlike GONE.
            radiogroup.setWeightSum(2);
            aadharpay.setChecked(true);
            aadharpay.setVisibility(View.VISIBLE);
            withdrawaeps.setVisibility(View.GONE);
            balancecheck.setVisibility(View.GONE);
            ministatement.setVisibility(View.INVISIBLE);
            selectedchoice = "aadharpay";

            selectedchoiceCode = "ap";

            // With ministateSelect "aadharpay" the flow starts with merchant authentication:
            // proceed is hidden and the merchant-auth button shown, so the customer step appears
            // only after submitAgentAuth succeeds.
            if(ministateSelect.compareToIgnoreCase("aadharpay") == 0){

                proceed.setVisibility(View.GONE);
                merchantauth.setVisibility(View.VISIBLE);



                radiogroup.check(R.id.aadharpay);
                aadharpay.setChecked(true);
                aadharpay.setSelected(true);
                selectedchoice = "aadharpay";

                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                // Aadhaar pay needs a typed amount, so the field is cleared and editable.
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

            // MT "5": withdrawal only, always starting with merchant authentication; the Aadhaar
            // pay button is INVISIBLE so it keeps its space in the row.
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

            // Like the other startup checks, this flag is still empty at this point, so the sheet
            // does not open during onCreate.
            if(ap_2fa.compareToIgnoreCase("0") == 0){
                //-- 2 fa hoto hobe
                start2FA();
            }

        }
        else{
            // Any other MT value, including the "0" default, repeats the MT "1" layout and both
            // preselections line for line.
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

        // Position 0 is the placeholder that every validator rejects; positions 1 to 8 are the
        // positions both device listeners switch on.
        SelectedDeviceData.add("Select Device");
        SelectedDeviceData.add("Mantra Device");
        SelectedDeviceData.add("Morpho Device");
        SelectedDeviceData.add("Next Device");
        SelectedDeviceData.add("StarTek Device");
        SelectedDeviceData.add("AraTek Device");
        SelectedDeviceData.add("Evolute Device");
        SelectedDeviceData.add("Precision PB510 Device");
        SelectedDeviceData.add("SecuGen Device");


        // simple_spinner_dropdown_item is the platform's layout for dropdown entries; the same
        // list also feeds the 2FA sheet's spinner.
        selecteddeviceadapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData);
        selecteddevice.setAdapter(selecteddeviceadapter);

        try{

            // Restores the saved preference by label. openDevicePrefence saves one of the labels
            // above, so indexOf finds its position; an empty or unknown stored value gives -1. The
            // catch keeps any failure here from stopping onCreate.
            if(settings.getString("selectedPreDevice","").toString()!=null){
                int selectionPosition= SelectedDeviceData.indexOf(settings.getString("selectedPreDevice","").toString());
                selecteddevice.setSelection(selectionPosition);

            }else{
                selecteddevice.setSelection(0);
            }


        }catch (Exception e){
            e.printStackTrace();
        }


        // Must exist before the first capture result, since onActivityResult reads PidData and
        // DeviceInfo through it.
        serializer = new Persister();

        // Index-0 placeholders keep the three bank lists aligned with the spinner. They are added
        // before getBankListAPI, whose thread appends the fetched banks after them and then
        // rebuilds the spinner through setdata.
        BankName.add("Select Bank Name");
        BankIIN.add("0");
        FTypeArray.add("0");

        //----load bank
        getBankListAPI();

        // Copies the chosen bank's values into bankname, bankiin and ftypeString, which the
        // requests and getPIDOptions read later.
        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder: choosing it keeps the previous bank's values, and
                // validation blocks it separately by checking the selected position.
                if(position != 0){
                    bankname = bankspinner.getSelectedItem().toString();
                    // The same index reads all three lists; for example position 3 gives the IIN
                    // and ftype of the third bank in the reply.
                    bankiin = BankIIN.get(position).toString();
                    ftypeString = FTypeArray.get(position).toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps aadharNo in step with the field after every edit, so the balance and mini
        // statement flows, which validate a local copy, still send the current number.
        aadhanrnew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The mask's dashes are removed, so a 14-character entry with two dashes becomes
                // the 12-digit string the checks and requests use.
                aadharNo = aadhanrnew.getText().toString();
                if(aadharNo.contains("-")){
                    aadharNo = aadharNo.replaceAll("-","").trim();
                }

                aadharNo.toString().toLowerCase(Locale.getDefault());

                name.getText().toString().compareToIgnoreCase("");

            }
        });

        // Request code 1: the scanner returns "uid" and "name" extras, which onActivityResult
        // writes into the form.
        qrscanimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openScanner = new Intent(DashBoard_AePSLibrary.this, AdharQRScanner_AePSLibrary.class);
                startActivityForResult(openScanner, 1);
            }
        });

        // The surrounding layout starts the same scan as the image, with the same request code.
        qrscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openScanner = new Intent(DashBoard_AePSLibrary.this, AdharQRScanner_AePSLibrary.class);
                startActivityForResult(openScanner, 1);
            }
        });


        // Handles user changes after onCreate. Each branch sets selectedchoice and
        // selectedchoiceCode, which later decide where a code-2 capture is routed and which
        // service the 2FA and merchant-auth calls report.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Withdrawal takes a typed amount, so the field is cleared and unlocked.
                if (checkedId == R.id.withdrawaeps) {

                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.VISIBLE);

                    selectedchoice = "withdraw";
                    amount.setText("");
                    amount.setClickable(true);
                    amount.setEnabled(true);

                    selectedchoiceCode = "aeps";

                    // Once a code-"2" bank reply has set aeps_2fa to "0", switching to this
                    // service opens the 2FA sheet straight away.
                    if(aeps_2fa.compareToIgnoreCase("0") == 0){
                        //-- 2 fa hoto hobe
                        start2FA();
                    }

                } else if (checkedId == R.id.aadharpay) {

                    // Aadhaar pay also takes a typed amount; its 2FA state lives in ap_2fa,
                    // separate from the other three services.
                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.VISIBLE);
                    selectedchoice = "aadharpay";
                    amount.setText("");
                    amount.setClickable(true);
                    amount.setEnabled(true);

                    selectedchoiceCode = "ap";

                    if(ap_2fa.compareToIgnoreCase("0") == 0){
                        //-- 2 fa hoto hobe
                        start2FA();
                    }

                } else if (checkedId == R.id.balancecheck) {
                    // Balance enquiry: the amount is fixed at "0" and locked; RequestBalanceEnq
                    // sends "0" regardless of the field.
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

                } else if (checkedId == R.id.ministatement) {
                    // Mini statement is set up the same way as balance enquiry, with the amount
                    // fixed at "0".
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
                    // A checkedId matching none of the four buttons, such as -1 after the group is
                    // cleared, falls back to withdrawal under "aeps" without touching the amount
                    // field.
                    selectedchoiceCode = "aeps";
                    selectedchoice = "withdraw";
                }
            }
        });

        //--------------device select----------------------------------------------------------------
        selecteddevice.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            // Maps the picked position to a device key read by the three click handlers; position
            // 0 keeps whatever key was set before.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position != 0) {

                    // Positions follow SelectedDeviceData order, so position n here pairs with
                    // label n there; adding a device means adding both a label and a case.
                    switch (position) {
                        case 1:
                            choosendevice = "mantra";
                            break;
                        case 2:
                            choosendevice = "morpho";
                            // Only the position-2 device also asks its service for device info as
                            // soon as it is picked, with request code 3; the reply fills
                            // morphoserial. The try keeps a missing service app from crashing the
                            // listener.
                            try {

                                Intent rdIntent = new Intent();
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
            // Merchant authentication: validates the form, then captures the operator's
            // fingerprint with request code 8, whose result goes to submitAgentAuth. Only the
            // withdrawal and Aadhaar pay states are handled; with another service selected a click
            // does nothing.
            @Override
            public void onClick(View v) {

                // Without a connection only the status dialog appears and no validation or capture
                // runs.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(DashBoard_AePSLibrary.this);
                if (!checkConnection) {
                    new InternetDialog(DashBoard_AePSLibrary.this).getInternetStatus();
                }else {
                    // Each service branch re-shows the amount field before validating the form.
                    if (withdrawaeps.isChecked()) {
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Refreshes aadharNo directly from the field, independent of the text
                        // watcher.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        // Validation stops at the first failing rule, in this order: Aadhaar
                        // present, 12 characters after dash removal, Verhoeff check digit, bank
                        // chosen, mobile present and at least 10 characters, amount present,
                        // device chosen, terms accepted. The empty test reads the raw text; the
                        // length and checksum tests read the stripped text.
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

                                // Pending 2FA takes priority over capture: the sheet opens and no
                                // fingerprint capture starts. Completing 2FA ends in
                                // submit2FAData, which closes this screen.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Fixes the service for the later customer step, whose capture
                                    // result is routed on selectedchoice.
                                    selectedchoice = "withdraw";

                                    // Device dispatch: each branch sets devicename, checks whether
                                    // its RD service package can be launched, offers the download
                                    // when it cannot, and otherwise plays the operator prompt and
                                    // starts capture with the PID options.
                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        // getLaunchIntentForPackage returns null when the package
                                        // is not installed or has no launcher entry; either way
                                        // the download offer replaces capture.
                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            // Capture is not started; after installing the app the
                                            // operator has to tap the button again.
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // Spoken prompt for the operator, started just before
                                            // the capture app opens.
                                            startRetailerSound();

                                            try {


                                                // PID options XML from getPIDOptions; null means
                                                // building it failed, and then no capture starts and
                                                // no message is shown.
                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    // This branch sends the capture action without
                                                    // setPackage, so the system resolves any installed
                                                    // app that handles it and may show a chooser when
                                                    // several do.
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Request code 8 marks a merchant-auth capture;
                                                    // onActivityResult sends its PID XML to
                                                    // submitAgentAuth with selectedchoiceCode.
                                                    startActivityForResult(intent, 8);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "morpho") {
                                        // Position-2 device branch. devicename is set before the
                                        // install check, so it changes even when capture does not
                                        // start.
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
                                                    // setPackage pins the capture action to this
                                                    // device's service, so only that app can answer.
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
                                        // Position-3 device branch; its display name here differs
                                        // from its spinner label, and the display name is what the
                                        // confirmation screen receives.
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
                                        // Position-4 device branch; unlike the others it does not
                                        // pin the capture intent to its package.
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
                                                    // queryIntentActivities lists the activities that
                                                    // can handle the capture action. When none can, a
                                                    // toast appears, but startActivityForResult is still
                                                    // called; the resulting ActivityNotFoundException is
                                                    // absorbed by the catch below.
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
                                                        Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                    }

                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // No setPackage here, so any installed capture
                                                    // handler may answer for this device.
                                                    startActivityForResult(intent, 8);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else if (choosendevice == "aratek") {
                                        // Position-5 device branch, pinned to its own service
                                        // package.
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

                                                    // The two-argument constructor with a null Uri
                                                    // yields the same action-only intent as the
                                                    // one-argument form; setPackage then targets this
                                                    // device's service.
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
                                        // Position-6 device branch, built the same way as the
                                        // previous one with its own package.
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
                                        // Position-7 device branch, also pinned with setPackage.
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
                                        // Position-8 device branch, the last key the spinner
                                        // listener can assign.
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

                                        // Reached when choosendevice holds none of the eight keys,
                                        // even though a non-placeholder position passed
                                        // validation.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }


                            }
                        }
                    }  else if (aadharpay.isChecked()) {
                        // Aadhaar pay merchant branch: the same validation as withdrawal, but the
                        // 2FA gate reads ap_2fa and selectedchoice becomes "aadharpay".
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        // As in the withdrawal branch, the empty test reads the raw field while
                        // the length and Verhoeff tests read the stripped aadharNo.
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

                                // ap_2fa "0" means Aadhaar pay still needs 2FA, so the sheet opens
                                // instead of capture.
                                if(ap_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Stored so the customer step's capture result later reaches
                                    // RequestAepsAadharPay.
                                    selectedchoice = "aadharpay";

                                    // The device branches below repeat the withdrawal ones;
                                    // request code 8 again sends the capture to submitAgentAuth,
                                    // here with selectedchoiceCode "ap".
                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // The operator prompt plays here too, since this is
                                            // still the merchant step.
                                            startRetailerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Without setPackage this intent reaches whichever
                                                    // app resolves the capture action.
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
                                                    // Pinned to the position-2 device's service, like
                                                    // its withdrawal counterpart.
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
                                                    // Handler check and toast as in the withdrawal
                                                    // branch; the capture is still attempted afterwards.
                                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    PackageManager pm1 = getPackageManager();
                                                    List<ResolveInfo> activities = pm1.queryIntentActivities(intent,
                                                            PackageManager.MATCH_DEFAULT_ONLY);
                                                    boolean isIntentSafe = activities.size() > 0;
                                                    if (!isIntentSafe) {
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

                                        // Shown when no recognised device key is set for the
                                        // Aadhaar pay merchant step.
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
            // Customer step, visible after a successful merchant auth: the same validation, then a
            // capture of the customer's fingerprint with request code 2, which onActivityResult
            // routes by selectedchoice to the matching transaction request. Unlike the merchant
            // handler it also covers balance enquiry and mini statement.
            @Override
            public void onClick(View view) {

                // Connectivity is checked again here, because time may have passed since the
                // merchant step.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(DashBoard_AePSLibrary.this);
                if (!checkConnection) {
                    new InternetDialog(DashBoard_AePSLibrary.this).getInternetStatus();
                }else {
                    // Withdrawal customer branch; validation and the 2FA gate match the merchant
                    // step.
                    if (withdrawaeps.isChecked()) {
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


                                // A pending 2FA flag still blocks capture at this step and opens
                                // the sheet instead.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Keeps selectedchoice at "withdraw" so the code-2 result is
                                    // routed to RequestAepsWithdraw.
                                    selectedchoice = "withdraw";

                                    // Device dispatch for the customer capture; the branch
                                    // structure matches the merchant one, with the customer prompt
                                    // and request code 2.
                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // Customer prompt instead of the operator one; the
                                            // balance and mini statement branches of this handler
                                            // start capture without any spoken prompt.
                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Request code 2: onActivityResult routes the result
                                                    // by selectedchoice, here to RequestAepsWithdraw.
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
                                                    // Pinned to the position-2 device's package, as in
                                                    // the merchant step.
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
                                                    // The position-4 branch again checks for a capture
                                                    // handler but starts capture either way.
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

                                                    // Action-only intent with a null Uri, targeted with
                                                    // setPackage after the extra is added.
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

                                        // Shown when no recognised device key is set for the
                                        // customer withdrawal.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    } else if (balancecheck.isChecked()) {
                        // Balance enquiry branch: the Aadhaar text is validated through a local
                        // copy, while the request later sends aadharNo, which the text watcher
                        // keeps equal to the same stripped text.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Local copy only; aadharNo is not reassigned in this branch.
                        String enteredAadhar = aadhanrnew.getText().toString();
                        if(enteredAadhar.contains("-")){
                            enteredAadhar = enteredAadhar.replaceAll("-","").trim();
                        }

                        // There is no amount rule here, because the amount for this service is
                        // fixed at "0".
                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (enteredAadhar.length() != 12) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }else if (Verhoeff.validateVerhoeff(enteredAadhar) != true) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Bank, mobile, device and terms are checked in the same order as for
                            // withdrawal.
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

                                // Balance enquiry shares aeps_2fa with withdrawal and mini
                                // statement.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Routes the code-2 capture to RequestBalanceEnq.
                                    selectedchoice = "balancecheck";

                                    // Device dispatch without any spoken prompt in every branch of
                                    // this service.
                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // Capture starts directly after the install check; no
                                            // prompt plays.
                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Code 2 with selectedchoice "balancecheck" leads to
                                                    // RequestBalanceEnq.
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
                                                    // Pinned to the position-2 device's service.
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
                                                    // Handler check with a toast, then the capture is
                                                    // started anyway.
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

                                        // Shown when no recognised device key is set for balance
                                        // enquiry.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }else if (aadharpay.isChecked()) {
                        // Aadhaar pay customer branch: amount required, and the 2FA gate reads
                        // ap_2fa.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // aadharNo is refreshed here as in the withdrawal branch.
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

                                // ap_2fa "0" opens the sheet instead of the customer capture.
                                if(ap_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Routes the code-2 capture to RequestAepsAadharPay.
                                    selectedchoice = "aadharpay";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // Customer prompt before the customer's capture, as in
                                            // the withdrawal branch.
                                            startCustomerSound();

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Result routed by selectedchoice "aadharpay" to
                                                    // RequestAepsAadharPay.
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
                                                    // The position-4 branch repeats the handler check
                                                    // and still starts capture.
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

                                        // Shown when no recognised device key is set for Aadhaar
                                        // pay.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }  else if (ministatement.isChecked()) {
                        // Mini statement customer branch: same checks as balance enquiry, with no
                        // amount rule.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Local copy for validation; the request sends aadharNo kept current by
                        // the text watcher.
                        String enteredAadhar = aadhanrnew.getText().toString();
                        if(enteredAadhar.contains("-")){
                            enteredAadhar = enteredAadhar.replaceAll("-","").trim();
                        }

                        // The empty test reads the raw field text, including any dashes.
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

                                // Mini statement is gated by aeps_2fa.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Routes the code-2 capture to RequestMinistatement.
                                    selectedchoice = "ministatement";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            // No spoken prompt before capture in this service.
                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Result routed by selectedchoice "ministatement" to
                                                    // RequestMinistatement.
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
                                                    // Handler check and toast for the position-4 device,
                                                    // then capture regardless.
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

                                        // Shown when no recognised device key is set for mini
                                        // statement.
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


        proceed.setOnClickListener(new View.OnClickListener() {
            // Single-step path used when merchant authentication is not shown: the same validation
            // and 2FA gate, then a customer capture with request code 2. None of its branches
            // plays a spoken prompt.
            @Override
            public void onClick(View v) {

                // Without a connection only the internet dialog is shown.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(DashBoard_AePSLibrary.this);
                if (!checkConnection) {
                    new InternetDialog(DashBoard_AePSLibrary.this).getInternetStatus();
                }else {
                    // Withdrawal branch of the single-step path.
                    if (withdrawaeps.isChecked()) {
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // aadharNo is refreshed from the field before validating.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo = aadharNo.replaceAll("-","").trim();
                        }

                        // Same rule order as the other handlers: Aadhaar, length, Verhoeff, bank,
                        // mobile, amount, device, terms.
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

                                // Pending 2FA opens the sheet instead of capture.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{

                                    // selectedchoice decides that the code-2 result reaches
                                    // RequestAepsWithdraw.
                                    selectedchoice = "withdraw";

                                    // Device dispatch as in the customer step, but without the
                                    // customer prompt.
                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // The capture comes back as code 2 and goes to
                                                    // RequestAepsWithdraw, the same route the customer
                                                    // step uses.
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
                                                    // Pinned to the position-2 device's service package.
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
                                                    // Handler check and toast, then capture for the
                                                    // position-4 device without a package.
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
                                        // Shown when no recognised device key is set.
                                        Toast.makeText(DashBoard_AePSLibrary.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        }
                    } else if (balancecheck.isChecked()) {
                        // Balance enquiry branch of the single-step path, with no amount rule.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Local copy for validation only; aadharNo is what the request sends.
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
                            // Bank, mobile, device and terms checks follow the Aadhaar checks.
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


                                // Gated by aeps_2fa like the other non-Aadhaar-pay services.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Routes the code-2 capture to RequestBalanceEnq.
                                    selectedchoice = "balancecheck";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Result handled by onActivityResult code 2 and sent
                                                    // to RequestBalanceEnq.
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
                                                    // Position-4 handler check; capture is attempted
                                                    // even when it fails.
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

                                        // Shown when no recognised device key is set for balance
                                        // enquiry.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }else if (aadharpay.isChecked()) {
                        // Aadhaar pay branch of the single-step path, amount required.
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
                                // An empty amount stops the flow; no numeric range is checked.
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if (selecteddevice.getSelectedItemPosition() == 0) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }else if (terms.isChecked() == false) {
                                Toast.makeText(DashBoard_AePSLibrary.this, "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                            } else {

                                // ap_2fa gate for Aadhaar pay.
                                if(ap_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Routes the code-2 capture to RequestAepsAadharPay.
                                    selectedchoice = "aadharpay";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Result reaches RequestAepsAadharPay through
                                                    // selectedchoice.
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
                                                    // Position-4 handler check, then capture without a
                                                    // package.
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

                                        // Shown when no recognised device key is set for Aadhaar
                                        // pay.
                                        Toast.makeText(DashBoard_AePSLibrary.this,
                                                "Seems Like No Device Selected yet!!",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }
                        }
                    } else if (ministatement.isChecked()) {
                        // Mini statement branch of the single-step path, with no amount rule.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Local copy for validation; aadharNo is sent.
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
                            // Bank placeholder at position 0 fails this check.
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

                                // Gated by aeps_2fa.
                                if(aeps_2fa.compareToIgnoreCase("0") == 0){
                                    //-- 2FA hobe
                                    start2FA();

                                }else{
                                    // Routes the code-2 capture to RequestMinistatement.
                                    selectedchoice = "ministatement";

                                    if (choosendevice == "mantra") {
                                        devicename = "Mantra";
                                        PackageManager pm = getPackageManager();

                                        Intent launchIntent = pm.getLaunchIntentForPackage("com.mantra.rdservice");
                                        if (launchIntent == null) {
                                            DownloadApplication("com.mantra.rdservice");
                                        } else {

                                            try {


                                                String PidOptions = getPIDOptions();
                                                if (PidOptions != null) {
                                                    Log.e("PidOptions", PidOptions);
                                                    Intent intent = new Intent();
                                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                    intent.putExtra("PID_OPTIONS", PidOptions);
                                                    // Result reaches RequestMinistatement through
                                                    // selectedchoice.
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
                                                    // Position-4 handler check; capture proceeds
                                                    // regardless.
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

                                        // Shown when no recognised device key is set for mini
                                        // statement.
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


    /**
     * Starts the name lookup only when the lowercased input is exactly 12 characters; shorter or
     * longer input does nothing. getNameByAdhar sends aadharNo rather than s, so that field must
     * already hold the same number.
     */
    public void filter(String s) {

        String inputtext = s.toLowerCase(Locale.getDefault());
        if (inputtext.length() == 12) {
            getNameByAdhar();
        }

    }


    /**
     * Lets worker threads fill the name field, since views may only be changed on the UI thread.
     */
    private void setNameValue(String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                name.setText(value);
            }
        });
    }


    /**
     * Called from getBankListAPI's worker thread after banks are appended. The adapter is rebuilt
     * on the UI thread, and the 2FA check uses the flags the same reply has just set, choosing
     * ap_2fa for Aadhaar pay and aeps_2fa for every other selection.
     */
    public void setdata() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter over BankName, so the spinner shows the placeholder followed by
                // every fetched bank, in reply order.
                bankspinner.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, BankName));

                // A 2FA flag of "0" means the agent still has to complete 2FA for the selected service
                if (selectedchoice.compareToIgnoreCase("aadharpay") == 0) {
                    selectedchoiceCode = "ap";
                    if (ap_2fa.compareToIgnoreCase("0") == 0) {
                        start2FA();
                    }
                } else {
                    selectedchoiceCode = "aeps";
                    if (aeps_2fa.compareToIgnoreCase("0") == 0) {
                        start2FA();
                    }
                }

            }
        });
    }


    /**
     * Serializes a PidOptions object with Simple XML into the PID_OPTIONS text the capture apps
     * receive. Only the finger type varies: it comes from the selected bank's ftype and falls back
     * to "2" when that is empty. Any error is logged and null returned, and every caller then
     * skips the capture.
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            // fCount is 1 and the other counts, types and format are "0", the same for every
            // capture.
            opts.fCount = String.valueOf(1);
            if (ftypeString.compareToIgnoreCase("") == 0) {
                opts.fType = "2";
            } else {
                opts.fType = ftypeString;
            }
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "0";
            // These fixed values do not depend on the bank or device chosen.
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = "UNKNOWN";
            opts.env = "P";

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;
            // A fresh Persister local to this method, independent of the serializer field.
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
     * Dispatches on the request code of each launcher: 1 QR scan, 8 merchant-auth capture, 3
     * device info, 2 customer capture, 4 2FA capture. The capture codes act only on RESULT_OK with
     * data, so a cancelled capture is ignored without a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            if (data != null) {
                try {
                    // Setting aadhanrnew fires the text watcher, which refreshes aadharNo from the
                    // scanned value.
                    String aadhar = data.getStringExtra("uid");
                    String name = data.getStringExtra("name");
                    // Qualified with the class name because the local String name hides the static
                    // EditText field of the same name.
                    DashBoard_AePSLibrary.name.setText(name);
                    aadhanrnew.setText(aadhar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 8) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // Any failure while reading or parsing PID_DATA lands in the catch below,
                        // which shows the device-not-available toast.
                        String result = data.getStringExtra("PID_DATA");
                        pidData = serializer.read(PidData.class, result);

                        // errCode "0" means the capture app reported success; any other code shows
                        // its errInfo. A successful reply can still carry DNC or DNR extras,
                        // reported as device not connected or not registered.
                        if (pidData._Resp.errCode.equals("0")) {
                            if (data.getStringExtra("DNC") != null) {
                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                            } else if (data.getStringExtra("DNR") != null) {
                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                            } else {
                                if (result != null) {
                                    // Sends the operator's PID XML with selectedchoiceCode ("aeps"
                                    // or "ap") to the merchant-auth call.
                                    submitAgentAuth(result, selectedchoiceCode);

                                }
                            }
                        } else {
                            Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Error", "Error while deserialze pid data", e);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        } else if (requestCode == 3) {

            // Device-info reply requested when the position-2 device is picked. Its first
            // additional-info parameter value becomes morphoserial; an empty list, a missing
            // element or an unreadable reply all reset it to empty through the catch.
            if (data != null) {
                try {
                    String result = data.getStringExtra("DEVICE_INFO");
                    if (result != null) {
                        DeviceInfo rdDeviceInfo = serializer.read(DeviceInfo.class, result);

                        if (rdDeviceInfo.add_info.params.get(0).value.toString() != null) {
                            morphoserial = rdDeviceInfo.add_info.params.get(0).value.toString();
                        } else {
                            morphoserial = "";
                        }

                    }
                } catch (Exception e) {
                    morphoserial = "";
                    Log.e("Error", "Error while deserialze device info", e);
                }
            }

        } else if (requestCode == 2) {

            // Customer capture. Every branch checks the capture error code and the DNC/DNR extras
            // before calling a request method, and a parse failure shows the device-not-available
            // toast.
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    try {
                        // The four known services go to their request methods; any other
                        // selectedchoice, including the empty initial value, reaches the
                        // confirmation screen in the last branch.
                        if ("withdraw".equals(selectedchoice)) {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A null result never gets here in practice, since parsing it
                                    // would already have failed; the message covers the case
                                    // anyway.
                                    if (result != null) {
                                        RequestAepsWithdraw(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        } else if ("aadharpay".equals(selectedchoice)) {
                            // Aadhaar pay capture goes to RequestAepsAadharPay after the same
                            // checks.
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {
                                        RequestAepsAadharPay(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        } else if ("balancecheck".equals(selectedchoice)) {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {
                                        // Balance enquiry capture goes to RequestBalanceEnq.
                                        RequestBalanceEnq(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        } else if ("ministatement".equals(selectedchoice)) {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {
                                        // Mini statement capture goes to RequestMinistatement.
                                        RequestMinistatement(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Fallback for any other selectedchoice: hands the capture to the
                            // confirmation screen as a withdrawal, with an empty name and the
                            // current form values.
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {

                                        Intent i = new Intent(DashBoard_AePSLibrary.this, Confirmation_AePSLibrary.class);
                                        i.putExtra("aadharno", aadharNo);
                                        i.putExtra("bankname", bankname);
                                        i.putExtra("bankiin", bankiin);
                                        i.putExtra("name", "");
                                        i.putExtra("mobile", mobile.getText().toString());
                                        i.putExtra("type", "withdraw");
                                        i.putExtra("devicedata", result);
                                        // lat, lon and token are forwarded from this screen's own
                                        // launch intent.
                                        i.putExtra("lat", getIntent().getStringExtra("lat"));
                                        i.putExtra("lon", getIntent().getStringExtra("lon"));
                                        i.putExtra("token", getIntent().getStringExtra("token"));
                                        i.putExtra("selecteddevicename", devicename);
                                        // morphoserial travels under "devicename", while
                                        // "selecteddevicename" carries the display name.
                                        i.putExtra("devicename", morphoserial);
                                        i.putExtra("amount", amount.getText().toString());
                                        // FORWARD_RESULT makes the confirmation screen's result go
                                        // to this screen's caller rather than back here.
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Error", "Error while deserialze pid data", e);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } else if (requestCode == 4) {

            // 2FA capture from the start2FA sheet. On success the current sheet is dismissed and
            // the PID XML goes to submit2FAData with selectedchoiceCode.
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        pidData = serializer.read(PidData.class, result);

                        if (pidData._Resp.errCode.equals("0")) {
                            if (data.getStringExtra("DNC") != null) {
                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                            } else if (data.getStringExtra("DNR") != null) {
                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                            } else {
                                if (result != null) {
                                    mBottomSheetDialog2FA.dismiss();
                                    submit2FAData(result, selectedchoiceCode);
                                }
                            }
                        } else {
                            Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Error", "Error while deserialze pid data", e);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }

    }



    /**
     * Requests the bank list with the launch token and location. The reply must be a JSON array
     * whose first object has ResponseCode: "1" loads banks and clears both 2FA flags, "2" loads
     * banks and also takes aeps_2fa, ap_2fa and the 2FA Aadhaar, any other code shows
     * ResponseStatus. Banks are appended from the worker thread, then setdata rebuilds the spinner
     * on the UI thread.
     */
    private void getBankListAPI() {
        dialog.show();


        // keyname and value are built in the same order, so entry i of one names entry i of the
        // other; a new parameter must go into both at the same index.
        ArrayList<String> keyname = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // The first pair carries the base URL from resources and the second the action the server
        // should run.
        value.add(getString(R.string.domain_second_library));
        value.add("bank_list_2023");
        value.add(getIntent().getStringExtra("token"));
        value.add(getIntent().getStringExtra("lat"));
        value.add(getIntent().getStringExtra("lon"));
        keyname.add("url");
        keyname.add("action");
        keyname.add("token");
        keyname.add("lat");
        keyname.add("lon");

        // The request waits for its reply, so it runs off the UI thread; UI changes return through
        // setdata and showToast.
        Thread t = new Thread() {
            public void run() {

                GetResponce GetReqRes = new GetResponce(ctx, keyname, value);
                try {
                    // execute().get() blocks this thread until the request finishes; interruption
                    // and task failure surface as the two exceptions caught below.
                    String responseServer = GetReqRes.execute().get().toString();
                    // The raw reply goes to showToast, which only logs it unless the text contains
                    // "Toast".
                    showToast(responseServer);
                    if (responseServer != null) {

                        // A reply that is not a JSON array throws JSONException, which closes the
                        // dialog without loading banks.
                        JSONArray Jarray = new JSONArray(responseServer);
                        JSONObject Jobject = Jarray.getJSONObject(0);

                        String ResponseCode = Jobject.getString("ResponseCode");
                        if (ResponseCode.compareToIgnoreCase("1") == 0) {
                            // Code "1": no 2FA is pending for either service, so setdata will not
                            // open the sheet.
                            aeps_2fa = "";
                            ap_2fa = "";
                            dialog.dismiss();
                            JSONArray ResponseData = Jobject.getJSONArray("ResponseData");
                            for (int i = 0; i < ResponseData.length(); i++) {
                                JSONObject bank = ResponseData.getJSONObject(i);
                                BankName.add(bank.getString("BankName"));
                                BankIIN.add(bank.getString("bank_iin"));
                                // optString gives "" for a bank without ftype, which getPIDOptions
                                // turns into "2".
                                FTypeArray.add(bank.optString("ftype"));
                            }

                            setdata();

                        } else if (ResponseCode.compareToIgnoreCase("2") == 0) {
                            dialog.dismiss();
                            // Code "2": the flags come from the reply, and a "0" in the one
                            // matching the current service makes setdata open the 2FA sheet.
                            aeps_2fa = Jobject.optString("aeps_2fa");
                            ap_2fa = Jobject.optString("ap_2fa");
                            // Shown masked in the 2FA sheet in place of the typed number.
                            aadharFetchedfor2FA = Jobject.optString("aadhar");

                            JSONArray ResponseData = Jobject.getJSONArray("ResponseData");
                            for (int i = 0; i < ResponseData.length(); i++) {
                                JSONObject bank = ResponseData.getJSONObject(i);
                                BankName.add(bank.getString("BankName"));
                                BankIIN.add(bank.getString("bank_iin"));
                                FTypeArray.add(bank.optString("ftype"));
                            }

                            setdata();

                        } else {
                            dialog.dismiss();
                            // The "Toast " prefix makes showToast display ResponseStatus instead
                            // of only logging it.
                            showToast("Toast " + Jobject.optString("ResponseStatus"));
                        }

                    } else {
                        // A null reply closes the screen without setting any result.
                        dialog.dismiss();
                        finish();
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        };

        t.start();
    }


    /**
     * Looks up the member name for aadharNo. The reply is an object whose "iname" array's first
     * entry holds ResponseCode and membername; a code containing "1" fills the name field and
     * anything else clears it. The dialog is dismissed again after the try block, so every path
     * that returns normally closes it.
     */
    private void getNameByAdhar() {
        dialog.show();


        ArrayList<String> keyname = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        value.add(getString(R.string.domain_second_library));
        value.add("iname");
        value.add(aadharNo);
        value.add(getIntent().getStringExtra("token"));
        keyname.add("url");
        keyname.add("action");
        keyname.add("aadhar");
        keyname.add("token");

        Thread t = new Thread() {
            public void run() {

                GetResponce GetReqRes = new GetResponce(ctx, keyname, value);
                try {
                    String responseServer = GetReqRes.execute().get().toString();

                    JSONArray ajarray = new JSONObject(responseServer).getJSONArray("iname");
                    JSONObject ajObject = ajarray.getJSONObject(0);
                    String ResponseCode = ajObject.getString("ResponseCode");

                    // contains rather than equality, so any code text with a "1" in it counts as
                    // success.
                    if (ResponseCode.contains("1")) {
                        dialog.dismiss();
                        setNameValue(ajObject.getString("membername").toString());
                    } else {
                        dialog.dismiss();
                        setNameValue("");
                    }

                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                    dialog.dismiss();
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
                dialog.dismiss();
            }
        };

        t.start();
    }


    /**
     * Called from worker threads, so it posts to the UI thread. Text containing "Toast" anywhere
     * is shown from its first space on, so "Toast Please Select Device" appears as " Please Select
     * Device" with a leading space; other text is only logged under the tag "result".
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Messages prefixed with "Toast" are shown to the user without the prefix; others are only logged
                if (toast.contains("Toast")) {
                    String substr = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, substr, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Offers the missing driver app through a Snackbar action instead of opening the store at
     * once. The action tries the market: URI first and falls back to the store web page when no
     * app handles it.
     */
    private void DownloadApplication(String pack) {

        DashBoard_AePSLibrary.this.runOnUiThread(() -> {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Download Required Driver App From Play Store to Proceed Further", Snackbar.LENGTH_LONG)
                    .setAction("Download", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // 8000 ms replaces the LENGTH_LONG passed to make, giving the user longer to tap the
            // action.
            snackbar.setDuration(8000);
            snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
        });
    }

    /**
     * Used from the 2FA sheet: shows a toast and opens the store right away, without an action to
     * tap, using the same market-then-web fallback.
     */
    private void DownloadApplicationforBottomDialog(final String pack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    showToast("Toast Download Required Driver App from Play Store");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack))
                    );
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }


    /**
     * Runs on first start and on every return from another app, including the capture apps, so the
     * connectivity status is checked each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        new InternetDialog(DashBoard_AePSLibrary.this).getInternetStatus();

    }


    /**
     * Back asks for confirmation. YES returns RESULT_OK with "value" set to "Process Cancelled by
     * User", so the caller tells a cancel from other outcomes by that text rather than by the
     * result code; NO just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle("Confirm Exit?")
                .setMessage("Are you sure you want to go back and close the Application ? \n\n Click Yes to Confirm and No to Stay.")
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // Both branches do the same thing, so the SDK check changes
                                // nothing in the outcome.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    Intent getvalues = getIntent();
                                    getvalues.putExtra("value", "Process Cancelled by User");
                                    setResult(RESULT_OK, getvalues);
                                    finish();
                                } else {
                                    Intent getvalues = getIntent();
                                    getvalues.putExtra("value", "Process Cancelled by User");
                                    setResult(RESULT_OK, getvalues);
                                    finish();
                                }

                            }
                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).setIcon(R.drawable.confirmalert_lib);
        alert.show();
    }


    // aeps withdraw......................................................................................
    private void RequestAepsWithdraw(String finalPidData) {
        // Sends a withdrawal with the customer's PID XML and the form data. A ResponseCode
        // containing "1" leads to the failed-status sheet plus a return to merchant auth, or to
        // the transaction status screen; any other code finishes this screen with ResponseStatus
        // as the result "value". A reply that is not valid JSON finishes it with a generic
        // message.
        dialog.show();

        // Key and Value are filled in the same order, so each key names the value at the same
        // index.
        ArrayList<String> Key = new ArrayList<>();
        ArrayList<String> Value = new ArrayList<>();

        Value.add(getString(R.string.domain_second_library));
        Value.add("bank_txn");
        Value.add(getIntent().getStringExtra("token"));
        Value.add(aadharNo);
        Value.add(bankname);
        Value.add(bankiin);
        Value.add(getIntent().getStringExtra("lat"));
        Value.add(getIntent().getStringExtra("lon"));
        Value.add(mobile.getText().toString());
        Value.add(name.getText().toString());
        Value.add(amount.getText().toString());
        // Service-type code for this request; the four transaction requests differ mainly in this
        // code and in the amount sent.
        Value.add("CW");
        Value.add(finalPidData);

        Key.add("url");
        Key.add("action");
        Key.add("Token");
        Key.add("aadhar");
        Key.add("bankname");
        Key.add("bankiin");
        Key.add("lat");
        Key.add("lon");
        Key.add("mobile");
        Key.add("customername");
        Key.add("amount");
        Key.add("servicetype");
        Key.add("pidData");

        // The reply is awaited on this thread; UI changes go through showToast,
        // finalsuccessresponse and the other runOnUiThread helpers.
        new Thread() {
            public void run() {


                GetResponce getResponce = new GetResponce(ctx, Key, Value);

                try {
                    String response = getResponce.execute().get().toString();

                    JSONObject jobj = new JSONObject(response);

                    // Logs the raw reply; it is shown as a toast only if it happens to contain
                    // "Toast".
                    showToast(response);

                    // contains("1") accepts any code text that includes a 1.
                    if (jobj.getString("ResponseCode").contains("1")) {

                        String status = jobj.optString("Status");
                        String amounttxn = jobj.optString("Amount");
                        String aadhar = jobj.optString("Aadhar");
                        String bankname = jobj.optString("Bank");
                        String account_no = jobj.optString("account_no");
                        String txn_mode = jobj.optString("TxType");
                        String bankrrn = jobj.optString("RRN");
                        String balance = jobj.optString("Balance");
                        String datetime = jobj.optString("TxnDate");
                        String status1 = jobj.optString("ResponseStatus");
                        String ClientTxnId = jobj.optString("TransactionID");

                        // Status is lowercased before the check, so "FAILED", "Failed" and
                        // "failed" all count as failure.
                        if (status.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1, "AePS Withdrawal Status");
                            // A failed withdrawal sends the flow back to merchant authentication,
                            // hiding the customer button and stopping the countdown.
                            showFailedMerchantAuth();

                        } else {
                            // Stops the auth countdown so its onFinish cannot close this screen
                            // while the status screen is open.
                            myCountDownTimer.cancel();
                            Intent intent = new Intent(DashBoard_AePSLibrary.this, TransactionStatus_AePSLibrary.class);

                            intent.putExtra("status", status);
                            intent.putExtra("amounttxn", amounttxn);
                            intent.putExtra("aadhar", aadhar);
                            intent.putExtra("bankname", bankname);
                            intent.putExtra("account_no", account_no);
                            intent.putExtra("txn_mode", txn_mode);
                            intent.putExtra("bankrrn", bankrrn);
                            intent.putExtra("balance", balance);
                            intent.putExtra("status1", status1);
                            intent.putExtra("datetime", datetime);
                            intent.putExtra("ClientTxnId", ClientTxnId);
                            intent.putExtra("type", "withdraw");
                            // The status screen's result goes straight to this screen's caller.
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                            startActivity(intent);


                        }

                        dialog.dismiss();


                    } else {

                        dialog.dismiss();
                        // Reuses this screen's launch intent as the result data, adding the server
                        // message under "value".
                        Intent getvalues = getIntent();
                        getvalues.putExtra("value", jobj.getString("ResponseStatus"));
                        setResult(RESULT_OK, getvalues);
                        // fa and this are normally the same instance, so the two calls finish a
                        // single activity.
                        fa.finish();
                        finish();

                    }


                } catch (InterruptedException e) {
                    // On interruption or task failure the screen stays open with a toast, so the
                    // user can try again.
                    dialog.dismiss();

                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (
                        JSONException e) {
                    e.printStackTrace();

                    // Invalid JSON or a missing ResponseCode ends the screen with this generic
                    // message.
                    Intent getvalues = getIntent();
                    getvalues.putExtra("value", "Something Went Wrong!!");
                    setResult(RESULT_OK, getvalues);
                    fa.finish();
                    finish();

                }


            }

        }.start();
    }


//balance enq..........................................................................................................
    private void RequestBalanceEnq(String finalPidData) {
        // Balance enquiry with amount "0" and its own service code. A failed status only shows the
        // sheet and, unlike withdrawal, does not return to merchant auth; the raw reply is not
        // logged here.
        dialog.show();

        ArrayList<String> Key = new ArrayList<>();
        ArrayList<String> Value = new ArrayList<>();

        Value.add(getString(R.string.domain_second_library));
        Value.add("bank_txn");
        Value.add(getIntent().getStringExtra("token"));
        Value.add(aadharNo);
        Value.add(bankname);
        Value.add(bankiin);
        Value.add(getIntent().getStringExtra("lat"));
        Value.add(getIntent().getStringExtra("lon"));
        Value.add(mobile.getText().toString());
        Value.add(name.getText().toString());
        // Amount sent as "0" regardless of the field text.
        Value.add("0");
        Value.add("BE");
        Value.add(finalPidData);

        Key.add("url");
        Key.add("action");
        Key.add("Token");
        Key.add("aadhar");
        Key.add("bankname");
        Key.add("bankiin");
        Key.add("lat");
        Key.add("lon");
        Key.add("mobile");
        Key.add("customername");
        Key.add("amount");
        Key.add("servicetype");
        Key.add("pidData");

        new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(ctx, Key, Value);
                try {
                    String response = getResponce.execute().get().toString();

                    JSONObject jobj = new JSONObject(response);


                    // Same success test as withdrawal: any ResponseCode containing "1".
                    if (jobj.getString("ResponseCode").contains("1")) {

                        String status = jobj.optString("Status");
                        String amounttxn = jobj.optString("Amount");
                        String aadhar = jobj.optString("Aadhar");
                        String bankname = jobj.optString("Bank");
                        String account_no = jobj.optString("account_no");
                        String txn_mode = jobj.optString("TxType");
                        String bankrrn = jobj.optString("RRN");
                        String balance = jobj.optString("Balance");
                        String datetime = jobj.optString("TxnDate");
                        String status1 = jobj.optString("ResponseStatus");
                        String ClientTxnId = jobj.optString("TransactionID");

                        if (status.toLowerCase().contains("failed")) {

                            // The sheet shows the server's ResponseStatus under this title; the
                            // screen stays open.
                            finalsuccessresponse(status1, "Balance Enquiry Status");

                        } else {
                            // Successful enquiry opens the status screen with the reply's fields
                            // as extras.
                            Intent intent1 = new Intent(DashBoard_AePSLibrary.this, TransactionStatus_AePSLibrary.class);

                            intent1.putExtra("status", status);
                            intent1.putExtra("amounttxn",amounttxn);
                            intent1.putExtra("aadhar", aadhar);
                            intent1.putExtra("bankname", bankname);
                            intent1.putExtra("account_no", account_no);
                            intent1.putExtra("txn_mode", txn_mode);
                            intent1.putExtra("bankrrn", bankrrn);
                            intent1.putExtra("balance", balance);
                            intent1.putExtra("status1", status1);
                            // "balancecheck" tells the status screen which service produced these
                            // values.
                            intent1.putExtra("type", "balancecheck");
                            intent1.putExtra("datetime", datetime);
                            intent1.putExtra("ClientTxnId", ClientTxnId);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent1);

                        }

                        dialog.dismiss();


                    } else {

                        dialog.dismiss();

                        Intent getvalues = getIntent();
                        // optString here, so a reply without ResponseStatus returns an empty
                        // message instead of throwing.
                        getvalues.putExtra("value", jobj.optString("ResponseStatus"));
                        setResult(RESULT_OK, getvalues);
                        fa.finish();
                        finish();



                    }


                } catch (InterruptedException e) {
                    dialog.dismiss();

                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // JSON errors end the screen with a generic message, as in the other requests.
                    e.printStackTrace();


                    Intent getvalues = getIntent();
                    getvalues.putExtra("value", "Something Went Wrong!!");
                    setResult(RESULT_OK, getvalues);
                    fa.finish();
                    finish();
                }


            }

        }.start();

    }

//  AADHAR PAY AEPS.......................................................................................

    private void RequestAepsAadharPay(String finalPidData) {
        // Aadhaar pay request with the typed amount and its own service code. A failed status
        // shows the sheet and returns to merchant auth, as for withdrawal; success opens the
        // status screen.
        dialog.show();

        ArrayList<String> Key = new ArrayList<>();
        ArrayList<String> Value = new ArrayList<>();

        Value.add(getString(R.string.domain_second_library));
        Value.add("bank_txn");
        Value.add(getIntent().getStringExtra("token"));
        Value.add(aadharNo);
        Value.add(bankname);
        Value.add(bankiin);
        Value.add(getIntent().getStringExtra("lat"));
        Value.add(getIntent().getStringExtra("lon"));
        Value.add(mobile.getText().toString());
        Value.add(name.getText().toString());
        // The typed amount is sent as text, exactly as entered.
        Value.add(amount.getText().toString());
        // Service-type code for Aadhaar pay; unrelated to the "MT" launch extra.
        Value.add("MT");
        Value.add(finalPidData);

        Key.add("url");
        Key.add("action");
        Key.add("Token");
        Key.add("aadhar");
        Key.add("bankname");
        Key.add("bankiin");
        Key.add("lat");
        Key.add("lon");
        Key.add("mobile");
        Key.add("customername");
        Key.add("amount");
        Key.add("servicetype");
        Key.add("pidData");

        new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(ctx, Key, Value);
                try {
                    String response = getResponce.execute().get().toString();

                    JSONObject jobj = new JSONObject(response);

                    // Logs the raw reply through showToast.
                    showToast(response);


                    if (jobj.getString("ResponseCode").contains("1")) {

                        String status = jobj.optString("Status");
                        String amounttxn = jobj.optString("Amount");
                        String aadhar = jobj.optString("Aadhar");
                        String bankname = jobj.optString("Bank");
                        String account_no = jobj.optString("account_no");
                        String txn_mode = jobj.optString("TxType");
                        String bankrrn = jobj.optString("RRN");
                        String balance = jobj.optString("Balance");
                        String datetime = jobj.optString("TxnDate");
                        String status1 = jobj.optString("ResponseStatus");
                        String clienttxnId = jobj.optString("TransactionID");

                        // Case-insensitive failure check on Status.
                        if (status.toLowerCase().contains("failed")) {

                            // Failure resets the form to merchant authentication right after the
                            // sheet is requested.
                            finalsuccessresponse(status1, "Aadhaar Pay Status");
                            showFailedMerchantAuth();

                        } else {

                            // Success passes the reply's fields to the status screen with type
                            // "aadharpay".
                            Intent intent = new Intent(DashBoard_AePSLibrary.this, TransactionStatus_AePSLibrary.class);

                            intent.putExtra("status", status);
                            intent.putExtra("amounttxn", amounttxn);
                            intent.putExtra("aadhar", aadhar);
                            intent.putExtra("bankname", bankname);
                            intent.putExtra("account_no", account_no);
                            intent.putExtra("txn_mode", txn_mode);
                            intent.putExtra("bankrrn", bankrrn);
                            intent.putExtra("balance", balance);
                            intent.putExtra("status1", status1);
                            intent.putExtra("datetime", datetime);
                            intent.putExtra("type", "aadharpay");
                            intent.putExtra("ClientTxnId", clienttxnId);

                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                            startActivity(intent);

                        }


                        dialog.dismiss();


                    } else {

                        // Non-success code: the screen closes with ResponseStatus for the caller.
                        dialog.dismiss();

                        Intent getvalues = getIntent();
                        getvalues.putExtra("value", jobj.getString("ResponseStatus"));
                        setResult(RESULT_OK, getvalues);
                        fa.finish();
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


                    Intent getvalues = getIntent();
                    getvalues.putExtra("value", "Something Went Wrong!!");
                    setResult(RESULT_OK, getvalues);
                    fa.finish();
                    finish();
                }


            }

        }.start();


    }


    //mini statement..................................................................................
    private void RequestMinistatement(String finalPidData) {
        // Mini statement with amount "0" and its own service code. On success ResponseStatus holds
        // a JSON array of statement entries, handed to the list screen as text together with
        // balance, Aadhaar and date.
        dialog.show();

        ArrayList<String> Key = new ArrayList<>();
        ArrayList<String> Value = new ArrayList<>();

        Value.add(getString(R.string.domain_second_library));
        Value.add("bank_txn");
        Value.add(getIntent().getStringExtra("token"));
        Value.add(aadharNo);
        Value.add(bankname);
        Value.add(bankiin);
        Value.add(getIntent().getStringExtra("lat"));
        Value.add(getIntent().getStringExtra("lon"));
        Value.add(mobile.getText().toString());
        Value.add(name.getText().toString());
        // Amount "0", as for balance enquiry.
        Value.add("0");
        Value.add("MS");
        Value.add(finalPidData);

        Key.add("url");
        Key.add("action");
        Key.add("Token");
        Key.add("aadhar");
        Key.add("bankname");
        Key.add("bankiin");
        Key.add("lat");
        Key.add("lon");
        Key.add("mobile");
        Key.add("customername");
        Key.add("amount");
        Key.add("servicetype");
        Key.add("pidData");

        new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(ctx, Key, Value);
                try {
                    String response = getResponce.execute().get().toString();

                    // The raw reply is logged before parsing, so it appears in the log even when
                    // parsing fails.
                    showToast(response);

                    JSONObject jobj = new JSONObject(response);

                    // Success test matches the other requests.
                    if (jobj.getString("ResponseCode").contains("1")) {

                        // getString here: a missing Status, Aadhar or Balance throws JSONException
                        // and ends in the generic failure result.
                        String status = jobj.getString("Status");
                        String aadhar = jobj.getString("Aadhar");
                        String balance = jobj.getString("Balance");
                        String datetime = jobj.optString("TxnDate");

                        // Failure shows the sheet with ResponseStatus as text and keeps the screen
                        // open.
                        if (status.toLowerCase().contains("failed")) {

                            String status1 = jobj.optString("ResponseStatus");

                            finalsuccessresponse(status1, "Mini Statement Status");


                        } else {

                            // getJSONArray throws when ResponseStatus is text rather than an
                            // array, which also ends in the generic failure result.
                            JSONArray ministatelist = jobj.getJSONArray("ResponseStatus");

                            if (ministatelist != null) {
                                Intent intent = new Intent(ctx, MiniStatementList_AePSLibrary.class);
                                intent.putExtra("availbal", balance);
                                intent.putExtra("aadharno", aadhar);
                                intent.putExtra("printdate", datetime);
                                // JSONArray is not Parcelable, so the array travels as its JSON
                                // text and the list screen has to parse it back.
                                intent.putExtra("ministatelist", ministatelist.toString());
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                            } else {
                                finalsuccessresponse(status, "Mini Statement Status");
                            }





                        }

                        dialog.dismiss();

                    } else {

                        // Non-success code: the screen closes with ResponseStatus for the caller.
                        dialog.dismiss();
                        Intent getvalues = getIntent();
                        getvalues.putExtra("value", jobj.optString("ResponseStatus"));
                        setResult(RESULT_OK, getvalues);
                        fa.finish();
                        finish();


                    }


                } catch (InterruptedException e) {
                    dialog.dismiss();

                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // Any JSON error here finishes the screen with "Something Went Wrong!!!".
                    e.printStackTrace();


                    Intent getvalues = getIntent();
                    getvalues.putExtra("value", "Something Went Wrong!!!");
                    setResult(RESULT_OK, getvalues);
                    fa.finish();
                    finish();
                }


            }

        }.start();

    }


    //final response...................................................................................................

    private void finalsuccessresponse(final String apiresponse, final String titleString) {
        // Shows a non-cancelable bottom sheet with the given title and message; only its OK button
        // closes it. Posted to the UI thread because the request threads call it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A new sheet is built for every call from the shared result layout.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                View sheetView = getLayoutInflater().inflate(R.layout.row_bottomdesignlibrary, null);
                mBottomSheetDialog.setContentView(sheetView);

                TextView textView = mBottomSheetDialog.findViewById(R.id.title);
                TextView message = mBottomSheetDialog.findViewById(R.id.msg);
                TextView header = mBottomSheetDialog.findViewById(R.id.header);

                // header gets the title and msg gets the server text; the view with id title is
                // looked up but left unchanged.
                header.setText(titleString);
                message.setText(apiresponse);

                Button button = mBottomSheetDialog.findViewById(R.id.buttonOk);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });

                mBottomSheetDialog.setCancelable(false);

                mBottomSheetDialog.show();

            }
        });
    }


    /**
     * Shows the device-preference sheet preset to the saved label; OK writes selectedPreDevice
     * back to the same preferences file onCreate and start2FA read.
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

                    // The field starts as the stored choice, so an untouched OK keeps it.
                    selectedPreDevice = settings.getString("selectedPreDevice", "");
                    // The stored label is matched case-insensitively against each option; an empty
                    // or unknown value leaves every button unchecked.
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

                    // After the stored choice, selectedPreDevice changes only through this listener.
                    rgroupdevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // These strings must stay identical to the SelectedDeviceData entries,
                            // since the spinners find the saved preference with indexOf.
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
                                // A cleared group (checkedId -1) stores an empty preference.
                                selectedPreDevice = "";
                            }

                        }

                    });

                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(DashBoard_AePSLibrary.this, "Device Preference Updated Successfully.", Toast.LENGTH_SHORT).show();
                            // Writes the current selectedPreDevice: the stored choice if no radio
                            // button was touched.
                            SharedPreferences.Editor editor = ctx.getSharedPreferences("ekycLoginDevice", Context.MODE_PRIVATE).edit();
                            editor.putString("selectedPreDevice", selectedPreDevice);
                            // commit writes synchronously on the UI thread, so the value is stored
                            // before the sheet closes.
                            editor.commit();
                            mBottomSheetDialog.dismiss();
                        }
                    });


                    // Dismissing the sheet without OK leaves the stored preference unchanged.
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds a fresh 2FA sheet: masked 2FA Aadhaar, its own device spinner preset from the saved
     * preference, and a terms check. OK captures with request code 4, whose result
     * onActivityResult sends to submit2FAData. Posting to the UI thread lets it be called from any
     * thread.
     */
    private void start2FA() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Replaces the field, so onActivityResult code 4 dismisses this newest sheet.
                mBottomSheetDialog2FA = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                View sheetView = getLayoutInflater().inflate(R.layout.row_bottom2faauth, null);
                mBottomSheetDialog2FA.setContentView(sheetView);
                Spinner selecteddevicebottom = (Spinner) mBottomSheetDialog2FA.findViewById(R.id.selecteddevicebottom);
                Button buttonOk = (Button) mBottomSheetDialog2FA.findViewById(R.id.buttonOk);
                TextView aadhardisplay = (TextView) mBottomSheetDialog2FA.findViewById(R.id.aadhardisplay);
                TextView termsandconditions = (TextView) mBottomSheetDialog2FA.findViewById(R.id.termsandconditions);
                CheckBox terms = (CheckBox) mBottomSheetDialog2FA.findViewById(R.id.terms);

                // Shows aadharFetchedfor2FA, the number from the bank-list reply, not the number
                // typed on the form.
                aadhardisplay.setText("Aadhaar No. : " + (new Maskformatter("AAXX-XXXX-AAAA", '-')).format(aadharFetchedfor2FA));
                termsandconditions.setText("By clicking I Accept that this Aadhaar No. " + (new Maskformatter("AAXX-XXXX-AAAA", '-')).format(aadharFetchedfor2FA) + " belongs to me, and I agree with all Terms and Conditions.");
                // Same labels and order as the main spinner, so positions map to devices the same
                // way.
                selecteddevicebottom.setAdapter(new ArrayAdapter<String>(DashBoard_AePSLibrary.this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData));

                try {

                    // Preset from the saved preference each time the sheet opens; an unknown label
                    // gives indexOf -1.
                    if (settings.getString("selectedPreDevice", "").toString() != null) {
                        selecteddevicebottom.setSelection(SelectedDeviceData.indexOf(settings.getString("selectedPreDevice", "").toString()));
                    } else {
                        selecteddevicebottom.setSelection(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same position mapping as the main spinner, but writing choosendevicebottom;
                // position 0 keeps the previous key.
                selecteddevicebottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        switch (position) {
                            case 0:
                                break;
                            case 1:
                                //mantra
                                choosendevicebottom = "mantra";
                                break;
                            case 2:
                                //morpho
                                choosendevicebottom = "morpho";
                                // The position-2 device asks for device info here too, with
                                // request code 3.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                                    intent.setPackage("com.scl.rdservice");
                                    startActivityForResult(intent, 3);
                                } catch (Exception e) {
                                    Log.e("Error", e.toString());
                                }
                                break;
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
                        // Order: device chosen, terms accepted, then dispatch on the device key.
                        if (selecteddevicebottom.getSelectedItemPosition() == 0) {
                            showToast("Toast Please Select Device");
                        } else if (terms.isChecked() == false) {

                            // Routed through showToast's "Toast" prefix so the message is
                            // displayed.
                            showToast("Toast Please Accept Terms and Conditions");
                        } else if (choosendevicebottom == "mantra") {
                            devicenamebottom = "Mantra";
                            // A missing driver opens the store straight away through
                            // DownloadApplicationforBottomDialog.
                            if (getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice") == null) {
                                DownloadApplicationforBottomDialog("com.mantra.rdservice");
                            } else {
                                String pidOptions = null;
                                try {
                                    pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        // Request code 4 marks a 2FA capture; no spoken prompt
                                        // plays on this path.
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
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        // Pinned to the position-2 device's service.
                                        startActivityForResult(intent, 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (choosendevicebottom == "bluprints") {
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
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        // This branch tests for any capture handler, toasts when
                                        // none exists, and still starts the capture without
                                        // setPackage.
                                        PackageManager pkg = getPackageManager();
                                        List<ResolveInfo> info = pkg.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                                        if (info.size() <= 0) {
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
                            // Shown when no recognised device key is set in the sheet.
                            Toast.makeText(DashBoard_AePSLibrary.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                // Cancelable: closing the sheet leaves 2FA pending, so it opens again at the next
                // gated step.
                mBottomSheetDialog2FA.setCancelable(true);
                mBottomSheetDialog2FA.show();

            }
        });
    }


    /**
     * Sends the operator's PID XML and service code to the merchant-auth action. Success needs a
     * ResponseCode containing "1" and a status containing "success" in any case; then the message
     * is shown and showSuccessAuthonUI switches to the customer step with the server's expiry
     * time. Other replies only show ResponseStatus and leave the merchant-auth button in place.
     */
    private void submitAgentAuth(String pid_xml, String service) {
        dialog.show();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        value.add(getString(R.string.domain_second_library));
        // Action name for merchant authentication.
        value.add("txnfa_2023");
        value.add(getIntent().getStringExtra("token"));
        value.add(getIntent().getStringExtra("lat"));
        value.add(getIntent().getStringExtra("lon"));
        // "aeps" or "ap", from selectedchoiceCode at the time of capture.
        value.add(service);
        value.add(pid_xml);

        key.add("url");
        key.add("action");
        key.add("Token");
        key.add("lat");
        key.add("lon");
        key.add("service");
        key.add("pidData");


        Thread th = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, value);
                try {
                    String result = getResponce.execute().get().toString();
                    // Logs the raw reply.
                    showToast(result);
                    JSONObject OBJ = new JSONObject(result);
                    if (OBJ.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        // Together the two tests accept any status containing "success" regardless
                        // of case.
                        if(OBJ.optString("status").compareToIgnoreCase("Success") == 0 || OBJ.optString("status").toLowerCase().contains("success")) {
                            // expirytime must be "yyyy-MM-dd HH:mm:ss" for showSuccessAuthonUI to
                            // start the countdown.
                            String expire =  OBJ.optString("expirytime");
                            showToast("Toast " + OBJ.optString("ResponseStatus"));
                            showSuccessAuthonUI(expire);
                        }else{
                            // ResponseCode success but another status: only the message is shown.
                            showToast("Toast " + OBJ.optString("ResponseStatus"));
                        }
                    } else {
                        dialog.dismiss();
                        showToast("Toast " + OBJ.optString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast " + "ExecutionException");
                } catch (JSONException e) {
                    // A reply that is not a JSON object ends the screen with a generic message.
                    e.printStackTrace();
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!!");
                    setResult(RESULT_OK, intent);
                    fa.finish();
                    finish();
                }
            }
        };
        th.start();
    }


    /**
     * Returns the form to the merchant-auth state: merchant button only, countdown hidden and
     * stopped. Called from request threads, so it posts to the UI thread. myCountDownTimer must
     * already exist, that is, a merchant auth must have succeeded earlier.
     */
    public void showFailedMerchantAuth() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // Customer and proceed buttons are hidden, so the operator must authenticate again
                // before another customer capture.
                merchantauth.setVisibility(View.VISIBLE);
                customerauth.setVisibility(View.GONE);
                proceed.setVisibility(View.GONE);
                remaintimelinear.setVisibility(View.GONE);
                timercount.setText("");
                timercount.setVisibility(View.GONE);
                myCountDownTimer.cancel();
            }
        });
    }

    /**
     * Switches to the customer step and counts down to expiretime. Both times are parsed with the
     * same pattern in the device's default time zone; the current time goes through format and
     * parse so it is cut to whole seconds like the expiry.
     */
    public void showSuccessAuthonUI(final String expiretime) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // Merchant button hidden, customer button and timer shown.
                merchantauth.setVisibility(View.GONE);
                customerauth.setVisibility(View.VISIBLE);
                proceed.setVisibility(View.GONE);
                remaintimelinear.setVisibility(View.VISIBLE);
                timercount.setVisibility(View.VISIBLE);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateandTime = sdf.format(new Date());
                Date now = null;
                try {
                    now = sdf.parse(currentDateandTime);
                    // An expiry in another format throws ParseException: the customer button stays
                    // visible but no countdown starts.
                    Date expiry =sdf.parse(expiretime);
                    long diff = expiry.getTime() - now.getTime();

                    // The result is the difference itself, in milliseconds. For example, now
                    // 10:00:00 and expiry 10:05:00 give 300000.
                    long remainingMillis = TimeUnit.MILLISECONDS.toMillis(diff);
                    System.out.println("time="+ TimeUnit.MILLISECONDS.toMillis(diff));


                    // Ticks every 1000 ms; when time runs out, onFinish shows a session-expired
                    // message and closes the screen.
                    myCountDownTimer = new CountDownTimer(remainingMillis, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Example: 125000 ms left gives 125 s, that is 2 minutes and 5
                            // seconds, shown as 02:05.
                            long totalSecs = millisUntilFinished / 1000;
                            long minutes = (totalSecs / 60);
                            long seconds = totalSecs % 60;

                            // Pad seconds to two digits
                            if (seconds < 10) {
                                timercount.setText((minutes < 10 ? "0" : "") + minutes + ":" + "0"+ seconds  );
                            } else {
                                // Minutes are padded only below 10; 754 s shows as 12:34 and 3600
                                // s as 60:00.
                                timercount.setText((minutes < 10 ? "0" : "") + minutes + ":" + seconds );
                            }
                        }


                        // Ending the timer finishes this activity without setting a result, unlike
                        // the request-failure paths.
                        public void onFinish() {
                            showToast("Toast " + "Session Expired . Please try Again.");
                            finish();
                        }
                    };

                    myCountDownTimer.start();


                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Sends the 2FA PID XML with the service code. Whatever ResponseCode comes back, the screen
     * finishes with ResponseStatus as the result "value", so the caller has to start this screen
     * again after 2FA; the success and failure branches do the same thing.
     */
    private void submit2FAData(String pid_xml, String service) {
        dialog.show();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        value.add(getString(R.string.domain_second_library));
        // Action name for 2FA.
        value.add("2FA_2023");
        value.add(getIntent().getStringExtra("token"));
        value.add(getIntent().getStringExtra("lat"));
        value.add(getIntent().getStringExtra("lon"));
        // "aeps" or "ap": tells the server which service's 2FA the capture completes.
        value.add(service);
        value.add(pid_xml);

        key.add("url");
        key.add("action");
        key.add("Token");
        key.add("lat");
        key.add("lon");
        key.add("service");
        key.add("pidData");


        Thread th = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, value);
                try {
                    String result = getResponce.execute().get().toString();
                    showToast(result);
                    JSONObject OBJ = new JSONObject(result);
                    if (OBJ.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", OBJ.optString("ResponseStatus"));
                        setResult(RESULT_OK, intent);
                        fa.finish();
                        finish();
                    } else {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", OBJ.optString("ResponseStatus"));
                        setResult(RESULT_OK, intent);
                        fa.finish();
                        finish();
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast " + "ExecutionException");
                } catch (JSONException e) {
                    // Invalid JSON ends the screen with a generic message.
                    e.printStackTrace();
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!!");
                    setResult(RESULT_OK, intent);
                    fa.finish();
                    finish();
                }
            }
        };
        th.start();
    }


    /**
     * Speaks a fixed Hindi prompt through a new TextToSpeech engine created on the UI thread.
     * onInit posts the speak call through a Handler and speaks only when initialisation reported
     * SUCCESS; it runs before the operator's capture in the merchant-auth handler.
     */
    public void startRetailerSound() {

        DashBoard_AePSLibrary.this.runOnUiThread(new Runnable() {
            public void run() {
                // Initialize the Text To Speech handler
                mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {

                            @Override
                            public void onInit(int status) {
                                try {

                                    Handler h = new Handler();
                                    h.post(new Runnable() {
                                        public void run() {
                                            if (mySpeakTextToSpeech != null) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    // Hindi locale, normal pitch and rate; QUEUE_ADD
                                                    // queues the prompt behind any speech already on
                                                    // this engine.
                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                    mySpeakTextToSpeech.setPitch(1);
                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                    mySpeakTextToSpeech.speak("कृपया रिटेलर अपना अंगूठा स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    System.out.print("Error handling TextToSpeech GCM notification "
                                            + e.getMessage());

                                }

                                while (mySpeakTextToSpeech.isSpeaking()) {
                                }

                                isSafeToDestroy = true;
                            }
                        });
            }
        });
    }





    /**
     * Same mechanism as startRetailerSound with a different fixed Hindi prompt.
     */
    public void startRetailerEyeScanSound() {
        DashBoard_AePSLibrary.this.runOnUiThread(new Runnable() {
            public void run() {
                // Initialize the Text To Speech handler
                mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {

                            @Override
                            public void onInit(int status) {
                                try {

                                    Handler h = new Handler();
                                    h.post(new Runnable() {
                                        public void run() {
                                            if (mySpeakTextToSpeech != null) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                    mySpeakTextToSpeech.setPitch(1);
                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                    mySpeakTextToSpeech.speak("कृपया रिटेलर अपना नेत्र स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    System.out.print("Error handling TextToSpeech GCM notification "
                                            + e.getMessage());

                                }

                                while (mySpeakTextToSpeech.isSpeaking()) {
                                }

                                isSafeToDestroy = true;
                            }
                        });
            }
        });
    }


    /**
     * Same mechanism with another fixed Hindi prompt.
     */
    public void startCustomerEyeScanSound() {
        DashBoard_AePSLibrary.this.runOnUiThread(new Runnable() {
            public void run() {
                // Initialize the Text To Speech handler
                mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {

                            @Override
                            public void onInit(int status) {
                                try {

                                    Handler h = new Handler();
                                    h.post(new Runnable() {
                                        public void run() {
                                            if (mySpeakTextToSpeech != null) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                    mySpeakTextToSpeech.setPitch(1);
                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                    mySpeakTextToSpeech.speak("कृपया ग्राहक अपना नेत्र स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    System.out.print("Error handling TextToSpeech GCM notification "
                                            + e.getMessage());

                                }

                                while (mySpeakTextToSpeech.isSpeaking()) {
                                }

                                isSafeToDestroy = true;
                            }
                        });
            }
        });
    }



    /**
     * Same mechanism with a fixed Hindi prompt; called before customer captures in the customer
     * step's withdrawal and Aadhaar pay branches.
     */
    public void startCustomerSound() {

        DashBoard_AePSLibrary.this.runOnUiThread(new Runnable() {
            public void run() {
                // Initialize the Text To Speech handler
                mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {

                            @Override
                            public void onInit(int status) {
                                try {

                                    Handler h = new Handler();
                                    h.post(new Runnable() {
                                        public void run() {
                                            if (mySpeakTextToSpeech != null) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                    mySpeakTextToSpeech.setPitch(1);
                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                    mySpeakTextToSpeech.speak("कृपया ग्राहक अपना अंगूठा स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    System.out.print("Error handling TextToSpeech GCM notification "
                                            + e.getMessage());

                                }

                                while (mySpeakTextToSpeech.isSpeaking()) {
                                }

                                isSafeToDestroy = true;
                            }
                        });
            }
        });
    }


}
