/*
 * Tests the mATM device booking screen, opened with a title and the matmd web service name, for a
 * retailer and a distributor. The screen shows the unit price in its title and a total that
 * includes charges. It checks the distributor's minimum quantity before sending anything, debits
 * the wallet on a placed order and records it in the matmdhist history. It also closes its
 * progress dialog when the order reply is not JSON.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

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
public class MatmBookingTest {
    private Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
    }

    private static MatmBooking open() {
        MatmBooking booking = Robolectric.buildActivity(MatmBooking.class,
                new Intent().putExtra("title", "mATM Device Booking").putExtra("webservice", "matmd")).setup().get();
        // The price is appended to the title after " @ " only once the server answers, so the form
        // is filled after that.
        TestSupport.waitFor(() -> TestSupport.text(booking, R.id.titlelogin).contains("@"));
        TestSupport.type(booking, R.id.mobileno, "9898989898");
        TestSupport.type(booking, R.id.firstname, "Asha Traders");
        TestSupport.type(booking, R.id.address, "3 Station Road");
        TestSupport.type(booking, R.id.zipcode, "411002");
        return booking;
    }

    @Test
    public void retailerBooksOneDeviceAtThePricePlusCharges() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        MatmBooking booking = open();
        assertEquals("mATM Device Booking @ 2500", TestSupport.text(booking, R.id.titlelogin));
        assertEquals("Total Payable Amount : 2600 ₹", TestSupport.text(booking, R.id.totalpayable));

        booking.findViewById(R.id.finalcheckout).performClick();
        TestSupport.waitFor(booking::isFinishing);
        // One device costs 2500 and is payable as 2600, so the wallet that starts at 5000 drops to
        // 2400 and one history row appears for today.
        assertEquals(2400, Backend.balance(backend.member("mcode", "M1001")), 0.001);
        assertEquals(1, backend.history(backend.member("mcode", "M1001"), "matmdhist", LocalDate.now(), LocalDate.now()).size());
    }

    @Test
    public void distributorQuantityUnderTheMinimumIsRefused() {
        TestSupport.signIn("M2001", "DT2001", "Sunita Sharma", "DT Distributor");
        MatmBooking booking = open();
        TestSupport.type(booking, R.id.quantity, "3");
        assertEquals("Total Payable Amount : 7600 ₹", TestSupport.text(booking, R.id.totalpayable));

        TestSupport.type(booking, R.id.quantity, "1");
        booking.findViewById(R.id.finalcheckout).performClick();
        // A quantity of 1 is refused at once, with no wait, and the distributor's 25000 balance
        // stays untouched.
        assertEquals("Minimum Quantity is 2", ShadowToast.getTextOfLatestToast());
        assertFalse(booking.isFinishing());
        assertEquals(25000, Backend.balance(backend.member("mcode", "M2001")), 0.001);
    }

    @Test
    public void anOrderReplyThatIsNotJsonStillClosesTheSpinner() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        MatmBooking booking = open();
        // The handler is replaced only after open(), so the price has already loaded and just the
        // checkout reply is plain text.
        backend.on("matmd", c -> "Service Unavailable");
        booking.findViewById(R.id.finalcheckout).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(booking.isFinishing());
    }
}
