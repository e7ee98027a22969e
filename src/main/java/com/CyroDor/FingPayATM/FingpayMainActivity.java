/*
 * Choosing balance enquiry fixes the amount at 0; proceed checks a withdrawal amount and starts
 * the reader with type CW or BE under request code 1. An OK result goes to submit, which builds
 * paired key and value lists and posts them to service() at domain() on a background thread behind
 * a spinner dialog. Back on the UI thread, a success opens TransactionStatus_AePSLibrary and ends
 * this screen, an inactive account sends the agent to Login, and anything else toasts the server's
 * message. Subclasses change only service and domain.
 */
package com.CyroDor.FingPayATM;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;
import com.studio.eKYC.AePSLibrary.TransactionStatus_AePSLibrary;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * mATM (micro ATM) with a card reader: the agent picks cash withdrawal or balance enquiry and the amount;
 * the reader's app (a device, not rebuilt: started by the intent READER and answering by activity result
 * with status, message, amount, balance, rrn, cardno, bankname) reads the card; its answer is sent to the
 * server, which records it, and the screen ends on the transaction status. FinoMainActivity is the same
 * screen for the Fino reader.
 */
public class FingpayMainActivity extends AppCompatActivity {
    /**
     * The reader app must answer this action; if none does, the launch throws
     * ActivityNotFoundException and a toast is shown.
     */
    public static final String READER = "com.CyroDor.action.MATM_TRANSACTION";
    /**
     * Result extras copied from the reader in this order; each one is also sent under a request
     * key of the same name.
     */
    private static final String[] ANSWER = {"message", "amount", "balance", "rrn", "cardno", "bankname"};
    /**
     * A non-cancelable spinner shown during the server call; both the reply branch and the failure
     * branch dismiss it.
     */
    Dialog dialog;
    RadioGroup matmtype;
    EditText amount;

    /** The server op (and history service) that records this reader's transactions, and its endpoint. */
    protected String service() {
        return "fingpaymatm";
    }

    /**
     * The resource id of the endpoint string; getString(domain()) becomes the "url" value.
     */
    protected int domain() {
        return R.string.domain_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingpay_main);
        getSupportActionBar().setTitle("mATM");
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        matmtype = findViewById(R.id.matmtype);
        amount = findViewById(R.id.amount);
        matmtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Balance enquiry sets "0" and disables the field; any other choice clears it for
                // the agent to type.
                amount.setText(checkedId == R.id.matmbalance ? "0" : "");
                amount.setEnabled(checkedId != R.id.matmbalance);
            }
        });
        findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean withdraw = matmtype.getCheckedRadioButtonId() == R.id.matmwithdraw;
                // Only a withdrawal needs an amount above zero, so "0" or "0.00" parse to 0 and
                // are refused; balance enquiry skips this check.
                if (withdraw && (amount.getText().toString().isEmpty() || Double.parseDouble(amount.getText().toString()) <= 0)) {
                    Toast.makeText(FingpayMainActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Request code 1 must match the check in onActivityResult; balance enquiry
                    // always sends amount "0".
                    startActivityForResult(new Intent(READER).putExtra("type", withdraw ? "CW" : "BE")
                            .putExtra("amount", withdraw ? amount.getText().toString() : "0"), 1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FingpayMainActivity.this, "mATM device app not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are left to the superclass.
        if (requestCode != 1) return;
        // A cancelled reader, or OK without data, only shows the toast and sends nothing to the
        // server.
        if (resultCode == RESULT_OK && data != null) submit(data);
        else Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_SHORT).show();
    }

    /** Sends the reader's answer to the server; its reply opens the status screen. */
    private void submit(Intent answer) {
        dialog.show();
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // The type is read again from the radio group when the result arrives.
        final String type = matmtype.getCheckedRadioButtonId() == R.id.matmwithdraw ? "CW" : "BE";
        // Keys and values are matched by index, so "url" must stay first and OPERATIONNAME second,
        // and every key added needs its value added at the same step.
        final ArrayList<String> key = new ArrayList<>(Arrays.asList("url", "OPERATIONNAME", "mcode", "deviceid", "loginip",
                "type", "lat", "lon", "status"));
        final ArrayList<String> value = new ArrayList<>(Arrays.asList(getString(domain()), service(), settings.getString("mcode", ""),
                settings.getString("devid", ""), settings.getString("devip", ""), type, getIntent().getStringExtra("lat"),
                getIntent().getStringExtra("lon"), answer.getBooleanExtra("status", false) ? "Success" : "Failed"));
        for (String k : ANSWER) {
            key.add(k);
            // A missing extra adds null as that key's value.
            value.add(answer.getStringExtra(k));
        }
        // The request waits on execute().get(), so it runs on its own thread; views are touched
        // only inside runOnUiThread.
        new Thread() {
            public void run() {
                try {
                    // The reply's array named by service() holds the result row and only its first
                    // element is read, e.g. element 0 of the "fingpaymatm" array.
                    final JSONObject row = new JSONObject(new GetResponce(FingpayMainActivity.this, key, value).execute().get().toString())
                            .getJSONArray(service()).getJSONObject(0);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            // Success is any ResponseCode that contains "1"; the status screen
                            // gets the row's fields and the type.
                            if (row.optString("ResponseCode").contains("1")) {
                                startActivity(new Intent(FingpayMainActivity.this, TransactionStatus_AePSLibrary.class)
                                        .putExtra("title", "mATM " + ("CW".equals(type) ? "Withdrawal" : "Balance Enquiry") + " Status")
                                        .putExtra("status", row.optString("Status")).putExtra("amounttxn", row.optString("Amount"))
                                        .putExtra("balance", row.optString("Balance")).putExtra("bankname", row.optString("BankName"))
                                        .putExtra("account_no", row.optString("CardNo")).putExtra("txn_mode", type)
                                        .putExtra("bankrrn", row.optString("RRN")).putExtra("status1", row.optString("ResponseStatus"))
                                        .putExtra("datetime", row.optString("TxnDate")).putExtra("ClientTxnId", row.optString("TransactionID")));
                                // Finishing after success means back from the status screen does
                                // not return to this form.
                                finish();
                            } else if (row.optString("ResponseStatus").contains("Your account not active")) {
                                Toast.makeText(FingpayMainActivity.this, "Please Login Again to Continue!!", Toast.LENGTH_SHORT).show();
                                // This branch opens Login without finishing this screen.
                                startActivity(new Intent(FingpayMainActivity.this, Login.class));
                            } else {
                                Toast.makeText(FingpayMainActivity.this, row.optString("ResponseStatus"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed call, unparsable reply or missing array all end here with one
                    // generic toast.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(FingpayMainActivity.this, "Something Went Wrong !!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }
}
