/*
 * Checks the PAN status screen, which closes itself after asking the server. It forwards a member
 * with an active PSA ID to CouponPurchase and any other member to Pan_Registration, both filled
 * from the reply. An unreadable reply closes the screen without forwarding, after dismissing its
 * dialog and showing a toast.
 */
package com.CyroDor.PanCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.CyroDor.R;
import com.CyroDor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CheckPanStatusTest {
    private Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
    }

    /**
     * Returns null if the screen finished without starting another one.
     */
    private static Intent check() {
        CheckPanStatus check = Robolectric.buildActivity(CheckPanStatus.class).setup().get();
        TestSupport.waitFor(check::isFinishing);
        return shadowOf(check).getNextStartedActivity();
    }

    @Test
    public void activePsaGoesToCouponPurchaseAndOthersToRegistration() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        Intent next = check();
        assertEquals(CouponPurchase.class.getName(), next.getComponent().getClassName());
        CouponPurchase buy = Robolectric.buildActivity(CouponPurchase.class, next).setup().get();
        assertEquals("PSA1001", TestSupport.text(buy, R.id.psaid));
        assertEquals("Ravi Kumar", TestSupport.text(buy, R.id.psaname));

        // The distributor takes the registration branch, with the name and the 110001 PIN code
        // prefilled.
        TestSupport.signIn("M2001", "DT2001", "Sunita Sharma", "DT Distributor");
        next = check();
        assertEquals(Pan_Registration.class.getName(), next.getComponent().getClassName());
        Pan_Registration reg = Robolectric.buildActivity(Pan_Registration.class, next).setup().get();
        assertEquals("Sunita Sharma", TestSupport.text(reg, R.id.name));
        assertEquals("110001", TestSupport.text(reg, R.id.zip));
    }

    @Test
    public void unreadableReplyClosesTheScreenWithAMessage() {
        backend.on("psacheck", c -> "Service Unavailable");
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        assertNull(check());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast text starts with a space before the exception name.
        assertEquals(" JSONException", ShadowToast.getTextOfLatestToast());
    }
}
