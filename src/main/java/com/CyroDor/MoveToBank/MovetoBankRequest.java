/*
 * Collects the bank account details, taking the bank name from a server-loaded searchable list,
 * and checks them locally before sending them as op "movetobankrequest". Choosing a bank copies
 * its name into the bankname field, and that field is what is validated and sent. When the request
 * is accepted, MovetoBankCheck is started again so the server's new state decides the next screen.
 */
package com.CyroDor.MoveToBank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.CyroDor.R;
import com.CyroDor.SearchableSpinnerBank;
import com.CyroDor.TransferCall;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Registers the agent's bank account for move to bank ("remark" and "lastupdatedate" from
 * MovetoBankCheck); once the server accepts it, the check runs again and opens MovetoBank.
 */
public class MovetoBankRequest extends AppCompatActivity {
    TextView memberid, membername, mobile, emailid, lastupdatedate, remark;
    EditText dob, accountname, ifsccode, accountno, reenteraccount, bankname;
    SearchableSpinnerBank bankspinner;
    Spinner accounttype;
    CheckBox terms;
    Button submit, pendingbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movetobankrequest);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        memberid.setText(sp.getString("memberid", ""));
        membername.setText(sp.getString("membername", ""));
        mobile.setText(sp.getString("mob", ""));
        emailid.setText(sp.getString("emailid", ""));
        // The date and remark come from the check's reply and tell the agent the status of an
        // earlier request.
        lastupdatedate.setText(getIntent().getStringExtra("lastupdatedate"));
        remark.setText(getIntent().getStringExtra("remark"));
        accounttype.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.mt_account_types)));
        // The bank list arrives in the row's "Banks" array, and only each entry's BankName is
        // shown.
        TransferCall.post(this, R.string.domain_name, "banklist", (row, whole) -> {
            JSONArray banks = row.getJSONArray("Banks");
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < banks.length(); i++) names.add(banks.getJSONObject(i).getString("BankName"));
            bankspinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        });
        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a bank fills the bankname text field, which submission reads instead of
                // the spinner.
                bankname.setText(String.valueOf(parent.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        submit.setOnClickListener(v -> {
            String account = accountno.getText().toString();
            // The checks run in order and the first failure picks the message; 0 means every check
            // passed. The IFSC must be exactly 11 characters long, and the account number must
            // match the re-entered one exactly.
            int problem = accountname.getText().toString().trim().isEmpty() ? R.string.mt_enter_account_name
                    : bankname.getText().toString().trim().isEmpty() ? R.string.mt_select_bank
                    : ifsccode.getText().toString().length() != 11 ? R.string.mt_enter_ifsc
                    : account.isEmpty() ? R.string.mt_enter_account
                    : !account.equals(reenteraccount.getText().toString()) ? R.string.mt_account_mismatch
                    : !terms.isChecked() ? R.string.mt_accept_terms : 0;
            // Any failed check stops here with a toast, and nothing is sent to the server.
            if (problem != 0) {
                TransferCall.toast(this, getString(problem));
                return;
            }
            TransferCall.post(this, R.string.domain_name, "movetobankrequest", (row, whole) -> {
                TransferCall.toast(this, row.getString("ResponseStatus"));
                if (TransferCall.ok(row)) {
                    // The check is run again instead of opening MovetoBank directly, so it is the
                    // server that decides whether the account can now be used.
                    startActivity(new Intent(this, MovetoBankCheck.class));
                    finish();
                }
            }, "dob", dob.getText().toString(), "accountname", accountname.getText().toString(),
                    "bankname", bankname.getText().toString(), "ifsc", ifsccode.getText().toString(),
                    "accountno", account, "accounttype", String.valueOf(accounttype.getSelectedItem()));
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
