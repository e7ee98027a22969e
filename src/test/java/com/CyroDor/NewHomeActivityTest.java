/*
 * Exercises the NewHomeActivity home screen and screens it opens. After a real login it must show
 * the member ID, name, news line, a banner slider with one dot per banner and the name in the
 * navigation drawer header. Each tile is clicked and the next started activity compared with the
 * expected screen, while refused tiles show a toast and start nothing. A customer gets an Add Fund
 * tile and no bank details. BankDetails lists the company's accounts or sends an unknown member
 * back to Login, and ShoppingSites opens the picked URL in the browser.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.CyroDor.Idmr.LoginSignup;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
    private Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
    }

    /**
     * Returns null when the click started no activity. getNextStartedActivity also removes the
     * intent, so repeated clicks on one screen each see their own.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        // The tile's resource name is the failure message, so a broken tile is named in the
        // report.
        assertEquals(activity.getResources().getResourceEntryName(id), screen.getName(), click(activity, id).getComponent().getClassName());
    }

    @Test
    public void startedItShowsTheMemberTheNewsAndTheBanners() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        TestSupport.type(login, R.id.userid, "RT1001");
        TestSupport.type(login, R.id.password, "retail@123");
        // Here the session comes from a real login through the Login screen rather than from
        // signIn.
        login.findViewById(R.id.login).performClick();
        TestSupport.waitFor(login::isFinishing);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();

        assertEquals("Member Id  : RT1001", TestSupport.text(home, R.id.mmbrid));
        assertEquals("Ravi Kumar", TestSupport.text(home, R.id.name_profile));
        assertEquals("Welcome : AePS cash withdrawal is live for all retailers.", TestSupport.text(home, R.id.news));
        // The banners load asynchronously, and two of them must produce two dot views.
        TestSupport.waitFor(() -> ((ViewPager) home.findViewById(R.id.vp_slider)).getAdapter().getCount() == 2);
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_dots)).getChildCount());
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ravi Kumar", ((TextView) header.findViewById(R.id.name_profiledrower)).getText().toString());
    }

    @Test
    public void itOpensBeforeASlowBannerReplyAndShowsTheBannerWhenItComes() {
        TestSupport.opensBeforeASlowBannerReply(backend, NewHomeActivity.class);
    }

    @Test
    public void closingItStopsTheSlidersTimer() throws Exception {
        TestSupport.closingStopsTheSlidersTimer(NewHomeActivity.class);
    }

    @Test
    public void itsTilesOpenTheirScreens() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        assertOpens(home, R.id.loadmoney, Wallet.class);
        assertOpens(home, R.id.receive, Wallet.class);
        assertOpens(home, R.id.fund_transfer, Wallet.class);
        assertOpens(home, R.id.send, LoginSignup.class);
        assertOpens(home, R.id.wallet_history, WalletHistory.class);
        assertOpens(home, R.id.support, Help.class);
        assertOpens(home, R.id.bank, BankDetails.class);
        assertOpens(home, R.id.laytravel, ShoppingSites.class);
        // NewDmr and RechargeHome are the DMT sender login and the recharge screen under the legacy home's names.
        assertTrue(Robolectric.buildActivity(NewDmr.class, click(home, R.id.layshopping)).setup().get() instanceof LoginSignup);
        assertTrue(Robolectric.buildActivity(RechargeHome.class, click(home, R.id.layrecharge)).setup().get() instanceof Mobile);
        assertOpens(home, R.id.notifi, DisplayToken.class);
        // The hotel tile starts nothing and only shows a toast.
        assertNull(click(home, R.id.layhotel));
        assertEquals("Comming Soon...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomerAddsFundsAndHasNoBankDetails() {
        // Same mcode as the retailer, but a customer user id and role.
        TestSupport.signIn("M1001", "CT3001", "Asha", "CT Customer");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.send).getVisibility());
        assertEquals("Add Fund", TestSupport.text(home, R.id.mnytranstext));
        assertOpens(home, R.id.layshopping, Wallet.class);
        assertNull(click(home, R.id.bank));
        assertEquals("Bank Details Not Active for Customers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankDetailsListTheCompanysAccountsFromTheServer() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        BankDetails banks = Robolectric.buildActivity(BankDetails.class).setup().get();
        ListView list = banks.findViewById(R.id.banklist);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("State Bank of India\nA/c Name: CyroDor Payments Pvt Ltd\nA/c No: 30211456789"));

        // M9999 is refused by the backend, and the screen answers by starting Login.
        TestSupport.signIn("M9999", "RT9999", "Nobody", "RT Retailer");
        BankDetails refused = Robolectric.buildActivity(BankDetails.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(refused).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShoppingSiteOpensInTheBrowser() {
        ShoppingSites sites = Robolectric.buildActivity(ShoppingSites.class).setup().get();
        ListView list = sites.findViewById(R.id.sitelist);
        // Clicking position 1 must open the second entry of the shopping_urls array.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(sites).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(sites.getResources().getStringArray(R.array.shopping_urls)[1], next.getDataString());
    }
}
