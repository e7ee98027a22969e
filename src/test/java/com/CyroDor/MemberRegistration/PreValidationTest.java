/*
 * Walks a distributor through registering a new member. PreValidation sends a mobile number and
 * shows a PIN dialog. The NewRegistartion form is then filled through cascading country, state,
 * city and town spinners and a designation, and FinalStep_Registration takes PAN and Aadhaar
 * numbers to finish. The mobile number travels between the screens in their intents, and the last
 * step reports a member ID built from the msrno extra. Other tests check the refusal of malformed
 * mobile numbers and that a wrong PIN keeps the flow on the first screen.
 */
package com.CyroDor.MemberRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.CyroDor.FinalStep_Registration;
import com.CyroDor.R;
import com.CyroDor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PreValidationTest {
    private Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
        // Every test acts as distributor DT2001, whose mcode M2001 is the one the registration is
        // made under.
        TestSupport.signIn("M2001", "DT2001", "Sunita Sharma", "DT Distributor");
    }

    private PreValidation sendMobile(String mobile) {
        PreValidation pre = Robolectric.buildActivity(PreValidation.class).setup().get();
        TestSupport.type(pre, R.id.mob, mobile);
        pre.findViewById(R.id.bt).performClick();
        return pre;
    }

    /**
     * Each spinner's list arrives from the server, so a count above one is taken as loaded.
     * Picking an entry then loads the next spinner in the chain, which is awaited when one is
     * given. If the label is missing, the selection is left as it was.
     */
    private static void choose(Spinner spinner, String label, Spinner next) {
        TestSupport.waitFor(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(label)) spinner.setSelection(i);
        if (next != null) TestSupport.waitFor(() -> next.getCount() > 1);
    }

    @Test
    public void mobileAndPinLeadThroughTheFormToACompletedRegistration() throws Exception {
        PreValidation pre = sendMobile("9123456780");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pin.findViewById(R.id.otpedit)).setText("4321");
        pin.findViewById(R.id.buttonOk).performClick();
        TestSupport.waitFor(pre::isFinishing);

        Intent toForm = shadowOf(pre).getNextStartedActivity();
        NewRegistartion form = Robolectric.buildActivity(NewRegistartion.class, toForm).setup().get();
        assertEquals("9123456780", TestSupport.text(form, R.id.mermerContactno));
        TestSupport.type(form, R.id.firstname, "Asha");
        TestSupport.type(form, R.id.lastname, "Patil");
        choose(form.countryspinner, "India", form.statespinner);
        choose(form.statespinner, "Maharashtra", form.cityspinner);
        choose(form.cityspinner, "Pune", form.townspinner);
        choose(form.townspinner, "Kothrud", null);
        choose(form.designationfor, "Retailer", null);
        form.finalcheckout.performClick();
        TestSupport.waitFor(form::isFinishing);

        Intent toFinal = shadowOf(form).getNextStartedActivity();
        assertEquals(FinalStep_Registration.class.getName(), toFinal.getComponent().getClassName());
        assertEquals("9123456780", toFinal.getStringExtra("reg_mobile"));
        FinalStep_Registration last = Robolectric.buildActivity(FinalStep_Registration.class, toFinal).setup().get();
        Spinner types = last.findViewById(R.id.designationfor);
        // The final step's type spinner is ready once it holds exactly three entries.
        TestSupport.waitFor(() -> types.getCount() == 3);
        TestSupport.type(last, R.id.panno, "ABCPP1234Q");
        TestSupport.type(last, R.id.aadharcardno, "123412341234");
        last.findViewById(R.id.finalcheckout).performClick();
        TestSupport.waitFor(last::isFinishing);

        assertEquals("Registration successful. Member ID RT" + toFinal.getStringExtra("msrno"), ShadowToast.getTextOfLatestToast().trim());
        // Sending reg_step1 again for the same mobile proves the registration was stored by the
        // backend.
        String again = backend.dispatch(Map.of("OPERATIONNAME", "reg_step1", "mcode", "M2001", "mobile", "9123456780"));
        assertTrue(again, again.contains("already registered"));
    }

    @Test
    public void aMobileThatIsNotTenDigitsIsRefused() {
        PreValidation shortOne = sendMobile("912345678");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Enter 10 Digit Mobile Number..", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(shortOne.isFinishing());

        sendMobile("91234abcde");
        // The first toast is still the latest, so the wait is on the count reaching two rather
        // than on any toast appearing.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast().trim());
        // Neither malformed number gets far enough to open the PIN dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aWrongPinKeepsTheMobileUnverified() {
        PreValidation pre = sendMobile("9123456780");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pin.findViewById(R.id.otpedit)).setText("1234");
        pin.findViewById(R.id.buttonOk).performClick();
        TestSupport.waitFor(() -> " Invalid PIN".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pre.isFinishing());
    }
}
