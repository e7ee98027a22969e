/*
 * Puts a 600-pixel-high QR reader into the layout, uses the back camera, and refocuses every 2000
 * ms. It asks for camera permission if the app does not have it yet. The camera runs only while
 * the screen is in the foreground: it starts in onResume and stops in onPause. Each decoded text
 * is searched for a 12-digit uid. On a match, the screen finishes with RESULT_OK; otherwise it
 * shows a toast and keeps scanning.
 */
package com.studio.eKYC.AePSLibrary;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.studio.eKYC.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scans the QR code printed on an Aadhaar letter or card (XML with the attributes uid and name) and
 * returns "uid" and "name" to the calling screen.
 */
public class AdharQRScanner_AePSLibrary extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    /**
     * UID needs exactly twelve digits inside double quotes, so uid="123412341234" matches but a
     * longer or shorter number does not. NAME takes whatever lies between the quotes, which can be
     * empty.
     */
    private static final Pattern UID = Pattern.compile("\\buid\\s*=\\s*\"(\\d{12})\""), NAME = Pattern.compile("\\bname\\s*=\\s*\"([^\"]*)\"");
    QRCodeReaderView qrCodeReaderView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_aadhar_qrscan);
        qrCodeReaderView = new QRCodeReaderView(this, null);
        ((ViewGroup) findViewById(R.id.main_layout)).addView(qrCodeReaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        qrCodeReaderView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrCodeReaderView.stopCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Matcher uid = UID.matcher(text), name = NAME.matcher(text);
        // Only uid decides success. If no name attribute is found, an empty name is returned with
        // it.
        if (uid.find()) {
            Intent intent = new Intent();
            intent.putExtra("uid", uid.group(1));
            intent.putExtra("name", name.find() ? name.group(1) : "");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "Could not read Aadhaar QR Code", Toast.LENGTH_SHORT).show();
        }
    }
}
