/*
 * Drives the recharge screens through Robolectric against a backend that is restarted before each
 * test, with a member signed in whose balance starts at 5000. Each recharge opens its screen from
 * a Dashboard tile, picks an operator, types number and amount, taps recharge and waits for the
 * screen to finish. It then checks the transaction the backend stored last, the member's new
 * balance and the toast. Within a test the expected balances chain, so the second recharge's
 * figure also counts the first one's deduction.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    Backend backend;

    @Before
    public void server() throws Exception {
        // Restarting gives every test an empty transaction list and a fresh balance, so each
        // test's arithmetic starts from 5000.
        backend = Backend.restart();
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
    }

    /** Opens the recharge screen behind a Dashboard tile. */
    private Mobile fromDashboard(int tile, Class<?> expected) {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(tile).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The tile's own intent builds the screen, so any extras the tile set reach it; asSubclass
        // requires DTH and DataCard to be Mobile subclasses.
        return (Mobile) Robolectric.buildActivity(expected.asSubclass(Mobile.class), next).setup().get();
    }

    /** Recharges through the screen and checks the server's record, balance and message. */
    private void recharge(Mobile screen, int operator, String number, String amount, String type, double balanceAfter) {
        ((Spinner) screen.findViewById(R.id.operator)).setSelection(operator);
        // The operator name is read back from the spinner rather than hard-coded, then compared
        // with both the stored record and the toast.
        String operatorName = ((Spinner) screen.findViewById(R.id.operator)).getSelectedItem().toString();
        TestSupport.type(screen, R.id.number, number);
        TestSupport.type(screen, R.id.amount, amount);
        screen.findViewById(R.id.recharge).performClick();
        // The recharge call finishes off the main thread; waitFor idles the main looper until the
        // screen is finishing.
        TestSupport.waitFor(screen::isFinishing);

        // Each test restarts the backend and recharges one at a time, so the newest record is the
        // last element.
        JsonObject t = backend.transactions.get(backend.transactions.size() - 1);
        assertEquals("recharge", t.get("service").getAsString());
        assertEquals(type, t.get("type").getAsString());
        assertEquals(operatorName, t.get("operator").getAsString());
        assertEquals(number, t.get("number").getAsString());
        // The 0.001 tolerance absorbs floating error from fractional amounts such as 349.50.
        assertEquals(balanceAfter, Backend.balance(backend.member("mcode", "M1001")), 0.001);
        // The amount is shown with two decimals, so "199" appears as "Rs 199.00" and "349.50"
        // stays "349.50".
        assertEquals("Recharge of Rs " + String.format("%.2f", Double.parseDouble(amount)) + " to " + number + " (" + operatorName
                + ") successful, Txn Id " + t.get("txnid").getAsString(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prepaidAndPostpaidRechargesLowerTheBalanceAndShowTheServersMessage() {
        // 5000 - 199 = 4801 after the prepaid recharge, then 4801 - 349.50 = 4451.5 after the
        // postpaid one.
        recharge(fromDashboard(R.id.mobileprepaid, Mobile.class), 1, "9876500001", "199", "prepaid", 4801);
        recharge(fromDashboard(R.id.mobilepostpaid, Mobile.class), 0, "9876500002", "349.50", "postpaid", 4451.5);
    }

    @Test
    public void dthAndDataCardRechargesLowerTheBalance() {
        // 5000 - 300 = 4700 after DTH, then 4700 - 500 = 4200 after the data card.
        recharge(fromDashboard(R.id.dthrecharge, DTH.class), 2, "3012345678", "300", "dth", 4700);
        recharge(fromDashboard(R.id.datacard, DataCard.class), 1, "7012345678", "500", "datacard", 4200);
    }

    @Test
    public void emptyNumberIsRefusedAndAShortBalanceShowsTheServersRefusal() {
        // RechargeHome is built directly, without a tile, and used through the Mobile type for its
        // fields and button.
        Mobile screen = Robolectric.buildActivity(RechargeHome.class).setup().get();
        TestSupport.type(screen, R.id.amount, "100");
        screen.findViewById(R.id.recharge).performClick();
        // The wait is on the toast count, so the second check below cannot be satisfied by this
        // first toast.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Please enter number", ShadowToast.getTextOfLatestToast());

        TestSupport.type(screen, R.id.number, "9876500003");
        // 6000 exceeds the 5000 balance, so the screen stays open, no transaction is stored and
        // the balance is unchanged.
        TestSupport.type(screen, R.id.amount, "6000");
        screen.findViewById(R.id.recharge).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, backend.transactions.size());
        assertEquals(5000, Backend.balance(backend.member("mcode", "M1001")), 0.001);
    }
}
