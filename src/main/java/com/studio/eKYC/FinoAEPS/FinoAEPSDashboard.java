/*
 * Runs a biometric banking form. The user picks a transaction type and enters an Aadhaar number,
 * bank, mobile number and amount, then chooses a fingerprint or iris reader; the reader's RD
 * service app is asked for a PID capture, and the capture is posted to the server with the form
 * data. onCreate wires the views and starts getBankListAPI, whose background reply fills the bank
 * lists and the fino_reg and fino_2fa flags; setdata then binds the bank spinner and opens the
 * registration or 2FA sheet when the flags call for it. Captures return through onActivityResult,
 * keyed by request code and, for transactions, by the selectedchoice field, and go to a Request*
 * method, submit2FAData or submitFinoRegData. Each server call runs on its own Thread, waits on
 * GetResponce, then opens a status screen, shows a bottom sheet, or finishes with a "value" extra
 * for the caller.
 */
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
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;
import com.studio.eKYC.AdharUtility.model.DeviceInfo;
import com.studio.eKYC.AdharUtility.model.Opts;
import com.studio.eKYC.AdharUtility.model.PidOptions;
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.Maskformatter;
import java.io.StringWriter;
import java.util.concurrent.ExecutionException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all flow state in instance fields that view listeners, background threads and
 * onActivityResult share, so the order in which fields are set matters. selectedchoice must be set
 * before a capture starts, isiris before the request that sends it, and the three bank lists must
 * be filled before a real bank row can be picked. Most network methods read form fields on the UI
 * thread, then hand fixed lists to a new Thread, so edits made after a request starts do not
 * change that request.
 */
public class FinoAEPSDashboard extends AppCompatActivity {

    /**
     * Public static fields that each onCreate reassigns, so they refer to the views of the most
     * recently created instance. The Request* methods read mobile and amount from these while
     * building their value lists on the UI thread, before any network thread starts.
     */
    public static EditText mobile,amount;
    public static EditText name;
    /**
     * Bank picker. Row 0 is the placeholder, and each later row's position indexes BankName,
     * BankIIN and FTypeArray together, which is how the selection listener looks up a bank's IIN
     * and finger type.
     */
    public static Spinner bankspinner;
    /**
     * Shared progress dialog made non-cancelable in onCreate. Each network method shows it before
     * starting its thread, and that thread's result branches dismiss it.
     */
    private Dialog dialog;
    Context ctx = this;
    /**
     * Reader for XML returned by RD service apps: onActivityResult parses PID_DATA into PidData
     * and DEVICE_INFO into DeviceInfo through this field. It stays null until onCreate assigns a
     * Persister after the device spinner is set up; getPIDOptions and getPIDOptionsforIRIS build
     * their own writer instead.
     */
    private Serializer serializer = null;
    /**
     * Static like the other input views. proceed tests it first among the four transaction radios,
     * then balancecheck, aadharpay and ministatement in that order.
     */
    public static RadioButton withdrawaeps;
    /**
     * Their checked state picks the branch in proceed; the radio group listener also resets the
     * amount field, selectedchoice and selectedchoiceCode when one of them is chosen.
     */
    RadioButton aadharpay,balancecheck,ministatement;
    RadioGroup radiogroup;
    /**
     * Aadhaar input whose text can carry display dashes. Every reader strips them with replaceAll
     * before testing for exactly 12 characters and a valid Verhoeff check digit, so
     * "1234-5678-9012" is tested as "123456789012".
     */
    public static MaskedEditText aadhanrnew;

    ArrayAdapter selecteddeviceadapter;
    Spinner selecteddevice;
    /**
     * Device labels in a fixed order. Both device spinner listeners map positions 1 to 9 to device
     * codes by case number, and the saved preference is found with indexOf on these labels, so
     * reordering or renaming an entry changes both mappings at once.
     */
    ArrayList<String> SelectedDeviceData = new ArrayList<>();
    /**
     * Bottom sheet for the registration or 2FA step. start2FA and startFinoRegistration each
     * replace it with a new sheet, and onActivityResult cases 4 and 5 dismiss whichever sheet is
     * current before submitting the capture.
     */
    BottomSheetDialog mBottomSheetDialog2FA;
    LinearLayout qrscan;
    /**
     * Points at the activity created last; assigned at the top of onCreate.
     */
    public static Activity fa;
    /**
     * Menu type from the launching intent: "1" shows withdraw, balance and mini statement, "2"
     * shows only the pay option, and any other value shows withdraw and balance. Missing extra
     * means "0".
     */
    String MT;
    /**
     * Chooses which radio onCreate pre-checks: "true" for mini statement, "balanceenq" for
     * balance, and "aadharpay" for pay, the last only when MT is neither "1" nor "2". The default
     * "false" pre-checks nothing.
     */
    String ministateSelect;

    /**
     * Static terms checkbox; none of the four proceed branches starts a capture until it is
     * ticked.
     */
    public static CheckBox terms;

    TextView txt1,txt2,txt3,txt4,txt5,txt6,setdevicepreference;
    TextView  amounttextinput,termsandconditions;
    Button proceed;

    /**
     * Opens the QR scanner with request code 1; its result fills the name and Aadhaar fields.
     */
    ImageView aadharscan;

    /**
     * Parallel lists: the same index in BankName, BankIIN and FTypeArray describes one bank. Index
     * 0 holds the placeholders "Select Bank Name", "0" and "0" added in onCreate, and
     * getBankListAPI appends exactly one entry to each list per bank, so the three always have the
     * same length.
     */
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> BankIIN = new ArrayList<>();
    ArrayList<String> FTypeArray = new ArrayList<>();

    /**
     * Name and IIN of the chosen bank, copied by the bank listener. Returning the spinner to row 0
     * leaves the last values in place, but proceed refuses row 0 before any request is sent.
     */
    String bankname="";
    /**
     * Digits-only Aadhaar number kept current by the text watcher and by the withdrawal and pay
     * branches of proceed. getNameByAdhar and all four Request* methods send this field rather
     * than reading the input view.
     */
    String aadharNo;
    String bankiin="";
    /**
     * Finger type of the chosen bank, copied from FTypeArray by the bank listener. getPIDOptions
     * puts it in fType and falls back to "2" when it is empty.
     */
    String ftypeString="2";

    /**
     * Request code shared by checkPermissions and the retry in onRequestPermissionsResult; only
     * permission results carrying it are handled there.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Preferences file in which checkPermissions records that it asked for the phone-state
     * permission.
     */
    private SharedPreferences permissionStatus;
    /**
     * Transaction behind the pending capture: "withdraw", "aadharpay", "balancecheck" or
     * "ministatement". onActivityResult case 2 compares it with == against these same literals,
     * which holds only while it is assigned literal strings, since equal literals are the same
     * interned object.
     */
    String selectedchoice ="";
    /**
     * Result of the connectivity check run on each proceed tap.
     */
    boolean checkConnection;
    /**
     * Device code set by the main device spinner from literal strings; proceed compares it with ==
     * against the same literals. Assigning it from a built or concatenated string would make every
     * branch miss and show the "no device selected" toast.
     */
    String choosendevice = "";

    String devicename = "";
    String clasname = "";

    /**
     * Last PID reply parsed in onActivityResult; its _Resp.errCode must equal "0" before any
     * request is sent with the capture.
     */
    private PidData pidData = null;
    /**
     * Morpho
     */
    String morphoserial = "";
    /**
     * Logo bytes from the launching intent's "logo" extra, passed unchanged to the status and mini
     * statement screens as their own "logo" extra.
     */
    byte[] byteArray;
    /**
     * SAVE DATA
     */
    SharedPreferences settings;
    /**
     * Working copy of the device preference while the preference sheet is open. It is saved under
     * the key of the same name in the "ekycLoginDevice" file, which settings reads.
     */
    String selectedPreDevice = "";

    /**
     * Flags from the bank list reply. fino_reg "0" sends the user to the registration sheet;
     * fino_reg "1" with fino_2fa "0" sends them to the 2FA sheet; any other combination lets
     * proceed start a transaction capture. Both start as "" until that reply arrives.
     */
    String fino_2fa = "";
    String fino_reg = "";
    /**
     * Aadhaar number returned with the bank list; the 2FA and registration sheets show it through
     * Maskformatter in both their label and their terms text.
     */
    String  aadharFetchedfor2FA = "";
    /**
     * "aeps" or "ap"; sent as the service field by submit2FAData and submitFinoRegData, so it must
     * be set by the radio choice before either sheet's capture returns.
     */
    String selectedchoiceCode = "";
    /**
     * Device code picked in the 2FA or registration sheet. Like choosendevice it is compared with
     * == against literals, so it must only be assigned literal strings.
     */
    String choosendevicebottom = "";
    String devicenamebottom = "";
    /**
     * "2" for fingerprint capture, "1" for iris. Each device branch sets it before starting a
     * capture, and every transaction, 2FA and registration request sends it as isiris.
     */
    String isiris = "2";
    /**
     * Holds only READ_PHONE_STATE; checkPermissions asks for it when missing, and getImei needs it
     * to read the device id.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Builds the screen in a fixed order: dialogs and logo bytes, permissions, views, intent
     * extras, the pre-checked transaction type, the device spinner, the bank request, and finally
     * the listeners. The radio listener is registered near the end, so the pre-check code earlier
     * does its work by hand rather than through that listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fino_aepsdashboard);
        getSupportActionBar().setTitle("Fino AePS DashBoard");
        fa=this;

        // Progress dialog built once and reused by every network method; setCancelable(false)
        // keeps the user from dismissing it while a request thread is running.
        dialog = new Dialog(ctx,R.style.Theme_Dialog_Library);
        dialog.setContentView(R.layout.customlibraryspinner);
        dialog.setCancelable(false);

        // Initial sheet so the field is not null; start2FA and startFinoRegistration replace it
        // with their own sheet before showing.
        mBottomSheetDialog2FA = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);

        // The launching intent must carry extras with a "logo" byte array: getExtras() and the
        // array are both dereferenced without a null check, and the next line reads
        // byteArray.length.
        byteArray = getIntent().getExtras().getByteArray("logo");
        BitmapFactory.decodeByteArray(
                byteArray, 0, byteArray.length);

        // Assigned before checkPermissions, which writes into this preferences file whenever it
        // has to ask for a permission.
        permissionStatus = getSharedPreferences("microatm_fingpay",MODE_PRIVATE);

        // Runtime request for READ_PHONE_STATE only; the TedPermission request below covers
        // camera, storage, location and Bluetooth separately.
        checkPermissions();

        /**
         * PERMISSIONS CHECK
         */
        PermissionListener permissionlistener = new PermissionListener() {
            // Nothing to do on grant; onCreate continues past check() without waiting for this
            // callback.
            @Override
            public void onPermissionGranted() {

            }

            // Any denial shows the denied permission names in a toast and closes the screen, so
            // the flow never runs with part of the requested set.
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
            // On API 33 and above the request names camera, media image and video, both location
            // permissions and Bluetooth scan and connect; the branch below asks for external
            // storage and location instead.
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        } else {
            // Below API 33 the request asks for external storage read and write plus fine and
            // coarse location.
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .check();
        }

        // Device preference store; its key "selectedPreDevice" holds one of the SelectedDeviceData
        // labels, saved by openDevicePrefence and read by every device spinner when it is set up.
        settings = getSharedPreferences("ekycLoginDevice", MODE_PRIVATE);

        // View lookups; each id must exist in activity_fino_aepsdashboard, since later lines call
        // methods on every result without a null check.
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
         // Opens the preference sheet, which saves a device label that each device spinner
         // preselects the next time it is set up.
         setdevicepreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDevicePrefence();
            }
        });

        // Missing extras fall back to MT "0" and ministateSelect "false", so the layout code below
        // picks the two-option form with nothing pre-checked.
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

        // One asset font applied to the buttons, inputs and labels; the file must exist in assets
        // under this path.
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

        // MT "1": withdraw, balance and mini statement are visible and pay is hidden, so weightSum
        // 3 matches the three visible buttons.
        if(MT.compareToIgnoreCase("1") == 0){
            radiogroup.setWeightSum(3);
            aadharpay.setVisibility(View.GONE);
            if(ministateSelect.compareToIgnoreCase("true") == 0){
                // The radio group listener is registered later in onCreate, so this check does not
                // trigger it; the lines below repeat that listener's amount setup and flag routing
                // by hand.
                radiogroup.check(R.id.ministatement);
                ministatement.setChecked(true);
                ministatement.setSelected(true);
                selectedchoice="ministatement";
                amount.setVisibility(View.VISIBLE);
                amounttextinput.setVisibility(View.VISIBLE);
                // Amount is fixed at "0" and disabled because the mini statement request sends a
                // fixed "0".
                amount.setText("0");
                amount.setClickable(false);
                amount.setEnabled(false);
                selectedchoiceCode="aeps";
                // Routes to the registration or 2FA sheet from the server flags, using the same
                // rules as the radio listener and setdata.
                if(fino_reg.compareToIgnoreCase("0") == 0){
                    startFinoRegistration();
                }
                if(fino_reg.compareToIgnoreCase("1") == 0 && fino_2fa.compareToIgnoreCase("0") == 0){
                    start2FA();
                }
            }
            // "balanceenq" pre-checks balance enquiry with the same fixed, disabled "0" amount.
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

            // MT "2": only the pay option is visible, so weightSum 1 and the other three radios
            // are hidden; selectedchoice is set later, when proceed sees the pay radio checked.
            radiogroup.setWeightSum(1);
            aadharpay.setChecked(true);
            aadharpay.setVisibility(View.VISIBLE);
            withdrawaeps.setVisibility(View.GONE);
            balancecheck.setVisibility(View.GONE);
            ministatement.setVisibility(View.GONE);

            // Pay transactions use service code "ap" in the 2FA and registration calls; the other
            // three transaction types use "aeps".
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
            // Any other MT: withdraw and balance stay visible with weightSum 2; mini statement and
            // pay are hidden but can still be pre-checked through ministateSelect.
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
            // Pay preselection clears and enables the amount, because this transaction posts
            // whatever amount the user enters.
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
            // Same balance preselection as in the MT "1" branch, with the nested flag routing.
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

        // Positions 1 to 9 here match the case numbers of both device spinner listeners, and the
        // labels must equal those openDevicePrefence saves, character for character, for indexOf
        // to find a saved preference.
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

        selecteddeviceadapter = new ArrayAdapter(FinoAEPSDashboard.this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData);
        selecteddevice.setAdapter(selecteddeviceadapter);
        // Restores the saved device. indexOf compares labels exactly, case included; an empty or
        // unknown label yields -1, which is passed to setSelection as is, inside a try that only
        // prints failures.
        try{
            String pre = "";
            pre = settings.getString("selectedPreDevice","");
            if(pre.toString() != null){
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
        // Placeholders at index 0 of all three lists keep them aligned with the bank spinner's
        // placeholder row, so position n always means entry n in each list.
        BankIIN.add("0");
        FTypeArray.add("0");
        // Starts the background bank request and returns at once; the bank rows and the fino flags
        // arrive later, and setdata then binds the spinner and re-runs the flag routing.
        getBankListAPI();

        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Copies the chosen bank's name, IIN and finger type by position. Row 0 is skipped so
            // placeholder values never replace a real choice.
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int position, long id) {
                if (position != 0) {
                    bankname=bankspinner.getSelectedItem().toString();
                    // Example: choosing row 3 reads BankIIN.get(3) and FTypeArray.get(3), the
                    // entries appended for the third bank in the reply's ResponseData.
                    bankiin=BankIIN.get(position).toString();
                    // A bank without "ftype" stored "" through optString, and getPIDOptions turns
                    // that into "2".
                    ftypeString=FTypeArray.get(position).toString();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        aadhanrnew.addTextChangedListener(new TextWatcher() {

            // Keeps the aadharNo field digits-only after every edit, so getNameByAdhar and the
            // request methods see the current number even where proceed worked on a local copy.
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

        aadharscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1: onActivityResult copies the scanner's "uid" and "name" extras
                // into the form.
                Intent intent = new Intent(FinoAEPSDashboard.this,AdharQRScanner_AePSLibrary.class);
                startActivityForResult(intent,1);
            }
        });

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Sets selectedchoice, the amount field and selectedchoiceCode for the checked
            // transaction, then opens the registration or 2FA sheet when the flags require it, so
            // switching transaction type can reopen a sheet the user closed.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Withdrawal takes a user-entered amount, so the field is cleared and enabled.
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
                    // Balance enquiry locks the amount at "0"; RequestBalanceEnq sends a fixed "0"
                    // in any case.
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
                    // Mini statement locks the amount the same way; RequestMinistatement also
                    // sends a fixed "0".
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
                    // Any other checked id falls back to balance with service code "aeps", without
                    // touching the amount field or the flags.
                    selectedchoiceCode="aeps";
                    selectedchoice="balancecheck";
                }
            }
        });

        selecteddevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Maps positions to device codes; position 0, the placeholder, leaves choosendevice as
            // it was. The codes are literals because proceed compares them with ==.
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                if(position != 0){
                    switch(position){
                        case 1:
                            choosendevice = "mantra";
                            break;
                        // Position 2 also asks that RD service app for its device info with
                        // request code 3, whose reply fills morphoserial; a missing app or launch
                        // failure is only logged.
                        case 2:
                            choosendevice = "morpho";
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

        proceed.setOnClickListener(new View.OnClickListener() {
            // Validates the form for the checked transaction and, when every check passes and no
            // registration or 2FA step is pending, starts an RD capture with request code 2.
            public void onClick(View v) {
                // Without a connection only the internet dialog is shown and nothing else runs.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(FinoAEPSDashboard.this);
                if(!checkConnection){
                    new InternetDialog(FinoAEPSDashboard.this).getInternetStatus();
                }else{
                    // Withdrawal checks run in this order: Aadhaar present, 12 digits with a valid
                    // Verhoeff digit, bank chosen, mobile present and at least 10 characters,
                    // amount present, device chosen, terms ticked, then the registration and 2FA
                    // flags. The first failing check shows one toast and stops.
                    if(withdrawaeps.isChecked()){
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Writes the field, not a local, so RequestAepsWithdraw later sends this
                        // digits-only number.
                        aadharNo = aadhanrnew.getText().toString();
                        if(aadharNo.contains("-")){
                            aadharNo=aadharNo.replaceAll("-", "").trim();
                        }

                        // Tests the raw text: "----" alone passes here, becomes "" after stripping
                        // and then fails the length test with the "valid Aadhaar" toast.
                        if(aadhanrnew.getText().toString().compareToIgnoreCase("") == 0)
                        {
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                        else if(aadharNo.length() == 12 && Verhoeff.validateVerhoeff(aadharNo)){
                            // Row 0 is the placeholder, so a real bank row is required.
                            if(bankspinner.getSelectedItemPosition() == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                            }
                            else if(mobile.getText().toString().compareToIgnoreCase("") == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(mobile.getText().toString().length() < 10){
                                // Only length is checked here: any entry of 10 or more characters
                                // passes.
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                            }else if(amount.getText().toString().compareToIgnoreCase("") == 0){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                            }else if(selecteddevice.getSelectedItemPosition() == 0){
                                // The device spinner is checked by position; choosendevice itself
                                // is not read until the dispatch below.
                                Toast.makeText(FinoAEPSDashboard.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                            }
                            else if(!terms.isChecked()){
                                Toast.makeText(FinoAEPSDashboard.this, "Please Accept Terms and Conditions ", Toast.LENGTH_SHORT).show();
                            }
                            else if(fino_reg.compareToIgnoreCase("0") == 0){
                                // fino_reg "0" means registration must come first; no transaction
                                // capture is started.
                                startFinoRegistration();
                            }else if(fino_reg.compareToIgnoreCase("1") == 0 && fino_2fa.compareToIgnoreCase("0") == 0){
                                // Registered but without 2FA: the 2FA sheet opens instead of the
                                // transaction capture.
                                start2FA();
                            }else{
                                // Set before the capture starts, because onActivityResult case 2
                                // picks RequestAepsWithdraw from this value.
                                selectedchoice="withdraw";
                                // Each device branch follows one pattern: look up the driver app's
                                // launch intent, offer a download when it is missing, otherwise
                                // build PID options and start the RD capture action with request
                                // code 2. This first branch sends the capture action without a
                                // package, so any app that handles it can answer.
                                if(choosendevice == "mantra"){
                                    // Fingerprint capture; isiris "2" goes out with the
                                    // transaction request.
                                    isiris = "2";
                                    devicename = "Mantra";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.rdservice";
                                        // Missing driver: a snackbar offers the store page and no
                                        // capture starts.
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            // getPIDOptions returns null when serialization fails,
                                            // and then no capture intent is sent.
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                intent2.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent2.putExtra("PID_OPTIONS", pidOptions);
                                                // The reply, with its PID_DATA extra, comes back in
                                                // onActivityResult case 2.
                                                startActivityForResult(intent2, 2);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                else if(choosendevice == "morpho"){
                                    // Same pattern, with the capture intent bound to the package
                                    // checked just above, so only that app can answer.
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
                                    // Same pattern for position 3; the driver lookup and the
                                    // capture both use one package.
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
                                    // This branch also asks the package manager whether any
                                    // activity handles the capture action and warns when none
                                    // does, then starts the capture regardless;
                                    // startActivityForResult sits inside the try, so a launch
                                    // failure is only printed.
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
                                                // MATCH_DEFAULT_ONLY counts only activities that
                                                // accept the default category, which is what an
                                                // implicit startActivityForResult resolves against.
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
                                    // From here the capture intent is built with a null data Uri
                                    // and given its package after the extra; the order of putExtra
                                    // and setPackage does not change the intent.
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
                                    // Same explicit-package capture for position 6.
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
                                    // Same explicit-package capture for position 7.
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
                                    // Same explicit-package capture for position 8.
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

                                    // Iris branch: the driver check uses a different package, and
                                    // isiris switches to "1" only once the driver is found.
                                    devicename = "mantramis100";
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent =packageManager.getLaunchIntentForPackage("com.mantra.mis100v2.rdservice");
                                    if(intent == null){
                                        String pack = "com.mantra.mis100v2.rdservice";
                                        DownloadApplication(pack);
                                    }else{
                                        try{
                                            // Set before the options are built, so the later
                                            // request reports an iris capture.
                                            isiris = "1";
                                            // Iris options ask for one iris and no fingers,
                                            // ignoring the bank's finger type.
                                            String pidOptions = getPIDOptionsforIRIS();
                                            if (pidOptions!=null){
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent2 = new Intent();
                                                // Iris capture uses its own action and no package,
                                                // so any app that handles that action may answer.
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
                                    // Reached when choosendevice holds none of the codes above,
                                    // such as its initial "".
                                    Toast.makeText(FinoAEPSDashboard.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else{
                            // Shown for non-empty input that is not 12 digits or fails the
                            // Verhoeff check, for example 11 digits.
                            Toast.makeText(FinoAEPSDashboard.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(balancecheck.isChecked()){
                        // Balance enquiry uses the withdrawal checks without the amount test.
                        System.out.println("balcheck implemented");
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // A local copy: the aadharNo field that RequestBalanceEnq sends is the one
                        // kept current by the text watcher.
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
                                // onActivityResult case 2 routes this capture to
                                // RequestBalanceEnq.
                                selectedchoice="balancecheck";

                                // Device dispatch matches the withdrawal branch; every capture
                                // returns through request code 2.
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

                                    // Iris branch for balance: isiris becomes "1" only when the
                                    // driver is found; otherwise it keeps its previous value.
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
                        // Pay uses the full withdrawal checks, including the amount.
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Writes the field that RequestAepsAadharPay sends.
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
                                // onActivityResult case 2 routes this capture to
                                // RequestAepsAadharPay.
                                selectedchoice="aadharpay";

                                // Same device dispatch as above, each capture returning with
                                // request code 2.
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

                                    // Starts at "2" and becomes "1" below only if the iris driver
                                    // is present.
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
                        // Mini statement uses the withdrawal checks without the amount test; the
                        // request sends "0".
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);

                        // Local copy again; RequestMinistatement sends the aadharNo field kept by
                        // the text watcher.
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
                                // onActivityResult case 2 routes this capture to
                                // RequestMinistatement.
                                selectedchoice="ministatement";

                                // Same device dispatch, again with request code 2.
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

                                    // Iris branch for mini statement; isiris is set to "1" only
                                    // after the driver lookup succeeds.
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

    /**
     * Starts a name lookup for text of exactly 12 characters; getNameByAdhar sends the aadharNo
     * field, not this argument, so the field must already hold the number.
     */
    public void filter(String text) {
        if (text.toLowerCase(Locale.getDefault()).length() == 12) {
            getNameByAdhar();
        }
    }

    /**
     * Posts the name update to the UI thread, since getNameByAdhar calls this from its network
     * thread.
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
     * Runs on the UI thread after getBankListAPI has appended the banks: rebinds the bank spinner
     * to the filled BankName list and, with the server flags now known, opens the registration or
     * 2FA sheet when required. The service code comes from selectedchoice, so "aadharpay" gives
     * "ap" and every other value, "" included, gives "aeps".
     */
    public void setdata(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter over BankName shows the placeholder plus every appended bank; the
                // bank listener's positions then match the three parallel lists.
                ArrayAdapter<String> dataAdapter=new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1, BankName);
                bankspinner.setAdapter(dataAdapter);

                if(selectedchoice.compareToIgnoreCase("aadharpay")==0)
                {
                    selectedchoiceCode="ap";

                    if (fino_reg.compareToIgnoreCase("0")==0)
                    {
                        startFinoRegistration();
                    }
                    else if (fino_reg.compareToIgnoreCase("1")==0 && fino_2fa.compareToIgnoreCase("0")==0) {
                        start2FA();
                    }
                }
                else
                {
                    selectedchoiceCode="aeps";

                    if (fino_reg.compareToIgnoreCase("0")==0)
                    {
                        startFinoRegistration();
                    }
                    else if (fino_reg.compareToIgnoreCase("1")==0 && fino_2fa.compareToIgnoreCase("0")==0) {
                        start2FA();
                    }
                }
            }
        });

    }


    /**
     * Builds the fingerprint PID options XML: fCount "1", fType from ftypeString, iCount and
     * pCount "0", format "0", pidVer "2.0", timeout "10000", env "P", wrapped in PidOptions
     * version "1.0". Returns null when serialization throws, and every caller then skips the
     * capture.
     */
    private String getPIDOptions()
    {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);

            // An empty type, from a bank row without "ftype", falls back to "2", the same as the
            // field's initial value.
            if(ftypeString.compareToIgnoreCase("")==0)
            {
                opts.fType = "2";
            }
            else {
                opts.fType = ftypeString;
            }

            opts.iCount="0";
            opts.iType="0";
            opts.pCount="0";
            opts.pType="0";
            opts.format="0";
            opts.pidVer="2.0";
            opts.timeout="10000";
            opts.posh="UNKNOWN";
            opts.env="P";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver="1.0";
            pidOptions.Opts=opts;
            // A fresh Persister on each call; the serializer field is used only for reading
            // replies.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return  writer.toString();
        }
        catch (Exception ex)
        {
            Log.e("Error", ex.toString());
        }
        // Reached only after a caught exception, which has already been logged.
        return null;
    }

    /**
     * Iris variant: fCount "0", fType fixed at "1" and iCount "1"; every other option equals
     * getPIDOptions, and the bank's finger type is not used.
     */
    private String getPIDOptionsforIRIS()
    {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(0);
            opts.fType = "1";
            opts.iCount="1";
            opts.iType="0";
            opts.pCount="0";
            opts.pType="0";
            opts.format="0";
            opts.pidVer="2.0";
            opts.timeout="10000";
            opts.posh="UNKNOWN";
            opts.env="P";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver="1.0";
            pidOptions.Opts=opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return  writer.toString();
        }
        catch (Exception ex)
        {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    /**
     * Dispatches by request code: 1 QR scan, 2 transaction capture, 3 device info, 4 2FA capture,
     * 5 registration capture. Codes 2, 4 and 5 need RESULT_OK and data; codes 1 and 3 need only
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:
                // Scanner reply: fills name and Aadhaar; setting the Aadhaar text also runs the
                // text watcher, which updates aadharNo.
                if (data != null) {
                    try {
                        String uid = data.getStringExtra("uid");
                        String iname = data.getStringExtra("name");
                        name.setText(iname);
                        aadhanrnew.setText(uid);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;


            case 2:
                // Each transaction branch parses PID_DATA, then checks in order: error code not
                // "0", a DNC extra present, a DNR extra present, PID_DATA present. Only when all
                // pass is the request for that transaction sent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        // == works here because selectedchoice is only ever assigned these
                        // literals.
                        if (selectedchoice=="withdraw")
                        {

                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            // errCode "0" marks a good capture; any other code shows the device's
                            // errInfo and sends nothing.
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result != null) {
                                RequestAepsWithdraw(result);
                            } else {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (selectedchoice=="aadharpay")
                        {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result != null) {
                                RequestAepsAadharPay(result);
                            } else {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (selectedchoice=="balancecheck")
                        {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result != null) {
                                RequestBalanceEnq(result);
                            } else {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (selectedchoice=="ministatement")
                        {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result != null) {
                                RequestMinistatement(result);
                            } else {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            // Unmatched selectedchoice: the capture is checked for errors but no
                            // request is sent.
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result == null) {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception ex) {
                        // Any parse failure, including XML without a _Resp element, ends here with
                        // a generic device message.
                        Log.e("Error", "Error while deserialze pid data", ex);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 3:
                // Device info reply to the INFO request: morphoserial takes the value of the first
                // additional parameter, or "" when anything in the read fails.
                if(data!=null){
                    try {
                        String result = data.getStringExtra("DEVICE_INFO");
                        if (result!=null){
                            DeviceInfo deviceInfo = serializer.read(DeviceInfo.class, result);
                            if (deviceInfo.add_info.params.get(0).value.toString()!= null){
                                morphoserial = deviceInfo.add_info.params.get(0).value.toString();
                            }else {
                                morphoserial = "";}
                        }
                    }catch (Exception ex) {
                        morphoserial = "";
                        Log.e("Error", "Error while deserialze device info", ex);

                    }
                }
                break;

            case 4:
                // 2FA capture: a good PID dismisses the current sheet and passes the XML with
                // selectedchoiceCode to submit2FAData.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        pidData = serializer.read(PidData.class, result);
                        if (!pidData._Resp.errCode.equals("0")) {

                            Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                        } else if (data.getStringExtra("DNC") != null) {

                            Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                        } else if (data.getStringExtra("DNR") != null) {

                            Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                        } else if (result != null) {
                            mBottomSheetDialog2FA.dismiss();
                            submit2FAData(result,selectedchoiceCode);
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("Error", "Error while deserialze pid data", ex);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5:
                // Registration capture: same checks, then submitFinoRegData with the same service
                // code.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        pidData = serializer.read(PidData.class, result);
                        if (!pidData._Resp.errCode.equals("0")) {

                            Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                        } else if (data.getStringExtra("DNC") != null) {

                            Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                        } else if (data.getStringExtra("DNR") != null) {

                            Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                        } else if (result != null) {
                            mBottomSheetDialog2FA.dismiss();
                            submitFinoRegData(result,selectedchoiceCode);
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("Error", "Error while deserialze pid data", ex);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    /**
     * Posts action "bank_list_2023" with the token and coordinates from the launching intent on a
     * new thread and waits for GetResponce's result. Codes "1" and "2" both store the flags and
     * Aadhaar, append each bank to the three parallel lists and call setdata; any other code
     * finishes the screen with ResponseStatus as the "value" result.
     */
    private void getBankListAPI() {
        dialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> value = new ArrayList<>();

        // Values and keys are paired by index, so both lists must be added to in the same order:
        // url, action, token, lat, lon.
        value.add(getString(R.string.fino_domain_library));
        value.add("bank_list_2023");
        value.add(getIntent().getStringExtra("token"));
        value.add(getIntent().getStringExtra("lat"));
        value.add(getIntent().getStringExtra("lon"));

        key.add("url");
        key.add("action");
        key.add("token");
        key.add("lat");
        key.add("lon");

        // Network work runs off the UI thread; UI changes are posted through showToast and
        // setdata.
        Thread networkThread = new Thread(){
            @Override
            public void run() {

                GetResponce obj = new GetResponce(ctx, key, value);

                try {
                    // get() blocks this thread until the request finishes; interruption and
                    // execution failures only dismiss the dialog and show a toast, leaving the
                    // bank list with just its placeholder.
                    String resdata = obj.execute().get();
                    resdata = resdata.toString();

                    // The raw reply goes only to the log unless it contains the word "Toast", per
                    // showToast.
                    showToast(resdata);

                    if (resdata != null) {
                        // The reply is a JSON array whose first object carries the code, the
                        // flags, the Aadhaar number and ResponseData.
                        JSONArray childObj = new JSONArray(resdata);
                        JSONObject myObj = childObj.getJSONObject(0);

                        if (myObj.getString("ResponseCode").compareToIgnoreCase("1") == 0) {
                            fino_2fa =myObj.optString("fino_2fa");
                            fino_reg =myObj.optString("fino_reg");
                            aadharFetchedfor2FA =myObj.optString("aadhar");

                            dialog.dismiss();
                            // Each bank adds one name, one IIN and one finger type (optString, ""
                            // if absent), keeping the three lists the same length.
                            JSONArray data = myObj.getJSONArray("ResponseData");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject bank = data.getJSONObject(i);
                                BankName.add(bank.getString("BankName"));
                                BankIIN.add(bank.getString("bank_iin"));
                                FTypeArray.add(bank.optString("ftype"));
                            }

                            // Appending happens on this thread, and setdata then rebinds the
                            // spinner on the UI thread, so the adapter sees the complete lists.
                            setdata();

                        } else if (myObj.getString("ResponseCode").compareToIgnoreCase("2") == 0) {
                            dialog.dismiss();
                            fino_2fa =myObj.optString("fino_2fa");
                            fino_reg =myObj.optString("fino_reg");
                            aadharFetchedfor2FA =myObj.optString("aadhar");

                            JSONArray data = myObj.getJSONArray("ResponseData");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject bank = data.getJSONObject(i);
                                BankName.add(bank.getString("BankName"));
                                BankIIN.add(bank.getString("bank_iin"));
                                FTypeArray.add(bank.optString("ftype"));
                            }

                            setdata();

                        }else {
                            dialog.dismiss();
                            showToast("Toast " + myObj.optString("ResponseStatus"));

                            // Any other code ends the screen; the caller receives ResponseStatus
                            // as "value" with RESULT_OK.
                            Intent i = getIntent();
                            i.putExtra("value", myObj.getString("ResponseStatus"));
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }else {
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
                    // A malformed reply only dismisses the dialog; the screen stays with the
                    // placeholder bank row and empty flags.
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }};
        networkThread.start();
    }


    /**
     * Looks up the member name for the aadharNo field with action "iname". When the first object
     * of the reply's "iname" array has code "1", its "membername" fills the name field; any other
     * code clears it.
     */
    private void getNameByAdhar() {
        dialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> value = new ArrayList<>();

        value.add(getString(R.string.fino_domain_library));
        value.add("iname");
        // Order must match the keys below: url, action, aadhar, token.
        value.add(aadharNo); value.add(getIntent().getStringExtra("token"));

        key.add("url");
        key.add("action");
        key.add("aadhar");
        key.add("token");

        Thread networkThread = new Thread(){
            @Override
            public void run() {

                GetResponce obj = new GetResponce(ctx, key, value);
                try {
                    String resdata = obj.execute().get();
                    resdata = resdata.toString();

                    JSONObject respObject = new JSONObject(resdata);
                    JSONArray childObj = respObject.getJSONArray("iname");
                    JSONObject myObj = childObj.getJSONObject(0);

                    // Only the code "1" fills the name. Every other code clears the name field.
                    if (myObj.getString("ResponseCode").compareToIgnoreCase("1") == 0) {

                        dialog.dismiss();
                        setNameValue(myObj.getString("membername").toString());
                    }else {
                        dialog.dismiss();
                        setNameValue("");
                    }
                }
                catch (InterruptedException e1)
                {
                    showToast("Toast InterruptedException");
                    dialog.dismiss();
                }
                catch (ExecutionException e2)
                {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    dialog.dismiss();
                }
                // Dismisses once more after every path; dismissing a dialog that is not showing
                // does nothing.
                dialog.dismiss();
            }};
        networkThread.start();
    }

    /**
     * Posts to the UI thread, so any thread may call it. The test is contains, not a prefix check:
     * any message with "Toast" anywhere is shown from its first space on, so "Toast Please Select
     * Device" shows " Please Select Device" with a leading space. Callers put a space after the
     * word, because indexOf returning -1 would make substring throw.
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages prefixed with "Toast" are shown without the prefix; anything else is only logged
                if (toast.contains("Toast"))
                {
                    String ToastResp = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, ToastResp, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.d("result",toast);
                }
            }
        });
    }

    private void DownloadApplication(String sp_package) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(findViewById(android.R.id.content), "Download Required Driver App From Play Store to Proceed Further", Snackbar.LENGTH_LONG)
                        .setAction("Download", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sp_package)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + sp_package)));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).setDuration(8000).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
            }
        });
    }

    /**
     * Re-checks connectivity each time the screen returns to the foreground, including after an RD
     * capture or a store page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new InternetDialog(this).getInternetStatus();
    }

    /**
     * Asks before leaving: YES finishes with RESULT_OK and "value" set to the cancellation text,
     * NO keeps the screen.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Confirm Exit?")
                .setMessage("Are you sure you want to go back and close the Application ? \n\n Click Yes to Confirm and No to Stay.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Intent intent = getIntent();
                            intent.putExtra("value","Process Cancelled by User");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = getIntent();
                            intent.putExtra("value","Process Cancelled by User");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.confirmalert_lib)
                .show();
    }


    /**
     * Sends the withdrawal: 15 keys and values paired by index, with servicetype "CW", the entered
     * amount, the PID XML, isiris and the Android ID as deviceid. On code "1" a Status containing
     * "failed" in any case shows a bottom sheet; otherwise the status screen opens with the reply
     * fields. Any other code finishes with getString("ResponseStatus"), so a reply without that
     * key lands in the JSON catch.
     */
    private void RequestAepsWithdraw(String pxmldata){
        dialog.show();
        ArrayList<String> keylist=new ArrayList<>();
        final ArrayList<String> valuelist=new ArrayList<>();
        // The Android ID is read on the UI thread and sent as deviceid.
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Values are read now, on the UI thread, so form edits made while the thread runs do not
        // affect this request.
        valuelist.add(getString(R.string.fino_domain_library));valuelist.add("bank_txn");valuelist.add(getIntent().getStringExtra("token"));valuelist.add(aadharNo);
        valuelist.add(bankname);valuelist.add(bankiin);valuelist.add(getIntent().getStringExtra("lat"));
        valuelist.add(getIntent().getStringExtra("lon"));valuelist.add(mobile.getText().toString());valuelist.add(name.getText().toString());
        valuelist.add(amount.getText().toString());valuelist.add("CW");valuelist.add(pxmldata);valuelist.add(isiris);valuelist.add(androidId);

        // Keys in the same order as the values: url, action, Token, aadhar, bankname, bankiin,
        // lat, lon, mobile, customername, amount, servicetype, pidData, isiris, deviceid.
        keylist.add("url");keylist.add("action");keylist.add("Token");keylist.add("aadhar");keylist.add("bankname");
        keylist.add("bankiin");keylist.add("lat");keylist.add("lon");keylist.add("mobile");keylist.add("customername");
        keylist.add("amount");keylist.add("servicetype");keylist.add("pidData");keylist.add("isiris");keylist.add("deviceid");

        Thread thread=new Thread(){
            @Override
            public void run() {
                GetResponce getResponce=new GetResponce(ctx,keylist,valuelist);
                try {
                    String responce=getResponce.execute().get().toString();
                    JSONObject jResponse=new JSONObject(responce);
                    // Logged raw unless the reply contains "Toast".
                    showToast(responce);
                    String responceCode=jResponse.getString("ResponseCode");
                    // Only the code "1" takes the success branch. Any other code ends the activity
                    // with ResponseStatus as the result.
                    if (responceCode.compareToIgnoreCase("1") == 0) {
                        // optString gives "" for any missing field, so the status screen may get
                        // blanks but this branch does not throw.
                        String Status = jResponse.optString("Status");
                        String AmountTxn = jResponse.optString("Amount");
                        String Aadhar = jResponse.optString("Aadhar");
                        String bankname = jResponse.optString("Bank");
                        String account_no = jResponse.optString("account_no");
                        String TxType = jResponse.optString("TxType");
                        String RRN = jResponse.optString("RRN");
                        String balance = jResponse.optString("Balance");
                        String datetime = jResponse.optString("TxnDate");
                        String status1 = jResponse.optString("ResponseStatus");
                        String clienttxnn = jResponse.optString("TransactionID");
                        // toLowerCase makes the test case-insensitive: "FAILED" and "Failed" both
                        // take this branch, and the screen stays open behind the sheet.
                        if (Status.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1, "AePS Withdrawal Status");
                        } else {
                            Intent intentTXNStatus = new Intent(FinoAEPSDashboard.this, FinoAePSTransactionStatus.class);
                            intentTXNStatus.putExtra("status", Status);
                            intentTXNStatus.putExtra("amounttxn", AmountTxn);
                            intentTXNStatus.putExtra("aadhar", Aadhar);
                            intentTXNStatus.putExtra("bankname", bankname);
                            intentTXNStatus.putExtra("account_no", account_no);
                            intentTXNStatus.putExtra("txn_mode", TxType);
                            intentTXNStatus.putExtra("bankrrn", RRN);
                            intentTXNStatus.putExtra("balance", balance);
                            intentTXNStatus.putExtra("status1", status1);
                            intentTXNStatus.putExtra("datetime", datetime);
                            intentTXNStatus.putExtra("ClientTxnId", clienttxnn);
                            intentTXNStatus.putExtra("type", "withdraw");
                            intentTXNStatus.putExtra("logo", byteArray);
                            // REORDER_TO_FRONT brings an existing status activity of this task to
                            // the front instead of stacking another one.
                            intentTXNStatus.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentTXNStatus);
                        }
                        // The dashboard stays open after a code "1" reply; only other codes and
                        // JSON errors finish it.
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Intent intentResult = getIntent();
                        intentResult.putExtra("value", jResponse.getString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    }
                }catch (InterruptedException e){
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }catch (ExecutionException e){
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }catch (JSONException j){
                    // Unparseable reply: the caller gets "Something Went Wrong!!" with RESULT_OK
                    // and the screen closes.
                    j.printStackTrace();
                    Intent intentResult=getIntent();
                    intentResult.putExtra("value","Something Went Wrong!!");
                    setResult( Activity.RESULT_OK,intentResult);
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Same request shape as the withdrawal with amount "0" and servicetype "BE". The raw reply is
     * not passed to showToast, and a non-"1" code reads ResponseStatus with optString, so a
     * missing key finishes with "" instead of raising.
     */
    private void RequestBalanceEnq(String pxmldata){
        dialog.show();
        ArrayList<String> keylist=new ArrayList<>();
        final ArrayList<String> valuelist=new ArrayList<>();
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        valuelist.add(getString(R.string.fino_domain_library));valuelist.add("bank_txn");valuelist.add(getIntent().getStringExtra("token"));valuelist.add(aadharNo);
        valuelist.add(bankname);valuelist.add(bankiin);valuelist.add(getIntent().getStringExtra("lat"));
        valuelist.add(getIntent().getStringExtra("lon"));valuelist.add(mobile.getText().toString());valuelist.add(name.getText().toString());
        valuelist.add("0");valuelist.add("BE");valuelist.add(pxmldata);valuelist.add(isiris);valuelist.add(androidId);

        keylist.add("url");keylist.add("action");keylist.add("Token");keylist.add("aadhar");keylist.add("bankname");
        keylist.add("bankiin");keylist.add("lat");keylist.add("lon");keylist.add("mobile");keylist.add("customername");
        keylist.add("amount");keylist.add("servicetype");keylist.add("pidData");keylist.add("isiris");keylist.add("deviceid");

        Thread thread=new Thread(){
            @Override
            public void run() {
                GetResponce getResponce=new GetResponce(ctx,keylist,valuelist);
                try {
                    String responce=getResponce.execute().get().toString();
                    JSONObject jResponse=new JSONObject(responce);
                    String responceCode=jResponse.getString("ResponseCode");
                    if (responceCode.compareToIgnoreCase("1") == 0) {
                        String Status = jResponse.optString("Status");
                        String AmountTxn = jResponse.optString("Amount");
                        String Aadhar = jResponse.optString("Aadhar");
                        String bankname = jResponse.optString("Bank");
                        String account_no = jResponse.optString("account_no");
                        String TxType = jResponse.optString("TxType");
                        String RRN = jResponse.optString("RRN");
                        String balance = jResponse.optString("Balance");
                        String datetime = jResponse.optString("TxnDate");
                        String status1 = jResponse.optString("ResponseStatus");
                        String clienttxnn = jResponse.optString("TransactionID");
                        // A failed Status shows the reply's ResponseStatus under the "Balance
                        // Enquiry Status" title.
                        if (Status.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1, "Balance Enquiry Status");
                        } else {
                            // Opens the status screen with type "balancecheck" and the same extras
                            // as the withdrawal.
                            Intent intentTXNStatus1 = new Intent(FinoAEPSDashboard.this, FinoAePSTransactionStatus.class);
                            intentTXNStatus1.putExtra("status", Status);
                            intentTXNStatus1.putExtra("amounttxn", AmountTxn);
                            intentTXNStatus1.putExtra("aadhar", Aadhar);
                            intentTXNStatus1.putExtra("bankname", bankname);
                            intentTXNStatus1.putExtra("account_no", account_no);
                            intentTXNStatus1.putExtra("txn_mode", TxType);
                            intentTXNStatus1.putExtra("bankrrn", RRN);
                            intentTXNStatus1.putExtra("balance", balance);
                            intentTXNStatus1.putExtra("status1", status1);
                            intentTXNStatus1.putExtra("type", "balancecheck");
                            intentTXNStatus1.putExtra("datetime", datetime);
                            intentTXNStatus1.putExtra("ClientTxnId", clienttxnn);
                            intentTXNStatus1.putExtra("logo", byteArray);
                            intentTXNStatus1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentTXNStatus1);
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Intent intentResult = getIntent();
                        intentResult.putExtra("value", jResponse.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    }
                }catch (InterruptedException e){
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }catch (ExecutionException e){
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }catch (JSONException j){
                    j.printStackTrace();
                    Intent intentResult=getIntent();
                    intentResult.putExtra("value","Something Went Wrong!!");
                    setResult( Activity.RESULT_OK,intentResult);
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Withdrawal request shape with servicetype "MT" and the entered amount; the reply is handled
     * the same way, with type "aadharpay" for the status screen.
     */
    private void RequestAepsAadharPay(String pxmldata){
        dialog.show();
        ArrayList<String> keylist=new ArrayList<>();
        final ArrayList<String> valuelist=new ArrayList<>();
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        valuelist.add(getString(R.string.fino_domain_library));valuelist.add("bank_txn");valuelist.add(getIntent().getStringExtra("token"));valuelist.add(aadharNo);
        valuelist.add(bankname);valuelist.add(bankiin);valuelist.add(getIntent().getStringExtra("lat"));
        valuelist.add(getIntent().getStringExtra("lon"));valuelist.add(mobile.getText().toString());valuelist.add(name.getText().toString());
        valuelist.add(amount.getText().toString());valuelist.add("MT");valuelist.add(pxmldata);valuelist.add(isiris);valuelist.add(androidId);

        keylist.add("url");keylist.add("action");keylist.add("Token");keylist.add("aadhar");keylist.add("bankname");
        keylist.add("bankiin");keylist.add("lat");keylist.add("lon");keylist.add("mobile");keylist.add("customername");
        keylist.add("amount");keylist.add("servicetype");keylist.add("pidData");keylist.add("isiris");keylist.add("deviceid");

        Thread thread=new Thread(){
            @Override
            public void run() {
                GetResponce getResponce=new GetResponce(ctx,keylist,valuelist);
                try {
                    String responce=getResponce.execute().get().toString();
                    JSONObject jResponse=new JSONObject(responce);
                    showToast(responce);
                    String responceCode=jResponse.getString("ResponseCode");
                    if (responceCode.compareToIgnoreCase("1") == 0) {
                        String Status = jResponse.optString("Status");
                        String AmountTxn = jResponse.optString("Amount");
                        String Aadhar = jResponse.optString("Aadhar");
                        String bankname = jResponse.optString("Bank");
                        String account_no = jResponse.optString("account_no");
                        String TxType = jResponse.optString("TxType");
                        String RRN = jResponse.optString("RRN");
                        String balance = jResponse.optString("Balance");
                        String datetime = jResponse.optString("TxnDate");
                        String status1 = jResponse.optString("ResponseStatus");
                        String clienttxnn = jResponse.optString("TransactionID");
                        // A failed Status shows ResponseStatus under the "Aadhaar Pay Status"
                        // title and keeps the form open for another try.
                        if (Status.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1, "Aadhaar Pay Status");
                        } else {
                            Intent intentTXNStatus1 = new Intent(FinoAEPSDashboard.this, FinoAePSTransactionStatus.class);
                            intentTXNStatus1.putExtra("status", Status);
                            intentTXNStatus1.putExtra("amounttxn", AmountTxn);
                            intentTXNStatus1.putExtra("aadhar", Aadhar);
                            intentTXNStatus1.putExtra("bankname", bankname);
                            intentTXNStatus1.putExtra("account_no", account_no);
                            intentTXNStatus1.putExtra("txn_mode", TxType);
                            intentTXNStatus1.putExtra("bankrrn", RRN);
                            intentTXNStatus1.putExtra("balance", balance);
                            intentTXNStatus1.putExtra("status1", status1);
                            intentTXNStatus1.putExtra("datetime", datetime);
                            intentTXNStatus1.putExtra("type", "aadharpay");
                            intentTXNStatus1.putExtra("ClientTxnId", clienttxnn);
                            intentTXNStatus1.putExtra("logo", byteArray);
                            intentTXNStatus1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentTXNStatus1);
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Intent intentResult = getIntent();
                        intentResult.putExtra("value", jResponse.getString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    }
                }catch (InterruptedException e){
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }catch (ExecutionException e){
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }catch (JSONException j){
                    j.printStackTrace();
                    Intent intentResult=getIntent();
                    intentResult.putExtra("value","Something Went Wrong!!");
                    setResult( Activity.RESULT_OK,intentResult);
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Sends servicetype "MS" with amount "0". On code "1", Status, Aadhar and Balance are required
     * through getString, so a missing one ends in the JSON catch. A non-failed Status expects
     * ResponseStatus to be a JSON array, which goes to the mini statement list screen as the
     * "ministatelist" string extra.
     */
    private void RequestMinistatement(String pxmldata){
        dialog.show();
        final ArrayList<String> keylist=new ArrayList<>();
        final ArrayList<String> valuelist=new ArrayList<>();
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        valuelist.add(getString(R.string.fino_domain_library));valuelist.add("bank_txn");valuelist.add(getIntent().getStringExtra("token"));
        valuelist.add(aadharNo);valuelist.add(bankname);valuelist.add(bankiin);valuelist.add(getIntent().getStringExtra("lat"));
        valuelist.add(getIntent().getStringExtra("lon"));valuelist.add(mobile.getText().toString());valuelist.add(name.getText().toString());
        valuelist.add("0");valuelist.add("MS");valuelist.add(pxmldata);valuelist.add(isiris);valuelist.add(androidId);

        keylist.add("url");keylist.add("action");keylist.add("Token");keylist.add("aadhar");keylist.add("bankname");
        keylist.add("bankiin");keylist.add("lat");keylist.add("lon");keylist.add("mobile");keylist.add("customername");
        keylist.add("amount");keylist.add("servicetype");keylist.add("pidData");keylist.add("isiris");keylist.add("deviceid");

        Thread thread=new Thread(){
            @Override
            public void run() {
                GetResponce getResponce=new GetResponce(ctx,keylist,valuelist);
                try {
                    String responce=getResponce.execute().get().toString();
                    // Logged before parsing, unlike the balance request, unless the reply contains
                    // "Toast".
                    showToast(responce);
                    JSONObject jResponse=new JSONObject(responce);
                    String responceCode=jResponse.getString("ResponseCode");
                    if (responceCode.compareToIgnoreCase("1") == 0) {
                        // Required fields: any missing one throws JSONException and the caller
                        // gets "Something Went Wrong!!!".
                        String Status = jResponse.getString("Status");
                        String aadharno = jResponse.getString("Aadhar");
                        String balance = jResponse.getString("Balance");
                        String printDate=jResponse.optString("TxnDate");
                        String bankName=jResponse.optString("BankName");
                        String rrn=jResponse.optString("RRN");
                        // On failure ResponseStatus is read as text; on success it is read as an
                        // array, so the type of that key follows Status.
                        if (Status.toLowerCase().contains("failed")){
                            String responseStatus=jResponse.optString("ResponseStatus");
                            finalsuccessresponse(responseStatus,"Mini Statement Status");
                        }else {
                            JSONArray jsonArray=jResponse.getJSONArray("ResponseStatus");
                            if (jsonArray!=null){
                                // The list screen gets the array serialized back to JSON text plus
                                // balance, date, bank, RRN and a lower-case "transactionid" read
                                // with optString.
                                startActivity(new Intent(ctx,FinoMiniStatmentList.class)
                                        .putExtra("availbal", balance).putExtra("aadharno", aadharno).putExtra("printdate",printDate).putExtra("ministatelist",jsonArray.toString())
                                       .putExtra("logo", byteArray).putExtra("bankname",bankName).putExtra("rrn",rrn).putExtra("transactionid",jResponse.optString("transactionid"))
                                       .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            }else {
                                finalsuccessresponse(Status,"Mini Statement Status");
                            }

                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Intent intentResult = getIntent();
                        intentResult.putExtra("value", jResponse.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    }
                }catch (InterruptedException e){
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }catch (ExecutionException e){
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }catch (JSONException j){
                    j.printStackTrace();
                    Intent intentResult=getIntent();
                    intentResult.putExtra("value","Something Went Wrong!!!");
                    setResult( Activity.RESULT_OK,intentResult);
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Shows a non-cancelable bottom sheet with the given title and message from any thread; only
     * its OK button closes it, and the dashboard stays open behind it.
     */
    private void finalsuccessresponse(final String response, final String titileString){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottomdesignlibrary, null));
                TextView message=mBottomSheetDialog.findViewById(R.id.msg);
                TextView header=mBottomSheetDialog.findViewById(R.id.header);
                header.setText(titileString);
                message.setText(response);
                Button buttonOK = mBottomSheetDialog.findViewById(R.id.buttonOk);
                buttonOK.setOnClickListener(new View.OnClickListener() {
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
     * Shows a sheet of device radio buttons, pre-checks the saved label and saves the picked label
     * under "selectedPreDevice" when OK is tapped. Closing the sheet any other way saves nothing,
     * and the open spinners keep their current selection until they are set up again.
     */
    public void openDevicePrefence() {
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
                    RadioButton rbPrecisionPB510 = mBottomSheetDialog.findViewById(R.id.precisionbottom);
                    RadioButton rbSecuGen = mBottomSheetDialog.findViewById(R.id.secugenbottom);
                    RadioButton rbMantraMIS100 = mBottomSheetDialog.findViewById(R.id.mantramis);

                    // The field starts as the stored choice, so an untouched OK keeps it.
                    selectedPreDevice = settings.getString("selectedPreDevice", "");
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
                        rbPrecisionPB510.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("SecuGen Device") == 0){
                        rbSecuGen.setChecked(true);
                    } else if(settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Mantra MIS100 IRIS Device") == 0){
                        rbMantraMIS100.setChecked(true);
                    }

                    // Registered after the pre-check; after the stored choice, selectedPreDevice
                    // changes only when the user picks a button. These labels must match the ones
                    // compared above, ignoring case, or the stored choice will not be pre-checked
                    // next time.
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
                                selectedPreDevice = "";

                            }
                        }
                    });

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(FinoAEPSDashboard.this, "Device Preference Updated Successfully.", Toast.LENGTH_SHORT).show();
                            // Writes through a new editor on the same file settings reads, so the
                            // next getString on settings returns the new label.
                            SharedPreferences.Editor editor = ctx.getSharedPreferences("ekycLoginDevice",
                                    Context.MODE_PRIVATE).edit();
                            editor.putString("selectedPreDevice", selectedPreDevice);
                            // commit writes synchronously, so the value is stored before the sheet
                            // closes.
                            editor.commit();
                            mBottomSheetDialog.dismiss();
                        }
                    });

                    // Cancelable: swiping the sheet away discards any change made in it.
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

/**
 * Replaces mBottomSheetDialog2FA with a 2FA sheet showing the masked Aadhaar number, a device
 * spinner and terms. OK checks the device and terms, then starts a capture with request code 4;
 * onActivityResult case 4 dismisses this sheet and calls submit2FAData. Posted to the UI thread so
 * it can be called from any thread.
 */
private void start2FA() {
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
        final CheckBox terms = ((CheckBox) mBottomSheetDialog2FA.findViewById(R.id.terms));
        // The same masked number appears in both the label and the terms text.
        aadhardisplay.setText("Aadhaar No. : " + new Maskformatter("AAXX-XXXX-AAAA", '-').format(aadharFetchedfor2FA));
        termsandconditions.setText("By clicking I Accept that this Aadhaar No. " + new Maskformatter("AAXX-XXXX-AAAA", '-').format(aadharFetchedfor2FA) + " belongs to me, and I agree with all Terms and Conditions.");

        // A new adapter over the same device list, so positions match the main spinner.
        selecteddevicebottom.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData));

        // Preselects the saved device as onCreate does; an unknown label gives -1 inside the try.
        try {
            if ((settings.getString("selectedPreDevice", "")).toString() != null) {
                selecteddevicebottom.setSelection(SelectedDeviceData.indexOf(settings.getString("selectedPreDevice", "").toString()));
            } else {
                selecteddevicebottom.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills choosendevicebottom, which OK compares with ==; the main form's choosendevice is
        // not touched.
        selecteddevicebottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder entry
                if (position != 0) {
                    switch (position) {
                        case 1: {
                            choosendevicebottom = "mantra";
                        }
                        break;
                        // Position 2 also requests device info with request code 3, as the main
                        // spinner does.
                        case 2: {
                            choosendevicebottom = "morpho";
                            try {
                                Intent dataIntent = new Intent();
                                dataIntent.setAction("in.gov.uidai.rdservice.fp.INFO");
                                dataIntent.setPackage("com.scl.rdservice");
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
                // The spinner position is checked first; a placeholder row or unticked terms shows
                // a toast and leaves the sheet open.
                if (selecteddevicebottom.getSelectedItemPosition() == 0) {
                    showToast("Toast Please Select Device");
                } else if (!terms.isChecked()) {
                    showToast("Toast Please Accept Terms and Conditions");
                } else {
                    // Same driver check and capture pattern as proceed, but results use request
                    // code 4, and a missing driver opens the store directly through
                    // DownloadApplicationforBottomDialog.
                    if (choosendevicebottom == "mantra") {
                        isiris = "2";
                        devicenamebottom = "Mantra";
                        if (getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice") == null) {
                            DownloadApplicationforBottomDialog("com.mantra.rdservice");
                        } else {
                            try {
                                String pidOptions = getPIDOptions();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
                                    final Intent intent = new Intent();
                                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                    intent.putExtra("PID_OPTIONS", pidOptions);
                                    // Request code 4 sends a good capture to submit2FAData.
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
                                    // Warns when no activity handles the capture action, then
                                    // starts it anyway inside the try.
                                    List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent,
                                            PackageManager.MATCH_DEFAULT_ONLY);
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
                        // Iris branch of the 2FA sheet; it uses the snackbar download path rather
                        // than opening the store directly.
                        devicename = "mantramis100";
                        if (getPackageManager().getLaunchIntentForPackage("com.mantra.mis100v2.rdservice") == null) {
                            DownloadApplication("com.mantra.mis100v2.rdservice");
                        } else {
                            try {
                                // isiris becomes "1" only once the iris driver is found.
                                isiris = "1";

                                String pidOptions = getPIDOptionsforIRIS();
                                if (pidOptions != null) {
                                    Log.e("PidOptions", pidOptions);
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
        // Cancelable: dismissing it leaves the flags unchanged, so the next proceed tap or radio
        // change opens it again.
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
                e.printStackTrace();
            }
        }
    });
}

/**
 * Posts action "2FA_2023" with the token, coordinates, service code, PID XML, Android ID,
 * getImei's value and isiris: ten key/value pairs matched by index. Every parsed reply finishes
 * the screen with ResponseStatus as "value", so the dashboard closes after any 2FA reply.
 */
private void submit2FAData(String pidData, String service) {
    dialog.show();
    ArrayList<String> key = new ArrayList<>();
    ArrayList<String> data = new ArrayList<>();
    String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    data.add(getString(R.string.fino_domain_library));
    data.add("2FA_2023");
    data.add(getIntent().getStringExtra("token"));
    data.add(getIntent().getStringExtra("lat"));
    data.add(getIntent().getStringExtra("lon"));
    data.add(service);
    data.add(pidData);
    data.add(androidId);
    // getImei returns "" without the phone-state permission, and that empty value is sent.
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
    Thread thread = new Thread() {
        @Override
        public void run() {

            GetResponce getResponce = new GetResponce(FinoAEPSDashboard.this.ctx, key, data);
            String result = null;
            try {
                // Logged raw unless it contains "Toast".
                result = getResponce.execute().get().toString();
                showToast(result);
                JSONObject jsonObject = new JSONObject(result);

                // contains("1") matches any code with that digit, such as "1" or "10"; both
                // branches do the same thing.
                if (jsonObject.getString("ResponseCode").contains("1")) {
                    dialog.dismiss();
                    Intent returnIntent = getIntent();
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
                // A reply that is not JSON finishes with a fixed message instead of the server
                // status.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("value", "Something Went Wrong!!!");
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        }
    };
    thread.start();
}

    /**
     * Replaces mBottomSheetDialog2FA with a registration sheet laid out like the 2FA sheet. OK
     * starts a capture with request code 5, and onActivityResult case 5 dismisses the sheet and
     * calls submitFinoRegData. Here the first and iris capture intents carry an explicit package.
     */
    private void startFinoRegistration() {
        FinoAEPSDashboard.this.runOnUiThread(new Runnable(){
            public void run() {

                mBottomSheetDialog2FA = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);
                final View sheetView = getLayoutInflater().inflate(R.layout.row_bottomfinoregistration, null);
                mBottomSheetDialog2FA.setContentView(sheetView);
                Spinner selecteddevicebottom = (Spinner) mBottomSheetDialog2FA.findViewById(R.id.selecteddevicebottom);
                Button buttonOk = (Button) mBottomSheetDialog2FA.findViewById(R.id.buttonOk);
                TextView aadhardisplay = (TextView) mBottomSheetDialog2FA.findViewById(R.id.aadhardisplay);
                TextView termsandconditions = (TextView) mBottomSheetDialog2FA.findViewById(R.id.termsandconditions);
                CheckBox terms = (CheckBox) mBottomSheetDialog2FA.findViewById(R.id.terms);
                // Shows the Aadhaar number returned with the bank list, masked the same way as in
                // the 2FA sheet.
                aadhardisplay.setText("Aadhaar No. : " + new Maskformatter("AAXX-XXXX-AAAA", '-').format(aadharFetchedfor2FA));
                termsandconditions.setText("By clicking I Accept that this Aadhaar No. "
                        +new Maskformatter("AAXX-XXXX-AAAA", '-').format(aadharFetchedfor2FA)+" belongs to me, and I am agree with all Terms and Conditions!!");
                selecteddevicebottom.setAdapter(new ArrayAdapter<String>(FinoAEPSDashboard.this, ( android.R.layout.simple_spinner_dropdown_item),SelectedDeviceData));

                try {
                    // Preselects the saved label; indexOf gives -1 for an empty or unknown label.
                    String savestring = settings.getString("selectedPreDevice", "").toString();
                    if (savestring != null) {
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
                        // A local that shadows the field: only choosendevicebottom changes here.
                        String choosendevice="";
                        // Position 0 changes nothing, and OK refuses it by position.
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
                                    // Request code 3 makes onActivityResult read the device info
                                    // into morphoserial.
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

                        // Validation and dispatch are one chain: a device branch is reached only
                        // with a real row and ticked terms.
                        if(selecteddevicebottom.getSelectedItemPosition()==0){
                            showToast("Toast Please Select Device");
                        }else if (!terms.isChecked()) {
                            showToast("Toast Please Accept Terms and Conditions");
                        } else if (choosendevicebottom == "mantra") {
                            isiris = "2";
                            devicenamebottom = "Mantra";
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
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
                                        // Request code 5 sends a good capture to
                                        // submitFinoRegData.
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
                                        // The package is set before the resolver query, so the
                                        // warning below depends only on that app answering the
                                        // action.
                                        intent.setPackage("com.acpl.registersdk");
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
                                // Missing iris driver uses the snackbar download path.
                                DownloadApplication("com.mantra.mis100v2.rdservice");
                            } else {
                                try {
                                    isiris = "1";
                                    String PIDOPTS = getPIDOptionsforIRIS();
                                    if (PIDOPTS != null) {
                                        Log.e("PidOptions", PIDOPTS);

                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                        // Bound to the iris driver package, so only that app
                                        // answers.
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
                            Toast.makeText(FinoAEPSDashboard.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

                // Cancelable, like the 2FA sheet; a closed sheet reopens on the next proceed tap
                // while fino_reg is "0".
                mBottomSheetDialog2FA.setCancelable(true);
                mBottomSheetDialog2FA.show();
            }});
    }

    /**
     * Same ten pairs as submit2FAData with action "2FA_reg_2023". Any parsed reply finishes the
     * screen with ResponseStatus, and a reply that is not JSON finishes it with a fixed message.
     */
    private void submitFinoRegData(String pidData,String service){
        dialog.show();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();

        String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        data.add(getString(R.string.fino_domain_library));
        data.add("2FA_reg_2023");
        data.add(getIntent().getStringExtra("token"));
        data.add(getIntent().getStringExtra("lat"));
        data.add(getIntent().getStringExtra("lon"));
        data.add(service);
        data.add(pidData);
        data.add(androidId);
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



        // Prints only the key list to standard output, not the values.
        System.out.print("key="+key);
        Thread thread = new Thread(){
            @Override
            public void run() {

                GetResponce responce =new GetResponce(ctx,key,data);
                String responce_server="";
                try {
                    responce_server = responce.execute().get().toString();
                    showToast(responce_server);
                    JSONObject object = new JSONObject(responce_server);
                    String responseCode = object.getString("ResponseCode");
                    // contains("1") matches "1" and any other code with that digit; both branches
                    // finish the screen the same way.
                    if(responseCode.contains("1")){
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
        thread.start();



    }
    /**
     * Requests every entry of permissionsRequired not yet granted and records in permissionStatus,
     * under the permission's name, that the request was made. When all are granted nothing
     * happens.
     */
    private void checkPermissions() {
        List<String> permissionsNeeded = getUngrantedPermissions();

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), PERMISSION_CALLBACK_CONSTANT);

            SharedPreferences.Editor editor = permissionStatus.edit();
            // permissionsRequired has one entry, so this key is the phone-state permission name.
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        }
    }


    /**
     * Returns the not-yet-granted entries of permissionsRequired in their original order; an empty
     * list means all are granted.
     */
    private List<String> getUngrantedPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();

        for (String perm : permissionsRequired)
            if (ContextCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(perm);
        return permissionsNeeded;
    }

    /**
     * Handles only PERMISSION_CALLBACK_CONSTANT. If the first result is denied, a dialog offers to
     * ask again for the full permissionsRequired list; otherwise a long toast says permission
     * could not be obtained.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {

            // Ends true only when every result is granted; an empty result array leaves it false.
            boolean allgranted = false;

            // Example: results [granted, denied] set true, then false, and stop; [granted] leaves
            // true and the method returns.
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

            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.need_permissions));
                builder.setMessage(getString(R.string.device_permission));
                builder.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Asks again with the same request code, so this method runs again with
                        // the new results.
                        ActivityCompat.requestPermissions(FinoAEPSDashboard.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
        // getDeviceId may return null, and that null is returned as is.
        String deivceimei="";

        try{
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            deivceimei = tm.getDeviceId();
        }
        catch (Exception e){

            deivceimei = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        }
        return deivceimei;
    }

}
