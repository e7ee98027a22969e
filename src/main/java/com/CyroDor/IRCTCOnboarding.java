/*
 * Shows a member's details from the launching intent, along with the service charge. On Proceed,
 * once a coupon is entered and the terms box is ticked, it sends the coupon with stored device
 * details to the irctc_setdata operation on a worker thread. A modal spinner dialog covers the
 * screen while the request runs. The first irctc_setdata entry in the reply decides the outcome: a
 * ResponseCode containing "3" closes the screen, "2" keeps it open, and other codes either open
 * Login or show the status. Messages reach the UI through showToast, which displays only those
 * tagged with "Toast".
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IRCTCOnboarding extends AppCompatActivity {

    Context ctx = this;
    TextView memberid,membername,mobile,emailid,cityname,amttext,termsandconditions;
    EditText couponcode;
    CheckBox terms;
    Button proceed;
    SharedPreferences settings;
    String memberidString,memberNameString,mobileSTring,emailString,citynameString;
    /**
     * Spinner dialog built once in onCreate with setCancelable(false), so the user cannot dismiss
     * it. callIRCTCAPI shows it, and each response branch and each caught exception dismisses it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irctconboarding);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("IRCTC Service Activation");
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        memberid = (TextView) findViewById(R.id.memberid);
        membername = (TextView) findViewById(R.id.membername);
        mobile = (TextView) findViewById(R.id.mobile);
        emailid = (TextView) findViewById(R.id.emailid);
        cityname = (TextView) findViewById(R.id.cityname);
        amttext = (TextView) findViewById(R.id.amttext);
        couponcode = (EditText) findViewById(R.id.couponcode);
        terms = (CheckBox) findViewById(R.id.terms);
        proceed = (Button) findViewById(R.id.proceed);
        termsandconditions = (TextView) findViewById(R.id.termsandconditions);


        // The amount extra is joined into the sentence as text, so if the intent lacks it, string
        // concatenation inserts "null".
        amttext.setText(getString(R.string.Rs)+" "+getIntent().getStringExtra("amount")+" will be Deducted from your main wallet as Service Charge");
        memberid.setText(getIntent().getStringExtra("memberid"));
        membername.setText(getIntent().getStringExtra("membername"));
        mobile.setText(getIntent().getStringExtra("mobile"));
        emailid.setText(getIntent().getStringExtra("emailid"));
        cityname.setText(getIntent().getStringExtra("city"));

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // compareToIgnoreCase against the empty string is zero only for an empty field, so
                // a coupon of just spaces passes this check. The coupon is checked before the
                // terms box, so with both missing only the coupon message appears.
                if (couponcode.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(IRCTCOnboarding.this, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();
                }else {
                    if (!terms.isChecked()){
                        Toast.makeText(IRCTCOnboarding.this, "Please Accept Terms and Conditions!!", Toast.LENGTH_SHORT).show();
                    }else {
                        callIRCTCAPI();
                    }
                }
            }
        });

        termsandconditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomDialog();
            }
        });

    }

    /**
     * Posts to the UI thread so the worker in callIRCTCAPI can call it. A message containing
     * "Toast" is shown from its first space onward, so "Toast Done" displays " Done" with the
     * leading space. Any other message is only logged under the tag "result".
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if (toast.contains("Toast")){
                    Toast.makeText(IRCTCOnboarding.this, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                }else {
                    Log.d("result",toast);
                }
            }
        });
    }


    public void showBottomDialog() {
        // This local dialog shadows the spinner field, so showing or closing the terms sheet
        // leaves the spinner untouched.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.kyctermscondition, null));
        TextView termsconditiontext = (TextView) dialog.findViewById(R.id.termsconditiontext);
        termsconditiontext.setText("\n" +
                "a) इस फॉर्म को जमा करने के बाद, सिस्टम आपके वॉलेट से activation शुल्क डेबिट कर देगा\n" +
                "b) वैध कूपन प्रदान करने की स्थिति में, कूपन के विरुद्ध activation किया जाएगा\n" +
                "c) आईआरसीटीसी सेवा activation के लिए भुगतान की गई राशि गैर-वापसी NON-Refundable योग्य है।\n" +
                "d) इस फॉर्म को जमा करने के बाद, सिस्टम आईआरसीटीसी पर रीडायरेक्ट करेगा, जहां आप संबंधित जानकारी भरेंगे\n" +
                "e) आईआरसीटीसी पर प्रदान किया गया विवरण unique होना चाहिए और पूर्व में आईआरसीटीसी में पंजीकृत नहीं होना चाहिए। ");
        dialog.show();
    }



    private void callIRCTCAPI() {
        // Reads the stored login values afresh on each call. A missing key yields an empty string,
        // which is sent as is.
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        // The two lists are parallel: the key at each index names the data at the same index, so a
        // new parameter must be added to both at the same position. For example, index 5 pairs
        // "coupon" with the entered code.
        final ArrayList key = new ArrayList();
        final ArrayList data = new ArrayList();

        data.add(getString(R.string.domain_name_CF));
        data.add("irctc_setdata");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(couponcode.getText().toString());

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("coupon");


        System.out.println("key=" + key + "data=" + data);

        // Shown before the thread starts, so the modal spinner blocks further taps on Proceed
        // while the request is pending.
        dialog.show();

        Thread thread = new Thread() {
            @Override
            public void run() {

                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {

                    // get() blocks until the result is ready, and doing that on this worker thread
                    // keeps the UI thread free.
                    String obj = getResponce.execute().get().toString();
                    // Unless the reply text contains "Toast", showToast only logs this raw reply.
                    showToast(obj);

                    JSONObject json = new JSONObject(obj);
                    JSONArray jsonMainArr = json.getJSONArray("irctc_setdata");
                    {
                        // Only the first entry of the array is read. An empty array throws
                        // JSONException and ends in the catch below.
                        JSONObject jsnobject = jsonMainArr.getJSONObject(0);

                        // contains("3") matches any code with that digit, so "3" and also "13"
                        // close the screen, while "2" must match exactly in the next test.
                        if(jsnobject.getString("ResponseCode").contains("3")) {
                            dialog.dismiss();
                            showToast("Toast "+jsnobject.optString("ResponseStatus"));
                            finish();
                        }
                        else {
                            if (jsnobject.getString("ResponseCode").compareToIgnoreCase("2") == 0) {
                                dialog.dismiss();
                                showToast("Toast "+jsnobject.optString("ResponseStatus"));

                            } else {
                                dialog.dismiss();
                                // For this status the toast tells the user another device is
                                // logged in and Login is opened. This screen is not finished, so
                                // it stays on the back stack.
                                if (jsnobject.getString("ResponseStatus").contains("Your account not active")) {
                                    showToast("Toast " + "Other Device Is Logged Please Login Again !!");

                                    Intent i = new Intent(IRCTCOnboarding.this, Login.class);
                                    startActivity(i);
                                } else {
                                    showToast("Toast " + jsnobject.getString("ResponseStatus"));
                                }
                            }
                        }
                    }

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
            // screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
