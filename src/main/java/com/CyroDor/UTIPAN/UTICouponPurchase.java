/*
 * Shows a PSA's details and rates, passed in through intent extras, and lets the user buy a number
 * of physical or digital coupons. The spinner keeps selectedcoupontype in lowercase, and the
 * proceed button checks that a count was entered. buyCoupons then sends one "buycoupon" request
 * built from those values plus device and login data from shared preferences. The network call
 * runs on a plain thread, and its outcome comes back through showToast, which moves to the UI
 * thread. A ResponseCode of "1" also closes the screen.
 */
package com.CyroDor.UTIPAN;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.OkhttpPost;
import com.CyroDor.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UTICouponPurchase extends AppCompatActivity {
    Context ctx=this;
    TextView psaname,psaid,status,activationdate,physicalpanprice,digitalpanprice;
    EditText couponcount;
    Spinner coupontype;
    Button proceed;
    private Dialog dialog;
    /**
     * Labels shown in the spinner, in this order; their lowercase forms are the coupon type values
     * sent in the request.
     */
    ArrayList<String> CouponTypeArr=new ArrayList<>();
    ArrayAdapter couponadapter;

    /**
     * Set only by the spinner listener, to "physical" or "digital".
     */
    String selectedcoupontype;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uticoupon_purchase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Coupon Purchase");
        // A progress dialog the user cannot dismiss; buyCoupons shows it, and each branch of the
        // request thread dismisses it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);

        psaname=findViewById(R.id.psaname);
        psaid=findViewById(R.id.psaid);
        status=findViewById(R.id.status);
        activationdate=findViewById(R.id.activationdate);
        physicalpanprice=findViewById(R.id.physicalpanprice);
        digitalpanprice=findViewById(R.id.digitalpanprice);
        couponcount=findViewById(R.id.couponcount);
        coupontype=findViewById(R.id.coupontype);
        proceed=findViewById(R.id.proceed);

        CouponTypeArr.add("Physical");CouponTypeArr.add("Digital");
        couponadapter = new ArrayAdapter(this, R.layout.cusomspinnerutipan,CouponTypeArr);
        coupontype.setAdapter(couponadapter);
        coupontype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Lowercasing turns the label into the request value; for example, "Digital"
                    // at position 1 gives "digital".
                    selectedcoupontype=CouponTypeArr.get(i).toLowerCase();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to the first type when the spinner reports no selection.
                selectedcoupontype="physical";
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty count is rejected here; any other text is sent unchanged as the
                // coupon count.
                if (couponcount.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(UTICouponPurchase.this,"Please Enter Coupon Count",Toast.LENGTH_SHORT).show();
                }else{
                    buyCoupons();
                }
            }
        });


        couponcount.setText("");
        psaname.setText(getIntent().getStringExtra("PSAName"));
        // buyCoupons reads the same "psaid" extra again and uses it as the request's PSA id.
        psaid.setText(getIntent().getStringExtra("psaid"));
        status.setText(getIntent().getStringExtra("Status"));
        activationdate.setText(getIntent().getStringExtra("Date"));
        physicalpanprice.setText(getIntent().getStringExtra("Physical_Rate"));
        digitalpanprice.setText(getIntent().getStringExtra("Digital_Rate"));

    }


    private void buyCoupons() {
        dialog.show();
        // A missing devip, devid or mcode is sent as an empty string.
        SharedPreferences spredit = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip= spredit.getString("devip", "").toString();
        String devid=spredit.getString("devid","").toString();
        String mcode =spredit.getString("mcode","").toString();

        Gson gson = new Gson();
        UTIPANModel utiPAN=new UTIPANModel();
        utiPAN.setAction("UTI");
        utiPAN.setStep("buycoupon");
        utiPAN.setMcode(mcode);
        utiPAN.setDeviceid(devid);
        utiPAN.setLoginip(devip);
        utiPAN.setCouponCount(couponcount.getText().toString());
        utiPAN.setCouponType(selectedcoupontype);
        utiPAN.setPsaid(getIntent().getStringExtra("psaid"));
        final String jsonString = gson.toJson(utiPAN);
        System.out.println("request" + jsonString);

        // OkhttpPost.postUTIPAN blocks, so it is called off the main thread; results reach the
        // screen through showToast.
        new Thread() {
            @Override
            public void run() {
                try {
                    String response = OkhttpPost.postUTIPAN(jsonString);
                    System.out.println("response is" + response);
                    JSONObject respons = new JSONObject(response);
                    // The reply holds a "buycoupon" array, and only its first object is read. A
                    // missing key or an empty array throws JSONException and ends in the
                    // "JSONException" toast.
                    JSONArray main = respons.getJSONArray("buycoupon");
                    JSONObject jsonObject=main.getJSONObject(0);

                    // Only ResponseCode "1" closes the screen after the status is shown. Any other
                    // code shows the status and leaves the form open for another try.
                    if (jsonObject.optString("ResponseCode").compareToIgnoreCase("1")==0){
                        dialog.dismiss();
                        showToast("Toast " + jsonObject.optString("ResponseStatus"));
                        finish();
                    }else {
                        dialog.dismiss();
                        showToast("Toast " + jsonObject.optString("ResponseStatus"));
                    }


                } catch (IOException e) {
                    dialog.dismiss();
                    showToast("Toast IOException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast("Toast JSONException");
                }
            }
        }.start();
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Messages containing "Toast" are shown with everything before the first space
                // removed; for example, "Toast Success" becomes " Success", keeping its leading
                // space. Other text only goes to the log.
                if (toast.contains("Toast")){
                    String msg =toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("result",toast);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The history menu item opens UTIPanHistory, and the up arrow closes this screen.
            case R.id.withhist:
                Intent intent=new Intent(getApplicationContext(),UTIPanHistory.class);
                startActivity(intent);
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home,menu);
        return true;
    }
}
