/*
 * Reuses the shared transaction history for service "bbps" under its own title, and opens
 * BBPSTransReceipt for a tapped row.
 */
package com.CyroDor.BBPS;

import android.os.Bundle;

import com.CyroDor.ServiceTxnHistory;

import java.util.ArrayList;
import java.util.HashMap;

/** The BBPS History: the shared history screen for service "bbps". */
public class BBPSTransList extends ServiceTxnHistory {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the extras are already on the intent when the shared screen
        // starts.
        getIntent().putExtra("title", "BBPS History").putExtra("service", "bbps");
        super.onCreate(savedInstanceState);
    }

    /** A tapped row opens its receipt. */
    @Override
    public void showBottomDialog(ArrayList<HashMap> row) {
        openReceipt(row, BBPSTransReceipt.class, "Status", "OperatorResponse=Status", "TransactionDate=Date", "OperatorName",
                "TransactionId=Transaction ID", "BillNumber", "TransactionAmount=Amount", "conveniencefees", "totalAmount=Amount",
                "ConsumerName", "CustomerNumber", "Consumernumber");
    }
}
