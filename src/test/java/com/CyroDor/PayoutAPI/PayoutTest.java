/*
 * Tests the payout flow built on Razorpayx operations. AddBankAccount registers a payout contact
 * on start, and saving a UPI beneficiary asks the server for an OTP. A matching OTP adds the
 * beneficiary and opens TransferAmount, which debits the wallet and clears the add form. The
 * backend keeps its payout state on the member record, which the tests read to get the OTP and to
 * count beneficiaries. Other tests cover a wrong OTP, an OTP returned by the server, unreadable
 * replies, a scanned UPI QR code, the 100 rupee minimum and picking a saved account from
 * ListMyAccount.
 */
package com.CyroDor.PayoutAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.CyroDor.R;
import com.CyroDor.TestSupport;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.gson.JsonObject;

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
public class PayoutTest {
    private Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
    }

    private JsonObject payout() {
        // The payout object holds the contact id, the beneficiaries array and an otp map keyed by
        // mobile number, all written by the backend.
        return backend.member("mcode", "M1001").getAsJsonObject("payout");
    }

    /** AddBankAccount once its payout contact is registered. */
    private AddBankAccount addBankAccount() {
        AddBankAccount add = Robolectric.buildActivity(AddBankAccount.class).setup().get();
        // A progress dialog covers the contact registration and is awaited until it closes.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return add;
    }

    /** Fills in a UPI beneficiary and saves it, which asks the server for the OTP. */
    private static void save(AddBankAccount add) {
        TestSupport.type(add, R.id.upiaddress, "asha@okbank");
        TestSupport.type(add, R.id.name, "Asha Traders");
        TestSupport.type(add, R.id.contactno, "9898989898");
        add.findViewById(R.id.saveaccount).performClick();
    }

    /** Saves a UPI beneficiary and returns the OTP dialog. */
    private AlertDialog askOtp(AddBankAccount add) {
        save(add);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The wrong-OTP toast is read right after the click with no wait, so the comparison is made in
     * the app against the OTP it was given.
     */
    private static void enterOtp(AlertDialog dialog, String otp) {
        ((TextView) dialog.findViewById(R.id.otpedit)).setText(otp);
        dialog.findViewById(R.id.buttonOk).performClick();
    }

    @Test
    public void beneficiaryAddedWithTheServersOtpIsPaidAndShowsInPayoutHistory() {
        AddBankAccount add = addBankAccount();
        // Reads the OTP the backend stored for 9898989898, so the code entered matches.
        enterOtp(askOtp(add), payout().getAsJsonObject("otp").get("9898989898").getAsString());
        TestSupport.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(TransferAmount.class.getName(), next.getComponent().getClassName());
        assertEquals(payout().get("contactid").getAsString(), next.getStringExtra("contactid"));

        TransferAmount transfer = Robolectric.buildActivity(TransferAmount.class, next).setup().get();
        assertEquals("asha@okbank", TestSupport.text(transfer, R.id.upiaddress));
        TestSupport.type(transfer, R.id.amount, "250");
        transfer.findViewById(R.id.transfermoney).performClick();
        TestSupport.waitFor(transfer::isFinishing);
        // Paying 250 from the starting 5000 leaves 4750, and the add form's UPI field has been
        // cleared.
        assertEquals(4750, Backend.balance(backend.member("mcode", "M1001")), 0.001);
        assertEquals("", TestSupport.text(add, R.id.upiaddress));

        PayOutHistory history = Robolectric.buildActivity(PayOutHistory.class).setup().get();
        ListView list = history.findViewById(R.id.list_search);
        // History loads asynchronously and must show exactly the one payout.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String row = TestSupport.screenText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("250.00") && row.contains("Success"));
    }

    @Test
    public void wrongOtpIsRefused() {
        AddBankAccount add = addBankAccount();
        AlertDialog dialog = askOtp(add);
        enterOtp(dialog, "000000");
        assertEquals("OTP Not Match! Please try Again.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(add).getNextStartedActivity());
        // The beneficiary count stays at the one the backend starts with.
        assertEquals(1, payout().getAsJsonArray("benes").size());
    }

    @Test
    public void fixedOtpFromTheServerAddsTheBeneficiaryWithoutAsking() {
        // This handler stores 123456 as the OTP and also returns it in the reply. With the code in
        // hand, the screen adds the beneficiary without showing a dialog, so the count rises from
        // one to two.
        backend.on("Razorpayx_getotp", c -> {
            payout().getAsJsonObject("otp").addProperty(c.get("benmobile"), "123456");
            return Backend.reply(c.op, Backend.ok("OTP sent", "otp", "123456"));
        });
        AddBankAccount add = addBankAccount();
        save(add);
        TestSupport.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(TransferAmount.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, payout().getAsJsonArray("benes").size());
    }

    @Test
    public void unreadableRepliesCloseTheProgressDialogWithAMessage() {
        backend.on("Razorpayx_getotp", c -> "Service Unavailable");
        backend.on("Razorpayx_pay", c -> "Service Unavailable");
        AddBankAccount add = addBankAccount();
        save(add);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(" JSONException", ShadowToast.getTextOfLatestToast());

        TransferAmount transfer = Robolectric.buildActivity(TransferAmount.class, new Intent()
                .putExtra("accounttype", "UPI Account").putExtra("beneid", "bene_1001").putExtra("contactid", "cont_1001")).setup().get();
        TestSupport.type(transfer, R.id.amount, "250");
        transfer.findViewById(R.id.transfermoney).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Both replies end the same way: the dialog is dismissed and a toast shows a space
        // followed by JSONException.
        assertEquals(" JSONException", ShadowToast.getTextOfLatestToast());

        // Without a payout contact the screen cannot be used, so it closes.
        backend.on("Razorpayx_registration", c -> "Service Unavailable");
        AddBankAccount unregistered = Robolectric.buildActivity(AddBankAccount.class).setup().get();
        TestSupport.waitFor(() -> unregistered.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scannedUpiQrFillsTheAddressAndName() {
        // Granting the camera lets the scan button start UPIQrScan instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddBankAccount add = addBankAccount();
        add.findViewById(R.id.upifetch).performClick();
        Intent scanIntent = shadowOf(add).getNextStartedActivity();
        UPIQrScan scan = Robolectric.buildActivity(UPIQrScan.class, scanIntent).setup().get();
        ((QRCodeReaderView) scan.findViewById(R.id.qrdecoderview))
                .onFrameDecoded("upi://pay?pa=sapna@okbank&pn=Sapna&cu=INR", new PointF[]{new PointF(1, 1)});
        assertTrue(scan.isFinishing());

        // Robolectric does not deliver activity results by itself, so the scanner's result is
        // handed back to AddBankAccount by hand.
        shadowOf(add).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("sapna@okbank", TestSupport.text(add, R.id.upiaddress));
        assertEquals("Sapna", TestSupport.text(add, R.id.name));
    }

    @Test
    public void amountUnder100IsRefused() {
        TransferAmount transfer = Robolectric.buildActivity(TransferAmount.class, new Intent()
                .putExtra("accounttype", "UPI Account").putExtra("beneid", "bene_1001").putExtra("contactid", "cont_1001")).setup().get();
        TestSupport.type(transfer, R.id.amount, "99");
        transfer.findViewById(R.id.transfermoney).performClick();
        // 99 is refused locally, so the toast is read at once and the 5000 balance is unchanged.
        assertEquals("Amount Should be Greater Than or Equal to 100 Rs.", ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());
        assertEquals(5000, Backend.balance(backend.member("mcode", "M1001")), 0.001);
    }

    @Test
    public void myAccountsListsTheBeneficiariesAndOpensTransfer() {
        AddBankAccount add = addBankAccount();
        // The transfer button on this screen opens the account list for the registered contact
        // cont_1001.
        add.findViewById(R.id.transfermoney).performClick();
        Intent listIntent = shadowOf(add).getNextStartedActivity();
        assertEquals("cont_1001", listIntent.getStringExtra("contactid"));

        ListMyAccount accounts = Robolectric.buildActivity(ListMyAccount.class, listIntent).setup().get();
        ListView list = accounts.findViewById(R.id.list_account);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(1, rows.getCount());
        assertTrue(rows.getItem(0).toString().contains("meera@okaxis"));

        // Clicking the only row passes its beneficiary id and name, plus the contact id, on to
        // TransferAmount.
        list.performItemClick(rows.getView(0, null, list), 0, 0);
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(TransferAmount.class.getName(), next.getComponent().getClassName());
        assertEquals("bene_1001", next.getStringExtra("beneid"));
        assertEquals("Meera Stores", next.getStringExtra("accountname"));
        assertEquals("cont_1001", next.getStringExtra("contactid"));
    }
}
