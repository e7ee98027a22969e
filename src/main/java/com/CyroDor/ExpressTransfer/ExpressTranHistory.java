package com.CyroDor.ExpressTransfer;

import android.os.Bundle;

import com.CyroDor.CBSYS.CBSYSIdmr_historyDetails;
import com.CyroDor.ServiceTxnHistory;

import java.util.ArrayList;
import java.util.HashMap;

/** The Express Transfer History: the shared history screen for service "express". */
public class ExpressTranHistory extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "Express Transfer History").putExtra("service", "express");
        super.onCreate(savedInstanceState);
    }

    /** A tapped row opens its receipt. */
    @Override
    public void showBottomDialog(ArrayList<HashMap> row) {
        openReceipt(row, CBSYSIdmr_historyDetails.class, "serviceprovider", "sendername", "sendermobile", "accountno", "amount=Amount",
                "transactionid=Transaction ID", "impsref", "datentime=Date", "status=Status");
    }
}
