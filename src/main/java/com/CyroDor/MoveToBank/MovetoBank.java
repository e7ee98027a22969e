/*
 * Shows the member's stored details, the bank account passed in the extras and the read-only
 * wallet balance. It then sends a withdrawal through TransferCall as op "movetobank" with the
 * account number and amount. The reply's status is always shown. When TransferCall.ok accepts the
 * row, the screen calls onRestart on a new Balance for this activity and closes.
 */
package com.CyroDor.MoveToBank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.CyroDor.Balance;
import com.CyroDor.R;
import com.CyroDor.TransferCall;

/** Moves wallet money to the agent's registered bank account (extras from MovetoBankCheck). */
public class MovetoBank extends AppCompatActivity {
    TextView memberid, membername, mobile, emailid, accounttype, bankname, accountno, accountholdername, ifsccode;
    EditText walletbal, withdrawamount;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movetobank);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Member details come from the prefs that sign-in fills, and keys that are absent show as
        // empty text.
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        memberid.setText(sp.getString("memberid", ""));
        membername.setText(sp.getString("membername", ""));
        mobile.setText(sp.getString("mob", ""));
        emailid.setText(sp.getString("emailid", ""));
        Intent in = getIntent();
        accounttype.setText(in.getStringExtra("accounttype"));
        bankname.setText(in.getStringExtra("bankname"));
        accountno.setText(in.getStringExtra("accountno"));
        accountholdername.setText(in.getStringExtra("accountholdername"));
        ifsccode.setText(in.getStringExtra("ifsccode"));
        walletbal.setText(in.getStringExtra("walletbal"));
        // The balance is shown for reference only and is never sent with the request.
        walletbal.setEnabled(false);
        submit.setOnClickListener(v -> {
            String amount = withdrawamount.getText().toString();
            // Only an empty amount is refused here. Its value and its size against the balance are
            // left to the server.
            if (amount.isEmpty()) {
                TransferCall.toast(this, getString(R.string.mt_enter_amount));
                return;
            }
            // The trailing arguments are name/value pairs added to the "movetobank" request.
            TransferCall.post(this, R.string.domain_name, "movetobank", (row, whole) -> {
                TransferCall.toast(this, row.getString("ResponseStatus"));
                if (TransferCall.ok(row)) {
                    // Closing happens only on an accepted row, so a rejected amount leaves the
                    // form open for another try.
                    new Balance(this).onRestart();
                    finish();
                }
            }, "accountno", accountno.getText().toString(), "amount", amount);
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
