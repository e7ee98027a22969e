/*
 * Shows the outcome of a wallet update taken from the intent's extras, then sends the user on.
 * onCreate reads the amount, history id, user id, mobile number and type, prints a status query
 * URL, and rechargeSuccess fills the text views. The OK button opens MainActivity and Back opens
 * Dashboard, and each closes this screen.
 */
package com.CyroDor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class FinalWalletUpdate extends Activity {

    TextView type, amount, status,mobile;
    String Amount,message="",Ntype,history_id,userid,mobileno;
    Button ok_btn;
    HashMap<String, String> hashMap;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalrrecharge);
        ActionBar actionBar =getActionBar();

        actionBar.setDisplayShowTitleEnabled(false);

        Drawable d = new ColorDrawable(Color.parseColor("#ffffff"));
        getActionBar().setBackgroundDrawable(d);
        mobile = (TextView) findViewById(R.id.mobile);
        amount = (TextView) findViewById(R.id.amount);
        type = (TextView) findViewById(R.id.type);
        status = (TextView) findViewById(R.id.status);
        ok_btn = (Button) findViewById(R.id.ok_btn);

        System.out.println("finalrecharge ");
        // The starting intent is expected to supply these string extras.
        Bundle b = getIntent().getExtras();
        Amount = b.getString("amount");
        history_id =b.getString("history_id");
        userid =b.getString("userid");
        mobileno =b.getString("mobileno");
        Ntype =b.getString("type");

        // The printed URL encodes spaces as %20 and ends with the user id, the history id and 0.
        System.out.println(getString(R.string.domain_name)+"?from=123&message=6%20WSTATUS%20"+userid+"%20"+history_id+"%200");
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(FinalWalletUpdate.this,MainActivity.class);
                startActivity(intent);
                FinalWalletUpdate.this.finish();

            }
        });
        rechargeSuccess();

    }

    private void rechargeSuccess() {
        // The mobile view shows userid rather than mobileno, and type gets a fixed "----" instead
        // of the type extra; status shows message, which stays empty here.
        mobile.setText(userid);
        amount.setText(Amount);
        type.setText("----");
        status.setText(message);
    }

    @Override
    public void onBackPressed() {
        // Back goes to Dashboard while OK goes to MainActivity; both call finish, so this screen
        // is removed once the next one starts.
        startActivity(new Intent(FinalWalletUpdate.this, Dashboard.class));
        FinalWalletUpdate.this.finish();
    }
}
