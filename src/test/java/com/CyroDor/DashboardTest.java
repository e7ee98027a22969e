/*
 * Robolectric tests for the home screen after sign-in, each against a freshly restarted Backend.
 * They cover the header fields and balance, its refresh on resume, banners and the drawer. They
 * also cover which tile block retailers and distributors see, service flags that refuse tiles, the
 * screen and extras each tile opens, and the fund request and push message flows. Most tests sign
 * in through TestSupport.signIn and build Dashboard directly, while signInThroughLogin goes
 * through the Login screen. click and assertOpens read the next started intent, so each tap's
 * intent leaves the queue before the next tap.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.CyroDor.AadharPay.FetchLocationaadharPay;
import com.CyroDor.BBPS.BBPSMainActivity;
import com.CyroDor.ExpressTransfer.ExpressLoginSignup;
import com.CyroDor.FingPayATM.FingPayGetLocation;
import com.CyroDor.FinoMiniStatement.FetchLocation;
import com.CyroDor.FinoService.FinoMainActivity;
import com.CyroDor.Idmr.LoginSignup;
import com.CyroDor.MemberRegistration.PreValidation;
import com.CyroDor.MoveToBank.MovetoBankCheck;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Restarted before each test, so transactions start empty and member balances start at their
     * defaults.
     */
    private Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
    }

    /** Signs in through the Login screen and opens the Dashboard it starts. */
    static Dashboard signInThroughLogin(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        TestSupport.type(login, R.id.userid, user);
        TestSupport.type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        // Login finishes once the backend accepts the credentials; the Dashboard is then built
        // from the intent Login started, so it gets the extras Login passes.
        TestSupport.waitFor(login::isFinishing);
        return Robolectric.buildActivity(Dashboard.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Signs in without the Login screen. The type label is built from the first two characters of
     * the member id, so RT1001 gives "RT Member" and dt2001 gives "dt Member".
     */
    private static Dashboard dashboard(String mcode, String memberid) {
        TestSupport.signIn(mcode, memberid, "Member", memberid.substring(0, 2) + " Member");
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    /**
     * Returns null when the click started nothing, which the refusal tests rely on.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * extras are name and value pairs; the i + 1 < length bound ignores a trailing unpaired name.
     * The failure message is the view's resource entry name, so a mismatch names the tile.
     */
    private static void assertOpens(Activity activity, int id, Class<?> screen, String... extras) {
        Intent next = click(activity, id);
        assertEquals(activity.getResources().getResourceEntryName(id), screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i + 1 < extras.length; i += 2) assertEquals(extras[i + 1], next.getStringExtra(extras[i]));
    }

    @Test
    public void signInLandsOnDashboardWithNameIdBalanceAndBanners() {
        // A balance of 4321.5 must show as "4321.50" with the rupee sign and be stored as
        // "4321.50" under bal.
        backend.member("mcode", "M1001").addProperty("balance", 4321.5);
        Dashboard dashboard = signInThroughLogin("RT1001", "retail@123");

        assertEquals("Ravi Kumar", TestSupport.text(dashboard, R.id.membername));
        assertEquals("RT1001", TestSupport.text(dashboard, R.id.memberid));
        TestSupport.waitFor(() -> TestSupport.text(dashboard, R.id.mybal).equals("4321.50 \u20b9"));
        assertEquals("4321.50", TestSupport.prefs().getString("bal", ""));
        // A payment moves the balance on the server; back on the home screen the new amount shows.
        backend.member("mcode", "M1001").addProperty("balance", 4021.5);
        // Pausing and resuming the dashboard makes it ask for the balance again, so the server's
        // new 4021.5 appears as "4021.50".
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(dashboard);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        TestSupport.waitFor(() -> TestSupport.text(dashboard, R.id.mybal).equals("4021.50 \u20b9"));

        ViewPager slider = dashboard.findViewById(R.id.vp_slider);
        // Two banners from the backend give two pages, and below them two indicator dots.
        TestSupport.waitFor(() -> slider.getAdapter().getCount() == 2);
        // The banner (the stand-in's 96 x 32 placeholder) is loaded into the first page.
        long end = System.currentTimeMillis() + 15000;
        // Polls the main looper in 300 ms steps for up to 15 seconds until the first page holds a
        // bitmap 96 pixels wide, the width of the backend's banner image.
        while (!(slider.getChildCount() > 0 && ((ImageView) slider.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) slider.getChildAt(0)).getDrawable().getIntrinsicWidth() == 96)) {
            assertTrue("no banner image", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(2, ((android.view.ViewGroup) dashboard.findViewById(R.id.ll_dots)).getChildCount());
        // The eKYC prompt stays hidden here, unlike the test that sets rc, ap and ipe to "0".
        assertEquals(View.GONE, dashboard.findViewById(R.id.ekycLinear).getVisibility());
    }

    @Test
    public void itOpensBeforeASlowBannerReplyAndShowsTheBannerWhenItComes() {
        // The slow-reply check is shared with other screens that carry the slider and is run here
        // for Dashboard.
        TestSupport.opensBeforeASlowBannerReply(backend, Dashboard.class);
    }

    @Test
    public void closingItStopsTheSlidersTimer() throws Exception {
        // The shared check that closing the screen stops the slider's timer, run for Dashboard.
        TestSupport.closingStopsTheSlidersTimer(Dashboard.class);
    }

    @Test
    public void drawerOpensWithTheMembersNameAndEmail() {
        Dashboard dashboard = signInThroughLogin("DT2001", "dist@123");
        dashboard.findViewById(R.id.nDrawer).performClick();
        // Gives the drawer's open animation a second of looper time before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The slide settles as the drawer is drawn (computeScroll).
        dashboard.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header puts the name on the first line and the member type in parentheses on the
        // second.
        assertEquals("Sunita Sharma\n (DT Distributor )", ((TextView) header.findViewById(R.id.name_profiledrower)).getText().toString());
        assertEquals("sunita@example.com", ((TextView) header.findViewById(R.id.email_profiledrower)).getText().toString());
    }

    @Test
    public void retailerAndDistributorSeeTheirOwnTileSets() {
        // A retailer sees both retailer blocks and not the distributor block.
        Dashboard retailer = dashboard("M1001", "RT1001");
        assertEquals(View.VISIBLE, retailer.findViewById(R.id.formtdtshow).getVisibility());
        assertEquals(View.VISIBLE, retailer.findViewById(R.id.layoutrt).getVisibility());
        assertEquals(View.GONE, retailer.findViewById(R.id.layoutmddtsh).getVisibility());

        // The distributor signs in with the lower-case id dt2001, giving the label "dt Member",
        // and still gets only the distributor block.
        Dashboard distributor = dashboard("M2001", "dt2001");
        assertEquals(View.GONE, distributor.findViewById(R.id.formtdtshow).getVisibility());
        assertEquals(View.GONE, distributor.findViewById(R.id.layoutrt).getVisibility());
        assertEquals(View.VISIBLE, distributor.findViewById(R.id.layoutmddtsh).getVisibility());
    }

    @Test
    public void aTileWhoseServiceFlagIsZeroShowsItsRefusal() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        // With rc, ap and ipe set to "0", each listed tile starts nothing and toasts the
        // inactive-service message, the eKYC prompt shows, and the AePS and mATM tiles ask for
        // eKYC with their own wordings.
        TestSupport.prefs().edit().putString("rc", "0").putString("ap", "0").putString("ipe", "0").commit();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();

        for (int id : new int[]{R.id.mobileprepaid, R.id.mobilepostpaid, R.id.dthrecharge, R.id.datacard, R.id.electricity, R.id.landline, R.id.finomatm}) {
            assertNull(click(dashboard, id));
            assertEquals("Service Not Active !! Please Contact to Admin.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ekycLinear).getVisibility());
        assertNull(click(dashboard, R.id.iciciaeps));
        assertEquals("Please Complete eKYC First", ShadowToast.getTextOfLatestToast());
        assertNull(click(dashboard, R.id.icicimatm));
        assertEquals("Complete your eKYC First!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingSoonTilesSaySo() {
        Dashboard dashboard = dashboard("M1001", "RT1001");
        // gas shows "Coming Soon...". upitransfer and hotelbooking start nothing, and the toast
        // checked afterwards is hotelbooking's, which uses the other wording.
        assertNull(click(dashboard, R.id.gas));
        assertEquals("Coming Soon...", ShadowToast.getTextOfLatestToast());
        assertNull(click(dashboard, R.id.upitransfer));
        assertNull(click(dashboard, R.id.hotelbooking));
        assertEquals("Service Coming Soon...!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTileOpensItsScreen() {
        Dashboard dashboard = dashboard("M1001", "RT1001");
        // Each tap's intent is checked against the expected screen class; where extras are given,
        // they are matched in pairs.
        assertOpens(dashboard, R.id.fundrequest, Wallet.class);
        assertOpens(dashboard, R.id.wallethistory, WalletHistory.class);
        assertOpens(dashboard, R.id.historyreports, AllTransactionHistory.class);
        assertOpens(dashboard, R.id.movetobank, MovetoBankCheck.class);
        assertOpens(dashboard, R.id.moneytransfer, LoginSignup.class);
        assertOpens(dashboard, R.id.cbsys, ExpressLoginSignup.class);
        assertOpens(dashboard, R.id.finomatm, FinoMainActivity.class);
        assertOpens(dashboard, R.id.ministatement, FetchLocation.class);
        assertOpens(dashboard, R.id.icicimatm, FingPayGetLocation.class);
        assertOpens(dashboard, R.id.aadharpay, FetchLocationaadharPay.class);
        assertOpens(dashboard, R.id.mobileprepaid, Mobile.class, "value", "prepaid");
        // The prepaid tile also stores "prepaid" under prepost in LoginPrefs before it opens
        // Mobile.
        assertEquals("prepaid", dashboard.getSharedPreferences("LoginPrefs", 0).getString("prepost", ""));
        assertOpens(dashboard, R.id.mobilepostpaid, Mobile.class, "value", "postpaid");
        assertOpens(dashboard, R.id.dthrecharge, DTH.class);
        assertOpens(dashboard, R.id.datacard, DataCard.class);
        assertOpens(dashboard, R.id.electricity, Electricity.class);
        assertOpens(dashboard, R.id.landline, LandLine.class);
        assertOpens(dashboard, R.id.scanqr, DecoderActivity.class);
        assertOpens(dashboard, R.id.acceptmoney, Activity_QRcode.class);
        // The booking screen is a shared page told what to show by its title and webservice
        // extras.
        assertOpens(dashboard, R.id.matmdevicebook, MatmBooking.class, "title", "mATM Device Booking", "webservice", "matmd");
        // Bill tiles and categories are paired by index; every one opens BBPSMainActivity with its
        // category in operatorid.
        int[] bills = {R.id.gaspostpaid, R.id.water, R.id.broadband, R.id.loan, R.id.fasttag, R.id.pipedgas, R.id.insurance,
                R.id.cabletv, R.id.housing, R.id.municipal, R.id.subscription, R.id.education, R.id.electricitybbps, R.id.landlinebbps};
        String[] categories = {"Gas", "Water", "Broadband Postpaid", "Loan Repayment", "Fastag", "LPG Gas", "Insurance",
                "Cable TV", "Housing Society", "Municipal", "Subscription", "Education", "Electricity", "Landline Postpaid"};
        for (int i = 0; i < bills.length; i++) assertOpens(dashboard, bills[i], BBPSMainActivity.class, "operatorid", categories[i]);

        // The distributor's tiles carry the dtmd suffix and lead to the same screens as the
        // retailer's, plus member registration through PreValidation.
        Dashboard distributor = dashboard("M2001", "DT2001");
        assertOpens(distributor, R.id.scanqrdtmd, DecoderActivity.class);
        assertOpens(distributor, R.id.acceptmoneydtmd, Activity_QRcode.class);
        assertOpens(distributor, R.id.memberregdtmd, PreValidation.class);
        assertOpens(distributor, R.id.historyreportsdtmd, AllTransactionHistory.class);
    }

    @Test
    public void historyTileOpensAllTransactionHistory() {
        Dashboard dashboard = dashboard("M1001", "RT1001");
        Intent next = click(dashboard, R.id.historyreports);
        AllTransactionHistory history = Robolectric.buildActivity(AllTransactionHistory.class, next).setup().get();
        // Opened from the dashboard tile, the history screen shows its showorhide block.
        assertEquals(View.VISIBLE, history.findViewById(R.id.showorhide).getVisibility());
    }

    @Test
    public void fundRequestFromWalletEndsOnItsReceipt() {
        Dashboard dashboard = dashboard("M1001", "RT1001");
        Wallet wallet = Robolectric.buildActivity(Wallet.class, click(dashboard, R.id.fundrequest)).setup().get();
        // A request of 1500 with a remark is recorded as a Pending wallet transaction, and the
        // toast shows the amount as "1500.00".
        TestSupport.type(wallet, R.id.amount, "1500");
        TestSupport.type(wallet, R.id.remark, "UTR 88123");
        wallet.findViewById(R.id.submit).performClick();
        // The screen finishes on its worker thread, then posts the toast.
        TestSupport.waitFor(() -> wallet.isFinishing() && ShadowToast.getLatestToast() != null);

        // Index 0 is this request, since the restarted backend had no transactions.
        JsonObject recorded = backend.transactions.get(0);
        assertEquals("wallet", recorded.get("service").getAsString());
        assertEquals("Pending", recorded.get("status").getAsString());
        assertEquals("UTR 88123", recorded.get("remark").getAsString());
        assertEquals("Fund request of 1500.00 submitted", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(wallet).getNextStartedActivity();
        // The receipt is started with the recorded txnid as history_id and shows the amount as
        // typed, "1500".
        assertEquals(recorded.get("txnid").getAsString(), next.getStringExtra("history_id"));
        FinalWalletUpdate receipt = Robolectric.buildActivity(FinalWalletUpdate.class, next).setup().get();
        assertEquals("1500", TestSupport.text(receipt, R.id.amount));
    }

    @Test
    public void fundRequestWithoutAValidAmountIsRefused() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        // An empty amount is refused at once with "Enter Amount". For "0" the test waits for its
        // toast, "Enter a valid amount". Neither records a transaction or closes the wallet.
        wallet.findViewById(R.id.submit).performClick();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());

        TestSupport.type(wallet, R.id.amount, "0");
        wallet.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "Enter a valid amount".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.transactions.isEmpty());
        assertTrue(!wallet.isFinishing());
    }

    @Test
    public void theBellListsPushMessagesAndResetsTheCount() {
        // count is a static field that outlives a single test, so it is reset before the push
        // arrives.
        MyFirebaseMessagingService.count = 0;
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        // Delivers a push through the service's start command with the notification title and body
        // as extras, which raises count to 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(FirebaseMessagingService.ACTION)
                .putExtra("gcm.notification.title", "Offer").putExtra("gcm.notification.body", "Zero fee on AePS today"))
                .create().startCommand(0, 1);
        assertEquals(1, MyFirebaseMessagingService.count);

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Tapping the bell resets count to 0 and opens DisplayToken.
        Intent next = click(dashboard, R.id.notify);
        assertEquals(0, MyFirebaseMessagingService.count);
        DisplayToken list = Robolectric.buildActivity(DisplayToken.class, next).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.messagelist);
        // One message gives one row: the title and the body on two lines.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Offer\nZero fee on AePS today", rows.getAdapter().getItem(0));
    }
}
