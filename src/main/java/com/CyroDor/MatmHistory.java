package com.CyroDor;

import android.os.Bundle;

/** The device booking history: the shared history screen for the service its callers name as "webservice". */
public class MatmHistory extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("service", getIntent().getStringExtra("webservice"));
        super.onCreate(savedInstanceState);
    }
}
