/*
 * Runs a three-step bill payment for the category in the "operatorid" extra. Opening the screen
 * loads the category's billers. Fetch checks that a biller and a consumer number are present, then
 * asks for the bill. Pay, hidden until a bill is shown, pays it. Each step goes through call,
 * which posts the same key set on a worker thread and, when ResponseCode contains "1", hands the
 * reply rows to done on the UI thread. The payment reply's fields named in RECEIPT become extras
 * for BBPSTransReceipt.
 */
package com.CyroDor.BBPS;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Bill payment of one category ("operatorid"): the category's billers from the server
 * ("bbpsbiller"), the consumer number, the bill fetched ("bbpsfetch") and paid ("bbpspay"), ending
 * on BBPSTransReceipt with the payment's reply.
 */
public class BBPSMainActivity extends AppCompatActivity {
    /**
     * Reply field names copied one-to-one into the receipt's extras under the same names. Any
     * field missing from the reply becomes an empty string through optString.
     */
    static final String[] RECEIPT = {"Status", "OperatorResponse", "TransactionDate", "OperatorName", "TransactionId", "BillNumber",
            "TransactionAmount", "conveniencefees", "totalAmount", "ConsumerName", "CustomerNumber", "Consumernumber"};
    Context ctx = this;
    Spinner biller;
    EditText consumerno;
    Button fetch, pay;
    TextView billinfo;
    /**
     * Biller ids in the same order as the spinner's names, so spinner position i picks
     * billerids.get(i). The list stays empty until the biller list arrives.
     */
    ArrayList<String> billerids = new ArrayList<>();
    private Dialog dialog;

    /**
     * The category is also the action-bar title and the "category" value sent with every
     * operation.
     */
    protected String category() {
        return getIntent().getStringExtra("operatorid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbpsmainactivity);
        getSupportActionBar().setTitle(category());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        biller = (Spinner) findViewById(R.id.biller);
        consumerno = (EditText) findViewById(R.id.consumerno);
        fetch = (Button) findViewById(R.id.fetch);
        pay = (Button) findViewById(R.id.pay);
        billinfo = (TextView) findViewById(R.id.billinfo);
        // Pay stays hidden until done has shown a fetched bill.
        pay.setVisibility(View.GONE);
        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id list means no biller has loaded, so none can be selected yet.
                if (billerids.isEmpty()) {
                    showToast("Toast Please select biller");
                } else if (consumerno.getText().toString().trim().length() == 0) {
                    showToast("Toast Please enter consumer number");
                } else {
                    // Reached only with a loaded biller and a consumer number that is not blank.
                    call("bbpsfetch");
                }
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call("bbpspay");
            }
        });
        // This is the first call, made while billerids is still empty, so "billerid" is sent as an
        // empty value.
        call("bbpsbiller");
    }

    /** Posts op with the biller and consumer number chosen, and hands the reply on. */
    private void call(final String op) {
        dialog.show();
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        // A flat array of alternating names and values that the loop below splits into key and
        // data, so each name at an even index must be followed by its value. Biller and consumer
        // number are read at call time, so fetch and pay send whatever is selected at that moment.
        String[] pairs = {"url", getString(R.string.domain_name), "OPERATIONNAME", op, "mcode", prefs.getString("mcode", ""),
                "deviceid", prefs.getString("devid", ""), "loginip", prefs.getString("devip", ""), "category", category(),
                "billerid", billerids.isEmpty() ? "" : billerids.get(biller.getSelectedItemPosition()),
                "consumerno", consumerno.getText().toString().trim()};
        for (int i = 0; i < pairs.length; i += 2) {
            key.add(pairs[i]);
            data.add(pairs[i + 1]);
        }
        new Thread() {
            public void run() {
                try {
                    String result = new GetResponce(ctx, key, data).execute().get().toString();
                    // The reply's array is named after the operation, for example "bbpsfetch".
                    final JSONArray jArray = new JSONObject(result).getJSONArray(op);
                    JSONObject json_data = jArray.getJSONObject(0);
                    dialog.dismiss();
                    // Only the first row's code decides success, and done then receives all the
                    // rows.
                    if (json_data.getString("ResponseCode").contains("1")) {
                        // done touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                done(op, jArray);
                            }
                        });
                    } else if (json_data.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(ctx, Login.class));
                    } else {
                        showToast("Toast " + json_data.getString("ResponseStatus"));
                    }
                } catch (Exception e) {
                    // A network, lookup or parse failure is only printed, and the spinner is
                    // closed without any message to the user.
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * Branches on op. Biller rows fill the spinner, a fetched bill is shown and Pay is revealed,
     * and any other op (the payment) opens the receipt and closes this screen.
     */
    private void done(String op, JSONArray rows) {
        JSONObject row = rows.optJSONObject(0);
        if (op.equals("bbpsbiller")) {
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                // Ids and names are added in the same loop, so their indexes match the spinner
                // positions.
                billerids.add(rows.optJSONObject(i).optString("BillerId"));
                names.add(rows.optJSONObject(i).optString("BillerName"));
            }
            biller.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, names));
        } else if (op.equals("bbpsfetch")) {
            billinfo.setText("Consumer Name : " + row.optString("ConsumerName") + "\nBill Number : " + row.optString("BillNumber")
                    + "\nDue Date : " + row.optString("DueDate") + "\nAmount : " + row.optString("BillAmount") + " " + getString(R.string.rs));
            pay.setVisibility(View.VISIBLE);
        } else {
            // The receipt is filled from the payment's first row.
            Intent receipt = new Intent(ctx, BBPSTransReceipt.class);
            for (String name : RECEIPT) receipt.putExtra(name, row.optString(name));
            startActivity(receipt);
            finish();
        }
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Cuts after the first space, so "Toast Please select biller" shows "Please select
                // biller". With no space, indexOf returns -1 and the whole text is shown.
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
