package com.studio.eKYC.AePSLibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.eKYC.R;

/**
 * Receipt of an AePS transaction (withdraw, balancecheck or aadharpay; the mATM screens give a "title"): shows the extras the dashboard
 * hands on and, on Done or Back, returns the server's message as "value" to the screen that started the
 * flow (it is started with FLAG_ACTIVITY_FORWARD_RESULT).
 */
public class TransactionStatus_AePSLibrary extends AppCompatActivity {
    static final String[][] FIELDS = {{"status", "Status"}, {"amounttxn", "Amount"}, {"balance", "Account Balance"},
            {"aadhar", "Aadhaar No."}, {"bankname", "Bank"}, {"account_no", "Account No."}, {"txn_mode", "Mode"},
            {"bankrrn", "Bank RRN"}, {"ClientTxnId", "Transaction ID"}, {"datetime", "Date"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactionstatus_aepslibrary);
        String type = String.valueOf(getIntent().getStringExtra("type"));
        getSupportActionBar().setTitle(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : type.equals("withdraw") ? "AePS Withdrawal Status"
                : type.equals("aadharpay") ? "Aadhaar Pay Status" : "Balance Enquiry Status");
        StringBuilder details = new StringBuilder();
        for (String[] f : FIELDS)
            if (getIntent().getStringExtra(f[0]) != null && !getIntent().getStringExtra(f[0]).isEmpty())
                details.append(f[1]).append(" : ").append(getIntent().getStringExtra(f[0])).append('\n');
        ((TextView) findViewById(R.id.header)).setText(getIntent().getStringExtra("status1"));
        ((TextView) findViewById(R.id.details)).setText(details.toString().trim());
        ((Button) findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Hands the server's message back as "value" and closes the receipt. */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("value", getIntent().getStringExtra("status1"));
        setResult(RESULT_OK, intent);
        finish();
    }
}
