package com.CyroDor.FinoService;

import android.os.Bundle;

import com.CyroDor.ServiceTxnHistory;

/** The Fino AePS History: the shared history screen for service "finoaeps". */
public class FinoTxnHistory extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "Fino AePS History").putExtra("service", "finoaeps");
        super.onCreate(savedInstanceState);
    }
}
