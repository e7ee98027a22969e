/*
 * Robolectric tests that drive the dashboard's AePS and mATM tiles end to end against a restarted
 * local Backend. Each test taps a tile, follows the started intents through the location screen
 * where one comes first, and feeds a canned reader or capture reply. It then checks the receipt
 * extras, the member's wallet balance and the last recorded transaction. setUp resets the backend,
 * signs a retailer in, calls grantAndInstallDriver and stores a preferred capture device, so every
 * test starts from the same member and balance.
 */
package com.CyroDor;

import static com.studio.eKYC.AePSLibrary.DashBoardAePSLibraryTest.CUSTOMER;
import static com.studio.eKYC.AePSLibrary.DashBoardAePSLibraryTest.capture;
import static com.studio.eKYC.AePSLibrary.DashBoardAePSLibraryTest.locateInIndia;
import static com.studio.eKYC.AePSLibrary.DashBoardAePSLibraryTest.pid;
import static com.studio.eKYC.AePSLibrary.DashBoardAePSLibraryTest.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.CyroDor.AadharPay.AadharPayMain;
import com.CyroDor.AadharPay.FetchLocationaadharPay;
import com.CyroDor.FinoAePS.AepsMainFino;
import com.CyroDor.FinoMiniStatement.FetchLocation;
import com.CyroDor.FinoService.FinoMainActivity;
import com.CyroDor.FingPayATM.FingPayGetLocation;
import com.CyroDor.FingPayATM.FingpayMainActivity;
import com.google.gson.JsonObject;
import com.studio.eKYC.AePSLibrary.DashBoardAePSLibraryTest;
import com.studio.eKYC.AePSLibrary.TransactionStatus_AePSLibrary;
import com.studio.eKYC.FinoAEPS.FinoMiniStatmentList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

/** The dashboard's other AePS and mATM tiles: location screens, Aadhaar Pay, mini statement and the two mATM readers. */
@RunWith(RobolectricTestRunner.class)
public class AepsTilesTest {
    /**
     * Recreated for each test by setUp; the assertions read its transactions list and member
     * records.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test means the balances asserted below always start from the same
        // value.
        backend = Backend.restart();
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        DashBoardAePSLibraryTest.grantAndInstallDriver();
        // Writes the selected capture device straight into the ekycLoginDevice preferences, so the
        // capture screens find one already chosen.
        RuntimeEnvironment.getApplication().getSharedPreferences("ekycLoginDevice", 0).edit().putString("selectedPreDevice", "Mantra Device").commit();
    }

    /**
     * Clicks a tile and returns the next activity the dashboard started, or null when the tap
     * started nothing. Each call takes one intent off the shadow's queue.
     */
    private Intent tap(Dashboard dashboard, int tile) {
        dashboard.findViewById(tile).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** The card reader's app answers the screen's reader intent. */
    private static void reader(Activity screen, Intent answer) {
        // The screen must have launched an intent with the READER action. receiveResult answers it
        // as if the reader app had returned RESULT_OK with the given extras.
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(FingpayMainActivity.READER, read.getAction());
        shadowOf(screen).receiveResult(read, Activity.RESULT_OK, answer);
    }

    /**
     * The newest recorded transaction; with none recorded, get(-1) throws.
     */
    private JsonObject lastTransaction() {
        return backend.transactions.get(backend.transactions.size() - 1);
    }

    /**
     * Withdrawal path: the first tap of the day goes through the location screen, a second tap
     * goes straight to the mATM screen, and a reader approval for 1000 ends on the AePS receipt.
     */
    @Test
    public void mAtmTileGetsTheLocationOnceADayAndPaysOutACashWithdrawal() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Intent fetch = tap(dashboard, R.id.icicimatm);
        assertEquals(FingPayGetLocation.class.getName(), fetch.getComponent().getClassName());
        // After the location screen gets a position it opens the mATM screen and stores today's
        // date with the latitude and longitude in one string, for example
        // "date=<today>,lat=18.52,lon=73.85".
        Intent open = shadowOf(locateInIndia(FingPayGetLocation.class, fetch)).getNextStartedActivity();
        assertEquals(FingpayMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("date=" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + ",lat=18.52,lon=73.85",
                TestSupport.prefs().getString("currentdatandlatlon", ""));

        // On the same day a second tap finds the stored entry, skips the location screen and
        // passes the stored longitude on, here "73.85".
        Intent again = tap(dashboard, R.id.icicimatm);
        assertEquals(FingpayMainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("73.85", again.getStringExtra("lon"));

        FingpayMainActivity matm = Robolectric.buildActivity(FingpayMainActivity.class, again).setup().get();
        // An amount of 1000 is typed and proceed launches the reader; the reply approves 1000 and
        // reports a card balance of 8450.00.
        TestSupport.type(matm, R.id.amount, "1000");
        matm.findViewById(R.id.proceed).performClick();
        reader(matm, new Intent().putExtra("status", true).putExtra("message", "Approved").putExtra("amount", "1000")
                .putExtra("balance", "8450.00").putExtra("rrn", "612345678901").putExtra("cardno", "XXXXXXXXXXXX4321").putExtra("bankname", "Canara Bank"));
        Intent receipt = waitForNext(matm);
        assertEquals(TransactionStatus_AePSLibrary.class.getName(), receipt.getComponent().getClassName());
        // The receipt formats the amount to two decimals ("1000" becomes "1000.00") and passes the
        // reader's balance through unchanged.
        assertEquals("1000.00", receipt.getStringExtra("amounttxn"));
        assertEquals("8450.00", receipt.getStringExtra("balance"));
        // A withdrawal credits the wallet with the amount. The member starts at 5000, the figure
        // the balance enquiry test leaves unchanged, and ends at 5000 + 1000 = 6000.
        assertEquals(6000.0, Backend.balance(backend.member("mcode", "M1001")), 0.001);
        assertEquals("fingpaymatm", lastTransaction().get("service").getAsString());
    }

    /**
     * Balance enquiry on the Fino mATM tile, then the same tiles with their flags switched off.
     */
    @Test
    public void finoMAtmTileRecordsABalanceEnquiryAndItsServiceFlagRefusesIt() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Intent open = tap(dashboard, R.id.finomatm);
        assertEquals(FinoMainActivity.class.getName(), open.getComponent().getClassName());
        FinoMainActivity matm = Robolectric.buildActivity(FinoMainActivity.class, open).setup().get();
        // Selecting the balance option before proceed sends no amount, and the reader's reply
        // carries none.
        matm.findViewById(R.id.matmbalance).performClick();
        matm.findViewById(R.id.proceed).performClick();
        reader(matm, new Intent().putExtra("status", true).putExtra("message", "Approved").putExtra("balance", "2210.50")
                .putExtra("rrn", "612345678902").putExtra("cardno", "XXXXXXXXXXXX9876").putExtra("bankname", "Bank of India"));
        Intent receipt = waitForNext(matm);
        assertEquals("2210.50", receipt.getStringExtra("balance"));
        assertEquals("finomatm", lastTransaction().get("service").getAsString());
        // An enquiry moves no money, so the wallet stays at its starting 5000.
        assertEquals(5000.0, Backend.balance(backend.member("mcode", "M1001")), 0.001);

        // The ap and ipe preferences are set to "0", and a new Dashboard is built so that it reads
        // the changed values at creation.
        TestSupport.prefs().edit().putString("ap", "0").putString("ipe", "0").commit();
        Dashboard refusing = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Null means no screen started: the finomatm tap only shows the inactive-service toast,
        // and the icicimatm tap asks for eKYC.
        assertNull(tap(refusing, R.id.finomatm));
        assertEquals("Service Not Active !! Please Contact to Admin.", ShadowToast.getTextOfLatestToast());
        assertNull(tap(refusing, R.id.icicimatm));
        assertEquals("Complete your eKYC First!!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Aadhaar Pay: location first, then the library screen in a two-capture mode, merchant before
     * customer.
     */
    @Test
    public void aadhaarPayTileOpensTheLibraryInAadhaarPayModeAndPays() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Intent fetch = tap(dashboard, R.id.aadharpay);
        assertEquals(FetchLocationaadharPay.class.getName(), fetch.getComponent().getClassName());
        shadowOf(locateInIndia(FetchLocationaadharPay.class, fetch)).getNextStartedActivity();
        // The day's location is stored now, so the second tap opens AadharPayMain directly.
        Intent open = tap(dashboard, R.id.aadharpay);
        assertEquals(AadharPayMain.class.getName(), open.getComponent().getClassName());

        AadharPayMain pay = Robolectric.buildActivity(AadharPayMain.class, open).setup().get();
        // The bank list loads asynchronously; a count above one means banks arrived beyond the
        // first spinner item.
        TestSupport.waitFor(() -> ((Spinner) pay.findViewById(R.id.bankspinner)).getCount() > 1);
        // In this mode the merchant capture button shows on arrival, and the customer capture only
        // becomes visible after the merchant capture succeeds.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.merchantauth).getVisibility());
        DashBoardAePSLibraryTest.fill(pay, CUSTOMER, "300");
        capture(pay, R.id.merchantauth, pid("0", "Success"));
        TestSupport.waitFor(() -> pay.findViewById(R.id.customerauth).getVisibility() == View.VISIBLE);
        capture(pay, R.id.customerauth, pid("0", "Success"));
        // The receipt carries type aadharpay and the amount 300 as "300.00", and the backend
        // records servicetype "MT".
        Intent receipt = waitForNext(pay);
        assertEquals("aadharpay", receipt.getStringExtra("type"));
        assertEquals("300.00", receipt.getStringExtra("amounttxn"));
        assertEquals("MT", lastTransaction().get("servicetype").getAsString());
    }

    /**
     * Mini statement: the location screen leads to AepsMainFino with the statement option
     * preselected, and a successful capture ends on FinoMiniStatmentList.
     */
    @Test
    public void miniStatementTileEndsOnTheFinoStatement() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Intent fetch = tap(dashboard, R.id.ministatement);
        assertEquals(FetchLocation.class.getName(), fetch.getComponent().getClassName());
        Intent open = shadowOf(locateInIndia(FetchLocation.class, fetch)).getNextStartedActivity();
        assertEquals(AepsMainFino.class.getName(), open.getComponent().getClassName());

        AepsMainFino fino = Robolectric.buildActivity(AepsMainFino.class, open).setup().get();
        TestSupport.waitFor(() -> ((Spinner) fino.findViewById(R.id.bankspinner)).getCount() > 1);
        assertTrue(((android.widget.RadioButton) fino.findViewById(R.id.ministatement)).isChecked());
        TestSupport.type(fino, R.id.extaadharno, CUSTOMER);
        TestSupport.type(fino, R.id.mobile, "9811111111");
        TestSupport.type(fino, R.id.name, "Asha Devi");
        ((Spinner) fino.findViewById(R.id.bankspinner)).setSelection(1);
        ((CheckBox) fino.findViewById(R.id.terms)).setChecked(true);
        TestSupport.waitFor(() -> true);
        // Both captures use the reply pid("0", "Success"), the shape a successful fingerprint
        // capture takes in these tests.
        capture(fino, R.id.proceed, pid("0", "Success"));
        // A one-slot array lets the lambda keep the intent it pulls. Each poll takes one started
        // intent, so intents without a component are skipped until the statement screen's intent
        // appears.
        Intent[] list = new Intent[1];
        TestSupport.waitFor(() -> (list[0] = shadowOf(fino).getNextStartedActivity()) != null && list[0].getComponent() != null);
        assertEquals(FinoMiniStatmentList.class.getName(), list[0].getComponent().getClassName());
        // The statement arrives as JSON text in the ministatelist extra, and the backend's
        // statement holds an entry mentioning NEFT SALARY.
        assertTrue(list[0].getStringExtra("ministatelist").contains("NEFT SALARY"));
    }
}
