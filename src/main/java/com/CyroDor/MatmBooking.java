/*
 * Lets a logged-in member book a device. On open it fetches the unit price for the service named
 * by the "webservice" extra, shows it, and recomputes the amount and total payable as the quantity
 * changes. The member type, read from the "sharedlogin" preferences, picks the flow: an RT prefix
 * fixes the quantity at 1, while DT, MD and SH prefixes enforce a minimum quantity at checkout.
 * Both network calls build key and data lists, run GetResponce on a plain Thread and block for its
 * result, then post UI changes back through setPriceonUi and showToast. The price field written by
 * the fetch is read by the quantity watcher, so totals are not computed until a price has arrived.
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatmBooking extends AppCompatActivity {
    Context ctx = this;
    /**
     * Unit price as text from the price service. While it is empty, the quantity watcher's
     * parseInt throws, and the amount is left unchanged.
     */
    String price = "";
    /**
     * Member type from the login preferences. Only its first two characters are compared,
     * case-insensitively, to choose the RT, DT, MD or SH behaviour.
     */
    String membertype;

    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.ckecouttext)
    TextView ckecouttext;
    @BindView(R.id.firstname)
    EditText firstname;
    @BindView(R.id.midl)
    LinearLayout midl;
    @BindView(R.id.mobileno)
    EditText mobileno;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.salespersoname)
    EditText salespersoname;
    @BindView(R.id.titlelogin)
    TextView titlelogin;
    @BindView(R.id.zipcode)
    EditText zipcode;
    @BindView(R.id.finalcheckout)
    LinearLayout finalcheckout;


    /**
     * Non-cancelable spinner, shown at the start of each network call and dismissed by its worker
     * thread.
     */
    private Dialog dialog;
    SharedPreferences settings;
    EditText quantity;
    TextView totalpayable;
    /**
     * Unit price times quantity, as last computed by the quantity watcher.
     */
    int actualprice;
    CardView crdview;
   TextView textresponse;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matm_booking);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        membertype = settings.getString("membertype", "").toString();

        quantity = (EditText) findViewById(R.id.quantity);
        totalpayable = (TextView) findViewById(R.id.totalpayable);
        crdview = (CardView) findViewById(R.id.crdview);
        textresponse= (TextView) findViewById(R.id.textresponse);



        // The fetch runs on its own thread, so the rest of onCreate continues before any price is
        // known.
        fetchPriceAPI();

        // RT members get the card and the locked quantity that setPriceonUi sets later. Every
        // other type gets the response text view instead.
        if ((membertype.substring(0, 2).compareToIgnoreCase("RT") == 0)) {
            crdview.setVisibility(View.VISIBLE);
            textresponse.setVisibility(View.INVISIBLE);
        }else {
            crdview.setVisibility(View.GONE);
            textresponse.setVisibility(View.VISIBLE);
        }

        quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: price "2500" and quantity "2" give an amount of 5000 and a total of
                // 5100, because a flat 100 is added. If the quantity is empty or no price is
                // loaded yet, parseInt throws and the catch skips the rest of this block.
                try {
                    actualprice = (Integer.parseInt(price) * Integer.parseInt(quantity.getText().toString()));

                    amount.setText(String.valueOf(actualprice));
                    int totalpayableamount = actualprice + 100;
                    if (quantity.getText().toString().compareToIgnoreCase("") == 0) {
                        totalpayable.setVisibility(View.GONE);
                    } else {
                        totalpayable.setVisibility(View.VISIBLE);
                        totalpayable.setText("Total Payable Amount : " + totalpayableamount + " " + getString(R.string.rs));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after onTextChanged on every edit, so the total is hidden for an empty
                // quantity even when the parse above failed.
                if (quantity.getText().toString().compareToIgnoreCase("") == 0) {
                    totalpayable.setVisibility(View.GONE);


                } else {
                    totalpayable.setVisibility(View.VISIBLE);
                }
            }
        });

        finalcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, so a tap shows at most
                // one message. The mobile number must have at least 10 characters.
                if (mobileno.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Mobile No", Toast.LENGTH_SHORT).show();
                } else if (mobileno.getText().toString().length() < 10) {
                    Toast.makeText(ctx, "Enter valid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (firstname.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else if (address.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else if (zipcode.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Zio/Pin Code", Toast.LENGTH_SHORT).show();
                } else if (quantity.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else {
                    // The DT, MD and SH branches apply the same rule: at least 5 units when the
                    // title extra is "Buy Mantra Device", otherwise at least 2. Example: quantity
                    // 3 is refused for the Mantra title but accepted for any other title. Every
                    // other type, RT included, submits with no minimum.
                    if ((membertype.substring(0, 2).compareToIgnoreCase("DT") == 0)) {

                        quantity.setEnabled(true);
                        quantity.setClickable(true);
                        quantity.setFocusable(true);

                        if (getIntent().getStringExtra("title").compareToIgnoreCase("Buy Mantra Device") == 0) {
                            if (Integer.parseInt(quantity.getText().toString()) < 5) {
                                Toast.makeText(ctx, "Minimum Quantity is 5", Toast.LENGTH_SHORT).show();
                            } else {
                                submitApi();
                            }
                        } else {
                            if (Integer.parseInt(quantity.getText().toString()) < 2) {
                                Toast.makeText(ctx, "Minimum Quantity is 2", Toast.LENGTH_SHORT).show();
                            } else {
                                submitApi();
                            }

                        }


                    } else if ((membertype.substring(0, 2).compareToIgnoreCase("MD") == 0)) {

                        quantity.setEnabled(true);
                        quantity.setClickable(true);
                        quantity.setFocusable(true);

                        if (getIntent().getStringExtra("title").compareToIgnoreCase("Buy Mantra Device") == 0) {
                            if (Integer.parseInt(quantity.getText().toString()) < 5) {
                                Toast.makeText(ctx, "Minimum Quantity is 5", Toast.LENGTH_SHORT).show();
                            } else {
                                submitApi();
                            }
                        } else {
                            if (Integer.parseInt(quantity.getText().toString()) < 2) {
                                Toast.makeText(ctx, "Minimum Quantity is 2", Toast.LENGTH_SHORT).show();
                            } else {
                                submitApi();
                            }

                        }

                    }
                    else if ((membertype.substring(0, 2).compareToIgnoreCase("SH") == 0)) {

                        quantity.setEnabled(true);
                        quantity.setClickable(true);
                        quantity.setFocusable(true);

                        if (getIntent().getStringExtra("title").compareToIgnoreCase("Buy Mantra Device") == 0) {
                            if (Integer.parseInt(quantity.getText().toString()) < 5) {
                                Toast.makeText(ctx, "Minimum Quantity is 5", Toast.LENGTH_SHORT).show();
                            } else {
                                submitApi();
                            }
                        } else {
                            if (Integer.parseInt(quantity.getText().toString()) < 2) {
                                Toast.makeText(ctx, "Minimum Quantity is 2", Toast.LENGTH_SHORT).show();
                            } else {
                                submitApi();
                            }

                        }

                    }
                    else {
                        submitApi();
                    }


                }
            }

        });

    }

    /**
     * Asks the price service for the product named by the "webservice" extra, sent as reqtype, and
     * hands the price to setPriceonUi. The dialog is shown here on the calling thread and
     * dismissed at the end of the worker, including after any of the caught exceptions.
     */
    private void fetchPriceAPI() {

        dialog.show();
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String devip, devid, mcode;
        devip = sharedPreferences.getString("devip", "").toString();
        devid = sharedPreferences.getString("devid", "").toString();
        mcode = sharedPreferences.getString("mcode", "").toString();

        // Keys and values are added in the same order, so each key sits at the same index in key
        // as its value does in data.
        final ArrayList key, data;
        key = new ArrayList<>();
        data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("service_getprice");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(getIntent().getStringExtra("webservice"));
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("reqtype");
        System.out.println("Key=" + key + "\n Data=" + data);
        Thread thread = new Thread() {
            public void run() {
                // get() blocks until the request finishes. Doing this on the worker keeps the UI
                // thread free while waiting.
                GetResponce getresponce = new GetResponce(MatmBooking.this, key, data);
                try {
                    String result = getresponce.execute().get().toString();
                    // The raw result becomes a toast only if it contains "Toast". Otherwise
                    // showToast just logs it.
                    showToast(result);
                    JSONObject object = new JSONObject(result);
                    // The reply is expected to be an object holding an array named after the
                    // operation. Only the first row is read.
                    JSONArray array = object.getJSONArray("service_getprice");
                    JSONObject row = array.getJSONObject(0);
                    // Success means the ResponseCode contains "1". The price is then read with
                    // optString, which yields an empty string if the key is absent.
                    if (row.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        String message = row.getString("ResponseStatus");
                        price = row.optString("price");

                        setPriceonUi(price);


                    }
                    else {
                        dialog.dismiss();
                        String message = row.getString("ResponseStatus");
                        // An inactive-account status sends the user to Login. The "Toast " prefix
                        // makes showToast display the rest of the text.
                        if (message.contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(MatmBooking.this, Login.class));
                        } else {
                            showToast("Toast " + row.getString("ResponseStatus"));
                        }

                    }

                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");

                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                dialog.dismiss();


            }
        };
        thread.start();
    }

    /**
     * Runs its work on the UI thread because it is called from the fetch worker. A price of
     * exactly "0" marks the item out of stock and disables checkout. Any other value enables
     * checkout and shows the price in the title.
     */
    private void setPriceonUi(final String price) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (price.compareToIgnoreCase("0") == 0) {
                    titlelogin.setText(getIntent().getStringExtra("title") + " (Out of Stock)");
                    amount.setText("0");
                    ckecouttext.setText("Out of Stock");
                    finalcheckout.setBackgroundColor(getResources().getColor(R.color.dark_grey));
                    finalcheckout.setEnabled(false);
                    finalcheckout.setFocusable(false);
                    finalcheckout.setClickable(false);

                } else {
                    titlelogin.setText(getIntent().getStringExtra("title") + " @ " + price);
                    amount.setText(price);
                    ckecouttext.setText("Proceed");
                    finalcheckout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    finalcheckout.setEnabled(true);
                    finalcheckout.setFocusable(true);
                    finalcheckout.setClickable(true);

                }

                // For RT members the quantity is set to 1 and locked. Setting the text fires the
                // quantity watcher, which sets the amount to the price. The total is also set
                // directly here; for example, price 2500 gives Total Payable Amount : 2600.
                if ((membertype.substring(0, 2).compareToIgnoreCase("RT") == 0)) {

                    quantity.setText("1");

                    quantity.setEnabled(false);
                    quantity.setClickable(false);
                    quantity.setFocusable(false);

                    try {
                        int totalpayableamount = Integer.parseInt(price) + 100;
                        totalpayable.setText("Total Payable Amount : " + totalpayableamount + " " + getString(R.string.rs));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Sends the order. The "webservice" extra is both the operation name sent and the name of the
     * array read from the reply. Form fields are sent as typed, with the quantity as text;
     * validation happens only in the checkout click handler.
     */
    private void submitApi() {
        dialog.show();
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String devip, devid, mcode;
        devip = sharedPreferences.getString("devip", "").toString();
        devid = sharedPreferences.getString("devid", "").toString();
        mcode = sharedPreferences.getString("mcode", "").toString();

        final ArrayList key, data;
        key = new ArrayList<>();
        data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add(getIntent().getStringExtra("webservice"));
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(mobileno.getText().toString());
        data.add(firstname.getText().toString());
        data.add(address.getText().toString());
        data.add(zipcode.getText().toString());
        data.add(salespersoname.getText().toString());
        data.add(remark.getText().toString());
        data.add(quantity.getText().toString());
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("reqmobile");
        key.add("reqname");
        key.add("address");
        key.add("zip");
        key.add("salesperson");
        key.add("remark");
        key.add("quantity");
        System.out.println("Key=" + key + "\n Data=" + data);
        Thread thread = new Thread() {
            public void run() {
                GetResponce getresponce = new GetResponce(MatmBooking.this, key, data);
                try {
                    String result = getresponce.execute().get().toString();
                    showToast(result);
                    JSONObject object = new JSONObject(result);
                    // Reads the array named after the operation that was sent.
                    JSONArray array = object.getJSONArray(getIntent().getStringExtra("webservice"));
                    JSONObject row = array.getJSONObject(0);
                    // On success the status is toasted and the activity finishes, returning to the
                    // previous screen.
                    if (row.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        String msg = row.getString("ResponseStatus");
                        showToast("Toast " + msg);

                        String message = row.getString("ResponseStatus");
                        showToast("Toast " + message);
                        finish();

                    }
                    else {
                        dialog.dismiss();
                        String message = row.getString("ResponseStatus");
                        if (message.contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(MatmBooking.this, Login.class));
                        } else {
                            showToast("Toast " + row.getString("ResponseStatus"));
                        }

                    }

                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");

                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                dialog.dismiss();

            }
        };
        thread.start();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Maps this screen's "webservice" extra to a history service for MatmHistory: matmd
            // goes to matmdhist, mantrad to mantradhist, and any other value to matmdthphist.
            case R.id.withhist:
                if (getIntent().getStringExtra("webservice").compareToIgnoreCase("matmd") == 0) {
                    startActivity(new Intent(getApplicationContext(), MatmHistory.class).putExtra("title", "M-ATM Booking History").putExtra("webservice", "matmdhist"));

                } else if (getIntent().getStringExtra("webservice").compareToIgnoreCase("mantrad") == 0) {
                    startActivity(new Intent(getApplicationContext(), MatmHistory.class).putExtra("title", "Mantra Device Booking History").putExtra("webservice", "mantradhist"));
                } else {
                    startActivity(new Intent(getApplicationContext(), MatmHistory.class).putExtra("title", "Thermal Device Booking History").putExtra("webservice", "matmdthphist"));
                }

                return true;
            // The Up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);
        return true;
    }


    /**
     * Carries messages from worker threads to the UI thread. A string containing "Toast" is shown
     * as a long toast of the text from its first space on, so "Toast ExecutionException" shows "
     * ExecutionException" with a leading space. Other strings only go to the debug log under the
     * tag "result".
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_LONG).show();

                } else {
                    Log.d("result", toast);
                }

            }
        });
    }

}
