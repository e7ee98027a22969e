package com.studio.eKYC.FinoAEPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.CyroDor.TestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.studio.eKYC.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FinoAEPSDashboardTest {
    static final String CUSTOMER = "234567890124";
    Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.READ_PHONE_STATE);
        ComponentName driver = new ComponentName("com.mantra.rdservice", "com.mantra.rdservice.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(driver);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(driver, launcher);
        app.getSharedPreferences("ekycLoginDevice", 0).edit().putString("selectedPreDevice", "Mantra Device").commit();
    }

    static String pid(String errCode, String errInfo) {
        return "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"" + errInfo + "\" fCount=\"1\" fType=\"2\" nmPoints=\"38\" qScore=\"72\"/>"
                + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIE\" dc=\"d1\"/>"
                + "<Skey ci=\"20291231\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"P\">ZGF0YQ==</Data></PidData>";
    }

    /** A Fino session token for the member, as the dashboard tile gets it. */
    String token(String mcode) throws Exception {
        String reply = backend.dispatch(Map.of("OPERATIONNAME", "fino_getdata", "mcode", mcode));
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("fino_getdata").get(0).getAsJsonObject().get("Token").getAsString();
    }

    JsonObject agent(String mcode) {
        return backend.member("mcode", mcode);
    }

    static Intent extras(Class<?> screen, String token, String mt) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("token", token).putExtra("lat", "18.52")
                .putExtra("lon", "73.85").putExtra("MT", mt).putExtra("ministateSelect", "balanceenq").putExtra("logo", new byte[]{1, 2, 3});
    }

    /** Opens the screen and waits for its bank list. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Spinner banks = activity.findViewById(R.id.bankspinner);
        TestSupport.waitFor(() -> activity.isFinishing() || (banks.getAdapter() != null && banks.getAdapter().getCount() > 1));
        return activity;
    }

    /** Fills the form for a customer of the seeded bank and presses Proceed. */
    static void fillAndProceed(Activity activity, int service, String amount) {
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
    static void answerCapture(Activity activity, int requestCode, String pidXml) {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no capture started: " + ShadowToast.getTextOfLatestToast(), capture);
        assertEquals(requestCode, capture.requestCode);
        assertTrue(capture.intent.getStringExtra("PID_OPTIONS").contains("<PidOptions"));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pidXml));
    }

    static Intent waitForScreen(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent i = shadowOf(activity).peekNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            else if (i != null) shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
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
}
