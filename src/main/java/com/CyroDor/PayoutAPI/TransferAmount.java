/*
 * Shows a chosen beneficiary and sends a payout of the amount the user enters. onCreate fills the
 * views from Intent extras and shows either the UPI row or the account number and IFSC rows. The
 * button checks the amount and calls TransferMoneyAPI, which builds matching key and value lists,
 * runs GetResponce on a background thread and waits for its reply. Results return through
 * showToast, which posts to the UI thread; on success the activity empties three static fields of
 * AddBankAccount and finishes.
 */
package com.CyroDor.PayoutAPI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferAmount extends AppCompatActivity {
    /**
     * The activity itself, used as the Context inside anonymous listeners and runnables.
     */
    Context ctx=this;
    @BindView(R.id.transid)
    TextView transid;
    @BindView(R.id.accounttype)
    TextView accounttype;
    @BindView(R.id.accountno)
    TextView accountno;
    @BindView(R.id.ifsccode)
    TextView ifsccode;
    @BindView(R.id.upiaddress)
    TextView upiaddress;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.transfermoney)
    Button transfermoney;
    @BindView(R.id.acountnoheader)
    TextView acountnoheader;
    @BindView(R.id.ifscheader)
    TextView ifscheader;
    @BindView(R.id.upiheader)
    TextView upiheader;
    /**
     * Shown when TransferMoneyAPI starts and dismissed on each handled outcome, success, failure
     * or caught exception.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_amount);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Transfer Money");


        dialog=new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        transid.setText(getIntent().getStringExtra("accountname"));
        accounttype.setText(getIntent().getStringExtra("accounttype"));
        // Only a case-insensitive exact "UPI Account" shows the UPI row; any other type shows the
        // account number and IFSC rows. A missing accounttype extra is null and the comparison
        // would throw.
        if(getIntent().getStringExtra("accounttype").compareToIgnoreCase("UPI Account")==0){
            accountno.setVisibility(View.GONE);
            ifsccode.setVisibility(View.GONE);
            acountnoheader.setVisibility(View.GONE);
            ifscheader.setVisibility(View.GONE);
            upiaddress.setVisibility(View.VISIBLE);
            upiheader.setVisibility(View.VISIBLE);
        }
        else {
            acountnoheader.setVisibility(View.VISIBLE);
            ifscheader.setVisibility(View.VISIBLE);
            upiheader.setVisibility(View.GONE);
            accountno.setVisibility(View.VISIBLE);
            ifsccode.setVisibility(View.VISIBLE);
            upiaddress.setVisibility(View.GONE);
        }
        // All three texts are set whatever their visibility, so switching visibility later would
        // still show the passed values.
        accountno.setText(getIntent().getStringExtra("accountno"));
        ifsccode.setText(getIntent().getStringExtra("ifsccode"));
        upiaddress.setText(getIntent().getStringExtra("upiaddress"));

        transfermoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a prompt. Otherwise parseInt decides: "50" is below 100 and is
                // refused, "100" proceeds. Text that is not a whole number, such as "1.5", or a
                // value beyond int range makes parseInt throw NumberFormatException, which is not
                // caught here.
                if(amount.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                }
                else if(Integer.parseInt(amount.getText().toString())<100)
                    Toast.makeText(ctx, "Amount Should be Greater Than or Equal to 100 Rs.", Toast.LENGTH_SHORT).show();
                else{
                    TransferMoneyAPI();
                }

            }
        });

    }
    private void TransferMoneyAPI() {
        dialog.show();
        // Login values saved in private preferences; a missing key yields an empty string.
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String deviceip = sp.getString("devip", "").toString();
        final String deviceid = sp.getString("devid", "").toString();
        final String mcode = sp.getString("mcode", "").toString();


        // The lists are parallel: the key at each index names the value at the same index, so both
        // must keep the same order and length, nine entries each.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        data.add(getString(R.string.kyc_domain_name));
        data.add("Razorpayx_pay");
        data.add(mcode);
        data.add(deviceid);
        data.add(deviceip);
        data.add(getIntent().getStringExtra("contactid"));
        data.add(getIntent().getStringExtra("beneid"));
        data.add(amount.getText().toString());
        data.add(getIntent().getStringExtra("accounttype"));

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("contactid");
        key.add("beneid");
        key.add("amount");
        key.add("accounttype");


        System.out.println("Key="+key+"\n Data="+data);
        // A plain thread because get() blocks until the request returns; on the main thread that
        // wait would freeze the screen.
        Thread td=new Thread(){
            public void run(){
                GetResponce rsp = new GetResponce(TransferAmount.this,key,data);
                try {
                    String ResJson  = rsp.execute().get().toString();
                    // The raw reply has no "Toast" tag, so showToast only logs it.
                    showToast(ResJson);
                    // Expects a JSON object holding an array under the operation name, whose first
                    // element carries ResponseCode and ResponseStatus; any other shape raises
                    // JSONException, handled below.
                    JSONArray jArray = new JSONObject(ResJson).getJSONArray("Razorpayx_pay");
                    JSONObject jobj = jArray.getJSONObject(0);
                    // A substring test: codes "1" or "10" count as success, "0" does not.
                    if (jobj.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        showToast("Toast " +jobj.getString("ResponseStatus"));
                        // After a successful payout, the name, UPI address and contact fields on
                        // AddBankAccount are emptied, on the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AddBankAccount.name.setText("");
                                AddBankAccount.upiaddress.setText("");
                                AddBankAccount.contactno.setText("");
                            }
                        });
                        finish();

                    } else {
                        dialog.dismiss();
                        // A status containing this phrase opens Login; this activity is not
                        // finished and stays behind it.
                        if(jobj.getString("ResponseStatus").contains("Your account not active")){
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(TransferAmount.this, Login.class));
                        }else
                            showToast("Toast " +jobj.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast("Toast JSONException");
                }
            }
        };td.start();


    }
    /**
     * Posts to the UI thread, so it is safe to call from the background request thread.
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                // Messages tagged with "Toast" are shown without the tag; others are only logged
                if(toast.contains("Toast")){
                    // Drops the text before the first space: "Toast Payment done" becomes "
                    // Payment done", leading space kept. A tagged message without any space makes
                    // indexOf return -1 and substring throw.
                    String msg=toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                }else {
                    Log.d("result",toast);
                }

            }
        });
    }
    /**
     * The toolbar up arrow closes the screen; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
