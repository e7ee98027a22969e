package com.CyroDor.YesBankAePS;

import android.os.Bundle;

import com.CyroDor.ServiceTxnHistory;

/** The Yes Bank AePS History: the shared history screen for service "ybaeps". */
public class YBTxnHistory extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "Yes Bank AePS History").putExtra("service", "ybaeps");
        super.onCreate(savedInstanceState);
    }
}
