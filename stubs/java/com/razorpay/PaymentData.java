package com.razorpay;

/** Stand-in for Razorpay's payment result (see Checkout): the ids of one payment. */
public class PaymentData {
    String paymentId, signature, orderId;

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }
}
