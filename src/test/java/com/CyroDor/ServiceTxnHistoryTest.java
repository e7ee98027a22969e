/*
 * Exercises the history screens built on ServiceTxnHistory: the hub that opens each of them, the
 * date-range search, the text filter, the row-details bottom sheet and the receipt screens some
 * histories open instead. Before each test the backend restarts and a member is signed in. Records
 * are then seeded straight into the backend with record, every one for amount 250. open builds a
 * history and waits until its first load has set an adapter or shown the no-record view; pick and
 * search drive later loads, and rowTxnId reads the txnid cell a row renders.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyroDor.BBPS.BBPSTransList;
import com.CyroDor.BBPS.BBPSTransReceipt;
import com.CyroDor.CBSYS.CBSYSIdmr_historyDetails;
import com.CyroDor.ExpressTransfer.ExpressTranHistory;
import com.CyroDor.FinoService.FinoTxnHistory;
import com.CyroDor.IciciHistory.RnfiAEPSHistory;
import com.CyroDor.Idmr.Idmr_historyDetails;
import com.CyroDor.Idmr.Idmr_transreport;
import com.CyroDor.PayoutAPI.PayOutHistory;
import com.CyroDor.PayoutAPI.TransactionConfirmation;
import com.CyroDor.UTIPAN.UTIPanHistory;
import com.CyroDor.YesBankAePS.YBTxnHistory;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceTxnHistoryTest {
    private Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
    }

    private JsonObject record(String mcode, String service, String status, Object... extra) {
        // The amount is always 250, which is why rows and receipts show "250.00"; extra is passed
        // on as alternating field names and values, e.g. "pnr", "P2".
        return backend.record(backend.member("mcode", mcode), service, 250, status, extra);
    }

    private static <T extends ServiceTxnHistory> T open(Class<T> type, Intent intent) {
        // The intent is aimed at the requested class, so an intent started by the hub and a bare
        // new Intent both work.
        T history = Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
        // The first load answers on a worker thread; the screen is ready once either the adapter
        // is set or the no-record view is shown, whichever the reply leads to.
        TestSupport.waitFor(() -> history.adapter != null || history.norecord.getVisibility() == View.VISIBLE);
        return history;
    }

    private static String rowTxnId(ServiceTxnHistory history, int position) {
        // getView renders a row without any layout pass, so a row can be read or tapped by its
        // position.
        View row = history.adapter.getView(position, null, history.list);
        return ((TextView) row.findViewById(R.id.txnid)).getText().toString();
    }

    private static void pick(ServiceTxnHistory history, int button, LocalDate date) {
        history.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based and LocalDate's are one-based, so March (3) is passed
        // as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true makes waitFor idle the main looper once, running
        // whatever the confirm click posted.
        TestSupport.waitFor(() -> true);
    }

    private static void search(ServiceTxnHistory history) {
        // The old adapter is kept so the wait can tell a new reply from the earlier one; hiding
        // the no-record view first stops a VISIBLE left by an earlier search from ending the wait
        // at once.
        Object before = history.list.getAdapter();
        history.norecord.setVisibility(View.GONE);
        history.findViewById(R.id.search).performClick();
        TestSupport.waitFor(() -> history.list.getAdapter() != before || history.norecord.getVisibility() == View.VISIBLE);
    }

    @Test
    public void hubOpensEveryHistoryOfItsServiceAndRefusesRowsWhoseFlagIsOff() {
        // Each row holds the hub's tile id, the history class the tile must start, the backend
        // service to seed and the title that history must show; IRCTC uses the base class itself,
        // with title and service passed as extras.
        Object[][] rows = {{R.id.laywallethistory, WalletHistory.class, "wallet", "Wallet History"},
                {R.id.layhistory, Transaction.class, "recharge", "Recharge History"},
                {R.id.laybusreport, Bus_TransactionReport.class, "bus", "Bus Booking History"},
                {R.id.layflightreport, Flight_TransactionReport.class, "flight", "Flight Booking History"},
                {R.id.laydmrhistory, Idmr_transreport.class, "dmt", "DMT History"},
                {R.id.layaepsreport, RnfiAEPSHistory.class, "iciciaeps", "AePS History"},
                {R.id.finotxnreport, FinoTxnHistory.class, "finoaeps", "Fino AePS History"},
                {R.id.ybaeps_report, YBTxnHistory.class, "ybaeps", "Yes Bank AePS History"},
                {R.id.bbpsreport, BBPSTransList.class, "bbps", "BBPS History"},
                {R.id.laycbsysreport, ExpressTranHistory.class, "express", "Express Transfer History"},
                {R.id.upipayhist, PayOutHistory.class, "payout", "UPI Payout History"},
                {R.id.irctchist, ServiceTxnHistory.class, "irctc", "IRCTC History"},
                {R.id.devicebookinghist, MatmHistory.class, "matmdhist", "M-ATM Booking History"}};
        AllTransactionHistory hub = Robolectric.buildActivity(AllTransactionHistory.class).setup().get();
        for (Object[] row : rows) {
            // Records pile up across iterations, so a count of 1 on each history shows that it
            // lists only its own service.
            String txnid = record("M1001", (String) row[2], "Success").get("txnid").getAsString();
            hub.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            ServiceTxnHistory history = open((Class<ServiceTxnHistory>) row[1], next);
            assertEquals(row[3], history.getSupportActionBar().getTitle());
            assertEquals(1, history.adapter.getCount());
            assertEquals(txnid, rowTxnId(history, 0));
        }
        // The UTI PAN tile is only checked for the class it starts; that screen is not opened
        // here.
        hub.findViewById(R.id.utipanhistory).performClick();
        assertEquals(UTIPanHistory.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // With the "tr", "dmr" and "ap" flags set to "0", the hub is rebuilt and the six tiles
        // below must each show the inactive toast and start nothing, while the wallet tile still
        // opens.
        TestSupport.prefs().edit().putString("tr", "0").putString("dmr", "0").putString("ap", "0").commit();
        hub = Robolectric.buildActivity(AllTransactionHistory.class).setup().get();
        for (int id : new int[]{R.id.laybusreport, R.id.layflightreport, R.id.laydmrhistory, R.id.layaepsreport,
                R.id.finotxnreport, R.id.ybaeps_report}) {
            // Toasts are reset on each pass so the assertion sees this tile's toast and not an
            // earlier one.
            ShadowToast.reset();
            hub.findViewById(id).performClick();
            assertEquals("Service Not Active !! Please Contact to Admin.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(hub).getNextStartedActivity());
        }
        hub.findViewById(R.id.laywallethistory).performClick();
        assertNotNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void historyListsTheMembersTransactionsOfItsServiceBetweenTheChosenDates() {
        LocalDate today = LocalDate.now();
        // Of the five seeds, only inRange is the member's wallet record dated inside the
        // five-to-one-days-ago range picked below; the others differ by date, member or service.
        record("M1001", "wallet", "Success").addProperty("date", today.minusDays(10).toString());
        JsonObject inRange = record("M1001", "wallet", "Failed");
        inRange.addProperty("date", today.minusDays(3).toString());
        record("M2001", "wallet", "Success").addProperty("date", today.minusDays(3).toString());
        record("M1001", "recharge", "Success").addProperty("date", today.minusDays(3).toString());
        record("M1001", "wallet", "Success");

        WalletHistory history = open(WalletHistory.class, new Intent());
        // Before any date is picked, only one of the member's three wallet records is listed.
        assertEquals(1, history.adapter.getCount());

        pick(history, R.id.date_from, today.minusDays(5));
        pick(history, R.id.date_to, today.minusDays(1));
        search(history);
        assertEquals(1, history.adapter.getCount());
        assertEquals(inRange.get("txnid").getAsString(), rowTxnId(history, 0));
        View row = history.adapter.getView(0, null, history.list);
        // The amount cell joins the rupee string resource, a space and the amount to two decimals.
        assertEquals(getString(R.string.rs) + " 250.00", ((TextView) row.findViewById(R.id.txnamount)).getText().toString());
        assertEquals("Failed", ((TextView) row.findViewById(R.id.status)).getText().toString());

        // Nothing was seeded twenty to thirty days back, so this search ends with the no-record
        // view instead of a new adapter.
        pick(history, R.id.date_from, today.minusDays(30));
        pick(history, R.id.date_to, today.minusDays(20));
        search(history);
        assertEquals(View.VISIBLE, history.norecord.getVisibility());
        assertTrue(TestSupport.screenText(history.norecord).contains("No Record Found"));
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void searchFiltersRowsAndATappedRowShowsThatRowsDetails() {
        // Three IRCTC records with different pnr values; only the middle one has status Failed.
        record("M1001", "irctc", "Success", "pnr", "P1");
        String failed = record("M1001", "irctc", "Failed", "pnr", "P2").get("txnid").getAsString();
        record("M1001", "irctc", "Success", "pnr", "P3");
        ServiceTxnHistory history = open(ServiceTxnHistory.class, new Intent().putExtra("title", "IRCTC History").putExtra("service", "irctc"));
        assertEquals(3, history.adapter.getCount());

        // The filter applies as text is typed, with no search tap; lower-case "fail" picks the row
        // whose status is "Failed".
        TestSupport.type(history, R.id.serch_et, "fail");
        assertEquals(1, history.adapter.getCount());
        assertEquals(failed, rowTxnId(history, 0));

        // The tapped row opens a bottom sheet whose linear2 layout lists its values one per line:
        // txnid, member name with id in parentheses, amount and status first, and the pnr last.
        history.adapter.getView(0, null, history.list).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog);
        LinearLayout values = ShadowDialog.getLatestDialog().findViewById(R.id.linear2);
        String shown = TestSupport.screenText(values);
        assertTrue(shown, shown.startsWith(failed + "\nRavi Kumar (RT1001)\n250.00\nFailed\n"));
        assertTrue(shown, shown.endsWith("P2\n"));

        // Text that matches no row empties the adapter and shows the no-record view.
        TestSupport.type(history, R.id.serch_et, "nothing like this");
        assertEquals(0, history.adapter.getCount());
        assertEquals(View.VISIBLE, history.norecord.getVisibility());
    }

    @Test
    public void aNewSearchEmptiesTheListAndARowTheFilterBringsBackStillOpensItsOwnDetails() {
        record("M1001", "irctc", "Success", "pnr", "P1");
        String second = record("M1001", "irctc", "Failed", "pnr", "P2").get("txnid").getAsString();
        ServiceTxnHistory history = open(ServiceTxnHistory.class, new Intent().putExtra("title", "IRCTC History").putExtra("service", "irctc"));
        // Neither seeded record falls in this range, so the search returns nothing.
        pick(history, R.id.date_from, LocalDate.now().minusDays(30));
        pick(history, R.id.date_to, LocalDate.now().minusDays(20));
        // The search is clicked directly, not through search(), so the check below runs before any
        // reply is handled.
        history.findViewById(R.id.search).performClick();
        // The ListView is told at once that the rows it shows are gone.
        assertEquals(history.list.getAdapter().getCount(), history.list.getCount());
        TestSupport.waitFor(() -> history.norecord.getVisibility() == View.VISIBLE);

        // Clearing the filter brings the earlier rows back; they answer from their own reply, not the newer one.
        TestSupport.type(history, R.id.serch_et, "p");
        // Typing "p" and then clearing it reruns the filter over the rows of the first load, so
        // both rows are listed again.
        TestSupport.type(history, R.id.serch_et, "");
        // Position 1 is the second seeded record; its sheet must open with its own txnid.
        history.adapter.getView(1, null, history.list).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog);
        String shown = TestSupport.screenText(ShadowDialog.getLatestDialog().findViewById(R.id.linear2));
        assertTrue(shown, shown.startsWith(second + "\n"));
    }

    /** Opens the history, taps its only row and returns the receipt started with the row's extras. */
    private <A extends Activity> A receipt(Class<? extends ServiceTxnHistory> history, Class<A> receipt) {
        // Earlier services' records remain in the backend, but each history lists only its own
        // service, so the one just seeded is row 0.
        ServiceTxnHistory h = open(history, new Intent());
        h.adapter.getView(0, null, h.list).performClick();
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(receipt.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(receipt, next).setup().get();
    }

    /** Taps share and returns the shared screenshot's URI. */
    private static Uri assertShared(Activity receipt, int icon) {
        receipt.findViewById(R.id.share).performClick();
        // Share starts a chooser that wraps a SEND intent carrying an image stream.
        Intent chooser = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        ImageView image = receipt.findViewById(R.id.imageresponse);
        // An icon of 0 means the status image must be hidden; otherwise it must have been created
        // from that drawable resource.
        if (icon == 0) assertEquals(View.GONE, image.getVisibility());
        else assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void eachReceiptShowsTheTappedTransactionColouredByItsStatusAndSharesAScreenshot() {
        // A DMT record with every field the details screen shows; the status "Transaction
        // Successful" is expected to give green text and the right drawable.
        String dmt = record("M1001", "dmt", "Transaction Successful", "sendername", "Asha", "sendermobile", "9000000001",
                "accountno", "1234567890", "impsref", "IMPS77", "serviceprovider", "IMPS").get("txnid").getAsString();
        Idmr_historyDetails d = receipt(Idmr_transreport.class, Idmr_historyDetails.class);
        assertEquals(dmt + "|Asha|9000000001|1234567890|250.00|IMPS77|IMPS|Transaction Successful",
                String.join("|", TestSupport.text(d, R.id.txnid), TestSupport.text(d, R.id.sendername), TestSupport.text(d, R.id.sendermobile),
                        TestSupport.text(d, R.id.accountno), TestSupport.text(d, R.id.amount), TestSupport.text(d, R.id.impsrefno),
                        TestSupport.text(d, R.id.serviceprovider), TestSupport.text(d, R.id.status)));
        // Colours are compared as ARGB ints, so the parsed hex must match the text colour exactly.
        assertEquals(Color.parseColor("#FF049C44"), ((TextView) d.findViewById(R.id.status)).getCurrentTextColor());
        assertShared(d, R.drawable.right);

        // A Failed express record is expected to give red status text and the wrong drawable.
        record("M1001", "express", "Failed", "sendername", "Binu", "accountno", "55501");
        CBSYSIdmr_historyDetails c = receipt(ExpressTranHistory.class, CBSYSIdmr_historyDetails.class);
        assertEquals("Binu|55501|Failed", String.join("|", TestSupport.text(c, R.id.sendername), TestSupport.text(c, R.id.accountno),
                TestSupport.text(c, R.id.status)));
        assertEquals(Color.parseColor("#FFD20F2C"), ((TextView) c.findViewById(R.id.status)).getCurrentTextColor());
        // The screenshot stays in the app's cache, shared through the FileProvider.
        assertEquals("content://com.CyroDor.provider/cache/screenshot.png", assertShared(c, R.drawable.wrong).toString());

        // The stored operator "City_Power" must appear as "City Power", and this receipt puts the
        // rupee sign after the amount.
        String bill = record("M1001", "bbps", "Success", "OperatorName", "City_Power", "BillNumber", "B-9", "ConsumerName", "Meena",
                "CustomerNumber", "9000000002", "Consumernumber", "C-42", "conveniencefees", "5").get("txnid").getAsString();
        BBPSTransReceipt b = receipt(BBPSTransList.class, BBPSTransReceipt.class);
        assertEquals("Success|City Power|" + bill + "|B-9|250.00 " + getString(R.string.rs) + "|Meena|C-42",
                String.join("|", TestSupport.text(b, R.id.transstatus), TestSupport.text(b, R.id.billername), TestSupport.text(b, R.id.transid),
                        TestSupport.text(b, R.id.kno), TestSupport.text(b, R.id.amount), TestSupport.text(b, R.id.consumername),
                        TestSupport.text(b, R.id.consunumber)));
        assertEquals(Color.parseColor("#FF206F23"), ((TextView) b.findViewById(R.id.transstatus)).getCurrentTextColor());
        assertShared(b, R.drawable.right);

        // A Pending payout shows the pending drawable, and its agent line joins member name and id
        // as "name (id)".
        String pay = record("M1001", "payout", "Pending", "accountinfo", "asha@upi", "rrnno", "RRN5").get("txnid").getAsString();
        TransactionConfirmation p = receipt(PayOutHistory.class, TransactionConfirmation.class);
        assertEquals(pay + "|asha@upi|RRN5|250.00|Ravi Kumar (RT1001)", String.join("|", TestSupport.text(p, R.id.transid),
                TestSupport.text(p, R.id.accountinfo), TestSupport.text(p, R.id.rrnno), TestSupport.text(p, R.id.amount), TestSupport.text(p, R.id.agentinfo)));
        assertShared(p, R.drawable.pending);
    }
}
