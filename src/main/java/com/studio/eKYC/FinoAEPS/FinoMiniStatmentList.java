/*
 * Builds on the receipt screen for a mini statement. The parent first builds the receipt lines;
 * this class then retitles the screen and parses the "ministatelist" extra as a JSON array, adding
 * one line for each entry, made of the entry's field values joined by three spaces.
 */
package com.studio.eKYC.FinoAEPS;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The mini statement: the receipt lines, then one line a statement entry of "ministatelist" (JSON array text). */
public class FinoMiniStatmentList extends FinoAePSTransactionStatus {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Mini Statement");
        try {
            // String.valueOf turns a missing extra into the text "null", which is not an array, so
            // the catch adds its single line instead.
            JSONArray entries = new JSONArray(String.valueOf(getIntent().getStringExtra("ministatelist")));
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                StringBuilder text = new StringBuilder();
                for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) text.append(entry.optString(keys.next())).append("   ");
                addLine(text.toString().trim());
            }
        } catch (JSONException e) {
            addLine("No statement entries");
        }
    }
}
