package com.CyroDor.IciciHistory;

import android.os.Bundle;

import com.CyroDor.ServiceTxnHistory;

/** The AePS History: the shared history screen for service "iciciaeps". */
public class RnfiAEPSHistory extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "AePS History").putExtra("service", "iciciaeps");
        super.onCreate(savedInstanceState);
    }
}
