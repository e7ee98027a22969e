/*
 * Checks the IRCTC tile on the dashboard under Robolectric, against a Backend that is restarted
 * for each test with agent M1001 signed in. An agent without an activated coupon is sent to the
 * onboarding screen. There, a known coupon plus accepted terms activates the service and stores
 * the coupon on the member record. After activation the same tile opens a web form whose postData
 * carries the agent's details as URL-safe Base64 after encData=. Empty and unknown coupons are
 * refused without changing the member.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class IRCTCOnboardingTest {
    private Backend backend;
    private Dashboard dashboard;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    /**
     * Clicks the tile and returns the started intent, taking it off the queue so a later tap waits
     * for a fresh one.
     */
    private Intent tapIrctc() {
        dashboard.findViewById(R.id.irctc).performClick();
        TestSupport.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private IRCTCOnboarding onboarding() {
        Intent intent = tapIrctc();
        assertEquals(IRCTCOnboarding.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IRCTCOnboarding.class, intent).setup().get();
    }

    @Test
    public void aCouponActivatesTheAgentWhoIsThenSentToTheWebFormWithEncData() {
        IRCTCOnboarding screen = onboarding();
        assertEquals("Ravi Kumar", TestSupport.text(screen, R.id.membername));
        assertEquals("₹ 1180 will be Deducted from your main wallet as Service Charge", TestSupport.text(screen, R.id.amttext));
        TestSupport.type(screen, R.id.couponcode, "IRC7731");
        ((CheckBox) screen.findViewById(R.id.terms)).setChecked(true);
        screen.findViewById(R.id.proceed).performClick();
        // The screen finishing marks a successful activation; the toast is trimmed before
        // comparison.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("IRCTC service activated", ShadowToast.getTextOfLatestToast().trim());
        // The coupon code is stored as the member's irctc field.
        assertEquals("IRC7731", backend.member("mcode", "M1001").get("irctc").getAsString());

        // Tapping again after activation is expected to open the web form instead of onboarding.
        Intent form = tapIrctc();
        assertEquals(TaxWebView.class.getName(), form.getComponent().getClassName());
        String postData = form.getStringExtra("postData");
        assertTrue(postData, postData.startsWith("encData="));
        // substring(8) skips the eight characters of encData=, leaving the URL-safe Base64 text.
        String agent = new String(Base64.getUrlDecoder().decode(postData.substring(8)), StandardCharsets.UTF_8);
        // The decoded text carries the member id RT1001 from the sign-in.
        assertTrue(agent, agent.contains("\"memberid\":\"RT1001\""));
        TaxWebView web = Robolectric.buildActivity(TaxWebView.class, form).setup().get();
        assertEquals("IRCTC OnBoarding", web.getSupportActionBar().getTitle());
    }

    @Test
    public void anEmptyOrUnknownCouponIsRefused() {
        IRCTCOnboarding screen = onboarding();
        ((CheckBox) screen.findViewById(R.id.terms)).setChecked(true);
        screen.findViewById(R.id.proceed).performClick();
        // The empty-coupon check runs during the click, so its toast is asserted at once.
        assertEquals("Please Enter Coupon Code", ShadowToast.getTextOfLatestToast());

        TestSupport.type(screen, R.id.couponcode, "NOSUCH");
        screen.findViewById(R.id.proceed).performClick();
        // Waiting for a second toast makes sure the latest one is the server's answer and not the
        // earlier empty-coupon message.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Invalid Coupon Code", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(screen.isFinishing());
        // A refused coupon leaves no irctc field on the member.
        assertFalse(backend.member("mcode", "M1001").has("irctc"));
    }
}
