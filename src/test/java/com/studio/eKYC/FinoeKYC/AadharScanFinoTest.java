package com.studio.eKYC.FinoeKYC;

import static com.studio.eKYC.FinoAEPS.FinoAEPSDashboardTest.answerCapture;
import static com.studio.eKYC.FinoAEPS.FinoAEPSDashboardTest.pid;
import static com.studio.eKYC.FinoAEPS.FinoAEPSDashboardTest.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.CyroDor.Dashboard;
import com.CyroDor.Login;
import com.CyroDor.TestSupport;
import com.studio.eKYC.FetchLocation_eKYC;
import com.studio.eKYC.FinoAEPS.FinoAEPSDashboardTest;
import com.studio.eKYC.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AadharScanFinoTest {
    Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
        FinoAEPSDashboardTest.rdServiceReady();
    }

    /** Picks the Mantra device, accepts the terms, presses Verify and answers the capture. */
    static void verify(AadharScanFino scan, String pidXml) {
        ((Spinner) scan.findViewById(R.id.selecteddevice)).setSelection(1);
        ((CheckBox) scan.findViewById(R.id.terms)).setChecked(true);
        TestSupport.waitFor(() -> true);
        scan.findViewById(R.id.btn_verify).performClick();
        answerCapture(scan, 2, pidXml);
    }

    static AadharScanFino open(String transactionid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AadharScanFino.class).putExtra("Name", "Ravi Kumar")
                .putExtra("Mobile", "9876543210").putExtra("aadhar", "499118665246").putExtra("pan", "ABCPK1234F")
                .putExtra("Address", "12 MG Road").putExtra("lat", "18.52").putExtra("lon", "73.85").putExtra("transactionid", transactionid);
        return Robolectric.buildActivity(AadharScanFino.class, intent).setup().get();
    }

    @Test
    public void bannerEkycSignsTheAgentOutAndTheBannerIsGoneAfterSigningIn() {
        backend.member("mcode", "M1001").addProperty("ipe", "0");
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        TestSupport.prefs().edit().putString("ipe", "0").commit();
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(com.CyroDor.R.id.ekycLinear).getVisibility());
        home.findViewById(com.CyroDor.R.id.ekycclickhere).performClick();
        Intent locate = waitForScreen(home, FetchLocation_eKYC.class);

        FinoAEPSDashboardTest.placeDeviceIn("India", 18.52, 73.85);
        FetchLocation_eKYC location = Robolectric.buildActivity(FetchLocation_eKYC.class, locate).setup().get();
        Intent scanIntent = waitForScreen(location, AadharScanFino.class);
        assertEquals("499118665246", scanIntent.getStringExtra("aadhar"));
        AadharScanFino scan = Robolectric.buildActivity(AadharScanFino.class, scanIntent).setup().get();
        verify(scan, pid("0", "Capture Success"));
        Intent statusIntent = waitForScreen(scan, TransactionStatusFinoKYC.class);
        TransactionStatusFinoKYC status = Robolectric.buildActivity(TransactionStatusFinoKYC.class, statusIntent).setup().get();
        status.findViewById(R.id.done).performClick();
        Intent result = shadowOf(status).getResultIntent();
        assertEquals("eKYC Completed Successfully", result.getStringExtra("value"));

        shadowOf(home).receiveResult(locate, Activity.RESULT_OK, result);
        assertTrue(home.isFinishing());
        waitForScreen(home, Login.class);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        TestSupport.type(login, com.CyroDor.R.id.userid, "RT1001");
        TestSupport.type(login, com.CyroDor.R.id.password, "retail@123");
        login.findViewById(com.CyroDor.R.id.login).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals("1", TestSupport.prefs().getString("ipe", ""));
        Dashboard again = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(View.GONE, again.findViewById(com.CyroDor.R.id.ekycLinear).getVisibility());
    }

    @Test
    public void aDeviceErrorInThePidBlockIsRefusedAndTheScreenStays() {
        AadharScanFino scan = open("EK1");
        verify(scan, pid("710", "Finger not placed"));
        TestSupport.waitFor(() -> true);
        assertEquals("Error: Finger not placed", ShadowToast.getTextOfLatestToast());
        assertTrue(!scan.isFinishing());
    }

    @Test
    public void aFailedEkycReplyShowsItsSheet() {
        AadharScanFino scan = open("EK-unknown");
        verify(scan, pid("0", "Capture Success"));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.header) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Fino eKYC Status", ((TextView) sheet.findViewById(R.id.header)).getText().toString());
        assertEquals("Invalid or expired eKYC transaction", ((TextView) sheet.findViewById(R.id.msg)).getText().toString());
        assertTrue(!scan.isFinishing());
    }
}
