/*
 * Scans a UPI payment QR code with the back camera and returns the payee address and name to the
 * calling screen as the activity result. onCreate builds the reader at once if camera permission
 * is already held; otherwise it requests permission, and onRequestPermissionsResult builds the
 * reader after a grant. Until the reader exists, the qrCodeReaderView field is null, so onResume
 * and onPause skip the camera. Each decoded code reaches onQRCodeRead, which parses the text. If
 * the address is not empty, it sets result code 1 with the extras "upiaddress" and "name" and
 * finishes.
 */
package com.CyroDor.PayoutAPI;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.CyroDor.PointsOverlayView;
import com.CyroDor.R;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.snackbar.Snackbar;

public class UPIQrScan extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        QRCodeReaderView.OnQRCodeReadListener {
    /**
     * Used as the context for the toast in onQRCodeRead, which runs inside this activity.
     */
    Context ctx=this;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;
    private ViewGroup mainLayout;
    private PointsOverlayView pointsOverlayView;
    private CheckBox flashlightCheckBox;
    private CheckBox enableDecodingCheckBox;
    private QRCodeReaderView qrCodeReaderView;
    /**
     * Filled by onQRCodeRead from the pa and pn parameters, then copied into the result intent.
     */
    String upiaddress,name;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_aadhar_qrscan);
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reader is created only once permission is granted, so after a denial there is no
        // camera to start or stop.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The corner points are drawn before parsing, so they show even when the text is not a
        // usable UPI code.
        pointsOverlayView.setPoints(points);

        try {
            System.out.println("qrcode is" + text);
            // Strip the "upi://pay?" prefix and turn the parameter separators into spaces, with
            // one space before the first parameter as well
            text=text.substring(10).concat("&");
            text=" "+text.replaceAll("&"," ");

            // Each value is read from the parameter named by its key (" pa=", " pn=") up to the
            // next space. For example, " pa=abc@bank pn=Shop " gives upiaddress "abc@bank" and name
            // "Shop". If a key is absent, indexOf returns -1, the search starts at the leading
            // space, substring throws, and the catch below shows the error toast.
            String vpa =text.substring(text.indexOf(" pa=")+1,text.length());
            // vpa starts at "pa=", so its first "=" is the one after the key. The value ends at
            // the first space, so a raw space inside the original value also ends it.
            upiaddress= vpa.substring(vpa.indexOf("=")+1,vpa.indexOf(" "));

            String vpn =text.substring(text.indexOf(" pn=")+1,text.length());
            name = vpn.substring(vpn.indexOf("=")+1,vpn.indexOf(" "));
                // An empty pa value, as in "pa=&pn=Shop", yields "" and keeps the scanner open
                // with a toast instead of returning a result.
                if (upiaddress.compareToIgnoreCase("")!=0){
                    Intent intent=new Intent();
                    intent.putExtra("upiaddress", upiaddress);
                    intent.putExtra("name", name);
                    // Result code 1, with the extras under the keys "upiaddress" and "name", is
                    // what this screen hands back on a successful parse.
                    setResult(1,intent);
                    finish();
                }else{
                    Toast.makeText(ctx,"Could not Fetch UPI QR Code",Toast.LENGTH_SHORT).show();
                }
        }catch (Exception e){
            Toast.makeText(this,"Error in fetching QR Code..",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != MY_PERMISSION_REQUEST_CAMERA) {
            return;
        }

        // Only the camera permission is requested, so one grant result is expected. On denial no
        // reader is built and the screen stays without a preview.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(mainLayout, "Camera permission was granted.", Snackbar.LENGTH_SHORT).show();
            initQRCodeReaderView();
        } else {
            Snackbar.make(mainLayout, "Camera permission request was denied.", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void requestCameraPermission() {
        // When the system says a rationale is due, the request waits until the user taps OK on the
        // indefinite snackbar; otherwise the request is made straight away.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Snackbar.make(mainLayout, "Camera access is required to display the camera preview.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(UPIQrScan.this, new String[]{
                            Manifest.permission.CAMERA
                    }, MY_PERMISSION_REQUEST_CAMERA);
                }
            }).show();
        } else {
            Snackbar.make(mainLayout, "Permission is not available. Requesting camera permission.",
                    Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    private void initQRCodeReaderView() {
        // With attachToRoot set to true, the layout is added to mainLayout and inflate returns
        // mainLayout, so the lookups below search the whole screen.
        View content = getLayoutInflater().inflate(R.layout.content_upiqrcode, mainLayout, true);

        qrCodeReaderView = (QRCodeReaderView) content.findViewById(R.id.qrdecoderview);
        flashlightCheckBox = (CheckBox) content.findViewById(R.id.flashlight_checkbox);
        enableDecodingCheckBox = (CheckBox) content.findViewById(R.id.enable_decoding_checkbox);
        pointsOverlayView = (PointsOverlayView) content.findViewById(R.id.points_overlay_view);
        SurfaceView surface = (SurfaceView)content.findViewById(R.id.surface);
        SurfaceHolder holder = surface.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Autofocus is retriggered every 2000 ms.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();

        // The torch and decoding follow their checkboxes, and each change is passed to the reader
        // as it happens.
        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                qrCodeReaderView.setTorchEnabled(b);
            }
        });

        enableDecodingCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                qrCodeReaderView.setQRDecodingEnabled(b);
            }
        });

        // The camera starts as soon as the reader is set up, including when this runs from the
        // permission callback. After that, onResume and onPause start and stop it.
        qrCodeReaderView.startCamera();
    }
}
