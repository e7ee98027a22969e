/*
 * Opens no layout and only routes: it asks the server about the agent's move-to-bank account and
 * opens the screen that fits the reply, passing the account or the request details as extras.
 */
package com.CyroDor.MoveToBank;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.R;
import com.CyroDor.TransferCall;

/**
 * Asks the server whether the agent has a bank account registered for move to bank: code 1 opens
 * MovetoBank with the account, code 2 opens MovetoBankRequest to register one.
 */
public class MovetoBankCheck extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransferCall.post(this, R.string.domain_name, "movetobankcheck", (row, whole) -> {
            String code = row.getString("ResponseCode");
            // Code 1 is tested first, so a code containing both digits, such as "12", opens
            // MovetoBank.
            if (code.contains("1")) {
                startActivity(new Intent(this, MovetoBank.class)
                        .putExtra("accounttype", row.getString("AccountType"))
                        .putExtra("bankname", row.getString("BankName"))
                        .putExtra("accountno", row.getString("AccountNo"))
                        .putExtra("accountholdername", row.getString("AccountHolderName"))
                        .putExtra("ifsccode", row.getString("IFSC"))
                        .putExtra("walletbal", row.getString("Balance")));
            } else if (code.contains("2")) {
                startActivity(new Intent(this, MovetoBankRequest.class)
                        .putExtra("remark", row.getString("ResponseStatus"))
                        .putExtra("lastupdatedate", row.optString("UpdateDate")));
            } else {
                TransferCall.toast(this, row.getString("ResponseStatus"));
            }
            // Every branch finishes, so going back from the next screen skips this one.
            finish();
        });
    }
}
