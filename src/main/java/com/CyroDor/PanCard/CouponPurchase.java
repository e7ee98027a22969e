package com.CyroDor.PanCard;

import android.content.Intent;
import android.os.Bundle;

import com.CyroDor.UTIPAN.UTICouponPurchase;

/**
 * Coupon purchase for an active PSA, reached from CheckPanStatus: the UTI coupon purchase screen,
 * fed with the psacheck extras (the PSA name is the PSA id, personname the holder).
 */
public class CouponPurchase extends UTICouponPurchase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        in.putExtra("PSAName", in.getStringExtra("personname")).putExtra("psaid", in.getStringExtra("psaname"))
                .putExtra("Status", in.getStringExtra("msg"));
        super.onCreate(savedInstanceState);
    }
}
