package com.CyroDor;

import android.os.Bundle;

/** The Flight Booking History: the shared history screen for service "flight". */
public class Flight_TransactionReport extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "Flight Booking History").putExtra("service", "flight");
        super.onCreate(savedInstanceState);
    }
}
