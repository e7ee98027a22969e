/*
 * Drives the money-transfer screens under Robolectric against a Backend that is restarted for each
 * test, with agent M1001 signed in. The helpers chain the flow. loginAs types a sender mobile,
 * follows the intent that the login screen starts, and waits for the beneficiary list. transfer
 * checks a row, fills the amount dialog and confirms it. next and waitForToast poll until the
 * asynchronous screens have acted. addBeneficiaryAndSend runs once for the express screen classes
 * and once for the dmt ones, then checks the agent's balance and the last transaction the server
 * recorded.
 */
package com.CyroDor.ExpressTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.CyroDor.Idmr.IdmrAddNewBeneficiary;
import com.CyroDor.Idmr.Idmr_main;
import com.CyroDor.Idmr.LoginSignup;
import com.CyroDor.R;
import com.CyroDor.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {
    /**
     * Kept so tests can read the agent's balance and the recorded transactions after the screens
     * have called the server.
     */
    private Backend server;

    @Before
    public void setUp() throws Exception {
        // Restarting first gives each test fresh server data, so a balance or transaction list
        // from an earlier test cannot carry over.
        server = Backend.restart();
        // This agent's wallet pays for the transfers, and the balance checks later look the agent
        // up by the same M1001 code.
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
    }

    /**
     * Polls until the activity has started another one, then takes that intent off the queue, so a
     * second call waits for the following start instead of returning the same intent.
     */
    static Intent next(Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitForToast(String text) {
        // Compares the whole text of the latest toast, so a message with different spacing keeps
        // the wait going, while an earlier toast with the same text satisfies it at once.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast().toString()));
    }

    /** The sender's screen that the login screen opens for the mobile typed, once its list is loaded. */
    private <T extends ExpressMainTransfer> ActivityController<T> loginAs(Class<? extends ExpressLoginSignup> login, Class<T> main, String mobile) {
        // setup() runs the login screen through create, start and resume, so typing reaches a live
        // view.
        ExpressLoginSignup screen = Robolectric.buildActivity(login).setup().get();
        TestSupport.type(screen, R.id.mobile_no, mobile);
        // No button is pressed here: typing the mobile number alone is expected to start the next
        // screen.
        Intent intent = next(screen);
        assertEquals(main.getName(), intent.getComponent().getClassName());
        assertEquals(mobile, intent.getStringExtra("sender_mobile"));
        // The sender screen is built from the exact intent the login screen produced, so it
        // receives the sender_mobile extra checked above.
        ActivityController<T> controller = Robolectric.buildActivity(main, intent).setup();
        ListView list = controller.get().findViewById(R.id.list_beneficiary);
        // Waiting for an adapter keeps callers from touching rows before the beneficiary list has
        // loaded.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return controller;
    }

    /** Picks the beneficiary of the list, types the amount in the transfer dialog and confirms it. */
    private static void transfer(ExpressMainTransfer main, int row, String amount) {
        ((ListView) main.findViewById(R.id.list_beneficiary)).setItemChecked(row, true);
        // The row is checked before the click, which decides the beneficiary the dialog pays.
        main.findViewById(R.id.fund_transfer).performClick();
        // The dialog is taken as the most recently shown one, so this relies on the click opening
        // it during the call.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The amount field is found by searching the dialog's view tree, taking the first EditText
        // in depth-first order.
        firstEditText(dialog.getWindow().getDecorView()).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first EditText under view, or null when there is none; a
     * null result would make the caller's setText throw.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void knownSenderLandsOnTheSenderScreenWithTheBeneficiaries() {
        ExpressMainTransfer main = loginAs(ExpressLoginSignup.class, ExpressMainTransfer.class, "9000000001").get();

        assertEquals("Anil Verma", TestSupport.text(main, R.id.profile_name));
        assertEquals("9000000001", TestSupport.text(main, R.id.profile_mobno));
        // Sender 9000000001 starts with a limit of 25000.00, which the transfer scenario later
        // sees drop by 1500.
        assertEquals("Remaining limit ₹ 25000.00", TestSupport.text(main, R.id.remain_limit));
        ListView list = main.findViewById(R.id.list_beneficiary);
        assertEquals(1, list.getAdapter().getCount());
        // startsWith leaves room for further text after the account number in the row label.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Arjun Nair\nHDFC Bank  50100123456789"));
    }

    @Test
    public void senderLoginOfAnInactiveAgentSendsThemToLogin() {
        // Signing in again replaces setUp's agent with M9999, and for this agent the sender lookup
        // is expected to lead to the Login screen instead of the sender screen.
        TestSupport.signIn("M9999", "RT9999", "Gone", "RT Retailer");
        ExpressLoginSignup login = Robolectric.buildActivity(ExpressLoginSignup.class).setup().get();
        TestSupport.type(login, R.id.mobile_no, "9000000001");
        assertEquals(com.CyroDor.Login.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void unknownSenderRegistersAndLandsOnTheSenderScreen() {
        ExpressLoginSignup login = Robolectric.buildActivity(ExpressLoginSignup.class).setup().get();
        TestSupport.type(login, R.id.mobile_no, "9000000002");
        // The expected text starts with a space, and waitForToast matches it exactly.
        waitForToast(" Sender not registered, please register");
        // The register button appears only after the unknown-sender reply, so the form is filled
        // after this wait.
        TestSupport.waitFor(() -> login.findViewById(R.id.register).getVisibility() == View.VISIBLE);
        TestSupport.type(login, R.id.sender_name, "Kavita Rao");
        TestSupport.type(login, R.id.pin_code, "560001");
        login.findViewById(R.id.register).performClick();

        Intent intent = next(login);
        assertEquals(ExpressMainTransfer.class.getName(), intent.getComponent().getClassName());
        ExpressMainTransfer main = Robolectric.buildActivity(ExpressMainTransfer.class, intent).setup().get();
        // The name appears only once the new screen's sender lookup returns, which is why the test
        // polls instead of asserting at once.
        TestSupport.waitFor(() -> TestSupport.text(main, R.id.profile_name).equals("Kavita Rao"));
        // A newly registered sender has an adapter in place but no beneficiaries.
        assertEquals(0, ((ListView) main.findViewById(R.id.list_beneficiary)).getAdapter().getCount());
    }

    /**
     * Shared scenario: log in, add a verified beneficiary, then send it 1500; service is the value
     * that the server's last transaction must record.
     */
    private void addBeneficiaryAndSend(Class<? extends ExpressLoginSignup> login, Class<? extends ExpressMainTransfer> mainClass,
                                       Class<? extends ExpressAddBeneficiary> addClass, String service) {
        ActivityController<? extends ExpressMainTransfer> controller = loginAs(login, mainClass, "9000000001");
        ExpressMainTransfer main = controller.get();
        main.findViewById(R.id.add_beneficiary).performClick();
        // The intent is read without waiting, so the add button has to start its screen during the
        // click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(addClass.getName(), intent.getComponent().getClassName());
        ExpressAddBeneficiary add = Robolectric.buildActivity(addClass, intent).setup().get();
        Spinner banks = add.findViewById(R.id.bankspinner);
        TestSupport.waitFor(() -> banks.getAdapter() != null);
        // Row 0 of the bank list is the bank that the later assertion expects to be recorded as
        // State Bank of India.
        banks.setSelection(0);
        TestSupport.type(add, R.id.account_number, "30012345678");
        TestSupport.type(add, R.id.ifsccode, "SBIN0001234");
        add.findViewById(R.id.getname).performClick();
        // The name comes from the server's lookup of this account and IFSC, so the test polls for
        // it before adding.
        TestSupport.waitFor(() -> TestSupport.text(add, R.id.beneficiary_name).equals("Meena Patil"));
        add.findViewById(R.id.button_addbene).performClick();
        waitForToast("Beneficiary added successfully");
        // After a successful add, the beneficiary screen finishes itself.
        assertTrue(add.isFinishing());

        // The next wait relies on this pause and resume of the sender screen to show the
        // beneficiary added on the other activity.
        controller.pause().resume();
        ListView list = main.findViewById(R.id.list_beneficiary);
        // Two rows are expected: the existing Arjun Nair beneficiary plus the new one, which the
        // transfer picks as row 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        transfer(main, 1, "1500");
        waitForToast("Transaction Successful");

        JsonObject agent = server.member("mcode", "M1001");
        // The agent starts with 5000, as the refusal test confirms, and 5000 minus the 1500 sent
        // leaves 3500.
        assertEquals(3500.0, Backend.balance(agent), 0.001);
        // The newest transaction is the last element of the list.
        JsonObject txn = server.transactions.get(server.transactions.size() - 1);
        assertEquals(service, txn.get("service").getAsString());
        assertEquals("30012345678", txn.get("accountno").getAsString());
        assertEquals("State Bank of India", txn.get("serviceprovider").getAsString());
        // The sender's limit of 25000.00 minus 1500 gives 23500.00, which the screen shows once it
        // refreshes.
        TestSupport.waitFor(() -> TestSupport.text(main, R.id.remain_limit).equals("Remaining limit ₹ 23500.00"));
    }

    @Test
    public void expressBeneficiaryIsAddedAndPaidFromTheAgentsBalance() {
        // The express screens are expected to record the transaction with service express.
        addBeneficiaryAndSend(ExpressLoginSignup.class, ExpressMainTransfer.class, ExpressAddBeneficiary.class, "express");
    }

    @Test
    public void dmtBeneficiaryIsAddedAndPaidFromTheAgentsBalance() {
        // The Idmr screen classes run the same flow and are expected to record service dmt.
        addBeneficiaryAndSend(LoginSignup.class, Idmr_main.class, IdmrAddNewBeneficiary.class, "dmt");
    }

    @Test
    public void transferBeyondTheBalanceOrTheSendersLimitIsRefused() {
        ExpressMainTransfer main = loginAs(ExpressLoginSignup.class, ExpressMainTransfer.class, "9000000001").get();
        // 6000 is within the sender's 25000 limit but above the agent's 5000 balance.
        transfer(main, 0, "6000");
        waitForToast("Insufficient wallet balance");
        // 30000 exceeds both the balance and the limit, and in that case the limit message is the
        // one expected.
        transfer(main, 0, "30000");
        waitForToast("Amount is more than the sender's remaining limit");

        // Neither refusal may change the balance or record a transaction.
        assertEquals(5000.0, Backend.balance(server.member("mcode", "M1001")), 0.001);
        assertTrue(server.transactions.isEmpty());
    }

    @Test
    public void nameFetchNeedsAnIfscAndAnAccountTheBankKnows() {
        // The add-beneficiary screen is built directly with only the sender_mobile extra, skipping
        // the sender screen.
        Intent intent = new Intent().putExtra("sender_mobile", "9000000001");
        ExpressAddBeneficiary add = Robolectric.buildActivity(ExpressAddBeneficiary.class, intent).setup().get();
        TestSupport.waitFor(() -> ((Spinner) add.findViewById(R.id.bankspinner)).getAdapter() != null);
        TestSupport.type(add, R.id.account_number, "123456");
        // SBIN001 has seven characters, short of the eleven in an IFSC code.
        TestSupport.type(add, R.id.ifsccode, "SBIN001");
        add.findViewById(R.id.getname).performClick();
        // Asserted without waiting, because the IFSC check happens during the click, before any
        // server reply.
        assertEquals("Please Enter Valid IFSC Code", ShadowToast.getTextOfLatestToast());

        // An eleven-character IFSC passes the format check, so this time the server answers that
        // it knows no such account.
        TestSupport.type(add, R.id.ifsccode, "SBIN0000001");
        add.findViewById(R.id.getname).performClick();
        waitForToast("No account with this number and IFSC");
        // The name field stays empty when the lookup fails.
        assertEquals("", TestSupport.text(add, R.id.beneficiary_name));
    }
}
