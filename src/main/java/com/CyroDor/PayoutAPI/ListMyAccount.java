/*
 * Loads the beneficiary list once in onCreate through getAccountsAPI, which runs the request on a
 * worker thread. The reply rows are stored in accounts and shown as list lines in the same order,
 * so a tapped position picks the matching row for TransferAmount. A failed reply shows norecord or
 * sends the user to Login.
 */
package com.CyroDor.PayoutAPI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent's payout beneficiaries for the contact id AddBankAccount passes (op
 * "Razorpayx_benelist"); a tapped one opens TransferAmount with the extras AddBankAccount passes.
 */
public class ListMyAccount extends AppCompatActivity {
    Context ctx = this;
    private Dialog dialog;
    ListView list;
    TextView norecord;
    /**
     * Rows in display order, so a list position indexes its own row. They are filled only by
     * getAccountsAPI, which onCreate calls once.
     */
    final ArrayList<JSONObject> accounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listmyaccount);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Accounts");
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        list = findViewById(R.id.list_account);
        norecord = findViewById(R.id.norecord);
        // optString gives "" for a missing key, so a short row still opens TransferAmount. The
        // row's "ifsc" is passed on as "ifsccode", and contactid is forwarded from this screen's
        // own intent.
        list.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject a = accounts.get(position);
            startActivity(new Intent(ctx, TransferAmount.class)
                    .putExtra("accountname", a.optString("accountname"))
                    .putExtra("accounttype", a.optString("accounttype"))
                    .putExtra("accountno", a.optString("accountno"))
                    .putExtra("ifsccode", a.optString("ifsc"))
                    .putExtra("upiaddress", a.optString("upiaddress"))
                    .putExtra("beneid", a.optString("beneid"))
                    .putExtra("contactid", getIntent().getStringExtra("contactid")));
        });
        getAccountsAPI();
    }

    private void getAccountsAPI() {
        dialog.show();
        SharedPreferences spf = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Six parallel key/data entries, sent to the kyc_domain_name endpoint rather than
        // domain_name.
        ArrayList<String> key = new ArrayList<>(Arrays.asList("url", "OPERATIONNAME", "mcode", "deviceid", "loginip", "contactid"));
        ArrayList<String> data = new ArrayList<>(Arrays.asList(getString(R.string.kyc_domain_name), "Razorpayx_benelist",
                spf.getString("mcode", ""), spf.getString("devid", ""), spf.getString("devip", ""), getIntent().getStringExtra("contactid")));
        new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks this worker thread until the reply arrives.
                    String res = new GetResponce(ctx, key, data).execute().get().toString();
                    JSONArray rows = new JSONObject(res).getJSONArray("Razorpayx_benelist");
                    // The first row's ResponseCode decides the outcome for the whole reply. On
                    // success every row, the first one included, becomes an account.
                    JSONObject first = rows.getJSONObject(0);
                    dialog.dismiss();
                    if (first.getString("ResponseCode").contains("1")) {
                        ArrayList<String> shown = new ArrayList<>();
                        // Each row becomes the line "accountname\nupiaddress", added in the same
                        // order to accounts and to shown.
                        for (int i = 0; i < rows.length(); i++) {
                            accounts.add(rows.getJSONObject(i));
                            shown.add(rows.getJSONObject(i).optString("accountname") + "\n" + rows.getJSONObject(i).optString("upiaddress"));
                        }
                        // Views may only be changed on the UI thread, so the adapter is set there.
                        runOnUiThread(() -> list.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, shown)));
                    } else if (first.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast " + "Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(ctx, Login.class));
                    } else {
                        showToast("Toast " + first.getString("ResponseStatus"));
                        // norecord appears only for a reply that is neither success nor a
                        // logged-out account; a thrown exception only shows its class name.
                        runOnUiThread(() -> norecord.setVisibility(View.VISIBLE));
                    }
                } catch (InterruptedException | ExecutionException | JSONException e) {
                    dialog.dismiss();
                    showToast("Toast " + e.getClass().getSimpleName());
                }
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same "Toast"-prefix rule as Pan_Registration's showToast, but with a long toast.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
}
