package com.CyroDor.Idmr;

import android.os.Bundle;

import com.CyroDor.ServiceTxnHistory;

import java.util.ArrayList;
import java.util.HashMap;

/** The DMT History: the shared history screen for service "dmt". */
public class Idmr_transreport extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "DMT History").putExtra("service", "dmt");
        super.onCreate(savedInstanceState);
    }

    /** A tapped row opens its receipt. */
    @Override
    public void showBottomDialog(ArrayList<HashMap> row) {
        openReceipt(row, Idmr_historyDetails.class, "serviceprovider", "sendername", "sendermobile", "accountno", "amount=Amount",
                "transactionid=Transaction ID", "impsref", "datentime=Date", "status=Status");
    }
}
