/*
 * Exercises a biometric cash service's location screen, dashboard, Aadhaar QR scanner,
 * confirmation, receipt and mini-statement screens against a backend restarted for each test. Each
 * test starts with a signed-in retailer, granted permissions and a fingerprint driver app
 * registered as installed. The usual path is: token() asks the backend for a session token, open()
 * starts the dashboard with it, a fixed position and service extras, and fill() completes the
 * form. capture() then presses a button and answers the RD-service capture with pid() XML, and
 * waitForNext() takes the screen started next. Assertions read intent extras, shown text, the
 * backend's seed and its transactions list, which the backend changes in place as it posts.
 */
package com.studio.eKYC.AePSLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.CyroDor.Dashboard;
import com.CyroDor.TestSupport;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.studio.eKYC.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DashBoardAePSLibraryTest {
    /**
     * A 12-digit Aadhaar number that the screens accept. The refused number in this file differs
     * from it only in the last digit.
     */
    public static final String CUSTOMER = "234567890124";
    /**
     * Recreated in setUp. Tests read and edit its seed JSON and transactions list directly.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.restart();
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        grantAndInstallDriver();
    }

    /** The permissions the screens ask for, and the Mantra RD-service app (its launcher activity). */
    public static void grantAndInstallDriver() {
        // Grants camera, media, location and Bluetooth permissions up front, so the screens'
        // checks for these pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Registers the driver's main activity with a MAIN/LAUNCHER filter in the shadow package
        // manager, so a launcher lookup for that package resolves as if the app were installed.
        ComponentName driver = new ComponentName("com.mantra.rdservice", "com.mantra.rdservice.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(driver);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(driver, launcher);
    }

    /**
     * Calls the backend's ipe_GetData operation for M1001 directly, bypassing the UI, and reads
     * Token from the first array element. It throws if the reply lacks that shape.
     */
    static String token(Backend backend) throws Exception {
        Map<String, String> call = new LinkedHashMap<>();
        call.put("OPERATIONNAME", "ipe_GetData");
        call.put("mcode", "M1001");
        return JsonParser.parseString(backend.dispatch(call)).getAsJsonObject().getAsJsonArray("ipe_GetData")
                .get(0).getAsJsonObject().get("Token").getAsString();
    }

    /**
     * mt and ministateSelect pick the service. Withdrawal uses "5"/"false", balance enquiry
     * "1"/"balanceenq", mini statement "1"/"true" and Aadhaar Pay "2"/"aadharpay".
     */
    private DashBoard_AePSLibrary open(String mt, String ministateSelect) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashBoard_AePSLibrary.class)
                .putExtra("token", token(backend)).putExtra("lat", "18.52").putExtra("lon", "73.85")
                .putExtra("MT", mt).putExtra("ministateSelect", ministateSelect);
        DashBoard_AePSLibrary d = Robolectric.buildActivity(DashBoard_AePSLibrary.class, intent).setup().get();
        // Stops waiting once the bank list has more than one entry (fill selects index 1), or once
        // a toast or finish ends the load another way. Callers then assert the outcome themselves.
        TestSupport.waitFor(() -> d.bankspinner.getCount() > 1 || ShadowToast.getLatestToast() != null || d.isFinishing());
        return d;
    }

    /** Fills the form: customer Aadhaar, the first bank, mobile, amount, the Mantra device and the terms. */
    public static void fill(DashBoard_AePSLibrary d, String aadhaar, String amount) {
        // Index 1 is chosen in both the bank and device spinners.
        TestSupport.type(d, R.id.extaadharno, aadhaar);
        ((Spinner) d.findViewById(R.id.bankspinner)).setSelection(1);
        TestSupport.type(d, R.id.mobile, "9811111111");
        // A null amount leaves the field untouched, which balance enquiry and mini statement rely
        // on.
        if (amount != null) TestSupport.type(d, R.id.amount, amount);
        ((Spinner) d.findViewById(R.id.selecteddevice)).setSelection(1);
        ((CheckBox) d.findViewById(R.id.terms)).setChecked(true);
        TestSupport.waitFor(() -> true);
    }

    /**
     * Builds an RD-service PID reply in which only errCode and errInfo vary. "0" marks a good
     * capture; a code such as "720" makes the screen show "Error: " followed by errInfo and post
     * nothing.
     */
    public static String pid(String errCode, String errInfo) {
        return "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"" + errInfo + "\" fCount=\"1\" fType=\"2\" nmPoints=\"34\" qScore=\"78\"/>"
                + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"RENESAS.MANTRA.001\" rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIE\"/>"
                + "<Skey ci=\"20250923\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>";
    }

    /** Taps the view; the RD service's capture is answered with the PID XML. Returns the capture intent. */
    public static Intent capture(Activity a, int button, String pidXml) {
        // The click must start the capture synchronously. Otherwise getNextStartedActivity returns
        // null and the next line throws a NullPointerException.
        a.findViewById(button).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // Checks that the capture request asks for PID version 2.0.
        assertTrue(capture.getStringExtra("PID_OPTIONS").contains("pidVer=\"2.0\""));
        // Delivers RESULT_OK with the XML under PID_DATA to the screen's result handler, the way
        // the driver app would.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pidXml));
        return capture;
    }

    /** Runs a location screen at a fix in India (last known GPS location, geocoded as India); returns it once it has moved on. */
    public static <T extends FetchLocation_AePSLibrary> T locateInIndia(Class<T> screen, Intent intent) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS fix is set before the screen is created, so it is available as soon
        // as the screen asks for it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Stops after create(): the screen's geocoder field exists only then, and its answer must
        // be installed before start() and resume().
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        Address india = new Address(Locale.ENGLISH);
        india.setCountryName("India");
        // Every lookup now returns this single address with country India, whatever the
        // coordinates.
        shadowOf(controller.get().geocoder).setFromLocation(Collections.singletonList(india));
        controller.start().resume();
        // The screen finishes after starting its successor, so once it is finishing the next
        // intent is already queued.
        TestSupport.waitFor(controller.get()::isFinishing);
        return controller.get();
    }

    public static Intent waitForNext(Activity a) {
        // A one-element array lets the lambda store the intent. Each poll consumes a started
        // intent, so the first one started is the one returned.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private double customerBalance() {
        // Reads the first seeded customer's balance from the backend's seed JSON, which the
        // backend updates as transactions post.
        return backend.seed.getAsJsonObject("aeps").getAsJsonArray("customers").get(0).getAsJsonObject().get("balance").getAsDouble();
    }

    @Test
    public void tileOpensTheLibraryAtTheAgentsLocationAndItsResultComesBack() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The tile's id comes from the host app's R class, not the library's.
        dashboard.findViewById(com.CyroDor.R.id.iciciaeps).performClick();
        Intent fetch = waitForNext(dashboard);
        assertEquals(FetchLocation_AePSLibrary.class.getName(), fetch.getComponent().getClassName());
        assertTrue(fetch.getStringExtra("token").startsWith("IPT"));

        FetchLocation_AePSLibrary location = locateInIndia(FetchLocation_AePSLibrary.class, fetch);

        Intent open = shadowOf(location).getNextStartedActivity();
        assertEquals(DashBoard_AePSLibrary.class.getName(), open.getComponent().getClassName());
        assertEquals("18.52", open.getStringExtra("lat"));
        assertEquals(fetch.getStringExtra("token"), open.getStringExtra("token"));
        // The tile opens the dashboard with MT "0".
        assertEquals("0", open.getStringExtra("MT"));
        // FORWARD_RESULT sends the dashboard's result to the home screen that started the location
        // screen. That is why the result below is delivered against the fetch intent.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        // Simulates that forwarded result; the home screen shows its value as a toast.
        shadowOf(dashboard).receiveResult(fetch, Activity.RESULT_OK, new Intent().putExtra("value", "Transaction Successful"));
        assertEquals("Transaction Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outsideIndiaTheServiceIsNotOffered() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The screen is already running before the geocoder answer exists; no fix is known until
        // simulateLocation delivers one.
        FetchLocation_AePSLibrary location = Robolectric.buildActivity(FetchLocation_AePSLibrary.class, new Intent().putExtra("token", "t")).setup().get();
        Address nepal = new Address(Locale.ENGLISH);
        nepal.setCountryName("Nepal");
        shadowOf(location.geocoder).setFromLocation(Collections.singletonList(nepal));
        TestSupport.waitFor(() -> true);
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(27.7);
        there.setLongitude(85.3);
        // A fix geocoded as Nepal sends the screen to ServiceNotAvailable and closes it.
        shadowOf(lm).simulateLocation(there);
        TestSupport.waitFor(location::isFinishing);
        assertEquals(ServiceNotAvailable.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalWithMerchantThenCustomerAuthenticationEndsOnTheReceipt() throws Exception {
        DashBoard_AePSLibrary d = open("5", "false");
        // In withdrawal mode Proceed is hidden; authentication runs through the merchant button,
        // then the customer button.
        assertEquals(View.GONE, d.findViewById(R.id.proceed).getVisibility());
        fill(d, CUSTOMER, "500");

        Intent agent = capture(d, R.id.merchantauth, pid("0", "Success"));
        // The capture intent names no package, so any app handling the action can answer it.
        assertNull(agent.getPackage());
        TestSupport.waitFor(() -> d.findViewById(R.id.customerauth).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.merchantauth).getVisibility());
        // The countdown shows mm:ss with fewer than four minutes left.
        assertTrue(TestSupport.text(d, R.id.timercount).matches("0[0-3]:[0-5][0-9]"));

        capture(d, R.id.customerauth, pid("0", "Success"));
        Intent receipt = waitForNext(d);
        assertEquals(TransactionStatus_AePSLibrary.class.getName(), receipt.getComponent().getClassName());
        assertEquals("withdraw", receipt.getStringExtra("type"));
        assertEquals("500.00", receipt.getStringExtra("amounttxn"));
        // Worked: the customer's 12000 − 500 = 11500, and the agent's wallet 5000 + 500 = 5500.
        assertEquals("11500.00", receipt.getStringExtra("balance"));
        assertEquals(11500.0, customerBalance(), 0.001);
        assertEquals(5500.0, Backend.balance(backend.member("mcode", "M1001")), 0.001);
        // The backend records the service and its type code on the first transaction.
        JsonObject txn = backend.transactions.get(0);
        assertEquals("iciciaeps", txn.get("service").getAsString());
        assertEquals("CW", txn.get("servicetype").getAsString());

        TransactionStatus_AePSLibrary status = Robolectric.buildActivity(TransactionStatus_AePSLibrary.class, receipt).setup().get();
        assertTrue(TestSupport.screenText(status.getWindow().getDecorView()).contains("Account Balance : 11500.00"));
        status.findViewById(R.id.done).performClick();
        // Done returns "Transaction Successful", the same value the tile test shows as a toast.
        assertEquals("Transaction Successful", shadowOf(status).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void balanceEnquiryShowsTheCustomersBalance() throws Exception {
        DashBoard_AePSLibrary d = open("1", "balanceenq");
        fill(d, CUSTOMER, null);
        capture(d, R.id.proceed, pid("0", "Success"));
        Intent receipt = waitForNext(d);
        assertEquals(TransactionStatus_AePSLibrary.class.getName(), receipt.getComponent().getClassName());
        assertEquals("balancecheck", receipt.getStringExtra("type"));
        // A balance enquiry leaves the seeded 12000 unchanged and is recorded with type "BE".
        assertEquals("12000.00", receipt.getStringExtra("balance"));
        assertEquals("BE", backend.transactions.get(0).get("servicetype").getAsString());
    }

    @Test
    public void miniStatementEndsOnItsList() throws Exception {
        DashBoard_AePSLibrary d = open("1", "true");
        fill(d, CUSTOMER, null);
        capture(d, R.id.proceed, pid("0", "Success"));
        Intent list = waitForNext(d);
        assertEquals(MiniStatementList_AePSLibrary.class.getName(), list.getComponent().getClassName());
        assertEquals("12000.00", list.getStringExtra("availbal"));

        MiniStatementList_AePSLibrary screen = Robolectric.buildActivity(MiniStatementList_AePSLibrary.class, list).setup().get();
        String shown = TestSupport.screenText(screen.getWindow().getDecorView());
        // On failure the assertion prints the whole screen text.
        assertTrue(shown, shown.contains("PM KISAN CREDIT") && shown.contains("Dr 1500.00"));
    }

    @Test
    public void aadhaarPayMovesTheAmountToTheAgent() throws Exception {
        DashBoard_AePSLibrary d = open("2", "aadharpay");
        fill(d, CUSTOMER, "250");
        capture(d, R.id.merchantauth, pid("0", "Success"));
        TestSupport.waitFor(() -> d.findViewById(R.id.customerauth).getVisibility() == View.VISIBLE);
        capture(d, R.id.customerauth, pid("0", "Success"));
        Intent receipt = waitForNext(d);
        assertEquals("aadharpay", receipt.getStringExtra("type"));
        // Worked: 12000 − 250 = 11750 for the customer, and the agent's wallet 5000 + 250 = 5250.
        assertEquals("11750.00", receipt.getStringExtra("balance"));
        assertEquals("MT", backend.transactions.get(0).get("servicetype").getAsString());
        assertEquals(5250.0, Backend.balance(backend.member("mcode", "M1001")), 0.001);
    }

    @Test
    public void agentTwoFactorRunsWhenTheServerSaysItIsNotDone() throws Exception {
        // This is a live reference into the seed, so the edit below reaches the backend and the
        // final assertion sees the backend's change.
        JsonObject twofa = backend.seed.getAsJsonObject("aeps").getAsJsonObject("twofa").getAsJsonObject("M1001");
        // "0" marks the agent's daily authentication as not done, so opening the dashboard shows
        // the authentication sheet first.
        twofa.addProperty("aeps", "0");
        DashBoard_AePSLibrary d = open("1", "balanceenq");
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet shows the agent's Aadhaar number masked.
        assertTrue(TestSupport.screenText(sheet.getWindow().getDecorView()).contains("Aadhaar No. : 49XX-XXXX-5246"));
        ((Spinner) sheet.findViewById(R.id.selecteddevicebottom)).setSelection(1);
        ((CheckBox) sheet.findViewById(R.id.terms)).setChecked(true);
        TestSupport.waitFor(() -> true);
        sheet.findViewById(R.id.buttonOk).performClick();
        Intent capture = shadowOf(d).getNextStartedActivity();
        shadowOf(d).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid("0", "Success")));
        // After a good capture the screen finishes with a result value, and the backend sets the
        // flag to "1".
        TestSupport.waitFor(d::isFinishing);
        assertEquals("Daily authentication completed", shadowOf(d).getResultIntent().getStringExtra("value"));
        assertEquals("1", twofa.get("aeps").getAsString());
    }

    @Test
    public void invalidAadhaarAndADeviceErrorAreRefused() throws Exception {
        DashBoard_AePSLibrary d = open("1", "balanceenq");
        fill(d, "234567890123", null);
        d.findViewById(R.id.proceed).performClick();
        // The refused number stops the flow before any capture starts.
        assertEquals("Please Enter Valid Aadhaar No.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());

        // Retyping the valid number on the same screen isolates the device-error case.
        TestSupport.type(d, R.id.extaadharno, CUSTOMER);
        capture(d, R.id.proceed, pid("720", "Device not ready"));
        assertEquals("Error: Device not ready", ShadowToast.getTextOfLatestToast());
        // A capture error posts nothing to the backend.
        assertTrue(backend.transactions.isEmpty());
    }

    @Test
    public void devicePreferenceIsKept() throws Exception {
        DashBoard_AePSLibrary d = open("1", "balanceenq");
        d.findViewById(R.id.setdevicepreference).performClick();
        TestSupport.waitFor(() -> true);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.secugenbottom).performClick();
        // Choosing a radio button and pressing OK stores the choice. The next dashboard's device
        // spinner starts on it.
        sheet.findViewById(R.id.buttonOk).performClick();
        assertEquals("Device Preference Updated Successfully.", ShadowToast.getTextOfLatestToast());

        DashBoard_AePSLibrary again = open("1", "balanceenq");
        assertEquals("SecuGen Device", ((Spinner) again.findViewById(R.id.selecteddevice)).getSelectedItem());
    }

    @Test
    public void aadhaarQrFillsNumberAndName() throws Exception {
        DashBoard_AePSLibrary d = open("1", "balanceenq");
        d.findViewById(R.id.qrscanimg).performClick();
        Intent scan = shadowOf(d).getNextStartedActivity();
        AdharQRScanner_AePSLibrary scanner = Robolectric.buildActivity(AdharQRScanner_AePSLibrary.class, scan).setup().get();
        scanner.qrCodeReaderView.onFrameDecoded("<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"" + CUSTOMER
                + "\" name=\"Asha Devi\" gender=\"F\" yob=\"1980\"/>", null);
        assertTrue(scanner.isFinishing());
        shadowOf(d).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("2345-6789-0124", TestSupport.text(d, R.id.extaadharno));
        assertEquals("Asha Devi", TestSupport.text(d, R.id.name));
    }

    @Test
    public void confirmationSendsTheCapturedWithdrawalOrCancels() throws Exception {
        // One intent serves both confirmation screens. It carries the captured PID XML under
        // devicedata and a 200 withdrawal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Confirmation_AePSLibrary.class).putExtra("aadharno", CUSTOMER)
                .putExtra("bankname", "State Bank of India").putExtra("bankiin", "607094").putExtra("mobile", "9811111111")
                .putExtra("amount", "200").putExtra("devicedata", pid("0", "Success")).putExtra("token", token(backend));
        Confirmation_AePSLibrary confirm = Robolectric.buildActivity(Confirmation_AePSLibrary.class, intent).setup().get();
        confirm.findViewById(R.id.confirm).performClick();
        Intent receipt = waitForNext(confirm);
        assertEquals(TransactionStatus_AePSLibrary.class.getName(), receipt.getComponent().getClassName());
        assertEquals("200.00", receipt.getStringExtra("amounttxn"));
        // Worked: 12000 − 200 = 11800.
        assertEquals(11800.0, customerBalance(), 0.001);

        // The second screen, built from the same intent, is cancelled instead.
        Confirmation_AePSLibrary cancel = Robolectric.buildActivity(Confirmation_AePSLibrary.class, intent).setup().get();
        cancel.findViewById(R.id.cancel).performClick();
        assertEquals("Process Cancelled by User", shadowOf(cancel).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void backAsksThenCancelsWithValue() throws Exception {
        DashBoard_AePSLibrary d = open("1", "balanceenq");
        d.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Exit?", shadowOf(confirm).getTitle().toString());
        // Back only shows the dialog; the screen stays open until the positive button is pressed.
        assertTrue(!d.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(d::isFinishing);
        assertEquals("Process Cancelled by User", shadowOf(d).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void anUntouchedOkOnTheDeviceSheetKeepsTheStoredDevice() throws Exception {
        // The same prefs file and key that the dashboard reads; mode 0 is MODE_PRIVATE.
        SharedPreferences devices = RuntimeEnvironment.getApplication().getSharedPreferences("ekycLoginDevice", 0);
        devices.edit().putString("selectedPreDevice", "Morpho Device").commit();
        DashBoard_AePSLibrary d = open("1", "balanceenq");
        d.findViewById(R.id.setdevicepreference).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet opens with the stored device's radio button checked, so OK without touching
        // anything keeps that device.
        assertTrue(((RadioButton) sheet.findViewById(R.id.morphobottom)).isChecked());
        sheet.findViewById(R.id.buttonOk).performClick();
        assertEquals("Morpho Device", devices.getString("selectedPreDevice", ""));
    }
}
