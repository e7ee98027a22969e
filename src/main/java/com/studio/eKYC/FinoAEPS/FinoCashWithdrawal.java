/*
 * Runs a biometric bank-transaction screen. On start it fetches a bank list and the user's
 * registration and two-factor flags from the server, then checks the Aadhaar number, bank, mobile,
 * amount, device and terms before asking an external registered-device app to capture a
 * fingerprint or iris sample. Each capture returns through onActivityResult, keyed by request
 * code, where the PID XML is checked and handed to a request method; that method posts it with the
 * form fields on a worker thread and routes the reply to a status screen, a message sheet or back
 * to the caller. Until the flags allow a transaction, bottom sheets reuse the same capture steps
 * for registration or 2FA. A countdown built from the "expirytime" extra closes the screen when
 * the session runs out. Most exits return a "value" string with RESULT_OK.
 */
package com.studio.eKYC.FinoAEPS;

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
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.studio.eKYC.AdharUtility.model.DeviceInfo;
import com.studio.eKYC.AdharUtility.model.Opts;
import com.studio.eKYC.AdharUtility.model.PidData;
import com.studio.eKYC.AdharUtility.model.PidOptions;
import com.studio.eKYC.AdharUtility.model.global.Verhoeff;
import com.studio.eKYC.AePSLibrary.AdharQRScanner_AePSLibrary;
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
 * All screen state lives in instance fields that UI listeners, worker threads and onActivityResult
 * share. Request codes tie each launched activity to its handler: 1 is the QR scan, 2 the
 * transaction capture, 3 device info, 4 the 2FA capture and 5 the registration capture.
 */
public class FinoCashWithdrawal extends AppCompatActivity {


    /**
     * These static views are reassigned by findViewById in each onCreate, so after that call they
     * refer to the widgets of the newest instance.
     */
    public static Spinner bankspinner;
    public static EditText name, mobile, amount;
    public static MaskedEditText aadhanrnew;
    /**
     * Set to this instance in onCreate. Because the field is static, it holds the most recently
     * created screen.
     */
    public static Activity fa;
    public static RadioButton withdrawaeps;
    public static CheckBox terms;
    /**
     * Request code for the phone-state permission prompt. onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    RadioButton balancecheck, ministatement;
    LinearLayout remaintimelinear;
    TextView timercount, termsandconditions,txt1,txt2,txt3, txt4,txt5, txt6,amounttextinput, setdevicepreference;
    Spinner selecteddevice;
    RadioGroup radiogroup;
    Button proceed;
    ImageView aadharscan;
    LinearLayout qrscan;
    RadioButton aadharpay;
    ArrayAdapter selecteddeviceadapter;
    /**
     * Session id from the launching intent. A withdrawal sends it as fino_authid, and it is
     * cleared to "" when the timer expires or the result sheet's OK is pressed.
     */
    String finotxnid;
    /**
     * Logo bytes from the "logo" extra. They are passed on as the "logo" extra to the status and
     * mini-statement screens.
     */
    byte[] byteArray;
    /**
     * Session timer, created only when both dates parse. The withdrawal path cancels it before the
     * status screen opens, and the result sheet's OK also cancels it.
     */
    CountDownTimer myCountDownTimer;
    /**
     * Digits of the masked Aadhaar field with the hyphens removed. It is refreshed on every edit
     * and again on proceed, and it is the value sent as "aadhar" and used by the name lookup.
     */
    String aadharNo;
    boolean checkConnection;
    /**
     * Shared by the 2FA and registration sheets. Each start method replaces it with a new sheet,
     * and the handlers for request codes 4 and 5 dismiss whichever sheet is current before
     * submitting.
     */
    BottomSheetDialog mBottomSheetDialog2FA;
    /**
     * Simple XML serializer that reads the PID and device-info XML returned by capture apps. It is
     * assigned in onCreate, before any result can arrive.
     */
    private Serializer serializer = null;
    /**
     * Non-cancelable progress dialog. It is shown when a server call starts and dismissed in the
     * outcome branches of that call.
     */
    private Dialog dialog;
    /**
     * BankName, BankIIN and FTypeArray are parallel lists: index i in each describes the same
     * bank, and index 0 is the placeholder row. A bank spinner position therefore indexes all
     * three directly.
     */
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> BankIIN = new ArrayList<>();
    ArrayList<String> FTypeArray = new ArrayList<>();
    /**
     * These hold values copied from the bank spinner. ftypeString starts at "2", the same value
     * getPIDOptions uses when a bank sends no ftype.
     */
    String bankname = "", bankiin = "", ftypeString = "2", MT, ministateSelect;
    /**
     * Transaction kind. onActivityResult compares it with literals such as "withdraw" using ==, so
     * it must only ever be assigned string literals for those reference tests to match.
     */
    String selectedchoice = "";
    /**
     * Service code sent with 2FA and registration data: "aeps" normally, and "ap" when setdata
     * sees selectedchoice "aadharpay".
     */
    String selectedchoiceCode = "";
    Context ctx = this;
    /**
     * Device key set by the device spinner from literals "mantra" through "mantramis100". The
     * proceed handler matches it with ==, which works because it only ever holds those literals or
     * the initial "".
     */
    String choosendevice = "";
    String devicename = "";
    String clasname = "";
    private PidData pidData = null;
    /**
     * Serial taken from the first additional-info parameter of a device-info reply for request
     * code 3. It is reset to "" when parsing that reply fails.
     */
    String morphoserial = "";
    /**
     * Device labels, with index 0 as the placeholder. The text must match what openDevicePrefence
     * stores exactly, because stored labels are turned back into positions with indexOf.
     */
    ArrayList<String> SelectedDeviceData = new ArrayList<>();
    /**
     * Label chosen in the preference sheet, saved under "selectedPreDevice" when OK is pressed.
     */
    String selectedPreDevice = "";
    /**
     * The "ekycLoginDevice" preferences file. openDevicePrefence writes the device label here, and
     * every device spinner reads it back.
     */
    SharedPreferences settings;
    /**
     * fino_2fa and fino_reg come from the bank-list reply. fino_reg "0" opens registration;
     * fino_reg "1" together with fino_2fa "0" opens 2FA. Until the reply arrives both are "",
     * which matches neither test, so proceed goes straight to capture.
     */
    String fino_2fa = "";
    String fino_reg = "";
    /**
     * Aadhaar number sent with the bank list. The 2FA and registration sheets display it instead
     * of asking for one.
     */
    String aadharFetchedfor2FA = "";
    /**
     * Device key picked inside the 2FA or registration sheet. It is kept separate from
     * choosendevice so the main form's choice stays as it was.
     */
    String choosendevicebottom = "";
    String devicenamebottom = "";
    /**
     * "2" for fingerprint capture and "1" for the iris device. It is set just before each capture
     * and sent as the isiris parameter with the PID data.
     */
    String isiris = "2";
    /**
     * Permissions that checkPermissions requests. Only phone state is listed, and getImei depends
     * on it.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.READ_PHONE_STATE};
    private SharedPreferences permissionStatus;
    /**
     * Speech engine created for each capture to speak the scan prompt. The field always points to
     * the newest engine.
     */
    private TextToSpeech mySpeakTextToSpeech = null;
    /**
     * Set true by a speech callback once its wait loop sees the engine stop speaking.
     */
    private boolean isSafeToDestroy = false;

    /**
     * Builds the screen in this order: progress dialog, permissions, session timer, views, device
     * list, then the bank-list request. It also attaches every listener; the proceed listener
     * drives the main capture.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fino_cash_withdrawal);
        getSupportActionBar().setTitle("Fino AePS DashBoard");
        fa = this;
        // Uses the library spinner layout and is not cancelable, so only code dismisses it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog_Library);
        dialog.setContentView(R.layout.customlibraryspinner);
        dialog.setCancelable(false);
        // Created here so the field is not null before start2FA or startFinoRegistration replace
        // it.
        mBottomSheetDialog2FA = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);
        // getIntent().getExtras() must be present and contain "logo". The bytes are kept only so
        // they can be forwarded to the result screens.
        byteArray = getIntent().getExtras().getByteArray("logo");
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        remaintimelinear = (LinearLayout) findViewById(R.id.remaintimelinear);
        timercount = (TextView) findViewById(R.id.timercount);
        // Missing in the intent gives null, which is then sent as fino_authid with a withdrawal.
        finotxnid = getIntent().getStringExtra("finotxnid");
        // Remembers whether the phone state permission has already been requested
        permissionStatus = getSharedPreferences(
                "microatm_fingpay", Context.MODE_PRIVATE);

        // The phone-state request is made before the TedPermission request below, so two
        // permission flows can be open at once.
        checkPermissions();


        // Granting needs no action. A denial shows the denied list and closes the screen, as the
        // denied message says the service cannot be used without them.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(FinoCashWithdrawal.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };


        // From API 33 the media-read permissions replace the storage ones, and the Bluetooth scan
        // and connect permissions are added. Older versions ask only for storage and location.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            new TedPermission(FinoCashWithdrawal.this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        }else{
            new TedPermission(FinoCashWithdrawal.this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .check();
        }

        // Read at the end of onCreate to restore the device spinner, and again in the 2FA and
        // registration sheets.
        settings = getSharedPreferences("ekycLoginDevice", Context.MODE_PRIVATE);

        // Both the current time and the expiry are read with this pattern, so "expirytime" must
        // look like "yyyy-MM-dd HH:mm:ss". Any other layout throws ParseException, which is caught
        // below, and then no timer is started.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and parsing again drops the milliseconds, so now is a whole second, like the
        // expiry.
        String format = s.format(new Date());
        String endDate = getIntent().getStringExtra("expirytime");
        try {
            Date now = s.parse(format);
            Date expiry = s.parse(endDate);
            // Example: an expiry of 10:30:00 with the current time at 10:27:55 on the same day
            // gives 125000 ms, which the first tick shows as 02:05.
            long remainingTime = expiry.getTime() - now.getTime();

            // Count down to the session expiry time, ticking every second
            long millisInFuture = TimeUnit.MILLISECONDS.toMillis(remainingTime);
            // Converting milliseconds to milliseconds leaves the value unchanged, so this logs
            // remainingTime itself.
            System.out.println("time=" + TimeUnit.MILLISECONDS.toMillis(remainingTime));
            // A tick every 1000 ms updates the label once per second.
            long countDownInterval = 1 * 1000;
            // A remaining time of zero or less calls onFinish at once, so an expired session
            // closes the screen right after it opens.
            myCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                public void onTick(long millisUntilFinished) {
                    // The remaining time is shown as minutes and seconds, with a zero added before
                    // minutes and seconds below 10. For example, 125000 ms is 125 s, which shows as
                    // "02:05", 9000 ms shows as "00:09" and 725000 ms as "12:05".
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    seconds = seconds % 60;
                    String mm = (minutes < 10 ? "0" : "") + minutes;

                    if (seconds < 10) {
                        timercount.setText(mm + ":" + "0" + seconds);
                    } else {
                        timercount.setText(mm + ":" + seconds);
                    }

                }

                // On expiry the session id is cleared and the screen closes without calling
                // setResult.
                public void onFinish() {
                    // showToast removes the leading "Toast" word, so the user sees " Session
                    // Expired . Please try Again.".
                    showToast("Toast Session Expired . Please try Again.");
                    finotxnid = "";
                    finish();
                }
            }.start();


        } catch (ParseException e) {
            e.printStackTrace();
        }


        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        selecteddevice = (Spinner) findViewById(R.id.selecteddevice);
        proceed = (Button) findViewById(R.id.proceed);
        withdrawaeps = (RadioButton) findViewById(R.id.withdrawaeps);
        balancecheck = (RadioButton) findViewById(R.id.balancecheck);
        ministatement = (RadioButton) findViewById(R.id.ministatement);
        aadhanrnew = (MaskedEditText) findViewById(R.id.extaadharno);
        bankspinner = (Spinner) findViewById(R.id.bankspinner);
        name = (EditText) findViewById(R.id.name);
        mobile = (EditText) findViewById(R.id.mobile);
        amount = (EditText) findViewById(R.id.amount);
        terms = (CheckBox) findViewById(R.id.terms);
        amounttextinput = (TextView) findViewById(R.id.amounttextinput);
        termsandconditions = (TextView) findViewById(R.id.termsandconditions);
        aadharpay = (RadioButton) findViewById(R.id.aadharpay);
        setdevicepreference = (TextView) findViewById(R.id.setdevicepreference);
        aadharscan = (ImageView) findViewById(R.id.aadharscan);

        // The preference sheet only saves a label. The main spinner picks it up in the next
        // onCreate, and the bottom sheets pick it up the next time they open.
        setdevicepreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              openDevicePrefence();
            }
        });

        // Missing extras fall back to "0" for MT and "false" for ministateSelect.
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


        } catch (Exception e) {
            e.printStackTrace();
        }


        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt5 = (TextView) findViewById(R.id.txt5);
        txt6 = (TextView) findViewById(R.id.txt6);

        // createFromAsset throws if the font file is missing from the assets folder.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/sourcesanspro_semibold.ttf");

        proceed.setTypeface(type);
        withdrawaeps.setTypeface(type);
        balancecheck.setTypeface(type);
        ministatement.setTypeface(type);
        aadhanrnew.setTypeface(type);
        name.setTypeface(type);
        mobile.setTypeface(type);
        amount.setTypeface(type);
        txt1.setTypeface(type);
        txt2.setTypeface(type);
        txt3.setTypeface(type);
        amounttextinput.setTypeface(type);
        txt4.setTypeface(type);
        txt5.setTypeface(type);
        txt6.setTypeface(type);
        termsandconditions.setTypeface(type);
        // Withdrawal is checked before the group listener is attached below, so this does not
        // trigger the registration or 2FA checks.
        withdrawaeps.setChecked(true);





        // Order matters here. The device listeners map positions 1 to 9 to device keys in this
        // exact sequence, and openDevicePrefence stores these exact strings.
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


        // The same list backs the spinners in both bottom sheets, so all three show the same
        // entries.
        selecteddeviceadapter = new ArrayAdapter<String>(FinoCashWithdrawal.this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData);

        selecteddevice.setAdapter(selecteddeviceadapter);


        try {
            // The stored label is turned into a spinner position with indexOf. Because the
            // listener is attached later in onCreate, the restored position reaches it once the
            // spinner lays out.
            if (settings.getString("selectedPreDevice", "").toString() != null) {
                int spinnerPosition = SelectedDeviceData.indexOf(settings.getString("selectedPreDevice", "").toString());
                selecteddevice.setSelection(spinnerPosition);
            } else {
                selecteddevice.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Created before any capture can return, because every XML reply in onActivityResult is
        // read through it.
        serializer = new Persister();

        // The placeholder row is added to all three lists before the worker appends banks, which
        // keeps spinner positions equal to list indices.
        BankName.add("Select Bank Name");
        BankIIN.add("0");
        FTypeArray.add("0");

        // Runs in the background. The bank spinner gets its adapter only when setdata runs after a
        // reply with code "1" or "2".
        getBankListAPI();

        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Position 0 is the placeholder and leaves the previous values. For example,
                // position 3 takes BankIIN.get(3) and FTypeArray.get(3), which belong to the third
                // bank in the reply.
                if (position != 0) {

                    bankname = bankspinner.getSelectedItem().toString();

                    bankiin = BankIIN.get(position);
                    // An empty ftype from optString is stored as is; getPIDOptions later turns ""
                    // into "2".
                    ftypeString = FTypeArray.get(position);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        aadhanrnew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps aadharNo in step with the masked field. For example, "1111-2222-3333"
                // becomes "111122223333", and text without hyphens is kept unchanged.
                aadharNo = aadhanrnew.getText().toString();
                if (aadharNo.contains("-")) {
                    aadharNo = aadharNo.replaceAll("-", "").trim();
                }

                aadharNo.toString().toLowerCase(Locale.getDefault());
                name.getText().toString().compareToIgnoreCase("");
            }
        });


        aadharscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1. onActivityResult copies the scanner's "uid" and "name" extras
                // into the Aadhaar and name fields.
                Intent adharscan=new Intent(FinoCashWithdrawal.this, AdharQRScanner_AePSLibrary.class);
                startActivityForResult(adharscan,1);
            }
        });


        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Choosing withdrawal shows and clears the amount, then reopens registration or
                // 2FA if the server flags still require it. Any other button only resets the codes
                // to "aeps" and "withdraw".
                if (checkedId == R.id.withdrawaeps) {
                    amounttextinput.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.VISIBLE);
                    selectedchoice = "withdraw";
                    amount.setText("");
                    amount.setClickable(true);
                    amount.setEnabled(true);
                    selectedchoiceCode="aeps";

                    // Registration comes first. 2FA is offered only after fino_reg reports "1".
                    if (fino_reg.compareToIgnoreCase("0") == 0) {
                        startFinoRegistration();
                    } else if (fino_reg.compareToIgnoreCase("1") == 0) {
                        if (fino_2fa.compareToIgnoreCase("0") == 0) {
                            start2FA();
                        }
                    }


                } else {
                    selectedchoiceCode="aeps";
                    selectedchoice = "withdraw";


                }
            }
        });


        selecteddevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Position 0 keeps the previous key. Positions 1 to 9 map to keys in the order of
                // SelectedDeviceData.
                if (position != 0) {

                    switch (position) {
                        case 1:
                            choosendevice = "mantra";
                            break;
                        case 2:
                            choosendevice = "morpho";

                            // Position 2 also asks that device's service for its info with request
                            // code 3, so onActivityResult can record the serial. If the request
                            // cannot start, the error is only logged.
                            try {
                                Intent in = new Intent();
                                in.setAction("in.gov.uidai.rdservice.fp.INFO");
                                in.setPackage("com.scl.rdservice");
                                startActivityForResult(in, 3);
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


        // Checks connectivity, then validates the fields in a fixed order and stops at the first
        // failure with a toast. Once everything passes, it opens registration or 2FA if the flags
        // require it; otherwise it starts the capture for the chosen device.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // With no connection, only the internet dialog appears and no field is checked.
                checkConnection = new ApplicationUtilityLibrary().checkConnection(FinoCashWithdrawal.this);
                if (!checkConnection) {

                    new InternetDialog(FinoCashWithdrawal.this).getInternetStatus();

                } else {

                    // Only the withdrawal choice is handled. With it unchecked, the click does
                    // nothing more.
                    if (withdrawaeps.isChecked()) {
                        amount.setVisibility(View.VISIBLE);
                        amounttextinput.setVisibility(View.VISIBLE);


                        aadharNo = aadhanrnew.getText().toString();
                        if (aadharNo.contains("-")) {
                            aadharNo = aadharNo.replaceAll("-", "").trim();
                        }

                        // The empty check uses the raw field text, while the validity check below
                        // uses the stripped digits.
                        if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(FinoCashWithdrawal.this, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                        } else {

                            // Needs exactly 12 digits after stripping and a passing Verhoeff check
                            // digit. For example, "1111-2222-333" leaves 11 digits and gets the
                            // invalid-number toast.
                            if (aadharNo.length() == 12 && Verhoeff.validateVerhoeff(aadharNo)) {


                                // Position 0 is the placeholder row, so a bank must be picked
                                // explicitly.
                                if (bankspinner.getSelectedItemPosition() == 0) {

                                    Toast.makeText(FinoCashWithdrawal.this, "Please Select Bank", Toast.LENGTH_SHORT).show();


                                } else {


                                    if (mobile.getText().toString().compareToIgnoreCase("") == 0) {

                                        Toast.makeText(FinoCashWithdrawal.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();


                                    } else if (mobile.getText().toString().length() < 10) {
                                        // Fewer than 10 characters is rejected; any length of 10
                                        // or more passes this test.
                                        Toast.makeText(FinoCashWithdrawal.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                                    } else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                                        Toast.makeText(FinoCashWithdrawal.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                                    } else if (selecteddevice.getSelectedItemPosition() == 0) {
                                        Toast.makeText(FinoCashWithdrawal.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                                    } else if (!terms.isChecked()) {
                                        Toast.makeText(FinoCashWithdrawal.this, "Please Accept Terms and Conditions ", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // A form that passes every check still goes to
                                        // registration when fino_reg is "0", and to 2FA when
                                        // fino_reg is "1" and fino_2fa is "0". Capture runs only
                                        // when neither case applies.
                                        if (fino_reg.compareToIgnoreCase("0") == 0) {
                                            startFinoRegistration();
                                        } else if (fino_reg.compareToIgnoreCase("1") == 0 && fino_2fa.compareToIgnoreCase("0") == 0) {
                                            start2FA();
                                        } else {

                                                // Set so that onActivityResult's code-2 branch sends
                                                // the PID data to RequestAepsWithdraw.
                                                selectedchoice = "withdraw";
                                                // Every device branch follows the same steps: set
                                                // isiris and devicename, check that the device's RD
                                                // service app is installed, then speak the prompt
                                                // and launch capture. A missing app only gets the
                                                // download snackbar, and no capture starts.
                                                if (choosendevice == "mantra") {
                                                    isiris = "2";
                                                    devicename = "Mantra";
                                                    if (getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice") == null) {


                                                        DownloadApplication("com.mantra.rdservice");

                                                    } else {

                                                        // The prompt and the capture start together, because
                                                        // the intent below is launched without waiting for
                                                        // onInit.
                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
                                                                        public void run() {
                                                                            // The prompt is spoken only if the engine
                                                                            // initialised with SUCCESS and the field still holds
                                                                            // an engine. The "hi" locale is set before speaking.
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
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }


                                                                // Spins until the engine reports it has stopped
                                                                // speaking, then sets isSafeToDestroy.
                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });

                                                        try {
                                                            // getPIDOptions returns null when serialization
                                                            // fails. In that case the capture is skipped without
                                                            // any message.
                                                            String pidOptions = getPIDOptions();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);
                                                                Intent intent = new Intent();
                                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                                intent.setPackage("com.mantra.rdservice");
                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                // Request code 2 sends the reply to the transaction
                                                                // branch of onActivityResult.
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                } else if (choosendevice == "morpho") {
                                                    isiris = "2";
                                                    devicename = "Morpho";

                                                    // Same steps as the branch above, for the device at
                                                    // spinner position 2, whose serial was requested
                                                    // when it was selected.
                                                    if (getPackageManager().getLaunchIntentForPackage("com.scl.rdservice") == null) {


                                                        DownloadApplication("com.scl.rdservice");

                                                    } else {

                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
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
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }

                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });

                                                        try {
                                                            String pidOptions = getPIDOptions();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);
                                                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                                intent.setPackage("com.scl.rdservice");
                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                } else if (choosendevice == "bluprints") {
                                                    isiris = "2";
                                                    devicename = "Next Biometric";

                                                    // Same steps for position 3, with its own service
                                                    // package.
                                                    if (getPackageManager().getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice") == null) {

                                                        DownloadApplication("com.nextbiometrics.onetouchrdservice");

                                                    } else {

                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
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
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }

                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });

                                                        try {
                                                            String pidOptions = getPIDOptions();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);
                                                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                                intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                } else if (choosendevice == "startek") {
                                                    isiris = "2";
                                                    devicename = "StarTek";

                                                    // Same steps for position 4, with an extra check of
                                                    // whether any activity answers the capture intent.
                                                    if (getPackageManager().getLaunchIntentForPackage("com.acpl.registersdk") == null) {


                                                        DownloadApplication("com.acpl.registersdk");

                                                    } else {
                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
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
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }

                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });
                                                        try {
                                                            String pidOptions = getPIDOptions();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);
                                                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                                                intent.setPackage("com.acpl.registersdk");
                                                                // Lists the activities that can handle the capture
                                                                // intent in this package. An empty list only shows
                                                                // the toast; the start is still attempted, and an
                                                                // ActivityNotFoundException goes to the catch below.
                                                                final PackageManager pm = getPackageManager();
                                                                final List activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                                                boolean isIntentSafe = activities.size() > 0;
                                                                if (!isIntentSafe) {
                                                                    Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                                                }

                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (choosendevice == "aratek") {
                                                    isiris = "2";
                                                    devicename = "AraTek";

                                                    if (getPackageManager().getLaunchIntentForPackage("co.aratek.asix_gms.rdservice") == null) {


                                                        DownloadApplication("co.aratek.asix_gms.rdservice");

                                                    } else {
                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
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
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }

                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });
                                                        try {
                                                            String pidOptions = getPIDOptions();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);
                                                                // Passing a null Uri builds the same action-only
                                                                // intent as the one-argument constructor used in the
                                                                // other branches.
                                                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                intent.setPackage("co.aratek.asix_gms.rdservice");
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (choosendevice == "evolute") {
                                                    isiris = "2";
                                                    devicename = "Evolute";

                                                    // Same steps for position 6.
                                                    if (getPackageManager().getLaunchIntentForPackage("com.evolute.rdservice") == null) {


                                                        DownloadApplication("com.evolute.rdservice");

                                                    } else {
                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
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
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }

                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });
                                                        try {
                                                            String pidOptions = getPIDOptions();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);

                                                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                intent.setPackage("com.evolute.rdservice");
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (choosendevice == "precision") {
                                                    isiris = "2";
                                                    devicename = "Precision";

                                                    // Same steps for position 7.
                                                    if (getPackageManager().getLaunchIntentForPackage("com.precision.pb510.rdservice") == null) {


                                                        DownloadApplication("com.precision.pb510.rdservice");

                                                    } else {

                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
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
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }

                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });
                                                        try {
                                                            String pidOptions = getPIDOptions();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);

                                                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                intent.setPackage("com.precision.pb510.rdservice");
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (choosendevice == "secugen") {
                                                    isiris = "2";
                                                    devicename = "SecuGen";

                                                    // Same steps for position 8.
                                                    if (getPackageManager().getLaunchIntentForPackage("com.secugen.rdservice") == null) {


                                                        DownloadApplication("com.secugen.rdservice");

                                                    } else {
                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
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
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }

                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });
                                                        try {
                                                            String pidOptions = getPIDOptions();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);

                                                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                intent.setPackage("com.secugen.rdservice");
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                } else if (choosendevice.compareToIgnoreCase("mantramis100") == 0) {
                                                    devicename = "mantramis100";

                                                    if (getPackageManager().getLaunchIntentForPackage("com.mantra.mis100v2.rdservice") == null) {


                                                        DownloadApplication("com.mantra.mis100v2.rdservice");

                                                    } else {
                                                        mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                                            @Override
                                                            public void onInit(final int status) {
                                                                try {
                                                                    android.os.Handler handler = new android.os.Handler();
                                                                    handler.post(new Runnable() {
                                                                        public void run() {
                                                                            if (mySpeakTextToSpeech != null) {
                                                                                if (status == TextToSpeech.SUCCESS) {
                                                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                                                    mySpeakTextToSpeech.setPitch(1);
                                                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                                                    // The iris device gets a different prompt text from
                                                                                    // the fingerprint devices.
                                                                                    mySpeakTextToSpeech.speak("कृपया ग्राहक अपना नेत्र स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                                                }
                                                                            }
                                                                        }
                                                                    });

                                                                } catch (Exception e) {
                                                                    System.out.print("Error handling TextToSpeech GCM notification " + e.getMessage());
                                                                }

                                                                while (mySpeakTextToSpeech != null && mySpeakTextToSpeech.isSpeaking()) {

                                                                }
                                                                isSafeToDestroy = true;

                                                            }
                                                        });

                                                        try {
                                                            // Set to "1" before the options are built, so the
                                                            // withdrawal request marks the capture as iris.
                                                            isiris = "1";
                                                            // The iris options ask for one iris and no fingers.
                                                            String pidOptions = getPIDOptionsforIRIS();
                                                            if (pidOptions != null) {
                                                                Log.e("PidOptions", pidOptions);
                                                                Intent intent = new Intent();
                                                                // The iris capture action differs from the
                                                                // fingerprint action used by the other branches.
                                                                intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                                                intent.setPackage("com.mantra.mis100v2.rdservice");
                                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                                startActivityForResult(intent, 2);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                } else {
                                                    // Reached when choosendevice holds none of the nine
                                                    // keys, for example "" when no device was ever
                                                    // selected.
                                                    Toast.makeText(FinoCashWithdrawal.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                                                }


                                        }
                                    }


                                }


                            } else {
                                Toast.makeText(FinoCashWithdrawal.this, "Please Enter Valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }


                }


            }
        });


    }

    /**
     * Starts the name lookup when the text is exactly 12 characters. Lowercasing digits does not
     * change the length, so "111122223333" calls getNameByAdhar and an 11-character string does
     * nothing. The lookup sends the aadharNo field, not text, so the two must agree.
     */
    public void filter(String text) {
        if (text.toLowerCase(Locale.getDefault()).length() == 12) {
            getNameByAdhar();


        }


    }

    /**
     * Posts to the UI thread because getNameByAdhar calls it from a worker thread.
     */
    private void setNameValue(final String textString) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                name.setText(textString);
            }
        });
    }


    /**
     * Called from the bank-list worker thread. It builds the adapter on the UI thread from
     * BankName as filled so far, then applies the registration and 2FA rules. selectedchoiceCode
     * becomes "ap" for selectedchoice "aadharpay" and "aeps" otherwise.
     */
    public void setdata() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, BankName);
                bankspinner.setAdapter(dataAdapter);
                // At this point selectedchoice is still "" unless a listener has already set it,
                // so the "aeps" branch is usual.
                if (selectedchoice.compareToIgnoreCase("aadharpay") == 0) {
                    selectedchoiceCode="ap";
                    if (fino_reg.compareToIgnoreCase("0") == 0) {
                        startFinoRegistration();
                    } else if (fino_reg.compareToIgnoreCase("1") == 0) {
                        if (fino_2fa.compareToIgnoreCase("0") == 0) {
                            start2FA();
                        }
                    }
                } else {

                    selectedchoiceCode="aeps";
                    if (fino_reg.compareToIgnoreCase("0") == 0) {
                        startFinoRegistration();
                    } else if (fino_reg.compareToIgnoreCase("1") == 0) {
                        if (fino_2fa.compareToIgnoreCase("0") == 0) {
                            start2FA();
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds the capture request XML for a single finger. Iris and face counts are zero and fType
     * follows the selected bank. Persister writes the PidOptions object as XML; on any failure the
     * error is logged and null returned, and callers then skip the capture.
     */
    private String getPIDOptions() {
        try {

            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);
            // A bank without ftype leaves ftypeString as "", which becomes "2". Any other value,
            // such as "0" from the placeholder row, is sent as is.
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
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = "UNKNOWN";
            opts.env = "P";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            // A new Persister is used here instead of the field, so this method works even before
            // onCreate assigns serializer.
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
     * Like getPIDOptions, but with fCount 0, iCount 1 and fType fixed at "1". fType does not
     * follow the selected bank here.
     */
    private String getPIDOptionsforIRIS() {
        try {

            Opts opts = new Opts();
            opts.fCount = String.valueOf(0);
            opts.fType = "1";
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
     * Dispatches on request code. Code 1 fills the form from the QR scan, code 3 records a device
     * serial, and codes 2, 4 and 5 parse PID data and send it to the transaction, 2FA or
     * registration request. Codes 2, 4 and 5 act only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The scanner result is read whatever resultCode is, as long as data is present. A
                // missing extra sets that field to null text.
                if (data != null) {

                    try {

                        String aadhar=data.getStringExtra("uid");
                        String iname=data.getStringExtra("name");
                        name.setText(iname);
                        aadhanrnew.setText(aadhar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // The PID XML is parsed first, and an errCode other than "0" shows the device's
                // errInfo and stops. Only after that are the DNC and DNR extras checked; the XML
                // is sent on only when neither is present.
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        try {

                            // A reference comparison. It matches because selectedchoice is only
                            // ever assigned the literal "withdraw" or "" in this class.
                            if (selectedchoice == "withdraw") {
                                String result = data.getStringExtra("PID_DATA");
                                // A missing or malformed PID_DATA makes read throw, and the catch
                                // at the end of this case reports the device as unavailable.
                                pidData = serializer.read(PidData.class, result);
                                if (!pidData._Resp.errCode.equals("0")) {
                                    Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                } else {
                                    // DNC is tested before DNR, so a reply carrying both shows
                                    // only the not-connected message.
                                    if (data.getStringExtra("DNC") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (data != null && data.getStringExtra("DNR") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (result != null) {
                                        RequestAepsWithdraw(result);


                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }


                            } else if (selectedchoice == "aadharpay") {
                                String result = data.getStringExtra("PID_DATA");
                                pidData = serializer.read(PidData.class, result);
                                if (!pidData._Resp.errCode.equals("0")) {
                                    Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (data.getStringExtra("DNC") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (data != null && data.getStringExtra("DNR") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (result != null) {
                                        RequestAepsAadharPay(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }


                            } else if (selectedchoice == "balancecheck") {


                                String result = data.getStringExtra("PID_DATA");
                                pidData = serializer.read(PidData.class, result);
                                if (!pidData._Resp.errCode.equals("0")) {
                                    Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (data.getStringExtra("DNC") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (data != null && data.getStringExtra("DNR") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (result != null) {

                                        RequestBalanceEnq(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }


                            } else if (selectedchoice == "ministatement") {


                                String result = data.getStringExtra("PID_DATA");
                                pidData = serializer.read(PidData.class, result);
                                if (!pidData._Resp.errCode.equals("0")) {
                                    Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (data.getStringExtra("DNC") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (data != null && data.getStringExtra("DNR") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (result != null) {

                                        RequestMinistatement(result);


                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }


                            } else {

                                // Any other selectedchoice only reports errors; valid PID data
                                // goes nowhere from this branch.
                                String result = data.getStringExtra("PID_DATA");
                                pidData = serializer.read(PidData.class, result);
                                if (!pidData._Resp.errCode.equals("0")) {
                                    Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (data.getStringExtra("DNC") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (data != null && data.getStringExtra("DNR") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (result == null) {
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

                if (data != null) {

                    try {

                        // A reply without DEVICE_INFO leaves morphoserial unchanged.
                        String DeviceINFO = data.getStringExtra("DEVICE_INFO");
                        if (DeviceINFO != null) {
                            DeviceInfo di = serializer.read(DeviceInfo.class, DeviceINFO);
                            // The serial is the value of the first params entry under add_info. An
                            // empty params list throws, and the catch resets the serial to "".
                            if (di.add_info.params.get(0).value.toString() != null) {
                                morphoserial = di.add_info.params.get(0).value.toString();
                            } else {
                                morphoserial = "";
                            }
                        }

                    } catch (Exception e) {
                        morphoserial = "";
                        Log.e("Error", "Error while deserialze device info", e);
                    }
                }
                break;
            case 4:
                // Result of a 2FA capture. After the same checks as code 2, the 2FA sheet is
                // dismissed and the XML goes to submit2FAData with the current selectedchoiceCode.
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        try {

                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            } else {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data != null && data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (result != null) {
                                    // Dismissed before submitting, so the progress dialog is the
                                    // only thing on screen during the request.
                                    mBottomSheetDialog2FA.dismiss();
                                    submit2FAData(result, selectedchoiceCode);


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Error", "Error while deserialze pid data", e);
                            Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                break;

            case 5:
                // Result of a registration capture. It gets the same checks as code 4 but sends
                // the XML to submitFinoRegData.
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        try {

                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            } else {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data != null && data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (result != null) {
                                    mBottomSheetDialog2FA.dismiss();
                                    submitFinoRegData(result, selectedchoiceCode);


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Error", "Error while deserialze pid data", e);
                            Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                break;

        }
    }

    /**
     * Shows the progress dialog, then posts action "bank_list_2023" with the token and location on
     * a worker thread. The reply is a JSON array whose first object carries ResponseCode, the two
     * flags, the Aadhaar number and ResponseData.
     */
    private void getBankListAPI() {
        dialog.show();
        ArrayList<String> responceKey = new ArrayList<String>();
        ArrayList<String> parseParams = new ArrayList<String>();


        // parseParams and responceKey are built in the same order, so the n-th key sits beside the
        // n-th value; "url" and the domain come first.
        parseParams.add(getString(R.string.fino_domain_library));
        parseParams.add("bank_list_2023");
        parseParams.add(getIntent().getStringExtra("token"));
        parseParams.add(getIntent().getStringExtra("lat"));
        parseParams.add(getIntent().getStringExtra("lon"));

        responceKey.add("url");
        responceKey.add("action");
        responceKey.add("token");
        responceKey.add("lat");
        responceKey.add("lon");
        // get() waits for the request's result, which is why the call runs on its own thread
        // rather than the UI thread.
        Thread t = new Thread() {
            public void run() {
                GetResponce postParse = new GetResponce(ctx, responceKey, parseParams);
                try {
                    String result = postParse.execute().get().toString();
                    // Unless the reply text contains "Toast", showToast only writes it to the
                    // debug log.
                    showToast(result);


                    if (result != null) {
                        JSONArray resultarray = new JSONArray(result);
                        JSONObject jobjFirst = resultarray.getJSONObject(0);
                        String status = jobjFirst.getString("ResponseCode");
                        // Codes "1" and "2" are handled alike: the flags are saved, the banks
                        // appended and setdata called. Only the point at which the dialog is
                        // dismissed differs.
                        if (status.compareToIgnoreCase("1") == 0) {
                            fino_2fa = jobjFirst.optString("fino_2fa");
                            fino_reg = jobjFirst.optString("fino_reg");
                            aadharFetchedfor2FA = jobjFirst.optString("aadhar");
                            dialog.dismiss();
                            JSONArray jsonarray = jobjFirst.getJSONArray("ResponseData");
                            // Each bank adds one entry to all three lists. A bank missing BankName
                            // or bank_iin throws JSONException partway through, which keeps the
                            // earlier banks but skips setdata.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject bank = jsonarray.getJSONObject(i);
                                String bankname = bank.getString("BankName");
                                String bankiin = bank.getString("bank_iin");
                                String fType = bank.optString("ftype");
                                BankName.add(bankname);
                                BankIIN.add(bankiin);
                                FTypeArray.add(fType);


                            }

                            setdata();

                        } else if (status.compareToIgnoreCase("2") == 0) {
                            dialog.dismiss();
                            fino_2fa = jobjFirst.optString("fino_2fa");
                            fino_reg = jobjFirst.optString("fino_reg");
                            aadharFetchedfor2FA = jobjFirst.optString("aadhar");
                            JSONArray jsonarray = jobjFirst.getJSONArray("ResponseData");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject bank = jsonarray.getJSONObject(i);
                                String bankname = bank.getString("BankName");
                                String bankiin = bank.getString("bank_iin");
                                String fType = bank.optString("ftype");
                                BankName.add(bankname);
                                BankIIN.add(bankiin);
                                FTypeArray.add(fType);

                            }
                            setdata();


                        } else {
                            // Any other code closes the screen and returns ResponseStatus as
                            // "value" with RESULT_OK. A missing ResponseStatus throws, and the
                            // JSONException branch catches it.
                            dialog.dismiss();


                            showToast("Toast " + jobjFirst.optString("ResponseStatus"));

                            Intent intent = getIntent();
                            intent.putExtra("value", jobjFirst.getString("ResponseStatus"));
                            setResult(Activity.RESULT_OK, intent);
                            finish();


                        }


                    } else {
                        // A null result closes the screen without setting a result.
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
                    // Malformed JSON only dismisses the dialog. setdata is not called, so the bank
                    // spinner gets no adapter and the screen stays open.
                    dialog.dismiss();

                    e.printStackTrace();
                }


            }
        };
        t.start();
    }


    /**
     * Posts action "iname" with aadharNo and the token. The reply is an object whose "iname" array
     * holds, in its first element, ResponseCode and membername.
     */
    private void getNameByAdhar() {
        dialog.show();
        ArrayList<String> responceKey = new ArrayList<String>();
        ArrayList<String> parseParams = new ArrayList<String>();


        parseParams.add(getString(R.string.fino_domain_library));
        parseParams.add("iname");
        parseParams.add(aadharNo);
        parseParams.add(getIntent().getStringExtra("token"));


        responceKey.add("url");
        responceKey.add("action");
        responceKey.add("aadhar");
        responceKey.add("token");

        Thread t = new Thread() {
            public void run() {
                GetResponce postParse = new GetResponce(ctx, responceKey, parseParams);
                try {
                    String result = postParse.execute().get().toString();


                    // The reply must be a JSON object here, unlike the array the bank list
                    // returns.
                    JSONObject j = new JSONObject(result);
                    JSONArray jsonarray = j.getJSONArray("iname");
                    JSONObject jsonObj1 = jsonarray.getJSONObject(0);
                    String status = jsonObj1.getString("ResponseCode");
                    // Only the ResponseCode "1" fills the name.
                    if (status.compareToIgnoreCase("1") == 0) {
                        dialog.dismiss();
                        setNameValue(jsonObj1.getString("membername").toString());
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
                // Dismiss runs once more after every path, including the catch branches.
                dialog.dismiss();


            }
        };
        t.start();
    }

    /**
     * Posts to the UI thread, so worker threads can call it directly. A message containing "Toast"
     * is shown from its first space onward, for example "Toast ExecutionException" shows "
     * ExecutionException". Other text, such as raw server replies, only goes to the debug log.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String myTostResultMsg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, myTostResultMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }

            }
        });
    }


    /**
     * Shows a snackbar offering the store page of the missing driver package. It runs on the UI
     * thread and never starts a capture.
     */
    private void DownloadApplication(final String pack) {
        runOnUiThread(new Runnable() {
            public void run() {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), "Download Required Driver App From Play Store to Proceed Further", Snackbar.LENGTH_LONG)
                        .setAction("Download", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Open the driver app's Play Store page


                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                                } catch (ActivityNotFoundException anfe) {
                                    // If no app handles market: links, the web listing opens
                                    // instead. Any other failure is only printed.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                // The duration is in milliseconds, so the offer stays for 8 seconds and replaces
                // LENGTH_LONG.
                snackbar.setDuration(8000);
                snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
                snackbar.show();


            }
        });
    }


    /**
     * Checks connectivity each time the screen comes to the front, including just after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        new InternetDialog(FinoCashWithdrawal.this).getInternetStatus();

    }

    /**
     * Asks for confirmation before leaving. YES returns "Process Cancelled by User" as "value"
     * with RESULT_OK and closes the screen; NO leaves everything as it was.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Confirm Exit?")
                .setMessage("Are you sure you want to go back and close the Application ? \n\n Click Yes to Confirm and No to Stay.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    // Both sides of the version check run the same steps.
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Intent intent = getIntent();
                            intent.putExtra("value", "Process Cancelled by User");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {

                            Intent intent = getIntent();
                            intent.putExtra("value", "Process Cancelled by User");
                            setResult(Activity.RESULT_OK, intent);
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
     * Sends a withdrawal. It shows the progress dialog, gathers the form, PID XML, isiris, device
     * id and session id, and posts action "bank_txn" on a worker thread. The JSON reply leads to
     * the status screen, the result sheet or a return to the caller.
     */
    private void RequestAepsWithdraw(final String result) {
        dialog.show();
        ArrayList<String> responceKey = new ArrayList<String>();
        ArrayList<String> parseParams = new ArrayList<String>();

        // ANDROID_ID is sent as "deviceid".
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Only the withdrawal uses the merchant-verify domain and carries finotxnid as
        // fino_authid, making 16 key-value pairs where the other transaction requests send 15.
        parseParams.add(getString(R.string.fino_merchantverify_domain_library));
        parseParams.add("bank_txn");
        parseParams.add(getIntent().getStringExtra("token"));
        parseParams.add(aadharNo);
        parseParams.add(bankname);
        parseParams.add(bankiin);
        parseParams.add(getIntent().getStringExtra("lat"));
        parseParams.add(getIntent().getStringExtra("lon"));
        parseParams.add(mobile.getText().toString());
        parseParams.add(name.getText().toString());
        parseParams.add(amount.getText().toString());
        // Service type for this request. Balance enquiry sends "BE", the aadharpay path "MT" and
        // mini statement "MS".
        parseParams.add("CW");
        parseParams.add(result);
        parseParams.add(isiris);
        parseParams.add(android_id);
        parseParams.add(finotxnid);


        // Each key must stay at the same index as its value above, so a new field needs an entry
        // in both lists.
        responceKey.add("url");
        responceKey.add("action");
        responceKey.add("Token");
        responceKey.add("aadhar");
        responceKey.add("bankname");
        responceKey.add("bankiin");
        responceKey.add("lat");
        responceKey.add("lon");
        responceKey.add("mobile");
        responceKey.add("customername");
        responceKey.add("amount");
        responceKey.add("servicetype");
        responceKey.add("pidData");
        responceKey.add("isiris");
        responceKey.add("deviceid");
        responceKey.add("fino_authid");


        Thread t = new Thread() {
            public void run() {
                GetResponce postParse = new GetResponce(ctx, responceKey, parseParams);
                try {
                    String result = postParse.execute().get().toString();
                    JSONObject jobjFirst = new JSONObject(result);
                    showToast(result);
                    // getString throws when ResponseCode is missing, which ends in the
                    // JSONException branch.
                    String status = jobjFirst.getString("ResponseCode");

                    // Only the ResponseCode "1" takes this branch.
                    if (status.compareToIgnoreCase("1") == 0) {
                        String statustxn = jobjFirst.optString("Status");
                        String amounttxn = jobjFirst.optString("Amount");
                        String aadhartxn = jobjFirst.optString("Aadhar");
                        String bankname = jobjFirst.optString("Bank");
                        String account_no = jobjFirst.optString("account_no");
                        String txn_modetxn = jobjFirst.optString("TxType");
                        String bankrrn = jobjFirst.optString("RRN");
                        String balancetxn = jobjFirst.optString("Balance");
                        String datetxn = jobjFirst.optString("TxnDate");
                        String status1txn = jobjFirst.optString("ResponseStatus");
                        String clientidtxn = jobjFirst.optString("TransactionID");

                        // For example, Status "Txn FAILED" lowercases to "txn failed", contains
                        // "failed", and shows the result sheet with ResponseStatus as its message.
                        // Any other Status opens the status screen.
                        if (statustxn.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1txn, "AePS Withdrawal Status");
                        } else {


                            // Cancelled so onFinish cannot close this screen while the status
                            // screen is showing.
                            myCountDownTimer.cancel();
                            Intent intent = new Intent(FinoCashWithdrawal.this, FinoCashWithdrawStatus.class);
                            intent.putExtra("status", statustxn);
                            intent.putExtra("amounttxn", amounttxn);
                            intent.putExtra("aadhar", aadhartxn);
                            intent.putExtra("bankname", bankname);
                            intent.putExtra("account_no", account_no);
                            intent.putExtra("txn_mode", txn_modetxn);
                            intent.putExtra("bankrrn", bankrrn);
                            intent.putExtra("balance", balancetxn);
                            intent.putExtra("status1", status1txn);
                            intent.putExtra("datetime", datetxn);
                            intent.putExtra("ClientTxnId", clientidtxn);
                            intent.putExtra("type", "withdraw");
                            intent.putExtra("logo", byteArray);


                            // FLAG_ACTIVITY_FORWARD_RESULT moves this activity's result target to
                            // the status screen, so that screen's result reaches the original
                            // caller.
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                            startActivity(intent);

                        }


                        // Dismissed after either outcome; the dialog call happens on the worker
                        // thread.
                        dialog.dismiss();


                    } else {


                        // Any code other than "1" returns ResponseStatus. If that key is missing,
                        // getString throws and the JSONException branch returns "Something Went
                        // Wrong!!".
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", jobjFirst.getString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intent);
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
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }


            }
        };
        t.start();
    }


    /**
     * Works like the withdrawal request but uses fino_domain_library, amount "0", service type
     * "BE" and no fino_authid. The reply is not logged, the timer is not cancelled before the
     * status screen, and a failure returns ResponseStatus through optString, so a missing key
     * gives "".
     */
    private void RequestBalanceEnq(final String result) {

        dialog.show();
        ArrayList<String> responceKey = new ArrayList<String>();
        ArrayList<String> parseParams = new ArrayList<String>();

        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);


        parseParams.add(getString(R.string.fino_domain_library));
        parseParams.add("bank_txn");
        parseParams.add(getIntent().getStringExtra("token"));
        parseParams.add(aadharNo);
        parseParams.add(bankname);
        parseParams.add(bankiin);
        parseParams.add(getIntent().getStringExtra("lat"));
        parseParams.add(getIntent().getStringExtra("lon"));
        parseParams.add(mobile.getText().toString());
        parseParams.add(name.getText().toString());
        // Balance enquiry always sends amount "0", whatever the amount field holds.
        parseParams.add("0");
        parseParams.add("BE");
        parseParams.add(result);
        parseParams.add(isiris);
        parseParams.add(android_id);


        responceKey.add("url");
        responceKey.add("action");
        responceKey.add("Token");
        responceKey.add("aadhar");
        responceKey.add("bankname");
        responceKey.add("bankiin");
        responceKey.add("lat");
        responceKey.add("lon");
        responceKey.add("mobile");
        responceKey.add("customername");
        responceKey.add("amount");
        responceKey.add("servicetype");
        responceKey.add("pidData");
        responceKey.add("isiris");
        responceKey.add("deviceid");


        Thread t = new Thread() {
            public void run() {
                GetResponce postParse = new GetResponce(ctx, responceKey, parseParams);
                try {
                    String result = postParse.execute().get().toString();
                    JSONObject jobjFirst = new JSONObject(result);
                    String status = jobjFirst.getString("ResponseCode");

                    if (status.compareToIgnoreCase("1") == 0) {
                        String statustxn = jobjFirst.optString("Status");
                        String amounttxn = jobjFirst.optString("Amount");
                        String aadhartxn = jobjFirst.optString("Aadhar");
                        String bankname = jobjFirst.optString("Bank");
                        String account_no = jobjFirst.optString("account_no");
                        String txn_modetxn = jobjFirst.optString("TxType");
                        String bankrrn = jobjFirst.optString("RRN");
                        String balancetxn = jobjFirst.optString("Balance");
                        String datetxn = jobjFirst.optString("TxnDate");
                        String status1txn = jobjFirst.optString("ResponseStatus");
                        String clientidtxn = jobjFirst.optString("TransactionID");


                        // A Status containing "failed" in any case shows the sheet titled "Balance
                        // Enquiry Status".
                        if (statustxn.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1txn, "Balance Enquiry Status");

                        } else {
                            Intent intent = new Intent(FinoCashWithdrawal.this, FinoCashWithdrawStatus.class);
                            intent.putExtra("status", statustxn);
                            intent.putExtra("amounttxn", amounttxn);
                            intent.putExtra("aadhar", aadhartxn);
                            intent.putExtra("bankname", bankname);
                            intent.putExtra("account_no", account_no);
                            intent.putExtra("txn_mode", txn_modetxn);
                            intent.putExtra("bankrrn", bankrrn);
                            intent.putExtra("balance", balancetxn);
                            intent.putExtra("status1", status1txn);
                            intent.putExtra("type", "balancecheck");
                            intent.putExtra("datetime", datetxn);
                            intent.putExtra("ClientTxnId", clientidtxn);
                            intent.putExtra("logo", byteArray);


                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                            startActivity(intent);
                        }


                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", jobjFirst.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intent);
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
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }


            }
        };
        t.start();
    }


    /**
     * Sends a payment using the amount field, service type "MT" and fino_domain_library, with 15
     * pairs. It is reached from onActivityResult when selectedchoice is "aadharpay", and the
     * status screen gets type "aadharpay".
     */
    private void RequestAepsAadharPay(final String result) {
        dialog.show();
        ArrayList<String> responceKey = new ArrayList<String>();
        ArrayList<String> parseParams = new ArrayList<String>();

        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        parseParams.add(getString(R.string.fino_domain_library));
        parseParams.add("bank_txn");
        parseParams.add(getIntent().getStringExtra("token"));
        parseParams.add(aadharNo);
        parseParams.add(bankname);
        parseParams.add(bankiin);
        parseParams.add(getIntent().getStringExtra("lat"));
        parseParams.add(getIntent().getStringExtra("lon"));
        parseParams.add(mobile.getText().toString());
        parseParams.add(name.getText().toString());
        parseParams.add(amount.getText().toString());
        // Sent as the literal text "MT", not the MT field read from the intent.
        parseParams.add("MT");
        parseParams.add(result);
        parseParams.add(isiris);
        parseParams.add(android_id);


        responceKey.add("url");
        responceKey.add("action");
        responceKey.add("Token");
        responceKey.add("aadhar");
        responceKey.add("bankname");
        responceKey.add("bankiin");
        responceKey.add("lat");
        responceKey.add("lon");
        responceKey.add("mobile");
        responceKey.add("customername");
        responceKey.add("amount");
        responceKey.add("servicetype");
        responceKey.add("pidData");
        responceKey.add("isiris");
        responceKey.add("deviceid");


        Thread t = new Thread() {
            public void run() {
                GetResponce postParse = new GetResponce(ctx, responceKey, parseParams);
                try {
                    String result = postParse.execute().get().toString();
                    JSONObject jobjFirst = new JSONObject(result);
                    showToast(result);
                    String status = jobjFirst.getString("ResponseCode");

                    if (status.compareToIgnoreCase("1") == 0) {
                        String statustxn = jobjFirst.optString("Status");
                        String amounttxn = jobjFirst.optString("Amount");
                        String aadhartxn = jobjFirst.optString("Aadhar");
                        String bankname = jobjFirst.optString("Bank");
                        String account_no = jobjFirst.optString("account_no");
                        String txn_modetxn = jobjFirst.optString("TxType");
                        String bankrrn = jobjFirst.optString("RRN");
                        String balancetxn = jobjFirst.optString("Balance");
                        String datetxn = jobjFirst.optString("TxnDate");
                        String status1txn = jobjFirst.optString("ResponseStatus");
                        String clientidtxn = jobjFirst.optString("TransactionID");


                        // A failed Status shows the sheet titled "Aadhaar Pay Status" instead of
                        // the status screen.
                        if (statustxn.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1txn, "Aadhaar Pay Status");

                        } else {
                            Intent intent = new Intent(FinoCashWithdrawal.this, FinoCashWithdrawStatus.class);
                            intent.putExtra("status", statustxn);
                            intent.putExtra("amounttxn", amounttxn);
                            intent.putExtra("aadhar", aadhartxn);
                            intent.putExtra("bankname", bankname);
                            intent.putExtra("account_no", account_no);
                            intent.putExtra("txn_mode", txn_modetxn);
                            intent.putExtra("bankrrn", bankrrn);
                            intent.putExtra("balance", balancetxn);
                            intent.putExtra("status1", status1txn);
                            intent.putExtra("datetime", datetxn);
                            intent.putExtra("type", "aadharpay");
                            intent.putExtra("ClientTxnId", clientidtxn);
                            intent.putExtra("logo", byteArray);


                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                            startActivity(intent);
                        }


                        dialog.dismiss();


                    } else {


                        // A failure returns ResponseStatus through getString, so a missing key
                        // ends in the JSONException branch.
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", jobjFirst.getString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intent);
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
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }


            }
        };
        t.start();
    }


    /**
     * Requests a mini statement with service type "MS" and amount "0". On success ResponseStatus
     * is read as a JSON array of statement rows and passed, with balance, date, bank and RRN, to
     * FinoMiniStatmentList.
     */
    private void RequestMinistatement(final String result) {
        dialog.show();
        ArrayList<String> responceKey = new ArrayList<String>();
        ArrayList<String> parseParams = new ArrayList<String>();

        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        parseParams.add(getString(R.string.fino_domain_library));
        parseParams.add("bank_txn");
        parseParams.add(getIntent().getStringExtra("token"));
        parseParams.add(aadharNo);
        parseParams.add(bankname);
        parseParams.add(bankiin);
        parseParams.add(getIntent().getStringExtra("lat"));
        parseParams.add(getIntent().getStringExtra("lon"));
        parseParams.add(mobile.getText().toString());
        parseParams.add(name.getText().toString());
        parseParams.add("0");
        parseParams.add("MS");
        parseParams.add(result);
        parseParams.add(isiris);
        parseParams.add(android_id);


        responceKey.add("url");
        responceKey.add("action");
        responceKey.add("Token");
        responceKey.add("aadhar");
        responceKey.add("bankname");
        responceKey.add("bankiin");
        responceKey.add("lat");
        responceKey.add("lon");
        responceKey.add("mobile");
        responceKey.add("customername");
        responceKey.add("amount");
        responceKey.add("servicetype");
        responceKey.add("pidData");
        responceKey.add("isiris");
        responceKey.add("deviceid");


        Thread t = new Thread() {
            public void run() {
                GetResponce postParse = new GetResponce(ctx, responceKey, parseParams);
                try {
                    String result = postParse.execute().get().toString();
                    // The raw reply goes to showToast before parsing, so it is logged even when it
                    // is not valid JSON.
                    showToast(result);
                    JSONObject jobjFirst = new JSONObject(result);
                    String status = jobjFirst.getString("ResponseCode");
                    if (status.compareToIgnoreCase("1") == 0) {

                        // Status, Aadhar and Balance use getString, so a reply missing any of them
                        // goes to the JSONException branch.
                        String statustxn = jobjFirst.getString("Status");
                        String aadharno = jobjFirst.getString("Aadhar");
                        String availbal = jobjFirst.getString("Balance");
                        String txndate = jobjFirst.optString("TxnDate");
                        String bankname = jobjFirst.optString("BankName");
                        String bankrrn = jobjFirst.optString("RRN");

                        // On a failed Status, ResponseStatus is read as text, while on success the
                        // same key is read as an array.
                        if (statustxn.toLowerCase().contains("failed")) {
                            String status1txn = jobjFirst.optString("ResponseStatus");
                            finalsuccessresponse(status1txn, "Mini Statement Status");
                        } else {
                            // getJSONArray throws for a missing or non-array value, which also
                            // ends in the JSONException branch.
                            JSONArray ministatelist = jobjFirst.getJSONArray("ResponseStatus");
                            if (ministatelist != null) {
                                // The rows travel as JSON text in "ministatelist", and the
                                // forwarded result target passes on to FinoMiniStatmentList as
                                // well.
                                startActivity(new Intent(ctx, FinoMiniStatmentList.class).putExtra("availbal", availbal).putExtra("aadharno", aadharno).putExtra("printdate", txndate).putExtra("ministatelist", ministatelist.toString()).putExtra("logo", byteArray).putExtra("bankname", bankname).putExtra("rrn", bankrrn).putExtra("transactionid", jobjFirst.optString("transactionid")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            } else {
                                finalsuccessresponse(statustxn, "Mini Statement Status");
                            }


                        }


                        dialog.dismiss();


                    } else {


                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", jobjFirst.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intent);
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
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!!");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }


            }
        };
        t.start();
    }


    /**
     * Shows a non-cancelable sheet with the given title and message on the UI thread. Its OK
     * button ends the session, so the transaction request methods use it for failed Status
     * replies.
     */
    private void finalsuccessresponse(final String response, final String titleString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new sheet is built on each call, separate from the 2FA sheet field.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);

                View sheetView = FinoCashWithdrawal.this.getLayoutInflater().inflate(R.layout.row_bottomdesignlibrary, null);

                mBottomSheetDialog.setContentView(sheetView);


                TextView msgtext = (TextView) mBottomSheetDialog.findViewById(R.id.msg);
                TextView title = (TextView) mBottomSheetDialog.findViewById(R.id.header);
                TextView titletext = (TextView) mBottomSheetDialog.findViewById(R.id.title);


                // The header view gets the title and the msg view the response text.
                title.setText(titleString);
                msgtext.setText(response);


                Button okbuttondialog = (Button) mBottomSheetDialog.findViewById(R.id.buttonOk);


                okbuttondialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // OK dismisses the sheet, cancels the timer, clears the session id and
                        // closes the screen without setting a result.
                        mBottomSheetDialog.dismiss();
                        myCountDownTimer.cancel();
                        finotxnid = "";
                        finish();
                    }
                });
                // Not cancelable, so OK is the only way out.
                mBottomSheetDialog.setCancelable(false);
                mBottomSheetDialog.show();


            }
        });
    }






    /**
     * Opens a cancelable sheet of radio buttons for the preferred device. The stored label is
     * pre-checked, and OK saves the current choice to "ekycLoginDevice" under "selectedPreDevice".
     */
    public void openDevicePrefence() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);

                    View sheetView = FinoCashWithdrawal.this.getLayoutInflater().inflate(R.layout.row_bottomdevicepreferencefino, null);
                    mBottomSheetDialog.setContentView(sheetView);
                    Button okbuttondialog = (Button) mBottomSheetDialog.findViewById(R.id.buttonOk);


                    final RadioGroup radiogroupdevice = (RadioGroup) mBottomSheetDialog.findViewById(R.id.rgroupdevice);
                    RadioButton mantra = (RadioButton) mBottomSheetDialog.findViewById(R.id.mantrabottom);
                    RadioButton morpho = (RadioButton) mBottomSheetDialog.findViewById(R.id.morphobottom);
                    RadioButton bluprint = (RadioButton) mBottomSheetDialog.findViewById(R.id.nextbottom);
                    RadioButton startek = (RadioButton) mBottomSheetDialog.findViewById(R.id.startekbottom);
                    RadioButton aratek = (RadioButton) mBottomSheetDialog.findViewById(R.id.aratekbottom);
                    RadioButton evolute = (RadioButton) mBottomSheetDialog.findViewById(R.id.evolutebottom);
                    RadioButton precision = (RadioButton) mBottomSheetDialog.findViewById(R.id.precisionbottom);
                    RadioButton secugen = (RadioButton) mBottomSheetDialog.findViewById(R.id.secugenbottom);
                    RadioButton mantramis100 = (RadioButton) mBottomSheetDialog.findViewById(R.id.mantramis);

                    // The field starts as the stored choice, so an untouched OK keeps it.
                    selectedPreDevice = settings.getString("selectedPreDevice", "");
                    // Matching ignores case and checks one button at most. An empty or unknown
                    // label leaves every button unchecked.
                    if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Mantra Device") == 0) {
                        mantra.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Morpho Device") == 0) {
                        morpho.setChecked(true);
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Next Device") == 0) {
                        bluprint.setChecked(true);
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
                    } else if (settings.getString("selectedPreDevice", "").toString().compareToIgnoreCase("Mantra MIS100 IRIS Device") == 0) {
                        mantramis100.setChecked(true);
                    }


                    // Attached after the pre-check, so restoring the stored button does not fire
                    // it.
                    radiogroupdevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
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
                            } else if (checkedId == R.id.mantramis) {
                                selectedPreDevice = "Mantra MIS100 IRIS Device";
                            } else {
                                // An id that matches no button stores "", which later selects no
                                // known spinner entry.
                                selectedPreDevice = "";
                            }

                        }
                    });


                    okbuttondialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(FinoCashWithdrawal.this, "Device Preference Updated Successfully." , Toast.LENGTH_SHORT).show();
                            // Writes to the same file that settings reads, so the next spinner
                            // fill uses this label.
                            SharedPreferences prefs = ctx.getSharedPreferences("ekycLoginDevice", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Whatever selectedPreDevice holds is saved: the stored choice when
                            // no button was changed during this visit.
                            editor.putString("selectedPreDevice", selectedPreDevice);
                            // commit writes before the sheet closes.
                            editor.commit();
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    // Cancelling the sheet discards the choice, because only OK writes it.
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });

    }



    /**
     * Shows the 2FA sheet on the UI thread. The user picks a device and accepts terms for the
     * Aadhaar number sent by the server, then a capture starts with request code 4, whose result
     * goes to submit2FAData.
     */
    private void start2FA() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new sheet replaces the field each time, so the code-4 handler dismisses the
                // latest one.
                mBottomSheetDialog2FA = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);
                View sheetView = FinoCashWithdrawal.this.getLayoutInflater().inflate(R.layout.row_bottom2faauth, null);
                mBottomSheetDialog2FA.setContentView(sheetView);
                final Spinner selecteddevicebottom = (Spinner) mBottomSheetDialog2FA.findViewById(R.id.selecteddevicebottom);
                Button okbuttondialog = (Button) mBottomSheetDialog2FA.findViewById(R.id.buttonOk);
                TextView aadhardisplay = (TextView) mBottomSheetDialog2FA.findViewById(R.id.aadhardisplay);
                TextView termsandconditionstxt = (TextView) mBottomSheetDialog2FA.findViewById(R.id.termsandconditions);
                CheckBox termsbox = (CheckBox) mBottomSheetDialog2FA.findViewById(R.id.terms);

                // Both texts show aadharFetchedfor2FA through Maskformatter with this pattern and
                // separator.
                Maskformatter mf = new Maskformatter("AAXX-XXXX-AAAA", '-');
                aadhardisplay.setText("Aadhaar No. : " + mf.format(aadharFetchedfor2FA));
                termsandconditionstxt.setText("By clicking I Accept that this Aadhaar No. " + mf.format(aadharFetchedfor2FA) + " belongs to me, and I agree with all Terms and Conditions.");

                ArrayAdapter adapterBottom = new ArrayAdapter<String>(FinoCashWithdrawal.this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData);
                selecteddevicebottom.setAdapter(adapterBottom);
                // The stored device label preselects the sheet spinner, just as in onCreate.
                try {
                    if (settings.getString("selectedPreDevice", "").toString() != null) {
                        int spinnerPosition = SelectedDeviceData.indexOf(settings.getString("selectedPreDevice", "").toString());
                        selecteddevicebottom.setSelection(spinnerPosition);
                    } else {
                        selecteddevicebottom.setSelection(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Position 0 keeps the previous choosendevicebottom. Positions 1 to 9 map to keys
                // in SelectedDeviceData order.
                selecteddevicebottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override

                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long arg3) {
                        if (position != 0) {

                            switch (position) {
                                case 1:
                                    choosendevicebottom = "mantra";
                                    break;
                                case 2:
                                    choosendevicebottom = "morpho";

                                    // Position 2 asks for device info with code 3 here as well,
                                    // which updates morphoserial.
                                    try {
                                        Intent in = new Intent();
                                        in.setAction("in.gov.uidai.rdservice.fp.INFO");
                                        in.setPackage("com.scl.rdservice");
                                        startActivityForResult(in, 3);
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }

                                    break;
                                case 3:
                                    choosendevicebottom = "bluprints";
                                    break;
                                case 4:
                                    choosendevicebottom = "startek";
                                    break;
                                case 5:
                                    choosendevicebottom = "aratek";
                                    break;

                                case 6:
                                    choosendevicebottom = "evolute";
                                    break;

                                case 7:
                                    choosendevicebottom = "precision";
                                    break;

                                case 8:
                                    choosendevicebottom = "secugen";
                                    break;
                                case 9:
                                    choosendevicebottom = "mantramis100";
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


                // OK checks the device and the terms box, then starts the capture for
                // choosendevicebottom with request code 4. Fingerprint branches set isiris to "2"
                // and the iris branch sets it to "1".
                okbuttondialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position 0 means no device; the message goes through showToast, so
                        // "Toast " is stripped.
                        if (selecteddevicebottom.getSelectedItemPosition() == 0) {
                            showToast("Toast Please Select Device");
                        } else if (!termsbox.isChecked()) {
                            showToast("Toast Please Accept Terms and Conditions");
                        } else {
                            if (choosendevicebottom == "mantra") {
                                isiris = "2";
                                devicenamebottom = "Mantra";

                                if (getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice") == null) {


                                    // A missing driver app opens the store directly through
                                    // DownloadApplicationforBottomDialog, with no snackbar.
                                    DownloadApplicationforBottomDialog("com.mantra.rdservice");

                                } else {


                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.mantra.rdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            // Request code 4 sends the reply to submit2FAData via
                                            // onActivityResult.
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
                                isiris = "2";
                                devicenamebottom = "Next Biometric";

                                if (getPackageManager().getLaunchIntentForPackage("com.nextbiometrics.onetouchrdservice") == null) {

                                    DownloadApplicationforBottomDialog("com.nextbiometrics.onetouchrdservice");

                                } else {
                                    try {
                                        String pidOptions = getPIDOptions();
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
                                isiris = "2";
                                devicenamebottom = "StarTek";

                                if (getPackageManager().getLaunchIntentForPackage("com.acpl.registersdk") == null) {


                                    DownloadApplicationforBottomDialog("com.acpl.registersdk");

                                } else {
                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.acpl.registersdk");
                                            // As in the main form, an empty activity list only
                                            // shows a toast, and the start is still attempted.
                                            final PackageManager pm = getPackageManager();
                                            final List activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                            boolean isIntentSafe = activities.size() > 0;
                                            if (!isIntentSafe) {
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
                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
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

                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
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

                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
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

                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            intent.setPackage("com.secugen.rdservice");
                                            startActivityForResult(intent, 4);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else if (choosendevicebottom.compareToIgnoreCase("mantramis100") == 0) {
                                // The iris branch sets devicename rather than devicenamebottom,
                                // and uses the snackbar prompt DownloadApplication when the app is
                                // missing.
                                devicename = "mantramis100";

                                if (getPackageManager().getLaunchIntentForPackage("com.mantra.mis100v2.rdservice") == null) {


                                    DownloadApplication("com.mantra.mis100v2.rdservice");

                                } else {


                                    try {
                                        // Set to "1" before capture, so the 2FA request marks the
                                        // data as iris.
                                        isiris = "1";
                                        String pidOptions = getPIDOptionsforIRIS();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                            intent.setPackage("com.mantra.mis100v2.rdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            startActivityForResult(intent, 4);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                Toast.makeText(FinoCashWithdrawal.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                mBottomSheetDialog2FA.setCancelable(true);
                mBottomSheetDialog2FA.show();


            }

        });


    }


    /**
     * Opens the store page of the given package straight away on the UI thread after a toast. If
     * no app handles market: links, the web listing is used.
     */
    private void DownloadApplicationforBottomDialog(final String pack) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    showToast("Toast Download Required Driver App from Play Store");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts action "2FA_2023" with location, service code, PID XML, device id, the phone id from
     * getImei and isiris. Whatever the reply, the screen closes and returns ResponseStatus to the
     * caller.
     */
    private void submit2FAData(final String result, final String requesttype) {
        dialog.show();
        ArrayList<String> responceKey = new ArrayList<String>();
        ArrayList<String> parseParams = new ArrayList<String>();

        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);


        parseParams.add(getString(R.string.fino_domain_library));
        parseParams.add("2FA_2023");
        parseParams.add(getIntent().getStringExtra("token"));
        parseParams.add(getIntent().getStringExtra("lat"));
        parseParams.add(getIntent().getStringExtra("lon"));
        // requesttype is the selectedchoiceCode passed in by the code-4 handler, "aeps" or "ap",
        // sent as "service".
        parseParams.add(requesttype);
        parseParams.add(result);
        parseParams.add(android_id);
        // getImei returns "" without the phone-state permission, and ANDROID_ID when reading the
        // id throws.
        parseParams.add(getImei());
        parseParams.add(isiris);


        responceKey.add("url");
        responceKey.add("action");
        responceKey.add("Token");
        responceKey.add("lat");
        responceKey.add("lon");
        responceKey.add("service");
        responceKey.add("pidData");
        responceKey.add("deviceid");
        responceKey.add("imei");
        responceKey.add("isiris");


        Thread t = new Thread() {
            public void run() {
                GetResponce postParse = new GetResponce(ctx, responceKey, parseParams);
                try {
                    String result = postParse.execute().get().toString();
                    showToast(result);
                    JSONObject jobjFirst = new JSONObject(result);
                    String status = jobjFirst.getString("ResponseCode");

                    // contains("1") matches any code with a 1 in it, such as "1" or "10". Both
                    // branches do the same thing: dismiss, return ResponseStatus as "value" with
                    // RESULT_OK and finish.
                    if (status.contains("1")) {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", jobjFirst.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", jobjFirst.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intent);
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
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!!");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }


            }
        };
        t.start();
    }

    /**
     * Same sheet flow as start2FA, but with the registration layout and request code 5, so the
     * capture result goes to submitFinoRegData.
     */
    private void startFinoRegistration() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also replaces mBottomSheetDialog2FA, which the code-5 handler dismisses.
                mBottomSheetDialog2FA = new BottomSheetDialog(ctx,R.style.BottomDialog_Lib);
                View sheetView = FinoCashWithdrawal.this.getLayoutInflater().inflate(R.layout.row_bottomfinoregistration, null);
                mBottomSheetDialog2FA.setContentView(sheetView);
                final Spinner selecteddevicebottom = (Spinner) mBottomSheetDialog2FA.findViewById(R.id.selecteddevicebottom);
                Button okbuttondialog = (Button) mBottomSheetDialog2FA.findViewById(R.id.buttonOk);
                TextView aadhardisplay = (TextView) mBottomSheetDialog2FA.findViewById(R.id.aadhardisplay);
                TextView termsandconditionstxt = (TextView) mBottomSheetDialog2FA.findViewById(R.id.termsandconditions);
                CheckBox termsbox = (CheckBox) mBottomSheetDialog2FA.findViewById(R.id.terms);

                Maskformatter mf = new Maskformatter("AAXX-XXXX-AAAA", '-');
                aadhardisplay.setText("Aadhaar No. : " + mf.format(aadharFetchedfor2FA));
                termsandconditionstxt.setText("By clicking I Accept that this Aadhaar No. " + mf.format(aadharFetchedfor2FA) + " belongs to me, and I am agree with all Terms and Conditions!!");

                ArrayAdapter adapterBottom = new ArrayAdapter<String>(FinoCashWithdrawal.this, android.R.layout.simple_spinner_dropdown_item, SelectedDeviceData);
                selecteddevicebottom.setAdapter(adapterBottom);
                try {
                    if (settings.getString("selectedPreDevice", "").toString() != null) {
                        int spinnerPosition = SelectedDeviceData.indexOf(settings.getString("selectedPreDevice", "").toString());
                        selecteddevicebottom.setSelection(spinnerPosition);
                    } else {
                        selecteddevicebottom.setSelection(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selecteddevicebottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override

                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long arg3) {
                        if (position != 0) {

                            switch (position) {
                                case 1:
                                    choosendevicebottom = "mantra";
                                    break;
                                case 2:
                                    choosendevicebottom = "morpho";

                                    try {
                                        Intent in = new Intent();
                                        in.setAction("in.gov.uidai.rdservice.fp.INFO");
                                        in.setPackage("com.scl.rdservice");
                                        startActivityForResult(in, 3);
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }

                                    break;
                                case 3:
                                    choosendevicebottom = "bluprints";
                                    break;
                                case 4:
                                    choosendevicebottom = "startek";
                                    break;
                                case 5:
                                    choosendevicebottom = "aratek";
                                    break;

                                case 6:
                                    choosendevicebottom = "evolute";
                                    break;

                                case 7:
                                    choosendevicebottom = "precision";
                                    break;

                                case 8:
                                    choosendevicebottom = "secugen";
                                    break;
                                case 9:
                                    choosendevicebottom = "mantramis100";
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


                okbuttondialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selecteddevicebottom.getSelectedItemPosition() == 0) {
                            showToast("Toast Please Select Device");
                        } else if (!termsbox.isChecked()) {
                            showToast("Toast Please Accept Terms and Conditions");
                        } else {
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
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.mantra.rdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            // Request code 5 sends the reply to submitFinoRegData
                                            // via onActivityResult.
                                            startActivityForResult(intent, 5);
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
                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.scl.rdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            startActivityForResult(intent, 5);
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
                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            startActivityForResult(intent, 5);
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
                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.acpl.registersdk");
                                            final PackageManager pm = getPackageManager();
                                            final List activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                            boolean isIntentSafe = activities.size() > 0;
                                            if (!isIntentSafe) {
                                                Toast.makeText(ctx, "No Finger print Scanner Available", Toast.LENGTH_SHORT).show();
                                            }

                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            startActivityForResult(intent, 5);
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
                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                            intent.putExtra("PID_OPTIONS", pidOptions);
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

                                if (getPackageManager().getLaunchIntentForPackage("com.evolute.rdservice") == null) {


                                    DownloadApplicationforBottomDialog("com.evolute.rdservice");

                                } else {


                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);

                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                            intent.putExtra("PID_OPTIONS", pidOptions);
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

                                if (getPackageManager().getLaunchIntentForPackage("com.precision.pb510.rdservice") == null) {


                                    DownloadApplicationforBottomDialog("com.precision.pb510.rdservice");

                                } else {


                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);

                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            intent.setPackage("com.precision.pb510.rdservice");
                                            startActivityForResult(intent, 5);


                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else if (choosendevicebottom == "secugen") {
                                // This branch sets devicenamebottom before isiris, which changes
                                // nothing, since both are plain assignments.
                                devicenamebottom = "SecuGen";
                                isiris = "2";
                                if (getPackageManager().getLaunchIntentForPackage("com.secugen.rdservice") == null) {


                                    DownloadApplicationforBottomDialog("com.secugen.rdservice");

                                } else {


                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);

                                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            intent.setPackage("com.secugen.rdservice");
                                            startActivityForResult(intent, 5);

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
                                        isiris = "1";
                                        String pidOptions = getPIDOptionsforIRIS();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                                            intent.setPackage("com.mantra.mis100v2.rdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            startActivityForResult(intent, 5);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                Toast.makeText(FinoCashWithdrawal.this, "Seems Like No Device Selected yet!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                mBottomSheetDialog2FA.setCancelable(true);
                mBottomSheetDialog2FA.show();


            }

        });


    }

    /**
     * Posts action "2FA_reg_2023" with the same ten fields as submit2FAData. The screen closes
     * with ResponseStatus as "value" whatever the code.
     */
    private void submitFinoRegData(final String result, final String requesttype) {
        dialog.show();
        ArrayList<String> responceKey = new ArrayList<String>();
        ArrayList<String> parseParams = new ArrayList<String>();

        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);


        parseParams.add(getString(R.string.fino_domain_library));
        // Only the action differs from the 2FA request; keys and values keep the same order.
        parseParams.add("2FA_reg_2023");
        parseParams.add(getIntent().getStringExtra("token"));
        parseParams.add(getIntent().getStringExtra("lat"));
        parseParams.add(getIntent().getStringExtra("lon"));
        parseParams.add(requesttype);
        parseParams.add(result);
        parseParams.add(android_id);
        parseParams.add(getImei());
        parseParams.add(isiris);


        responceKey.add("url");
        responceKey.add("action");
        responceKey.add("Token");
        responceKey.add("lat");
        responceKey.add("lon");
        responceKey.add("service");
        responceKey.add("pidData");
        responceKey.add("deviceid");
        responceKey.add("imei");
        responceKey.add("isiris");
        System.out.print("key=" + responceKey);

        Thread t = new Thread() {
            public void run() {
                GetResponce postParse = new GetResponce(ctx, responceKey, parseParams);
                try {
                    String result = postParse.execute().get().toString();
                    showToast(result);
                    JSONObject jobjFirst = new JSONObject(result);
                    String status = jobjFirst.getString("ResponseCode");

                    // As in submit2FAData, both branches end identically, so the caller tells
                    // success from failure only by the returned text.
                    if (status.contains("1")) {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", jobjFirst.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", jobjFirst.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intent);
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
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!!");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }


            }
        };
        t.start();
    }

    /**
     * Requests any permission in permissionsRequired that is not granted yet, with
     * PERMISSION_CALLBACK_CONSTANT. It then records in permissionStatus that a request was made.
     */
    private void checkPermissions() {
        List<String> listPermissionsNeeded = getUngrantedPermissions();

        // With everything already granted, no request is made and nothing is recorded.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new
                    String[listPermissionsNeeded.size()]), PERMISSION_CALLBACK_CONSTANT);

            SharedPreferences.Editor editor = permissionStatus.edit();
            // The flag is stored under the permission's name, and only the first entry of
            // permissionsRequired is written.
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        }
    }

    /**
     * Returns the permissions from permissionsRequired that are not granted, in list order. The
     * list is empty when all are granted.
     */
    private List<String> getUngrantedPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissionsRequired) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(permission);
        }
        return listPermissionsNeeded;
    }


    /**
     * Handles the answer to the phone-state request. Full grant does nothing; a denied first entry
     * offers a dialog to ask again; an empty result shows a toast. Other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            // allgranted ends true only if every entry is granted. [GRANTED, GRANTED] gives true,
            // [GRANTED, DENIED] stops at the second entry with false, and an empty array leaves
            // false.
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
            } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.need_permissions));
                builder.setMessage(getString(R.string.device_permission));
                builder.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Asks again with the same request code, so the new answer comes back to
                        // this method.
                        ActivityCompat.requestPermissions(FinoCashWithdrawal.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
                // Also reached when a later entry was denied but the first was granted.
                Toast.makeText(getBaseContext(), getString(R.string.unable_toget_permission), Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Returns the phone's device id, "" without the phone-state permission, or ANDROID_ID if the
     * call throws. Newer platform versions throw from getDeviceId for ordinary apps, which leads
     * to the ANDROID_ID fallback.
     */
    public String getImei() {
        try {
            final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            // The permission check comes before the id is read, so a missing permission returns ""
            // rather than going to the fallback.
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            return Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }
}
