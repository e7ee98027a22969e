/*
 * Shows the fee from the "amount" extra. On Proceed, it posts "payaccountopen" through GetResponce
 * on a worker thread, with the member code, device id and IP from the login preferences. If the
 * reply's ResponseCode contains "1", ResponseURL opens through ACTION_VIEW and the screen closes.
 * An inactive-account status sends the user to Login, and any other status is shown as a toast. A
 * non-cancelable spinner dialog covers the screen while the call runs.
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank account opening with a fee (the extra amount): on Proceed "payaccountopen" takes the fee from
 * the wallet and the bank's account-opening page (ResponseURL) opens.
 */
public class AxisaccountOpen extends AppCompatActivity {
    /**
     * The activity itself, kept so the anonymous listener and thread classes can pass a Context
     * without qualifying this.
     */
    Context ctx = this;
    TextView amttext;
    Button proceed;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axisaccountopen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Account Opening");

        // The spinner cannot be cancelled, so Proceed cannot be pressed again until the call has
        // returned.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        amttext = (TextView) findViewById(R.id.amttext);
        proceed = (Button) findViewById(R.id.proceed);
        amttext.setText(getString(R.string.rs) + " " + getIntent().getStringExtra("amount") + " will be Deducted from your main wallet as Account Opening Charge");
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payAPI();
            }
        });
    }

    /**
     * Builds parallel lists in which key.get(i) names data.get(i). GetResponce takes them as
     * pairs, so the two add sequences below must stay aligned.
     */
    private void payAPI() {
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.kyc_domain_name));
        data.add("payaccountopen");
        data.add(sp.getString("mcode", ""));
        data.add(sp.getString("devid", ""));
        data.add(sp.getString("devip", ""));
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        dialog.show();
        new Thread() {
            public void run() {
                try {
                    // execute().get() blocks until the AsyncTask finishes, which is why the call
                    // runs on this worker thread and not on the UI thread.
                    String res = new GetResponce(ctx, key, data).execute().get().toString();
                    // The raw reply has no "Toast" marker, so showToast only logs it.
                    showToast(res);
                    // Only the first row of the array named after the operation is read.
                    JSONObject c = new JSONObject(res).getJSONArray("payaccountopen").getJSONObject(0);
                    dialog.dismiss();
                    if (c.getString("ResponseCode").contains("1")) {
                        showToast("Toast " + c.getString("ResponseStatus"));
                        // The bank's page opens outside this screen, and finish() removes the fee
                        // screen from the back stack.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString("ResponseURL"))));
                        finish();
                    } else if (c.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(ctx, Login.class));
                    } else {
                        showToast("Toast " + c.getString("ResponseStatus"));
                    }
                } catch (InterruptedException | ExecutionException e) {
                    showToast("Toast " + e.getClass().getSimpleName());
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the dismiss below still closes the
                    // spinner.
                    Log.d("Json Exception", e.toString());
                }
                // Runs on every path, including after the earlier dismiss on a parsed reply.
                dialog.dismiss();
            }
        }.start();
    }

    // Messages containing "Toast" are shown from the first space on; anything else is only logged.
    public void showToast(final String toast) {
        // Toasts must be made on the UI thread, and this method is called from the worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // The cut starts at the space itself, so "Toast Done" is shown as " Done" with
                    // a leading space.
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow, enabled in onCreate, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
