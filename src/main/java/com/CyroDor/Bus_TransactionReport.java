package com.CyroDor;

import android.os.Bundle;

/** The Bus Booking History: the shared history screen for service "bus". */
public class Bus_TransactionReport extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "Bus Booking History").putExtra("service", "bus");
        super.onCreate(savedInstanceState);
    }
}
