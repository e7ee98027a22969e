/*
 * Covers moving wallet money to a bank account. MovetoBankCheck forwards to MovetoBankRequest when
 * the member has no account on file, and to MovetoBank once one is registered. The request screen
 * needs the bank picked from a spinner, which fills in the bank name, plus the account name, IFSC,
 * account number typed twice and the terms box. Registering sends the user back to the check
 * screen. MovetoBank shows the account and wallet balance and refuses a withdrawal above the
 * balance.
 */
package com.CyroDor.MoveToBank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.CyroDor.R;
import com.CyroDor.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MoveToBankTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = Backend.restart();
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
    }

    /**
     * Waits with peek, which leaves the intent queued, then takes it with get so a later call sees
     * the next one. The class check fails the test on a wrong screen.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static MovetoBankRequest requestScreen() {
        MovetoBankCheck check = Robolectric.buildActivity(MovetoBankCheck.class).setup().get();
        Intent intent = next(check, MovetoBankRequest.class);
        MovetoBankRequest request = Robolectric.buildActivity(MovetoBankRequest.class, intent).setup().get();
        assertEquals("No bank account registered, please register one", TestSupport.text(request, R.id.remark));
        Spinner banks = request.findViewById(R.id.bankspinner);
        TestSupport.waitFor(() -> banks.getAdapter() != null);
        // Position 1 picks HDFC Bank, whose name is filled into the bank name field after the
        // selection is handled.
        banks.setSelection(1);
        TestSupport.waitFor(() -> TestSupport.text(request, R.id.bankname).equals("HDFC Bank"));
        TestSupport.type(request, R.id.accountname, "Ravi Kumar");
        TestSupport.type(request, R.id.ifsccode, "HDFC0000240");
        TestSupport.type(request, R.id.accountno, "50100999888777");
        ((CheckBox) request.findViewById(R.id.terms)).setChecked(true);
        return request;
    }

    @Test
    public void withNoAccountTheAgentRegistersOneThenWithdrawsToIt() {
        MovetoBankRequest request = requestScreen();
        TestSupport.type(request, R.id.reenteraccount, "50100999888777");
        request.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "Bank account registered successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Registering finishes the request screen and starts the check screen again, which now
        // finds the account and forwards to MovetoBank.
        assertTrue(request.isFinishing());

        MovetoBankCheck check = Robolectric.buildActivity(MovetoBankCheck.class, next(request, MovetoBankCheck.class)).setup().get();
        MovetoBank move = Robolectric.buildActivity(MovetoBank.class, next(check, MovetoBank.class)).setup().get();
        assertEquals("HDFC Bank", TestSupport.text(move, R.id.bankname));
        assertEquals("50100999888777", TestSupport.text(move, R.id.accountno));
        // The 5000.00 balance makes 6000 too much and 1200 acceptable, leaving 3800.
        assertEquals("5000.00", TestSupport.text(move, R.id.walletbal));

        TestSupport.type(move, R.id.withdrawamount, "6000");
        move.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(move.isFinishing());

        TestSupport.type(move, R.id.withdrawamount, "1200");
        move.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "1200.00 moved to your bank account 50100999888777".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(move.isFinishing());
        assertEquals(3800.0, Backend.balance(server.member("mcode", "M1001")), 0.001);
        // The first recorded transaction must be tagged as a wallet Move to bank entry.
        JsonObject txn = server.transactions.get(0);
        assertEquals("wallet", txn.get("service").getAsString());
        assertEquals("Move to bank", txn.get("type").getAsString());
    }

    @Test
    public void aMistypedSecondAccountNumberIsRefused() {
        MovetoBankRequest request = requestScreen();
        TestSupport.type(request, R.id.reenteraccount, "50100999888770");
        request.findViewById(R.id.submit).performClick();
        // The mismatch is read back with no wait, as the check happens before anything is sent.
        assertEquals("Account Number Does Not Match", ShadowToast.getTextOfLatestToast());
        assertFalse(request.isFinishing());
    }
}
