/*
 * Shows the withdrawal details from the intent extras and waits for Confirm or Cancel. submit
 * builds parallel key and value lists for GetResponce on a worker thread, then handles the JSON
 * reply on the UI thread. On success it hands over to the receipt screen; on a refusal or Cancel
 * it goes through close. The spinner dialog that submit shows must be dismissed on every path.
 */
package com.studio.eKYC.AePSLibrary;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Confirms a cash withdrawal whose fingerprint (PID XML in "devicedata") is already captured: shows the
 * details, and Confirm sends bank_txn (servicetype CW) and ends on TransactionStatus_AePSLibrary; a refusal
 * or Cancel hands "value" back to the screen that started the flow (FLAG_ACTIVITY_FORWARD_RESULT).
 */
public class Confirmation_AePSLibrary extends AppCompatActivity {
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_aepslibrary);
        getSupportActionBar().setTitle("Confirm Withdrawal");
        // The spinner cannot be cancelled, so the agent cannot act while the request is still
        // running. Each result path dismisses it.
        dialog = new Dialog(this, R.style.Theme_Dialog_Library);
        dialog.setContentView(R.layout.customlibraryspinner);
        dialog.setCancelable(false);
        ((TextView) findViewById(R.id.details)).setText("Aadhaar No. : " + extra("aadharno") + "\nBank : " + extra("bankname")
                + "\nMobile : " + extra("mobile") + "\nAmount : " + extra("amount") + "\nDevice : " + extra("selecteddevicename"));
        ((Button) findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns "" for a missing extra, so neither the details text nor the request values ever
     * contain null.
     */
    private String extra(String name) {
        return getIntent().getStringExtra(name) == null ? "" : getIntent().getStringExtra(name);
    }

    private void submit() {
        dialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> value = new ArrayList<>();
        // Each pair is a request key and its value. The loop splits the pairs into two lists whose
        // indexes line up, so key i goes with value i.
        String[][] pairs = {{"url", getString(R.string.domain_second_library)}, {"action", "bank_txn"}, {"Token", extra("token")},
                {"aadhar", extra("aadharno")}, {"bankname", extra("bankname")}, {"bankiin", extra("bankiin")}, {"lat", extra("lat")},
                {"lon", extra("lon")}, {"mobile", extra("mobile")}, {"customername", extra("name")}, {"amount", extra("amount")},
                {"servicetype", "CW"}, {"pidData", extra("devicedata")}};
        for (String[] p : pairs) {
            key.add(p[0]);
            value.add(p[1]);
        }
        // The network call and JSON parsing run off the UI thread. Anything that touches views
        // goes back through runOnUiThread.
        new Thread() {
            public void run() {
                try {
                    final JSONObject jobj = new JSONObject(new GetResponce(Confirmation_AePSLibrary.this, key, value).execute().get().toString());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            // Success needs a ResponseCode containing "1" and a Status that does
                            // not contain "failed" in any letter case. For example, code "1" with
                            // Status "Success" opens the receipt, while Status "FAILED" goes to
                            // close with the ResponseStatus text.
                            if (jobj.optString("ResponseCode").contains("1") && !jobj.optString("Status").toLowerCase().contains("failed")) {
                                Intent intent = new Intent(Confirmation_AePSLibrary.this, TransactionStatus_AePSLibrary.class)
                                        .putExtra("status", jobj.optString("Status")).putExtra("amounttxn", jobj.optString("Amount"))
                                        .putExtra("aadhar", jobj.optString("Aadhar")).putExtra("bankname", jobj.optString("Bank"))
                                        .putExtra("account_no", jobj.optString("account_no")).putExtra("txn_mode", jobj.optString("TxType"))
                                        .putExtra("bankrrn", jobj.optString("RRN")).putExtra("balance", jobj.optString("Balance"))
                                        .putExtra("status1", jobj.optString("ResponseStatus")).putExtra("datetime", jobj.optString("TxnDate"))
                                        .putExtra("ClientTxnId", jobj.optString("TransactionID")).putExtra("type", "withdraw");
                                // With the forward-result flag, the receipt's "value" goes to this
                                // screen's caller. This screen finishes right away.
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();
                            } else {
                                close(jobj.optString("ResponseStatus"));
                            }
                        }
                    });
                } catch (Exception e) {
                    // A network or JSON error keeps the agent on this screen with a toast, so
                    // Confirm can be pressed again.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(Confirmation_AePSLibrary.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Sends the original intent back as the result, so the caller gets its own extras plus
     * "value".
     */
    private void close(String message) {
        Intent intent = getIntent();
        intent.putExtra("value", message);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        close("Process Cancelled by User");
    }
}
