package com.CyroDor;

import android.os.Bundle;

/** The Wallet History: the shared history screen for service "wallet". */
public class WalletHistory extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "Wallet History").putExtra("service", "wallet");
        super.onCreate(savedInstanceState);
    }
}
