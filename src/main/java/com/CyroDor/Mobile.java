/*
 * Builds a recharge form whose operator list and title depend on the recharge kind. Subclasses
 * change behaviour by overriding kind(), operators() and title(). Submitting checks that number
 * and amount are filled, then sends the session fields, the kind, the operator label and the
 * entered values as op "recharge" on a worker thread. On success a toast appears and the screen
 * closes. A failure shows the server's status, and for an inactive account it also opens the
 * sign-in screen.
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Recharge screen: operator, number and amount, sent as op "recharge" with the kind of recharge
 * ("value" extra: prepaid or postpaid; DTH, DataCard and RechargeHome give their own kind). The
 * server debits the wallet and records it under the recharge history.
 */
public class Mobile extends AppCompatActivity {
    Context ctx = this;
    Spinner operator;
    EditText number, amount;
    Button recharge;
    private Dialog dialog;

    /** prepaid, postpaid, dth or datacard. */
    protected String kind() {
        // A missing "value" extra falls back to prepaid.
        String value = getIntent().getStringExtra("value");
        return value == null ? "prepaid" : value;
    }

    protected int operators() {
        // Any kind other than postpaid gets the prepaid operator list.
        return kind().equals("postpaid") ? R.array.postpaid_operators : R.array.prepaid_operators;
    }

    protected String title() {
        return kind().equals("postpaid") ? "Mobile Postpaid" : "Mobile Prepaid";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        getSupportActionBar().setTitle(title());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        operator = (Spinner) findViewById(R.id.operator);
        number = (EditText) findViewById(R.id.number);
        amount = (EditText) findViewById(R.id.amount);
        recharge = (Button) findViewById(R.id.recharge);
        // The operator is sent as its visible label from the string array, not as an id.
        operator.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(operators())));
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Number and amount are only checked for being non-blank. Their format is left to
                // the server.
                if (number.getText().toString().trim().length() == 0) {
                    showToast("Toast Please enter number");
                } else if (amount.getText().toString().trim().length() == 0) {
                    showToast("Toast Please enter amount");
                } else {
                    rechargeNow(operator.getSelectedItem().toString(), number.getText().toString().trim(), amount.getText().toString().trim());
                }
            }
        });
    }

    private void rechargeNow(String op, String num, String amt) {
        dialog.show();
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        // Names and values alternate: an even index holds a name and the next index holds its
        // value.
        String[] pairs = {"url", getString(R.string.domain_name), "OPERATIONNAME", "recharge", "mcode", prefs.getString("mcode", ""),
                "deviceid", prefs.getString("devid", ""), "loginip", prefs.getString("devip", ""),
                "type", kind(), "operator", op, "number", num, "amount", amt};
        // Stepping by two splits the pairs into the parallel key/data lists. For example, i = 0
        // adds "url" with the domain and i = 2 adds "OPERATIONNAME" with "recharge".
        for (int i = 0; i < pairs.length; i += 2) {
            key.add(pairs[i]);
            data.add(pairs[i + 1]);
        }
        new Thread() {
            public void run() {
                try {
                    // get() blocks until the request completes, which is why this runs on its own
                    // thread.
                    String result = new GetResponce(ctx, key, data).execute().get().toString();
                    JSONObject json_data = new JSONObject(result).getJSONArray("recharge").getJSONObject(0);
                    dialog.dismiss();
                    // A code containing 1 means the recharge went through. Only then is the screen
                    // closed.
                    if (json_data.getString("ResponseCode").contains("1")) {
                        showToast("Toast " + json_data.getString("ResponseStatus"));
                        finish();
                    } else if (json_data.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(ctx, Login.class));
                    } else {
                        showToast("Toast " + json_data.getString("ResponseStatus"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }.start();
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Everything up to and including the first space is dropped, so "Toast Please
                // enter amount" shows "Please enter amount". A text with no space gives index 0
                // and is shown whole.
                Toast.makeText(ctx, toast.substring(toast.indexOf(' ') + 1), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
