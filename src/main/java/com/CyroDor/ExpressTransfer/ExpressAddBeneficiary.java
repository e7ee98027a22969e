/*
 * Fills the bank spinner from the "banklist" call at domain_name, then guards both buttons with
 * the same form check. The name lookup sends only account number and IFSC and writes the returned
 * name into the name field. The add call, at domain_name_CF like the lookup, sends the intent's
 * sender mobile, the form and the selected bank name, and closes the screen on an ok reply.
 */
package com.CyroDor.ExpressTransfer;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.CyroDor.R;
import com.CyroDor.TransferCall;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Adds a beneficiary to the sender ("sender_mobile"): account number, bank (from the server's bank
 * list), IFSC and name; "getname" fetches the account holder's name from the bank. IdmrAddNewBeneficiary
 * and CBSYS_IdmrAddNewBeneficiary are this screen.
 */
public class ExpressAddBeneficiary extends AppCompatActivity {
    /**
     * These are assigned by ButterKnife.bind in onCreate, so they are null until that call runs.
     */
    public EditText accountNumber, ifsccode, beneficiaryName;
    public Spinner bankspinner;
    public LinearLayout getname;
    public Button buttonAddbene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idmraddnewbeneficiary);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final String senderMobile = getIntent().getStringExtra("sender_mobile");
        // The spinner holds bank names only, in reply order; the add sends the selected name as
        // text, and no selection counts as a missing bank in the check.
        TransferCall.post(this, R.string.domain_name, "banklist", (row, whole) -> {
            JSONArray banks = row.getJSONArray("Banks");
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < banks.length(); i++) names.add(banks.getJSONObject(i).getString("BankName"));
            bankspinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        });
        getname.setOnClickListener(v -> {
            // The lookup passes withName false because filling the name is what it is for; the add
            // passes true so an empty name is refused.
            if (checked(false)) TransferCall.post(this, R.string.domain_name_CF, "Exp_beneverify", (row, whole) -> {
                if (TransferCall.ok(row)) beneficiaryName.setText(row.getString("BeneName"));
                else TransferCall.toast(this, row.getString("ResponseStatus"));
            }, "accountno", accountNumber.getText().toString(), "ifsc", ifsccode.getText().toString());
        });
        buttonAddbene.setOnClickListener(v -> {
            if (checked(true)) TransferCall.post(this, R.string.domain_name_CF, "Exp_addbene", (row, whole) -> {
                TransferCall.toast(this, row.getString("ResponseStatus"));
                if (TransferCall.ok(row)) finish();
            }, "sendermobile", senderMobile, "accountno", accountNumber.getText().toString(), "ifsc", ifsccode.getText().toString(),
                    "bankname", String.valueOf(bankspinner.getSelectedItem()), "benename", beneficiaryName.getText().toString());
        });
    }

    private boolean checked(boolean withName) {
        // Checks run in this order and only the first problem is shown: an empty account with a
        // 10-character IFSC gives only mt_enter_account. IFSC must be exactly 11 characters, and
        // the name is trimmed but the account is not. 0 means no problem, which works because
        // Android resource ids are nonzero.
        int problem = accountNumber.getText().toString().isEmpty() ? R.string.mt_enter_account
                : ifsccode.getText().toString().length() != 11 ? R.string.mt_enter_ifsc
                : bankspinner.getSelectedItem() == null ? R.string.mt_select_bank
                : withName && beneficiaryName.getText().toString().trim().isEmpty() ? R.string.mt_enter_bene_name : 0;
        if (problem != 0) TransferCall.toast(this, getString(problem));
        return problem == 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
