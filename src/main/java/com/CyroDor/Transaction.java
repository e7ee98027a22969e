package com.CyroDor;

import android.os.Bundle;

/** The Recharge History: the shared history screen for service "recharge". */
public class Transaction extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "Recharge History").putExtra("service", "recharge");
        super.onCreate(savedInstanceState);
    }
}
