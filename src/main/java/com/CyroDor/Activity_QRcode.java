/*
 * Reads the logged-in member's mobile number from the login preferences, encodes it as a QR code
 * with ZXing and copies it pixel by pixel into a bitmap shown under the member's name. If ZXing
 * cannot encode the number, a toast appears and the image stays empty.
 */
package com.CyroDor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Accept money: shows the agent's own QR code (their mobile number), which DecoderActivity reads. */
public class Activity_QRcode extends AppCompatActivity {
    /**
     * Side in pixels of both the BitMatrix and the bitmap. The two must match so that each matrix
     * cell maps to exactly one pixel.
     */
    private static final int SIZE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String mobile = sp.getString("mob", "");
        ((TextView) findViewById(R.id.qrname)).setText(sp.getString("membername", "") + "\n" + mobile);
        try {
            // ZXing reports contents it cannot encode with WriterException or
            // IllegalArgumentException, and the catch below handles both.
            BitMatrix matrix = new QRCodeWriter().encode(mobile, BarcodeFormat.QR_CODE, SIZE, SIZE);
            // The buffer is row-major, so pixel (x, y) sits at index y * SIZE + x; for example, x
            // = 5 and y = 2 gives 605.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            // A stride of SIZE tells setPixels that each row in the buffer is SIZE entries long.
            bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
            ((ImageView) findViewById(R.id.qrcode)).setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            TransferCall.toast(this, getString(R.string.mt_no_qr));
        }
    }
}
