package com.CyroDor;

import com.CyroDor.BBPS.BBPSMainActivity;

/** Electricity bill: the BBPS bill payment screen for the Electricity category. */
public class Electricity extends BBPSMainActivity {
    @Override
    protected String category() {
        return "Electricity";
    }
}
