/*
 * Scans with the back camera. A read text that is exactly ten digits after trimming stops the
 * camera and opens AomuntTransferMobile with it. Any other text shows a not-member toast while
 * scanning continues. The camera starts in onResume only when permission is already held,
 * otherwise from the grant result, and a refusal closes the screen. onPause always stops it.
 */
package com.CyroDor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * Scans a member's QR code (the mobile number that Activity_QRcode shows) and opens
 * AomuntTransferMobile with it as "mobileno". The camera runs once the camera permission is held.
 */
public class DecoderActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;
    private QRCodeReaderView qrCodeReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);
        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        // Refocuses every 2000 ms.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();
        // requestPermissions is asynchronous, so the camera is started in
        // onRequestPermissionsResult once the user grants access.
        if (!permitted()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    private boolean permitted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permitted()) qrCodeReaderView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrCodeReaderView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One permission was asked, so a grant yields exactly one result. An empty array, as from
        // a cancelled request, counts as a refusal.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            qrCodeReaderView.startCamera();
        } else {
            TransferCall.toast(this, getString(R.string.mt_camera_needed));
            finish();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // For example, " 0123456789 " passes after trimming, while "+910123456789" fails the
        // ten-digit match.
        String mobile = text.trim();
        if (mobile.matches("\\d{10}")) {
            // Stopped before leaving so that no further reads arrive.
            qrCodeReaderView.stopCamera();
            startActivity(new Intent(this, AomuntTransferMobile.class).putExtra("mobileno", mobile));
            finish();
        } else {
            TransferCall.toast(this, getString(R.string.mt_not_member_qr));
        }
    }
}
