package com.CyroDor;

import com.CyroDor.BBPS.BBPSMainActivity;

/** Landline bill: the BBPS bill payment screen for the Landline Postpaid category. */
public class LandLine extends BBPSMainActivity {
    @Override
    protected String category() {
        return "Landline Postpaid";
    }
}
