/*
 * Sends a fund request from the Submit button. onCreate checks only that the amount is not blank,
 * then sendRequest builds parallel key/data lists and awaits the reply on a worker thread. The
 * reply's first "fundrequest" row decides the result: success opens FinalWalletUpdate and closes
 * this screen, and "Your account not active" opens Login. Every path ends on the UI thread with
 * the dialog dismissed and a toast of message.
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The agent's fund request (load money): amount and remark go to the server as op "fundrequest",
 * which records the request; the receipt is FinalWalletUpdate.
 */
public class Wallet extends AppCompatActivity {
    EditText amount, remark;
    Dialog dialog;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        amount = (EditText) findViewById(R.id.amount);
        remark = (EditText) findViewById(R.id.remark);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blankness is checked. The remark may be empty, and both values are sent
                // trimmed.
                if (amount.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ctx, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    sendRequest(amount.getText().toString().trim(), remark.getText().toString().trim());
                }
            }
        });
    }

    private void sendRequest(final String amt, String rem) {
        dialog.show();
        final SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList<String> key = new ArrayList<>();
        // key and data are parallel, with entry i of each forming one pair; seven pairs are sent.
        final ArrayList<String> data = new ArrayList<>();
        key.add("url");
        data.add(getString(R.string.domain_name));
        key.add("OPERATIONNAME");
        data.add("fundrequest");
        key.add("mcode");
        data.add(settings.getString("mcode", ""));
        key.add("deviceid");
        data.add(settings.getString("devid", ""));
        key.add("loginip");
        data.add(settings.getString("devip", ""));
        key.add("amount");
        data.add(amt);
        key.add("remark");
        data.add(rem);
        new Thread() {
            public void run() {
                String message;
                try {
                    // Blocks this worker thread until the reply arrives, then takes the first row
                    // of the "fundrequest" array.
                    JSONObject json = new JSONObject(new GetResponce(ctx, key, data).execute().get().toString())
                            .getJSONArray("fundrequest").getJSONObject(0);
                    // message defaults to the server status, which is toasted even after a
                    // successful finish.
                    message = json.getString("ResponseStatus");
                    if (json.getString("ResponseCode").contains("1")) {
                        // FinalWalletUpdate gets the amount as entered, the server's history_id,
                        // and the member id and mobile from the login prefs.
                        startActivity(new Intent(ctx, FinalWalletUpdate.class).putExtra("amount", amt)
                                .putExtra("history_id", json.getString("history_id"))
                                .putExtra("userid", settings.getString("memberid", ""))
                                .putExtra("mobileno", settings.getString("mob", "")).putExtra("type", "Fund Request"));
                        finish();
                    } else if (message.contains("Your account not active")) {
                        message = "Please Login Again to Continue!!";
                        startActivity(new Intent(ctx, Login.class));
                    }
                } catch (Exception e) {
                    // Any failure, whether a network problem, bad JSON or a missing key, ends in
                    // this one message.
                    message = "Something Went Wrong !!";
                }
                // message is assigned in several branches, so this final copy is what the Runnable
                // can capture.
                final String shown = message;
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(ctx, shown, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }
}
