package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for Razorpay Checkout (billing; not part of the app). No payment can be made here, so
 * every checkout answers unpaid: onPaymentError on the main thread. Only test code may deliver a
 * payment success, by calling the listener itself.
 */
public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int INVALID_OPTIONS = 3;

    private String keyId;

    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void setImage(int image) {
    }

    /** Answers the activity (a PaymentResultWithDataListener) on the main thread: never paid. */
    public void open(final Activity activity, final JSONObject options) {
        final PaymentData data = new PaymentData();
        data.orderId = options.optString("order_id");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
                if (keyId == null || keyId.isEmpty() || options.optString("amount").isEmpty())
                    listener.onPaymentError(INVALID_OPTIONS, "Invalid payment options", data);
                else
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed", data);
            }
        });
    }
}
