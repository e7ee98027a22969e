package com.CyroDor.PayoutAPI;

import android.os.Bundle;

import com.CyroDor.ServiceTxnHistory;

import java.util.ArrayList;
import java.util.HashMap;

/** The UPI Payout History: the shared history screen for service "payout". */
public class PayOutHistory extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "UPI Payout History").putExtra("service", "payout");
        super.onCreate(savedInstanceState);
    }

    /** A tapped row opens its receipt. */
    @Override
    public void showBottomDialog(ArrayList<HashMap> row) {
        openReceipt(row, TransactionConfirmation.class, "transstatus=Status", "transdate=Date", "agentinfo=Member Detail", "accountinfo",
                "bankname", "transid=Transaction ID", "mobileno", "amount=Amount", "rrnno");
    }
}
