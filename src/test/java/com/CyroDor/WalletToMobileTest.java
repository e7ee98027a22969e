/*
 * Drives the member-to-member wallet transfer screens end to end against a backend restarted for
 * each test, and checks the server's toast text and both wallets' balances afterwards. A transfer
 * reaches the send-money screen in one of two ways: by tapping a row of the downline list, or by
 * decoding the QR image that the QR screen draws and feeding its text to the scanner view. From
 * there send() types the amount, presses send, confirms the dialog and returns the toast. Each
 * test signs in through TestSupport first. The QR test switches member between showing the code
 * and scanning it.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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
public class WalletToMobileTest {
    /**
     * Recreated by Backend.restart() before every test, so balances start from the seed each time.
     * The tests rely on 5000.00 for M1001 and 25000.00 for M2001 (24800 + 200 and 25150 − 150 both
     * give 25000).
     */
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = Backend.restart();
    }

    /**
     * Also stores the member's mobile under "mob" with commit(), which writes synchronously before
     * any screen is built. The QR test expects exactly this number back as the payee.
     */
    private static void signInDistributor() {
        TestSupport.signIn("M2001", "DT2001", "Sunita Sharma", "DT Distributor");
        TestSupport.prefs().edit().putString("mob", "9812345678").commit();
    }

    /**
     * Polls with peek so the wait does not consume the intent, then takes it. The decoder's next
     * screen need not be started by the time onFrameDecoded returns, so the wait is needed.
     */
    private static Intent next(Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types the amount on the send-money screen, sends, confirms, and waits for the server's message. */
    private static String send(Intent intent, String amount) {
        // Fails here, before building the screen, if the intent targets any other activity.
        assertEquals(AomuntTransferMobile.class.getName(), intent.getComponent().getClassName());
        AomuntTransferMobile screen = Robolectric.buildActivity(AomuntTransferMobile.class, intent).setup().get();
        TestSupport.type(screen, R.id.amount, amount);
        screen.findViewById(R.id.send).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the screen is finishing and a toast exists. The expected messages keep
        // the server's leading space, e.g. " 200.00 sent to …".
        TestSupport.waitFor(() -> screen.isFinishing() && ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Looks up the member record by mcode in the running backend and lets Backend.balance read its
     * wallet balance.
     */
    private double balance(String mcode) {
        return Backend.balance(server.member("mcode", mcode));
    }

    @Test
    public void distributorSendsMoneyToADownlineMemberByNumber() {
        signInDistributor();
        DownlineMembers members = Robolectric.buildActivity(DownlineMembers.class).setup().get();
        ListView list = members.findViewById(R.id.downlinelist);
        // The adapter is set only after the downline list loads, so row 0 can't be read before
        // this wait.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Each row is the name, the member code in brackets, a newline, then the mobile number.
        assertEquals("Ravi Kumar (RT1001)\n9876543210", list.getAdapter().getItem(0));
        // The row click starts the send-money screen synchronously, so the intent can be taken
        // without waiting.
        list.performItemClick(null, 0, 0);

        Intent intent = shadowOf(members).getNextStartedActivity();
        assertEquals("9876543210", intent.getStringExtra("mobileno"));
        assertEquals(" 200.00 sent to Ravi Kumar (9876543210)", send(intent, "200"));
        // Worked: 200 leaves M2001 (25000 → 24800) and reaches M1001 (5000 → 5200).
        assertEquals(24800.0, balance("M2001"), 0.001);
        assertEquals(5200.0, balance("M1001"), 0.001);
    }

    @Test
    public void retailerPaysByScanningTheDistributorsQrCode() throws Exception {
        signInDistributor();
        Activity_QRcode shown = Robolectric.buildActivity(Activity_QRcode.class).setup().get();
        // Assumes the QR view holds a BitmapDrawable; any other drawable fails with a
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row (stride = width) for RGBLuminanceSource. ZXing then
        // binarizes and decodes them, and throws if no QR code is found.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        // Switches the signed-in member, so the payer (M1001) differs from the owner of the
        // scanned code (M2001).
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        ((QRCodeReaderView) decoder.findViewById(R.id.qrdecoderview)).onFrameDecoded(scanned, new PointF[0]);

        Intent intent = next(decoder);
        assertEquals("9812345678", intent.getStringExtra("mobileno"));
        // Worked: 150 moves the other way, 5000 → 4850 for M1001 and 25000 → 25150 for M2001.
        assertEquals(" 150.00 sent to Sunita Sharma (9812345678)", send(intent, "150"));
        assertEquals(4850.0, balance("M1001"), 0.001);
        assertEquals(25150.0, balance("M2001"), 0.001);
    }

    @Test
    public void aNumberThatIsNotTenDigitsIsRefused() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        // Built without an intent, so no number is prefilled and the test types one.
        AomuntTransferMobile screen = Robolectric.buildActivity(AomuntTransferMobile.class).setup().get();
        // Nine digits, one short of the ten the screen requires.
        TestSupport.type(screen, R.id.number, "981234567");
        TestSupport.type(screen, R.id.amount, "100");
        screen.findViewById(R.id.send).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The message asks for a number even though a short one was typed.
        assertEquals(" Please enter Mobile number", ShadowToast.getTextOfLatestToast());
        // Validation fails before the confirmation dialog, so none was ever created.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        ((QRCodeReaderView) decoder.findViewById(R.id.qrdecoderview)).onFrameDecoded("upi://pay?pa=shop@bank", new PointF[0]);
        assertEquals("This is not a member's QR code", ShadowToast.getTextOfLatestToast());
        // A foreign QR text starts no screen and moves no money; the balance stays at the seeded
        // 5000.
        assertNull(shadowOf(decoder).getNextStartedActivity());
        assertEquals(5000.0, balance("M1001"), 0.001);
    }
}
