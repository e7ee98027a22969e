/*
 * Runs the last registration step: it loads member types into a spinner, checks the PAN and
 * Aadhaar fields, then posts them as operation reg_step4 with the device id, the Wi-Fi IP and the
 * intent's reg_mobile, txnid and msrno extras. Each server call builds two parallel lists of keys
 * and values, runs GetResponce on a new thread and parses a JSON array named after the operation.
 * A response code containing 1 closes the screen, and one containing 2 stores the checkout fields
 * and opens Razorpay Checkout. Its success callback posts the payment id, signature and order id
 * as reg_step5. Worker threads report to the user through showToast, which posts to the UI thread.
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Razorpay result listener, so Checkout opened over this activity calls back
 * onPaymentSuccess or onPaymentError here.
 */
public class FinalStep_Registration extends AppCompatActivity implements PaymentResultWithDataListener {

    @BindView(R.id.designationfor)
    Spinner designationfor;
    Context ctx = this;

    /**
     * Spinner labels and their member type ids are kept in step: index i of one list matches index
     * i of the other, and index 0 is the placeholder with id "0".
     */
    ArrayList<String> DesignationForArray = new ArrayList<>();
    ArrayList<String> DesignationIDArray = new ArrayList<>();
    /**
     * Holds the raw reg_step4 reply, written from the submit worker thread.
     */
    String res;
    /**
     * Non-cancelable progress dialog shared by the server calls; the worker threads dismiss it
     * when their call ends.
     */
    private Dialog dialog;
    @BindView(R.id.panno)
    EditText panno;
    @BindView(R.id.aadharcardno)
    EditText aadharcardno;

    @BindView(R.id.ckecouttext)
    TextView ckecouttext;
    @BindView(R.id.finalcheckout)
    LinearLayout finalcheckout;

    String designationforstring;
    String designationidstring;
    private String TAG = "FinalStep";
    /**
     * Checkout settings copied from a reg_step4 reply whose code contains 2, then read by
     * startPayment; optString gives an empty string for any key the reply lacks.
     */
    String keyid,name,description,image,order_id,theme_color,Amount,prefill_email,prefill_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_step__registration);
        // Binding fills the view fields used below, which stay null until this call.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Final Step Registration");

        // Preloads Razorpay Checkout resources before any payment is started.
        Checkout.preload(getApplicationContext());

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        // Placeholder entry at position 0; the fetched member types are appended after it.
        DesignationForArray.add("Select Member Type");
        DesignationIDArray.add("0");


        designationfor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                designationforstring = designationfor.getSelectedItem().toString();
                // The spinner position indexes the id list directly, which holds only while both
                // lists grow together; choosing the placeholder yields id "0".
                designationidstring = DesignationIDArray.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        finalcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: empty PAN, empty Aadhaar,
                // then an Aadhaar shorter than 12 characters; any length of 12 or more passes, and
                // the PAN's format is not checked.
                if (panno.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter PAN No.", Toast.LENGTH_SHORT).show();
                } else if (aadharcardno.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Aadhaar No.", Toast.LENGTH_SHORT).show();
                } else if (aadharcardno.getText().toString().length() < 12){
                    Toast.makeText(ctx, "Please Enter valid Aadhaar No.", Toast.LENGTH_SHORT).show();
                } else {
                    submitFinalAPI();
                }
            }
        });
        // Member types are fetched after the listeners are set; until the reply is parsed the
        // spinner has no adapter.
        getMemberTypeAPI();
    }


    private void submitFinalAPI() {

        WifiManager wifiManager = (WifiManager) ctx.getSystemService(WIFI_SERVICE);
        // The IP is the Wi-Fi interface address as dotted text; with no Wi-Fi connection
        // getIpAddress gives 0, which formats as 0.0.0.0.
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // key and data are parallel: the name at each position in key labels the value at the same
        // position in data, so both lists must be filled in the same order.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        data.add(getString(R.string.domain_name));
        data.add("reg_step4");
        data.add(androidId);
        data.add(ipAddress);
        data.add(getIntent().getStringExtra("reg_mobile"));
        data.add(getIntent().getStringExtra("txnid"));
        data.add(getIntent().getStringExtra("msrno"));
        data.add(panno.getText().toString());
        data.add(aadharcardno.getText().toString());

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("deviceid");
        key.add("loginip");
        key.add("reg_mobile");
        key.add("txnid");
        key.add("msrno");
        key.add("pan");
        key.add("aadhar");

        // Only the keys are printed: the values hold the PAN and Aadhaar numbers.
        System.out.println("key=" + key);
        dialog.show();
        // Runs off the UI thread because the call waits on GetResponce through get(); messages for
        // the user go through showToast.
        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);
                try {
                    res = responce.execute().get().toString();
                    // Passes the raw reply to showToast, which only logs it unless the text
                    // contains "Toast".
                    showToast(res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("reg_step4");
                    JSONObject c = jsonArray.getJSONObject(0);
                    // contains is used rather than equals, and 1 is tested first, so a code such
                    // as "12" takes the success branch rather than the payment one.
                    if (c.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        showToast("Toast " + c.getString("ResponseStatus"));
                        FinalStep_Registration.this.finish();

                    } else if (c.getString("ResponseCode").contains("2")) {
                        // payment required: read the checkout details and open Razorpay
                        dialog.dismiss();
                        // Same element as c; the checkout fields sit beside ResponseCode in the
                        // first array entry.
                        JSONObject jsonObjectCredential = jsonArray.getJSONObject(0);
                        keyid = jsonObjectCredential.optString("keyid");
                        name = jsonObjectCredential.optString("name");
                        description = jsonObjectCredential.optString("description");
                        image = jsonObjectCredential.optString("image");
                        order_id = jsonObjectCredential.optString("order_id");
                        theme_color = jsonObjectCredential.optString("theme_color");
                        Amount = jsonObjectCredential.optString("Amount");
                        prefill_email = jsonObjectCredential.optString("prefill_email");
                        prefill_contact = jsonObjectCredential.optString("prefill_contact");
                        // startPayment reads the fields just set, so they must be assigned before
                        // this call.
                        startPayment();

                    } else {
                        dialog.dismiss();
                        showToast("Toast " + c.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    Log.d("Exception", e.toString());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.d("Json Exception", e.toString());
                }

                // Dismisses again after every branch, so a caught exception still clears the
                // dialog.
                dialog.dismiss();
            }
        }.start();
    }


    /**
     * Fetches member types with operation regmemtyp; unlike the other calls, it does not show the
     * dialog first.
     */
    private void getMemberTypeAPI() {

        WifiManager wifiManager = (WifiManager) ctx.getSystemService(WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        data.add(getString(R.string.domain_name));
        data.add("regmemtyp");
        data.add(androidId);
        data.add(ipAddress);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("deviceid");
        key.add("loginip");

        System.out.println("Key="+key+"Data="+data);
        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(FinalStep_Registration.this, key, data);
                try {
                    String res = responce.execute().get().toString();
                    showToast(res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("regmemtyp");
                    JSONObject c = jsonArray.getJSONObject(0);
                    // Each element adds one label and its id at the same index after the
                    // placeholder; a reply with two entries gives lists of size 3.
                    for (int ii = 0; ii < jsonArray.length(); ii++) {
                        c = jsonArray.getJSONObject(ii);
                        DesignationForArray.add(c.getString("membertype"));
                        DesignationIDArray.add(c.getString("membertypeID"));
                    }
                    // The adapter is set once, after the whole array is read; on a JSON error it
                    // is never set.
                    setMemberTypedata();
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast " + "ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void setMemberTypedata() {
        runOnUiThread(new Runnable() {
            public void run() {

                // The adapter wraps DesignationForArray itself, so spinner positions line up with
                // DesignationIDArray.
                designationfor.setAdapter(new ArrayAdapter(FinalStep_Registration.this, android.R.layout.simple_spinner_dropdown_item, DesignationForArray));
            }
        });
    }



    /**
     * Builds the Razorpay options from the fields stored from the reg_step4 reply and opens
     * Checkout over this activity; the currency is fixed to INR, and any error while building or
     * opening is only logged.
     */
    public void startPayment() {

        final Checkout co = new Checkout();

        co.setKeyID(keyid);
        // The launcher icon is set as the Checkout image, while the options also pass the server's
        // image value.
        co.setImage(R.mipmap.ic_launchericon);

        try {
            JSONObject options = new JSONObject();
            options.put("name", name);
            options.put("description", description);
            options.put("image", image);
            options.put("order_id", order_id);
            options.put("theme.color", theme_color);
            options.put("currency", "INR");
            options.put("amount", Amount); //pass amount in currency subunits
            options.put("prefill.email", prefill_email);
            options.put("prefill.contact",prefill_contact);
            co.open(this, options);
        } catch (Exception e) {
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }

    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {

        try {
            // Forwards the payment id, signature and order id from paymentData so the server can
            // confirm the payment as reg_step5.
            VerifypaymentAPI(paymentData.getPaymentId(),paymentData.getSignature(),paymentData.getOrderId());
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
            e.printStackTrace();
        }

    }

    @Override
    public void onPaymentError(int code, String description, PaymentData paymentData) {

        try {
            // code is Checkout's error code and description its text. Both are shown as received.
            Toast.makeText(this, "Payment failed: " + code + " " + description, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }

    }

    /**
     * Posts reg_step5 with mcode, device id and IP taken from the login preferences, each an empty
     * string when missing, together with the three payment values.
     */
    private void VerifypaymentAPI(final String razorpayid, final String razorpaysignature, final String razorpayorderid) {

        dialog.show();

        SharedPreferences sh = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String devip = sh.getString("devip", "").toString();
        final String devid = sh.getString("devid", "").toString();
        final String mcode = sh.getString("mcode", "").toString();

        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        data.add(getString(R.string.domain_name));
        data.add("reg_step5");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(razorpayid);
        data.add(razorpaysignature);
        data.add(razorpayorderid);


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("razorpay_payment_id");
        key.add("razorpay_signature");
        key.add("razorpay_order_id");

        System.out.println("key="+key+data);
        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);
                try {
                    String res = responce.execute().get().toString();
                    showToast(res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("reg_step5");
                    JSONObject c = jsonArray.getJSONObject(0);
                    // As in reg_step4, a code containing 1 closes the screen; any other code only
                    // shows ResponseStatus and leaves the user here.
                    if (c.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        showToast("Toast " + c.getString("ResponseStatus"));
                        FinalStep_Registration.this.finish();

                    } else {
                        dialog.dismiss();
                        showToast("Toast " + c.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast " + "ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        }.start();
    }


    // Messages containing "Toast" are shown from the first space on; anything else is only logged
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast.contains("Toast")) {
                    // The substring starts at the space itself, so "Toast Saved" shows " Saved"
                    // with a leading space.
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow, enabled in onCreate, closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
