/*
 * Loads the company's bank accounts from "bankdetails" on a worker thread while a non-cancelable
 * spinner covers the screen. Each row becomes a five-line text entry in a list whose empty view is
 * nobank. The first row whose ResponseCode lacks "1" stops the loop, and its status is shown in
 * place of the list. An inactive-account status sends the user to Login, and any exception shows a
 * generic message.
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The company's bank accounts that agents deposit into, from the server (op "bankdetails"). */
public class BankDetails extends AppCompatActivity {
    Dialog dialog;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankdetails);
        // final so the Runnable posted from the worker thread can set its adapter.
        final ListView list = (ListView) findViewById(R.id.banklist);
        list.setEmptyView(findViewById(R.id.nobank));
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        key.add("url");
        data.add(getString(R.string.domain_name));
        key.add("OPERATIONNAME");
        data.add("bankdetails");
        key.add("mcode");
        data.add(settings.getString("mcode", ""));
        key.add("deviceid");
        data.add(settings.getString("devid", ""));
        key.add("loginip");
        data.add(settings.getString("devip", ""));
        new Thread() {
            public void run() {
                // Rows and message are built on the worker thread and handed to the UI thread only
                // after the loop ends.
                final ArrayList<String> rows = new ArrayList<>();
                String message = null;
                try {
                    JSONArray banks = new JSONObject(new GetResponce(ctx, key, data).execute().get().toString()).getJSONArray("bankdetails");
                    for (int i = 0; i < banks.length(); i++) {
                        JSONObject bank = banks.getJSONObject(i);
                        // Every row carries its own code. Rows collected before a failing one are
                        // not shown, because a set message replaces the list.
                        if (!bank.getString("ResponseCode").contains("1")) {
                            message = bank.getString("ResponseStatus");
                            break;
                        }
                        rows.add(bank.getString("BankName") + "\nA/c Name: " + bank.getString("AccountName") + "\nA/c No: "
                                + bank.getString("AccountNo") + "\nIFSC: " + bank.getString("IFSC") + "\nBranch: " + bank.getString("Branch"));
                    }
                } catch (Exception e) {
                    message = "Something Went Wrong !!";
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final String shown = message;
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Dismissing the spinner and all view work happen on the UI thread.
                        dialog.dismiss();
                        if (shown != null && shown.contains("Your account not active")) {
                            Toast.makeText(ctx, "Please Login Again to Continue!!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ctx, Login.class));
                        } else if (shown != null) {
                            Toast.makeText(ctx, shown, Toast.LENGTH_SHORT).show();
                        } else {
                            // With zero rows and no message, the list shows its empty view,
                            // nobank.
                            list.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, rows));
                        }
                    }
                });
            }
        }.start();
    }
}
