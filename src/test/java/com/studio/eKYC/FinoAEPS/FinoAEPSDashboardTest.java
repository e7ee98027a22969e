/*
 * Exercises the location screen, dashboard and cash-withdrawal screens of a biometric banking
 * service against a backend restarted for each test. Before each test, permissions are granted, a
 * fingerprint driver is registered and its device is stored as preferred. Location comes from a
 * simulated GPS fix plus the CountryGeocoder shadow, whose static answer decides whether a place
 * is in India, elsewhere or unnamed. Transaction tests open a screen with extras and a backend
 * token, press a service and Proceed, and answer the capture started for result with PID XML. They
 * then follow started intents with waitForScreen to the receipt and check extras, shown text and
 * balances. Registration and two-factor sheets go through completeSheet, and the withdrawal
 * session is timed with the main looper's clock.
 */
package com.studio.eKYC.FinoAEPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.CyroDor.Dashboard;
import com.CyroDor.TestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.studio.eKYC.AePSLibrary.ServiceNotAvailable;
import com.studio.eKYC.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The CountryGeocoder shadow applies to every test in the class, so all geocoding returns its
 * static answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinoAEPSDashboardTest.CountryGeocoder.class)
public class FinoAEPSDashboardTest {
    static final String CUSTOMER = "234567890124";
    Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
        rdServiceReady();
    }

    /** Permissions granted and the Mantra RD-service driver installed and preferred. */
    public static void rdServiceReady() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.READ_PHONE_STATE);
        ComponentName driver = new ComponentName("com.mantra.rdservice", "com.mantra.rdservice.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(driver);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(driver, launcher);
        // Stores the preferred device in the prefs file and key the screens read; the device-sheet
        // test checks that it survives.
        app.getSharedPreferences("ekycLoginDevice", 0).edit().putString("selectedPreDevice", "Mantra Device").commit();
    }

    /**
     * Same shape as the other test file's PID reply, with a dc attribute and data type "P".
     * errCode "0" is a good capture.
     */
    public static String pid(String errCode, String errInfo) {
        return "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"" + errInfo + "\" fCount=\"1\" fType=\"2\" nmPoints=\"38\" qScore=\"72\"/>"
                + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIE\" dc=\"d1\"/>"
                + "<Skey ci=\"20291231\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"P\">ZGF0YQ==</Data></PidData>";
    }

    /** A Fino session token for the member, as the dashboard tile gets it. */
    String token(String mcode) throws Exception {
        // Calls the backend's fino_getdata operation directly and reads Token from the first array
        // element.
        String reply = backend.dispatch(Map.of("OPERATIONNAME", "fino_getdata", "mcode", mcode));
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("fino_getdata").get(0).getAsJsonObject().get("Token").getAsString();
    }

    JsonObject agent(String mcode) {
        return backend.member("mcode", mcode);
    }

    /**
     * Only the screen class, token and MT change between calls. Coordinates, the balance-enquiry
     * ministateSelect and the three-byte logo stay fixed.
     */
    static Intent extras(Class<?> screen, String token, String mt) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("token", token).putExtra("lat", "18.52")
                .putExtra("lon", "73.85").putExtra("MT", mt).putExtra("ministateSelect", "balanceenq").putExtra("logo", new byte[]{1, 2, 3});
    }

    /** Opens the screen and waits for its bank list. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Spinner banks = activity.findViewById(R.id.bankspinner);
        // A null adapter counts as not loaded, and a screen that finishes instead also ends the
        // wait.
        TestSupport.waitFor(() -> activity.isFinishing() || (banks.getAdapter() != null && banks.getAdapter().getCount() > 1));
        return activity;
    }

    /** Fills the form for a customer of the seeded bank and presses Proceed. */
    static void fillAndProceed(Activity activity, int service, String amount) {
        // The service button is pressed before the fields are filled.
        activity.findViewById(service).performClick();
        ((EditText) activity.findViewById(R.id.extaadharno)).setText(CUSTOMER);
        TestSupport.type(activity, R.id.mobile, "9876501234");
        TestSupport.type(activity, R.id.name, "Asha Patil");
        if (amount != null) TestSupport.type(activity, R.id.amount, amount);
        ((Spinner) activity.findViewById(R.id.bankspinner)).setSelection(1);
        ((CheckBox) activity.findViewById(R.id.terms)).setChecked(true);
        TestSupport.waitFor(() -> true);
        activity.findViewById(R.id.proceed).performClick();
    }

    /** The RD-service's answer to the capture the screen started with this request code. */
    public static void answerCapture(Activity activity, int requestCode, String pidXml) {
        // If no capture was started, the failure message carries the latest toast, which shows any
        // refusal the screen gave.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no capture started: " + ShadowToast.getTextOfLatestToast(), capture);
        // Callers pass 2 for transactions, 4 for two-factor and 5 for registration.
        assertEquals(requestCode, capture.requestCode);
        assertTrue(capture.intent.getStringExtra("PID_OPTIONS").contains("<PidOptions"));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pidXml));
    }

    public static Intent waitForScreen(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent i = shadowOf(activity).peekNextStartedActivity();
            // Each poll peeks. An intent for the wanted class is kept and left queued; any other
            // intent, including one without a component, is removed so the next poll sees what
            // follows it.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            else if (i != null) shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Runs one service on the dashboard through the capture and returns the receipt's intent. */
    Intent transact(String mt, int service, String amount, Class<?> receiptScreen) throws Exception {
        FinoAEPSDashboard dashboard = open(FinoAEPSDashboard.class, extras(FinoAEPSDashboard.class, token("M1001"), mt));
        fillAndProceed(dashboard, service, amount);
        // Transactions are captured with request code 2.
        answerCapture(dashboard, 2, pid("0", "Capture Success"));
        return waitForScreen(dashboard, receiptScreen);
    }

    static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Without setTime a Location's time is 0.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** The platform geocoder (a network service on a device) answering with the country the test names. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        /**
         * Static, so every Geocoder returns the same list until geocoderAnswers replaces it. An
         * empty list means no place could be named.
         */
        static List<Address> answer = List.of();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return answer;
        }
    }

    /** A device without a speech engine: the platform reports the error while the engine is being built. */
    @Implements(TextToSpeech.class)
    public static class NoSpeechEngine {
        /**
         * The TextToSpeech instance whose construction is being shadowed.
         */
        @RealObject TextToSpeech tts;

        @Implementation
        protected int initTts() {
            // Calls the private dispatchOnInit with ERROR, so the app's init listener gets the
            // failure while the engine is built. initTts then also returns ERROR.
            ReflectionHelpers.callInstanceMethod(tts, "dispatchOnInit", ReflectionHelpers.ClassParameter.from(int.class, TextToSpeech.ERROR));
            return TextToSpeech.ERROR;
        }
    }

    static void geocoderAnswers(List<Address> addresses) {
        CountryGeocoder.answer = addresses;
    }

    /** The device is at lat/lon, which the geocoder places in the given country. */
    public static void placeDeviceIn(String country, double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled before the fix is posted; the country answer is set right after.
        shadowOf(lm).simulateLocation(fix(lat, lon));
        Address address = new Address(Locale.ENGLISH);
        address.setCountryName(country);
        geocoderAnswers(List.of(address));
    }

    @Test
    public void tileGoesThroughTheLocationScreenToTheFinoDashboardWhoseOutcomeComesBackAndTheFixIsKept() {
        // M2001 has not registered with this service, so its dashboard opens the registration
        // sheet (request code 5).
        TestSupport.signIn("M2001", "DT2001", "Sunita Sharma", "DT Distributor");
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().get();
        home.findViewById(com.CyroDor.R.id.finoaeps).performClick();
        // The home screen may start other screens first; waitForScreen discards them.
        Intent locate = waitForScreen(home, FetchLocation_FinoAePS.class);
        placeDeviceIn("India", 18.52, 73.85);

        FetchLocation_FinoAePS location = Robolectric.buildActivity(FetchLocation_FinoAePS.class, locate).setup().get();
        Intent next = waitForScreen(location, FinoAEPSDashboard.class);
        assertEquals("18.52", next.getStringExtra("lat"));
        assertEquals("0", next.getStringExtra("MT"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        FinoAEPSDashboard dashboard = open(FinoAEPSDashboard.class, next);
        // Entry 1 is the seeded bank's name.
        assertEquals("State Bank of India", ((Spinner) dashboard.findViewById(R.id.bankspinner)).getAdapter().getItem(1));
        // The registration the new agent completes there is what the home screen is handed back.
        completeSheet(dashboard, 5);
        // Delivered against the locate intent because FORWARD_RESULT routes the dashboard's result
        // back to home.
        shadowOf(home).receiveResult(locate, Activity.RESULT_OK, shadowOf(dashboard).getResultIntent());
        assertEquals("Agent Registered Successfully", ShadowToast.getTextOfLatestToast());

        // Within three hours the kept fix is used again, without asking the device.
        geocoderAnswers(List.of());
        FetchLocation_FinoAePS again = Robolectric.buildActivity(FetchLocation_FinoAePS.class, locate).setup().get();
        assertEquals("73.85", waitForScreen(again, FinoAEPSDashboard.class).getStringExtra("lon"));
    }

    @Test
    public void aPlaceTheGeocoderCannotNameLetsTheButtonAskAgain() throws Exception {
        placeDeviceIn("India", 18.52, 73.85);
        // The geocoder names no place, so the screen waits instead of moving on.
        geocoderAnswers(List.of());
        FetchLocation_FinoAePS location = Robolectric.buildActivity(FetchLocation_FinoAePS.class,
                extras(FetchLocation_FinoAePS.class, token("M1001"), "1")).setup().get();
        TestSupport.waitFor(() -> true);
        // Posts a new fix and an India answer before the button asks again.
        placeDeviceIn("India", 18.52, 73.85);
        location.findViewById(R.id.allowllocation).performClick();
        waitForScreen(location, FinoAEPSDashboard.class);
    }

    @Test
    public void aPlaceOutsideIndiaOpensServiceNotAvailable() throws Exception {
        placeDeviceIn("Nepal", 27.7, 85.3);
        FetchLocation_FinoAePS location = Robolectric.buildActivity(FetchLocation_FinoAePS.class,
                extras(FetchLocation_FinoAePS.class, token("M1001"), "1")).setup().get();
        waitForScreen(location, ServiceNotAvailable.class);
        assertTrue(location.isFinishing());
    }

    /** The registration or 2FA sheet the dashboard opened: accept the terms, press OK, answer the capture. */
    static String completeSheet(FinoAEPSDashboard dashboard, int requestCode) {
        // The dashboard creates this sheet itself, so the test waits until the field is set and
        // the sheet is showing.
        TestSupport.waitFor(() -> dashboard.mBottomSheetDialog2FA != null && dashboard.mBottomSheetDialog2FA.isShowing());
        ((CheckBox) dashboard.mBottomSheetDialog2FA.findViewById(R.id.terms)).setChecked(true);
        dashboard.mBottomSheetDialog2FA.findViewById(R.id.buttonOk).performClick();
        answerCapture(dashboard, requestCode, pid("0", "Capture Success"));
        TestSupport.waitFor(dashboard::isFinishing);
        // Returns the value the finishing dashboard set as its result.
        return shadowOf(dashboard).getResultIntent().getStringExtra("value");
    }

    @Test
    public void unregisteredAgentRegistersThenPassesTwoFactor() throws Exception {
        String token = token("M2001");
        assertEquals("Agent Registered Successfully", completeSheet(open(FinoAEPSDashboard.class, extras(FinoAEPSDashboard.class, token, "0")), 5));
        // Registration, then two-factor, then a third dashboard with no sheet: each step is
        // recorded on the backend for the same token.
        assertEquals("Two Factor Authentication Successful", completeSheet(open(FinoAEPSDashboard.class, extras(FinoAEPSDashboard.class, token, "0")), 4));

        FinoAEPSDashboard ready = open(FinoAEPSDashboard.class, extras(FinoAEPSDashboard.class, token, "0"));
        assertTrue(ready.mBottomSheetDialog2FA == null || !ready.mBottomSheetDialog2FA.isShowing());
    }

    @Test
    public void anUntouchedOkOnTheDeviceSheetKeepsTheStoredDevice() throws Exception {
        FinoAEPSDashboard dashboard = open(FinoAEPSDashboard.class, extras(FinoAEPSDashboard.class, token("M1001"), "1"));
        dashboard.findViewById(R.id.setdevicepreference).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // The device that rdServiceReady stored is still selected.
        assertEquals("Mantra Device", dashboard.getSharedPreferences("ekycLoginDevice", 0).getString("selectedPreDevice", ""));
    }

    @Test
    public void withdrawalPaysTheAgentAndShowsTheServersReceipt() throws Exception {
        FinoAEPSDashboard dashboard = open(FinoAEPSDashboard.class, extras(FinoAEPSDashboard.class, token("M1001"), "1"));
        fillAndProceed(dashboard, R.id.withdrawaeps, "1000");
        answerCapture(dashboard, 2, pid("0", "Capture Success"));
        Intent receipt = waitForScreen(dashboard, FinoAePSTransactionStatus.class);

        assertEquals("1000.00", receipt.getStringExtra("amounttxn"));
        assertEquals("11500.00", receipt.getStringExtra("balance"));
        assertEquals("State Bank of India", receipt.getStringExtra("bankname"));
        assertEquals(6000.0, Backend.balance(agent("M1001")), 0.001);
        FinoAePSTransactionStatus status = Robolectric.buildActivity(FinoAePSTransactionStatus.class, receipt).setup().get();
        String shown = TestSupport.screenText(status.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Amount : 1000.00") && shown.contains("Account Balance : 11500.00"));
    }

    @Test
    public void balanceEnquiryShowsTheCustomersBalance() throws Exception {
        Intent receipt = transact("1", R.id.balancecheck, null, FinoAePSTransactionStatus.class);
        assertEquals("12500.00", receipt.getStringExtra("balance"));
        assertEquals("Balance Enquiry", receipt.getStringExtra("txn_mode"));
        // A balance enquiry leaves the agent's 5000 unchanged.
        assertEquals(5000.0, Backend.balance(agent("M1001")), 0.001);
    }

    @Test
    public void aadhaarPayMovesTheAmountToTheAgent() throws Exception {
        Intent receipt = transact("2", R.id.aadharpay, "250", FinoAePSTransactionStatus.class);
        assertEquals("Aadhaar Pay", receipt.getStringExtra("txn_mode"));
        // Worked: 12500 − 250 = 12250, and the agent's wallet 5000 + 250 = 5250.
        assertEquals("12250.00", receipt.getStringExtra("balance"));
        assertEquals(5250.0, Backend.balance(agent("M1001")), 0.001);
    }

    @Test
    public void miniStatementListsTheAccountsEntries() throws Exception {
        Intent list = transact("1", R.id.ministatement, null, FinoMiniStatmentList.class);
        assertEquals("12500.00", list.getStringExtra("availbal"));
        FinoMiniStatmentList screen = Robolectric.buildActivity(FinoMiniStatmentList.class, list).setup().get();
        String shown = TestSupport.screenText(screen.getWindow().getDecorView());
        // Each row shows date, Cr or Dr, amount and narration, separated by three spaces.
        assertTrue(shown, shown.contains("01/12/2026   Cr   15000.00   NEFT SALARY"));
    }

    @Test
    public void aDeviceErrorInThePidBlockIsRefusedWithItsMessage() throws Exception {
        FinoAEPSDashboard dashboard = open(FinoAEPSDashboard.class, extras(FinoAEPSDashboard.class, token("M1001"), "1"));
        fillAndProceed(dashboard, R.id.withdrawaeps, "1000");
        answerCapture(dashboard, 2, pid("720", "Device not ready"));
        TestSupport.waitFor(() -> true);

        assertEquals("Error: Device not ready", ShadowToast.getTextOfLatestToast());
        // After a device error the screen stays open and nothing is posted.
        assertTrue(!dashboard.isFinishing());
        assertTrue(backend.transactions.isEmpty());
    }

    static Intent cashWithdrawal(String token, long expiresInMs) {
        // Formats now + expiresInMs to the second in the default time zone; e.g. 600000 ms gives
        // an expiry ten minutes ahead.
        String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + expiresInMs));
        // finotxnid is sent with the withdrawal; the backend stores it as fino_authid.
        return extras(FinoCashWithdrawal.class, token, "0").putExtra("finotxnid", "FA77").putExtra("expirytime", expiry);
    }

    @Test
    public void cashWithdrawalScreenEndsOnItsReceipt() throws Exception {
        FinoCashWithdrawal screen = open(FinoCashWithdrawal.class, cashWithdrawal(token("M1001"), 10 * 60 * 1000));
        fillAndProceed(screen, R.id.withdrawaeps, "700");
        answerCapture(screen, 2, pid("0", "Capture Success"));
        Intent receipt = waitForScreen(screen, FinoCashWithdrawStatus.class);

        assertEquals("700.00", receipt.getStringExtra("amounttxn"));
        // The receipt is started with FORWARD_RESULT, so its result goes to whoever started this
        // screen.
        assertTrue((receipt.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertEquals("FA77", backend.transactions.get(0).get("fino_authid").getAsString());
        // Worked: 5000 + 700 = 5700.
        assertEquals(5700.0, Backend.balance(agent("M1001")), 0.001);
    }

    /**
     * This test alone adds the NoSpeechEngine shadow, so speech setup fails on this screen.
     */
    @Test
    @Config(shadows = NoSpeechEngine.class)
    public void cashWithdrawalOutlivesAnInterruptedPermissionRequestAndCapturesWithoutASpeechEngine() throws Exception {
        FinoCashWithdrawal screen = open(FinoCashWithdrawal.class, cashWithdrawal(token("M1001"), 10 * 60 * 1000));
        // A result with request code 100 and empty permission and grant arrays, as when a request
        // is interrupted; the screen must carry on.
        screen.onRequestPermissionsResult(100, new String[0], new int[0]);
        fillAndProceed(screen, R.id.withdrawaeps, "700");
        // The capture still starts with request code 2 despite the speech error.
        assertEquals(2, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cashWithdrawalSessionCountsDownAndExpires() throws Exception {
        // 12 × 60 × 1000 + 30 × 1000 = 750000 ms, so the session ends 12:30 from now.
        FinoCashWithdrawal screen = open(FinoCashWithdrawal.class, cashWithdrawal(token("M1001"), 12 * 60 * 1000 + 30 * 1000));
        // Running 2 s of main-looper time fires the countdown's posted ticks; the display should
        // then read about 12:28, which the pattern 12:[23]\d accepts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String shown = TestSupport.text(screen, R.id.timercount);
        assertTrue(shown, shown.matches("12:[23]\\d"));

        // Thirteen more minutes passes the 12:30 expiry, so the screen shows the expiry toast and
        // finishes.
        ShadowLooper.idleMainLooper(13, TimeUnit.MINUTES);
        assertTrue(screen.isFinishing());
        assertEquals(" Session Expired . Please try Again.", ShadowToast.getTextOfLatestToast());
    }
}
