/*
 * Reads the JSON array stored under "messages" in the login preferences and lists each entry as
 * its title over its body, in stored order. An empty list shows the nomessage view.
 */
package com.CyroDor;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The bell: the push messages MyFirebaseMessagingService received, newest first. */
public class DisplayToken extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displaytoken);
        ArrayList<String> rows = new ArrayList<>();
        try {
            // The "[]" default means that when nothing is stored, the result is an empty list and
            // not a parse error.
            JSONArray messages = new JSONArray(getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE).getString("messages", "[]"));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                rows.add(message.getString("title") + "\n" + message.getString("body"));
            }
        } catch (JSONException e) {
            // A malformed array, or an entry missing its title or body, stops the loop. Rows read
            // before that point are still shown.
            System.out.println("DisplayToken: " + e);
        }
        ListView list = (ListView) findViewById(R.id.messagelist);
        list.setEmptyView(findViewById(R.id.nomessage));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
