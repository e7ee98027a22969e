/*
 * Fetches the agent's downline members with a "downlinemembers" call and lists each one as name,
 * id and mobile. Tapping a row passes that member's mobile to the transfer screen and closes this
 * one.
 */
package com.CyroDor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The agent's downline members from the server; a tap opens AomuntTransferMobile for that member. */
public class DownlineMembers extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downline_members);
        final ListView list = (ListView) findViewById(R.id.downlinelist);
        // The list and its click listener are set up only inside an ok reply, so a refused reply
        // shows its status and leaves an empty list with nothing to tap.
        TransferCall.post(this, R.string.domain_name, "downlinemembers", (row, whole) -> {
            if (!TransferCall.ok(row)) {
                TransferCall.toast(this, row.getString("ResponseStatus"));
                return;
            }
            final JSONArray members = row.getJSONArray("Members");
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                rows.add(m.getString("MemberName") + " (" + m.getString("Memberid") + ")\n" + m.getString("Mobile"));
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            list.setOnItemClickListener((parent, view, position, id) -> {
                // The tapped position indexes members directly because rows were built in the same
                // order, one per member; "backallow" is passed as "1" along with the mobile.
                startActivity(new Intent(this, AomuntTransferMobile.class)
                        .putExtra("mobileno", members.optJSONObject(position).optString("Mobile")).putExtra("backallow", "1"));
                finish();
            });
        });
    }
}
