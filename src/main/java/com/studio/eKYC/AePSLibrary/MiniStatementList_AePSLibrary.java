/*
 * Builds the header from the balance, Aadhaar and date extras. It then turns each object in the
 * ministatelist array into a two-line list row and shows the rows in a plain ListView. Done and
 * Back both end in onBackPressed, which returns the balance message.
 */
package com.studio.eKYC.AePSLibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.eKYC.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The customer's mini statement: available balance, Aadhaar number, print date and one line per row of
 * "ministatelist" (JSON array text of {date, txntype, amount, narration}). Done or Back returns "value"
 * to the screen that started the flow (it is started with FLAG_ACTIVITY_FORWARD_RESULT).
 */
public class MiniStatementList_AePSLibrary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ministatementlist_aepslibrary);
        getSupportActionBar().setTitle("Mini Statement");
        ((TextView) findViewById(R.id.header)).setText("Available Balance : " + getIntent().getStringExtra("availbal")
                + "\nAadhaar No. : " + getIntent().getStringExtra("aadharno") + "\nDate : " + getIntent().getStringExtra("printdate"));
        ArrayList<String> rows = new ArrayList<>();
        try {
            // A missing ministatelist makes the JSONArray constructor throw NullPointerException.
            // If parsing fails partway through, the rows already built are still shown.
            JSONArray list = new JSONArray(getIntent().getStringExtra("ministatelist"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.getJSONObject(i);
                // Missing keys become "" through optString. For example,
                // {"date":"d1","narration":"x","txntype":"Dr","amount":"500"} becomes "d1  x" on
                // one line and "Dr 500" on the next.
                rows.add(row.optString("date") + "  " + row.optString("narration") + "\n" + row.optString("txntype") + " " + row.optString("amount"));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // An empty or unreadable statement still shows one row instead of a blank list.
        if (rows.isEmpty()) rows.add("No transactions");
        ((ListView) findViewById(R.id.ministatelist)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        ((Button) findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // The result reuses the original intent and adds "value" with the available balance in the
        // text.
        intent.putExtra("value", "Mini Statement Successful. Available Balance : " + getIntent().getStringExtra("availbal"));
        setResult(RESULT_OK, intent);
        finish();
    }
}
