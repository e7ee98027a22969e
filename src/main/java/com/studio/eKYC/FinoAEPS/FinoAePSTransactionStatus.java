package com.studio.eKYC.FinoAEPS;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.eKYC.R;

/**
 * Receipt of a Fino transaction: shows the status and the figures it is started with, and hands
 * the status back as "value" to whoever waits for its result (the caller forwards it).
 */
public class FinoAePSTransactionStatus extends AppCompatActivity {
    /** Extra and label of each receipt line, in order; extras not given are left out. */
    private static final String[][] LINES = {{"status1", "Message"}, {"amounttxn", "Amount"}, {"aadhar", "Aadhaar No."},
            {"aadharno", "Aadhaar No."}, {"bankname", "Bank"}, {"account_no", "Account No."}, {"txn_mode", "Transaction Type"},
            {"balance", "Account Balance"}, {"availbal", "Account Balance"}, {"bankrrn", "Bank RRN"}, {"rrn", "Bank RRN"},
            {"ClientTxnId", "Transaction ID"}, {"transactionid", "Transaction ID"}, {"datetime", "Date"}, {"printdate", "Date"}};
    LinearLayout lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fino_aepstransaction_status);
        getSupportActionBar().setTitle("Transaction Status");
        byte[] logo = getIntent().getByteArrayExtra("logo");
        if (logo != null) ((ImageView) findViewById(R.id.logo)).setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
        ((TextView) findViewById(R.id.status)).setText(getIntent().getStringExtra("status"));
        lines = findViewById(R.id.lines);
        for (String[] line : LINES) {
            String value = getIntent().getStringExtra(line[0]);
            if (value != null && !value.isEmpty()) addLine(line[1] + " : " + value);
        }
        findViewById(R.id.done).setOnClickListener(v -> onBackPressed());
    }

    void addLine(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        lines.addView(view);
    }

    @Override
    public void onBackPressed() {
        Intent result = getIntent().putExtra("value", getIntent().getStringExtra("status"));
        setResult(RESULT_OK, result);
        finish();
    }
}
