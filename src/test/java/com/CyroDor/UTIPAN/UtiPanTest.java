/*
 * Covers the UTI coupon flow: the dashboard tile sends a member either to coupon purchase or to
 * PSA registration, a purchase lowers the backend balance and appears in UTIPanHistory, and the
 * history filters by status. History loads run on threads whose classes are nested in
 * UTIPanHistory; loadsEnded finds them by class name so a test can wait until none runs, and rows
 * reads the list's adapter. Unlike the other test classes, server does not sign in, so each test
 * signs in its own member.
 */
package com.CyroDor.UTIPAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.CyroDor.Dashboard;
import com.CyroDor.R;
import com.CyroDor.TestSupport;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UtiPanTest {
    private Backend backend;

    @Before
    public void server() throws Exception {
        backend = Backend.restart();
    }

    /** Signs in, taps the dashboard's UTI tile and returns the screen checkagent opens. */
    private Intent utiTile(String mcode, String memberid, String name, String type) {
        TestSupport.signIn(mcode, memberid, name, type);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.utipan).performClick();
        // The started activity is recorded only after a reply is handled off the main thread, so
        // the wait polls until one is recorded.
        TestSupport.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** True once no UTIPanHistory loading thread is running. */
    private static boolean loadsEnded() {
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(UTIPanHistory.class.getName() + "$"));
    }

    private static ListAdapter rows(Activity history) {
        return ((ListView) history.findViewById(R.id.list_search)).getAdapter();
    }

    @Test
    public void activePsaBuysCouponsAndSeesThemInTheHistory() {
        Intent next = utiTile("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        // For this member the tile opens purchase, passing the PSA id the screen shows.
        assertEquals(UTICouponPurchase.class.getName(), next.getComponent().getClassName());
        UTICouponPurchase buy = Robolectric.buildActivity(UTICouponPurchase.class, next).setup().get();
        assertEquals("PSA1001", TestSupport.text(buy, R.id.psaid));
        // At 107 a coupon, 3 coupons cost 321, so the balance below must be 5000 - 321 = 4679.
        assertEquals("107", TestSupport.text(buy, R.id.physicalpanprice));

        TestSupport.type(buy, R.id.couponcount, "3");
        buy.findViewById(R.id.proceed).performClick();
        TestSupport.waitFor(buy::isFinishing);
        assertEquals(5000 - 3 * 107, Backend.balance(backend.member("mcode", "M1001")), 0.001);

        UTIPanHistory history = Robolectric.buildActivity(UTIPanHistory.class).setup().get();
        // The wait ends on a non-empty list; row 0 must be the purchase just made.
        TestSupport.waitFor(() -> rows(history) != null && rows(history).getCount() > 0);
        UTIPanHistory.PANData row = (UTIPanHistory.PANData) rows(history).getItem(0);
        assertEquals("physical", row.getType());
        assertEquals("3", row.getPanCount());
        assertEquals("Success", row.getStatus());
    }

    @Test
    public void emptyCouponCountIsRefused() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        UTICouponPurchase buy = Robolectric.buildActivity(UTICouponPurchase.class,
                new Intent().putExtra("psaid", "PSA1001")).setup().get();
        buy.findViewById(R.id.proceed).performClick();
        // The empty-count check shows its toast without any wait, the screen stays open and no
        // money moves.
        assertEquals("Please Enter Coupon Count", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals(5000, Backend.balance(backend.member("mcode", "M1001")), 0.001);
    }

    @Test
    public void unreadablePurchaseReplyIsReported() {
        // A reply that is not JSON makes the screen show " JSONException", with its leading space.
        backend.on("buycoupon", c -> "Service Unavailable");
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        UTICouponPurchase buy = Robolectric.buildActivity(UTICouponPurchase.class,
                new Intent().putExtra("psaid", "PSA1001")).setup().get();
        TestSupport.type(buy, R.id.couponcount, "3");
        buy.findViewById(R.id.proceed).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(" JSONException", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void psaUnderReviewUpdatesItsDetailsAndSeesTheStatusDialog() {
        // For this member the tile opens registration instead, prefilled with the shop name and
        // with the full name not editable.
        Intent next = utiTile("M2001", "DT2001", "Sunita Sharma", "DT Distributor");
        assertEquals(UTIPSARegistration.class.getName(), next.getComponent().getClassName());
        UTIPSARegistration reg = Robolectric.buildActivity(UTIPSARegistration.class, next).setup().get();
        assertEquals("Sunita Stores", TestSupport.text(reg, R.id.shopname));
        assertFalse(reg.findViewById(R.id.fullname).isEnabled());

        TestSupport.type(reg, R.id.address, "9 Connaught Place");
        TestSupport.type(reg, R.id.emailid, "Sunita.Stores@mail2.example.co.in");
        reg.findViewById(R.id.proceed).performClick();
        // The reply is shown in a bottom sheet; tapping its OK button finishes the registration
        // screen.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        String shown = TestSupport.screenText(sheet.getWindow().getDecorView());
        assertTrue(shown, shown.contains("PSA Registration Status") && shown.contains("sent for approval"));

        Button ok = findButton(sheet.getWindow().getDecorView(), "OK");
        ok.performClick();
        assertTrue(reg.isFinishing());
    }

    @Test
    public void historyListsEachPurchaseOnceAfterItsStartUpLoads() {
        // A slow server: both start-up requests are out before either answer arrives.
        backend.on("purchasereport", c -> {
            // Both answers carry the same single row, so one row after both loads end means the
            // second answer did not append to the first.
            Thread.sleep(500);
            return Backend.reply("purchasereport", Backend.row("Sno", "1", "PSAID", "PSA1001", "Status", "Success"));
        });
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        UTIPanHistory history = Robolectric.buildActivity(UTIPanHistory.class).setup().get();
        // The wait covers the loads ending, not just an adapter appearing, so the count is checked
        // after the later answer.
        TestSupport.waitFor(() -> rows(history) != null && loadsEnded());
        assertEquals(1, rows(history).getCount());
    }

    @Test
    public void historyFilteredByStatusListsOnlyThatStatus() {
        JsonObject member = backend.member("mcode", "M1001");
        // One Success physical record and one Failed digital one; the unfiltered list shows at
        // least both.
        backend.record(member, "utipan", 107, "Success", "psaid", "PSA1001", "coupontype", "physical", "couponcount", 1);
        backend.record(member, "utipan", 144, "Failed", "psaid", "PSA1001", "coupontype", "digital", "couponcount", 2);
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        UTIPanHistory history = Robolectric.buildActivity(UTIPanHistory.class).setup().get();
        TestSupport.waitFor(() -> rows(history) != null && rows(history).getCount() >= 2);
        // The screen loads twice at start (onCreate and the spinner's first selection): let both
        // loading threads end, so neither answer lands after the filtered one.
        TestSupport.waitFor(() -> loadsEnded());

        // The earlier adapter is kept so the wait can tell the filtered result from it.
        ListAdapter before = rows(history);
        // Robolectric's spinner shadow also calls the listener itself on setSelection, which starts
        // a second load; with the real selection alone the screen is told once, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ((Spinner) history.findViewById(R.id.transtypespinner)).setSelection(2);
            // Selection 2 must yield only the Failed record, which the assertions below check.
            TestSupport.waitFor(() -> rows(history) != before && rows(history).getCount() == 1);
        } finally {
            // Clearing in finally restores the default spinner shadow for later tests even when
            // the wait fails.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        assertEquals(1, rows(history).getCount());
        assertEquals("Failed", ((UTIPanHistory.PANData) rows(history).getItem(0)).getStatus());
    }

    private static Button findButton(android.view.View view, String text) {
        // Depth-first search for a button with exactly this text; null when none matches.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
