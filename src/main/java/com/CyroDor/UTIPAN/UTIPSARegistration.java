/*
 * Shows a PSA registration form filled in from intent extras, checks it, and sends it to the
 * server as an "updatepsa" request. The "ResponseCode" extra decides which fields can be edited
 * and whether the proceed button appears. Proceed runs the checks in order. Only when all of them
 * pass does submitPanReg build a UTIPANModel from the fields, the "RefIdno" and "psaid" extras and
 * the device data in shared preferences, then post it on a background thread. A ResponseCode of
 * "1" in the reply opens a bottom dialog whose OK button closes the screen; other codes only show
 * the returned status.
 */
package com.CyroDor.UTIPAN;

import android.app.Dialog;
import android.content.Context;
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

import com.CyroDor.OkhttpPost;
import com.CyroDor.R;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UTIPSARegistration extends AppCompatActivity {
    EditText fullname,shopname,mobile,emailid,address,state,district,town,zipcode,panno;
    TextView remark;
    Button proceed;
    Context ctx=this;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utipsaregistration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("UTI PSA Registration");
        // A blocking progress dialog; submitPanReg shows it, and each branch of the request thread
        // dismisses it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        fullname=findViewById(R.id.fullname);
        shopname=findViewById(R.id.shopname);
        mobile=findViewById(R.id.mobile);
        emailid=findViewById(R.id.emailid);
        address=findViewById(R.id.address);
        state=findViewById(R.id.state);
        district=findViewById(R.id.district);
        town=findViewById(R.id.town);
        zipcode=findViewById(R.id.zipcode);
        panno=findViewById(R.id.panno);
        proceed=findViewById(R.id.proceed);
        remark=findViewById(R.id.remark);

        // Each field starts with the value passed in; "Remark" goes to a text view rather than an
        // editable field.
        fullname.setText(getIntent().getStringExtra("fullname"));
        shopname.setText(getIntent().getStringExtra("ShopName"));
        mobile.setText(getIntent().getStringExtra("Mobile"));
        emailid.setText(getIntent().getStringExtra("EmailID"));
        address.setText(getIntent().getStringExtra("Address"));
        state.setText(getIntent().getStringExtra("State"));
        district.setText(getIntent().getStringExtra("District"));
        town.setText(getIntent().getStringExtra("Town"));
        zipcode.setText(getIntent().getStringExtra("ZipCode"));
        panno.setText(getIntent().getStringExtra("PANNo"));
        remark.setText(getIntent().getStringExtra("Remark"));

        // Name, email, mobile and PAN start locked, and only the final else branch below unlocks
        // them.
        fullname.setEnabled(false);emailid.setEnabled(false);mobile.setEnabled(false);panno.setEnabled(false);
        // Code "99" allows editing the shop and address fields, keeps name, email, mobile and PAN
        // fixed, and shows proceed.
        if (getIntent().getStringExtra("ResponseCode").compareToIgnoreCase("99")==0){
            shopname.setEnabled(true);address.setEnabled(true);
            mobile.setEnabled(false);
            state.setEnabled(true);district.setEnabled(true);town.setEnabled(true);
            zipcode.setEnabled(true);
            proceed.setVisibility(View.VISIBLE);
        }else if (getIntent().getStringExtra("ResponseCode").compareToIgnoreCase("2")==0){
            shopname.setEnabled(false);address.setEnabled(false);
            state.setEnabled(false);district.setEnabled(false);town.setEnabled(false);
            zipcode.setEnabled(false);
            proceed.setVisibility(View.GONE);
        }else{
            fullname.setEnabled(true);emailid.setEnabled(true);
            panno.setEnabled(true);
            shopname.setEnabled(true);mobile.setEnabled(true);
            address.setEnabled(true);
            state.setEnabled(true);district.setEnabled(true);town.setEnabled(true);
            zipcode.setEnabled(true);
            proceed.setVisibility(View.VISIBLE);
        }

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run top to bottom and stop at the first failure, so each toast names
                // only one missing or invalid field.
                if (fullname.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter Full Name",Toast.LENGTH_SHORT).show();
                }else if (shopname.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter Shop Name",Toast.LENGTH_SHORT).show();
                }else if (mobile.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter Mobile",Toast.LENGTH_SHORT).show();
                }else if (mobile.getText().toString().length()<10){
                    Toast.makeText(ctx,"Please Enter Valid Mobile No.",Toast.LENGTH_SHORT).show();
                }else if (emailid.getText().toString().length()<10){
                    Toast.makeText(ctx,"Please Enter Email Id",Toast.LENGTH_SHORT).show();
                }else if (!emailid.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")){
                    Toast.makeText(ctx,"Please Enter Valid Email Id",Toast.LENGTH_SHORT).show();
                }else if (address.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter Address",Toast.LENGTH_SHORT).show();
                }else if (state.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter State",Toast.LENGTH_SHORT).show();
                }else if (district.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter District",Toast.LENGTH_SHORT).show();
                }else if (town.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter Town",Toast.LENGTH_SHORT).show();
                }else if (zipcode.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter ZIP Code",Toast.LENGTH_SHORT).show();
                }else if (panno.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter PAN No.",Toast.LENGTH_SHORT).show();
                }else if (panno.getText().toString().length()<10){
                    Toast.makeText(ctx,"Please Enter Valid PAN No.",Toast.LENGTH_SHORT).show();
                }else if(!panno.getText().toString().matches("[A-Z]{5}[0-9]{4}[A-Z]{1}")){
                    Toast.makeText(ctx,"Please Enter Valid PAN No.",Toast.LENGTH_SHORT).show();
                }
                else{

                    submitPanReg();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here, and it closes the screen.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Text containing "Toast" is shown from its first space onward, so "Toast Updated"
                // appears as " Updated"; anything else is only logged.
                if (toast.contains("Toast")){
                    String msg =toast.substring(toast.indexOf(' '));
                    Toast.makeText(UTIPSARegistration.this, msg, Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("result",toast);
                }
            }
        });
    }

    private void submitPanReg() {
        dialog.show();
        // Device values missing from shared preferences are sent as empty strings.
        SharedPreferences spredit = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip= spredit.getString("devip", "").toString();
        String devid=spredit.getString("devid","").toString();
        String mcode =spredit.getString("mcode","").toString();

        Gson gson = new Gson();
        UTIPANModel utiPAN=new UTIPANModel();
        utiPAN.setAction("UTI");
        utiPAN.setStep("updatepsa");
        utiPAN.setMcode(mcode);
        utiPAN.setDeviceid(devid);
        utiPAN.setLoginip(devip);
        utiPAN.setFullname(fullname.getText().toString());
        utiPAN.setShopname(shopname.getText().toString());
        utiPAN.setAddress(address.getText().toString());
        utiPAN.setMobile(mobile.getText().toString());
        utiPAN.setEmail(emailid.getText().toString());
        utiPAN.setTown(town.getText().toString());
        utiPAN.setState(state.getText().toString());
        utiPAN.setDistrict(district.getText().toString());
        utiPAN.setZipcode(zipcode.getText().toString());
        utiPAN.setPannumber(panno.getText().toString());
        // RefIdno and psaid are not form fields; they come from the extras that opened this
        // screen.
        utiPAN.setRefidno(getIntent().getStringExtra("RefIdno"));
        utiPAN.setPsaid(getIntent().getStringExtra("psaid"));
        final String jsonString = gson.toJson(utiPAN);
        System.out.println("request" + jsonString);

        // The blocking OkhttpPost.postUTIPAN call runs off the main thread; UI work goes back
        // through showToast and updateUi.
        new Thread() {
            @Override
            public void run() {
                try {
                    String response = OkhttpPost.postUTIPAN(jsonString);
                    System.out.println("response is" + response);
                    JSONObject respons = new JSONObject(response);
                    // Only the first object of the "updatepsa" array is read; a missing key or an
                    // empty array throws JSONException.
                    JSONArray main = respons.getJSONArray("updatepsa");
                    JSONObject jsonObject=main.getJSONObject(0);

                    // On "1" the status is shown both as a toast and in the bottom dialog; other
                    // codes only show the toast and keep the form open.
                    if (jsonObject.optString("ResponseCode").compareToIgnoreCase("1")==0){
                        dialog.dismiss();
                        showToast("Toast " + jsonObject.optString("ResponseStatus"));
                        updateUi(jsonObject.optString("ResponseStatus"));
                    }else {
                        dialog.dismiss();
                        showToast("Toast " + jsonObject.optString("ResponseStatus"));
                    }


                } catch (IOException e) {
                    // Network and parse failures dismiss the progress dialog and print the stack
                    // trace, with no message to the user.
                    dialog.dismiss();
                    e.printStackTrace();
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Called from the request thread, so the dialog is built on the UI thread. It is not
     * cancelable and closes through its OK button, which also finishes the activity.
     */
    public void updateUi(final String value) {
        runOnUiThread(new Runnable() {
            public void run() {
                new BottomDialog.Builder(UTIPSARegistration.this)
                        .setTitle("PSA Registration Status")
                        .setContent(value)
                        .setPositiveText("OK")
                        .setIcon(R.drawable.confirm)
                        .setCancelable(false)
                        .setPositiveBackgroundColorResource(R.color.colorPrimary)
                        .setPositiveTextColorResource(android.R.color.white)
                        .onPositive(new BottomDialog.ButtonCallback() {
                            @Override
                            public void onClick(BottomDialog dialog) {

                                finish();
                            }
                        })
                        .show();

            }
        });
    }
}
