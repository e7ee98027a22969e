package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the QRCodeReaderView library (a camera device, not rebuilt here): a view that keeps its
 * listener and settings. Decoding a frame is the camera's part: what the camera read is handed in through
 * onFrameDecoded, and reaches the listener while the camera runs with decoding enabled.
 */
public class QRCodeReaderView extends SurfaceView {
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private boolean decodingEnabled = true, cameraRunning, torchEnabled, backCamera;
    private long autofocusInterval;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    public void setAutofocusInterval(long millis) {
        autofocusInterval = millis;
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
    }

    public void setBackCamera() {
        backCamera = true;
    }

    public void startCamera() {
        cameraRunning = true;
    }

    public void stopCamera() {
        cameraRunning = false;
    }

    /** The camera's decoded frame: its text and the corner points of the code. */
    public void onFrameDecoded(String text, PointF[] points) {
        if (cameraRunning && decodingEnabled && listener != null) listener.onQRCodeRead(text, points);
    }
}
