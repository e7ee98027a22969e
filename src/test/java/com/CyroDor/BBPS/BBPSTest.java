/*
 * Robolectric tests for the bill payment screens against a restarted Backend with a retailer
 * signed in. Each dashboard or service-select tile must open the bill screen of its category. A
 * fetched bill must be payable and end on a receipt whose status colour, fields, wallet debit and
 * recorded transaction all match. Refused input must end in a toast without a receipt. open builds
 * whichever bill screen class an intent names and waits for its biller list; fetch selects a
 * biller, types a consumer number and waits for the outcome.
 */
package com.CyroDor.BBPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.CyroDor.Dashboard;
import com.CyroDor.Electricity;
import com.CyroDor.LandLine;
import com.CyroDor.R;
import com.CyroDor.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BBPSTest {
    /**
     * Restarted before every test, so the transactions list starts empty.
     */
    Backend backend;
    /**
     * The backend's own record for M1001: the tests change its balance with addProperty, and
     * Backend.balance reads it back.
     */
    JsonObject member;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
        member = backend.member("mcode", "M1001");
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
    }

    /**
     * Loads the class the intent names and narrows it to a BBPSMainActivity subclass, so intents
     * for Electricity or LandLine build those screens; asSubclass throws for any other class. The
     * wait ends once the biller spinner has an adapter, meaning the biller list has loaded.
     */
    private BBPSMainActivity open(Intent intent) throws Exception {
        Class<? extends BBPSMainActivity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(BBPSMainActivity.class);
        BBPSMainActivity screen = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.waitFor(() -> screen.biller.getAdapter() != null);
        return screen;
    }

    /** Picks the biller, types the consumer number and fetches the bill. */
    private void fetch(BBPSMainActivity screen, String biller, String consumer) {
        Spinner spinner = screen.findViewById(R.id.biller);
        // Selects the entry equal to the biller name; if none matches, the next assertion fails
        // before any fetch is attempted.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(biller)) spinner.setSelection(i);
        assertEquals(biller, spinner.getSelectedItem());
        TestSupport.type(screen, R.id.consumerno, consumer);
        // The toast count is taken before the click, so a toast left by an earlier step cannot end
        // the wait.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.fetch).performClick();
        // Either outcome ends the wait: the pay button becomes visible for a valid bill, or a new
        // toast appears for a refusal.
        TestSupport.waitFor(() -> screen.pay.getVisibility() == View.VISIBLE || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aBillOfEachKindFromDashboardIsFetchedPaidAndShownOnItsReceipt() throws Exception {
        // A balance large enough for all sixteen payments in a row; each debit is checked against
        // the balance taken just before that payment.
        member.addProperty("balance", 50000.0);
        // Each row holds the tile id, the category the screen must report, the biller, the
        // consumer number, the name the fetched bill must show, and the status the backend gives
        // that payment. Electricity and landline each appear twice, reached through two different
        // tiles. Fastag comes back Pending and insurance Failed, so both non-success receipts are
        // covered.
        Object[][] tiles = {
                {R.id.electricitybbps, "Electricity", "State Power Distribution", "100200300", "Asha Patil", "Success"},
                {R.id.electricity, "Electricity", "City Electric Supply", "500600", "Mohan Das", "Success"},
                {R.id.gaspostpaid, "Gas", "Metro Piped Gas", "GS4410", "Rekha Joshi", "Success"},
                {R.id.water, "Water", "Municipal Water Board", "W99871", "Anil Verma", "Success"},
                {R.id.broadband, "Broadband Postpaid", "FiberNet Broadband", "FN77001", "Kiran Rao", "Success"},
                {R.id.landlinebbps, "Landline Postpaid", "National Telephone Landline", "02024567890", "Suresh Nair", "Success"},
                {R.id.landline, "Landline Postpaid", "National Telephone Landline", "02224446666", "Geeta Menon", "Success"},
                {R.id.loan, "Loan Repayment", "Easy Finance Loans", "LN300045", "Pooja Singh", "Success"},
                {R.id.fasttag, "Fastag", "Highway Fastag", "MH12AB1234", "Vijay Kulkarni", "Pending"},
                {R.id.pipedgas, "LPG Gas", "Indane LPG Booking", "LPG60012", "Meena Iyer", "Success"},
                {R.id.insurance, "Insurance", "Secure Life Insurance", "POL778899", "Rahul Mehta", "Failed"},
                {R.id.cabletv, "Cable TV", "Cable Vision", "CV1200", "Farah Khan", "Success"},
                {R.id.housing, "Housing Society", "Green Park Housing Society", "A-1204", "Deepak Shah", "Success"},
                {R.id.municipal, "Municipal", "City Municipal Corporation", "PT556677", "Lata Gupta", "Success"},
                {R.id.subscription, "Subscription", "Daily News Subscription", "SUB4455", "Nitin Bose", "Success"},
                {R.id.education, "Education", "Sunrise Public School", "STU2026", "Arjun Pillai", "Success"}};
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        for (Object[] tile : tiles) {
            dashboard.findViewById((Integer) tile[0]).performClick();
            // Each tap starts exactly one screen, which is taken off the dashboard's queue so the
            // next row sees its own intent.
            BBPSMainActivity screen = open(shadowOf(dashboard).getNextStartedActivity());
            assertEquals(tile[1], screen.category());
            fetch(screen, (String) tile[2], (String) tile[3]);
            assertTrue(TestSupport.text(screen, R.id.billinfo).contains((String) tile[4]));
            double before = Backend.balance(member);
            screen.pay.performClick();
            // Paying finishes the bill screen, and the receipt is the next activity it started.
            TestSupport.waitFor(screen::isFinishing);

            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(BBPSTransReceipt.class.getName(), next.getComponent().getClassName());
            BBPSTransReceipt receipt = Robolectric.buildActivity(BBPSTransReceipt.class, next).setup().get();
            String status = (String) tile[5];
            // Success, Failed and any other status, here Pending, each map to a distinct text
            // colour on the receipt.
            int colour = status.equals("Success") ? 0xFF206F23 : status.equals("Failed") ? 0xFFE71515 : 0xFFC28E03;
            assertEquals(colour, receipt.transstatus.getCurrentTextColor());
            assertEquals(tile[2], receipt.billername.getText().toString());
            assertEquals(tile[4], receipt.consumername.getText().toString());
            assertEquals(tile[3], receipt.consunumber.getText().toString());
            double total = Double.parseDouble(next.getStringExtra("totalAmount"));
            // A Failed payment leaves the wallet unchanged; any other status takes off
            // totalAmount. For example, 50000 less a total of 500 leaves 49500.
            assertEquals(status.equals("Failed") ? before : before - total, Backend.balance(member), 0.001);
            JsonObject t = backend.transactions.get(backend.transactions.size() - 1);
            assertEquals("bbps", t.get("service").getAsString());
            assertEquals(status, t.get("status").getAsString());
            // The receipt's TransactionId must equal the recorded txnid, tying the screen to the
            // server record.
            assertEquals(next.getStringExtra("TransactionId"), t.get("txnid").getAsString());
        }
    }

    /**
     * A landline bill screen is opened directly by intent and paid; share on the receipt must
     * start a chooser wrapping an ACTION_SEND of an image with a stream extra.
     */
    @Test
    public void shareOffersTheReceiptsScreenshot() throws Exception {
        BBPSMainActivity screen = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LandLine.class));
        fetch(screen, "National Telephone Landline", "02024567890");
        screen.pay.performClick();
        TestSupport.waitFor(screen::isFinishing);
        BBPSTransReceipt receipt = Robolectric.buildActivity(BBPSTransReceipt.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        receipt.share.performClick();

        Intent chooser = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT holds the wrapped send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Three refusals in turn on one screen: an empty consumer number, the unknown number 999, and
     * a balance of 100 that is too low to pay the bill.
     */
    @Test
    public void refusalsShowTheirMessageAndOpenNoReceipt() throws Exception {
        BBPSMainActivity screen = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Electricity.class));
        screen.findViewById(R.id.fetch).performClick();
        // The empty consumer number is refused with the first toast the screen shows.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Please enter consumer number", ShadowToast.getTextOfLatestToast());

        fetch(screen, "State Power Distribution", "999");
        assertEquals("Invalid consumer number 999", ShadowToast.getTextOfLatestToast());
        // After an invalid number the pay button stays hidden.
        assertEquals(View.GONE, screen.pay.getVisibility());

        // Lowering the balance before the fetch lets the bill load while the payment itself is
        // refused.
        member.addProperty("balance", 100.0);
        fetch(screen, "State Power Distribution", "100200300");
        int toasts = ShadowToast.shownToastCount();
        screen.pay.performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        // The screen stays open and nothing is recorded after the refused payment.
        assertTrue(!screen.isFinishing() && backend.transactions.isEmpty());
    }

    /**
     * Every grid item must start BBPSMainActivity with its category in operatorid, and the
     * fourteen categories must come in exactly this order.
     */
    @Test
    public void serviceSelectTilesOpenTheBillScreenOfTheirCategory() {
        BBPSServiceSelect select = Robolectric.buildActivity(BBPSServiceSelect.class).setup().get();
        GridView grid = select.findViewById(R.id.grid);
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // performItemClick with a null view still runs the grid's item click listener with
            // position i.
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(select).getNextStartedActivity();
            assertEquals(BBPSMainActivity.class.getName(), next.getComponent().getClassName());
            categories.add(next.getStringExtra("operatorid"));
        }
        assertEquals(Arrays.asList("Electricity", "Gas", "Water", "Broadband Postpaid", "Landline Postpaid", "Loan Repayment", "Fastag",
                "LPG Gas", "Insurance", "Cable TV", "Housing Society", "Municipal", "Subscription", "Education"), categories);

        // The history menu item opens BBPSTransList.
        shadowOf(select).clickMenuItem(R.id.withhist);
        assertEquals(BBPSTransList.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
