package com.CyroDor.AadharPay;

import android.content.Intent;

import com.CyroDor.FingPayATM.FingPayGetLocation;

/** The Aadhaar Pay tile's location screen: keeps today's location, then opens AadharPayMain. */
public class FetchLocationaadharPay extends FingPayGetLocation {
    @Override
    protected Intent next() {
        return new Intent(this, AadharPayMain.class);
    }
}
