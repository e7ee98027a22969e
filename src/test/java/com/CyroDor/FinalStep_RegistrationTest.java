/*
 * Tests the fee step of a distributor's registration under Robolectric. setUp calls the server's
 * first three registration operations directly, opens the fee screen with the returned txnid and
 * msrno, types a PAN and an Aadhaar number, and submits while capturing standard output. It then
 * waits for Checkout's unpaid answer. The tests check that failure toast, check that the identity
 * numbers never reached the console, and check that a payment-success callback completes
 * registration only when its signature is the HMAC of the order and payment ids.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.PaymentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.Backend;

/** The last registration step of a distributor, whose fee is paid through Checkout. */
@RunWith(RobolectricTestRunner.class)
public class FinalStep_RegistrationTest {
    /**
     * Restarted for each test; it also exposes the seed data that holds the Checkout secret used
     * to sign a valid payment.
     */
    private Backend backend;
    private FinalStep_Registration screen;
    /**
     * Collects whatever the screen prints to standard output during the submit click.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /**
     * Takes alternating keys and values, so an odd number of arguments throws; the reply holds an
     * array named after OPERATIONNAME, and its first element is returned.
     */
    private JsonObject call(String... pairs) throws Exception {
        Map<String, String> fields = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) fields.put(pairs[i], pairs[i + 1]);
        JsonObject reply = JsonParser.parseString(backend.dispatch(fields)).getAsJsonObject();
        return reply.getAsJsonArray(fields.get("OPERATIONNAME")).get(0).getAsJsonObject();
    }

    /** A distributor's registration through the server's first three steps, then this screen's submit. */
    @Before
    public void registrationAwaitingTheFee() throws Exception {
        backend = Backend.restart();
        TestSupport.signIn("M2001", "DT2001", "Sunita Sharma", "DT Distributor");
        // The request number from step 1 ties steps 2 and 3 to the same registration.
        String reqNo = call("OPERATIONNAME", "reg_step1", "mcode", "M2001", "mobile", "9000011111").get("req_no").getAsString();
        call("OPERATIONNAME", "reg_step2", "mcode", "M2001", "reg_mobile", "9000011111", "req_no", reqNo, "otp", "4321");
        // Step 3 saves the member details and returns the txnid and msrno that the fee screen
        // receives as extras.
        JsonObject saved = call("OPERATIONNAME", "reg_step3", "mcode", "M2001", "reg_mobile", "9000011111", "req_no", reqNo,
                "firstname", "Vikram", "stateid", "07", "cityid", "201", "membertype", "4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalStep_Registration.class).putExtra("reg_mobile", "9000011111")
                .putExtra("txnid", saved.get("txnid").getAsString()).putExtra("msrno", saved.get("msrno").getAsString());
        screen = Robolectric.buildActivity(FinalStep_Registration.class, intent).setup().get();
        TestSupport.type(screen, R.id.panno, "BCDPV2345H");
        TestSupport.type(screen, R.id.aadharcardno, "432143214321");
        // Standard output is swapped only around the click and restored afterwards, so the capture
        // holds just what submitting prints.
        PrintStream console = System.out;
        System.setOut(new PrintStream(printed, true));
        screen.findViewById(R.id.finalcheckout).performClick();
        System.setOut(console);
        // setUp ends only after Checkout has answered unpaid, so each test starts from that
        // failure state.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Payment failed"));
    }

    @Test
    public void aFeeOpensCheckoutWhoseUnpaidAnswerShowsPaymentFailed() {
        assertEquals("Payment failed: 0 Payment not completed", ShadowToast.getTextOfLatestToast());
        assertEquals("50000", screen.Amount);
        // A failed payment leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePanAndAadhaarAreNotPrintedToTheLog() {
        // The captured output is the assertion message, so a failure shows what was printed.
        assertFalse(printed.toString(), printed.toString().contains("BCDPV2345H") || printed.toString().contains("432143214321"));
    }

    /**
     * Builds the PaymentData that onPaymentSuccess receives, carrying the given order id, payment
     * id and signature.
     */
    private static PaymentData paid(String orderId, String paymentId, String signature) {
        return new PaymentData() {
            public String getPaymentId() { return paymentId; }
            public String getSignature() { return signature; }
            public String getOrderId() { return orderId; }
        };
    }

    @Test
    public void aPaidAnswerCompletesTheRegistrationOnlyWithTheRightSignature() throws Exception {
        String order = screen.order_id;
        // A forged signature for the real order must be rejected, and the screen must stay open.
        screen.onPaymentSuccess("pay_77", paid(order, "pay_77", "forged"));
        TestSupport.waitFor(() -> " Payment could not be verified".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // A valid signature is HMAC-SHA256, keyed with the registration secret from the seed data,
        // over the order id, a vertical bar and the payment id, written as lowercase hex with two
        // digits per byte.
        Mac mac = Mac.getInstance("HmacSHA256");
        String secret = backend.seed.getAsJsonObject("registration").getAsJsonObject("razorpay").get("secret").getAsString();
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder signature = new StringBuilder();
        for (byte b : mac.doFinal((order + "|pay_77").getBytes(StandardCharsets.UTF_8))) signature.append(String.format("%02x", b));
        screen.onPaymentSuccess("pay_77", paid(order, "pay_77", signature.toString()));
        // The test treats the screen finishing as acceptance; the toast then names the new member
        // ID, which starts with DT.
        TestSupport.waitFor(screen::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Registration successful. Member ID DT"));
    }
}
