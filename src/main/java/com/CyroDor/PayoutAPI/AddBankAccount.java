/*
 * Lets the user register a UPI payee and then go on to send money to it. On open, the screen calls
 * a registration operation whose reply supplies the contact id. Saving the form requests an OTP
 * for the entered mobile number, and the user confirms it in a dialog. A verify call then adds the
 * payee and opens TransferAmount with its details. Each server call builds parallel key and value
 * lists from stored login data, runs GetResponce on a new thread, parses a JSON array named after
 * the operation and branches on the first entry's ResponseCode. The loading dialog and contactID
 * are shared by all three calls.
 */
package com.CyroDor.PayoutAPI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class AddBankAccount extends AppCompatActivity {
    /**
     * Context used for toasts, dialogs and intents, including from worker threads and inner
     * listeners.
     */
    Context ctx = this;
    @BindView(R.id.accountType)
    Spinner accountType;
    @BindView(R.id.accountno)
    EditText accountno;
    @BindView(R.id.ifsccode)
    EditText ifsccode;
    @BindView(R.id.bankdetailsLinear)
    LinearLayout bankdetailsLinear;
    @BindView(R.id.saveaccount)
    Button saveaccount;
    @BindView(R.id.transfermoney)
    Button transfermoney;
    /**
     * Non-cancelable progress dialog, shown at the start of each server call and dismissed on the
     * reply or on a caught exception.
     */
    private Dialog dialog;
    /**
     * Holds the spinner's only entry, so the spinner can select just position 0.
     */
    ArrayList<String> accountTypeArray = new ArrayList<>();
    /**
     * Initial contact id, kept until RegisterPayoutAPI's success reply replaces it.
     * saveAccountAPI, OTPVerifyAPI and the transfer button all send whatever value it holds at
     * that moment.
     */
    String contactID = "abcd";

    /**
     * The OTP confirmation dialog; assigned when showOTPDialogUI builds it, and read by that
     * dialog's own buttons to close it.
     */
    AlertDialog alertDialog;

    ImageView upifetch;
    /**
     * Form fields looked up with findViewById in onCreate rather than bound, and filled by
     * onActivityResult with scan results.
     */
    public static EditText name;
    public static EditText upiaddress;
    public static EditText contactno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_account);
        // Must run after setContentView so the BindView fields can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("UPI Transfer");

        // Created once and reused as the loading indicator for every server call on this screen.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        upifetch = findViewById(R.id.upifetch);
        name = findViewById(R.id.name);
        upiaddress = findViewById(R.id.upiaddress);
        contactno = findViewById(R.id.contactno);


        accountTypeArray.add("UPI Account");
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, accountTypeArray);
        accountType.setAdapter(adapter);

        // Opens the QR scanner with request code 1, which onActivityResult checks before copying
        // the returned name and UPI address into the form.
        upifetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBankAccount.this, UPIQrScan.class);
                startActivityForResult(intent, 1);
            }
        });

        accountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With the single spinner entry this branch is the one taken: account number and
                // IFSC stay hidden and only the UPI address is shown.
                if (position == 0) {
                    accountno.setVisibility(View.GONE);
                    ifsccode.setVisibility(View.GONE);
                    upiaddress.setVisibility(View.VISIBLE);
                } else {
                    accountno.setVisibility(View.GONE);
                    ifsccode.setVisibility(View.GONE);
                    upiaddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        saveaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. compareToIgnoreCase against
                // an empty string is zero only for empty text, so text made of spaces passes. A
                // 5-digit entry such as 98765 passes the emptiness test and fails the length test;
                // ten or more characters go on to request an OTP.
                if (upiaddress.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter UPI Address", Toast.LENGTH_SHORT).show();
                } else if (name.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else if (contactno.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (contactno.getText().toString().length() < 10) {
                    Toast.makeText(ctx, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                } else {
                    saveAccountAPI();
                }
            }
        });

        transfermoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current contactID to the account list; this is still the initial value
                // if registration has not replied yet.
                startActivity(new Intent(ctx, ListMyAccount.class).putExtra("contactid", contactID));
            }
        });
        // Started last in onCreate so the dialog and views its reply handling touches are already
        // set up.
        RegisterPayoutAPI();
    }

    /**
     * Registers the user for payouts and stores the returned contact id. A reply whose
     * ResponseCode contains 2 counts as success. Any other code or any caught exception closes the
     * screen, except the inactive-account status, which opens Login instead.
     */
    private void RegisterPayoutAPI() {
        dialog.show();
        SharedPreferences spf = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = spf.getString("devip", "").toString();
        String devid = spf.getString("devid", "").toString();
        String mcode = spf.getString("mcode", "").toString();

        // key and data are paired by position: the n-th key names the n-th value, so both lists
        // must be extended in the same order.
        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();

        data.add(getString(R.string.kyc_domain_name));//url
        data.add("Razorpayx_registration");//OPERATIONNAME
        data.add(mcode);
        data.add(devid);
        data.add(devip);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");//http body key
        key.add("deviceid");
        key.add("loginip");

        System.out.println("Key=" + key + "\n" + " Data=" + data);

        new Thread() {
            @Override
            public void run() {
                // GetResponce is started and awaited with get() on this extra thread, so the UI
                // thread is not held while waiting.
                GetResponce getResponce = new GetResponce(AddBankAccount.this, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    // The raw reply carries no Toast prefix unless the server text contains that
                    // word, so normally it only goes to the log.
                    showToast(res);

                    JSONObject json = new JSONObject(res);
                    JSONArray Jsonarr = json.getJSONArray("Razorpayx_registration");
                    // Only the first element of the operation's array is read.
                    JSONObject jsonobj = Jsonarr.getJSONObject(0);

                    // Success is judged by a substring test on ResponseCode, so any code
                    // containing the digit 2 takes this branch.
                    if (jsonobj.getString("ResponseCode").contains("2")) {

                        dialog.dismiss();
                        // optString yields an empty string if contactID is absent, so the initial
                        // value is replaced either way.
                        contactID = jsonobj.optString("contactID");
                    } else {
                        dialog.dismiss();

                        if (jsonobj.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast " + "Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(AddBankAccount.this, Login.class));
                        } else {
                            showToast("Toast " + jsonobj.getString("ResponseStatus"));
                            finish();
                        }
                    }

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast " + "InterruptedException");
                    finish();
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast " + "ExecutionException");
                    finish();
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast("Toast " + "JSONException");
                    finish();
                }
            }
        }.start();
    }

    /**
     * Asks the server to send an OTP to the beneficiary mobile number. Here success is a
     * ResponseCode containing 1, unlike the 2 used by the other two calls. Failures show the
     * server status but keep the screen open.
     */
    private void saveAccountAPI() {
        dialog.show();
        SharedPreferences spf = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = spf.getString("devip", "").toString();
        String devid = spf.getString("devid", "").toString();
        String mcode = spf.getString("mcode", "").toString();

        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();

        data.add(getString(R.string.kyc_domain_name));//url
        data.add("Razorpayx_getotp");//OPERATIONNAME
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        // Sent under the benmobile key, which sits at the same index in key.
        data.add(contactno.getText().toString());//mobileno
        data.add(contactID);//contactid

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");//http body key
        key.add("deviceid");
        key.add("loginip");
        key.add("benmobile");
        key.add("contactid");

        new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(AddBankAccount.this, key, data);
                try {
                    String res = getResponce.execute().get().toString();

                    JSONObject json = new JSONObject(res);
                    JSONArray Jsonarr = json.getJSONArray("Razorpayx_getotp");
                    JSONObject jsonobj = Jsonarr.getJSONObject(0);

                    if (jsonobj.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();

                        // When the returned otp contains 123456, the dialog is skipped and
                        // OTPVerifyAPI is called on the UI thread with that otp as both arguments;
                        // otherwise the user must type it.
                        if (jsonobj.optString("otp").contains("123456")) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    OTPVerifyAPI(jsonobj.optString("otp"), jsonobj.optString("otp"));
                                }
                            });
                        } else {
                            // showOTPDialogUI switches to the UI thread itself, so it can be
                            // called from this worker thread.
                            showOTPDialogUI(jsonobj.optString("ResponseStatus"), jsonobj.optString("otp"));
                        }
                    } else {
                        dialog.dismiss();

                        if (jsonobj.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast " + "Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(AddBankAccount.this, Login.class));
                        } else {
                            showToast("Toast " + jsonobj.getString("ResponseStatus"));
                        }
                    }

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast " + "ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast("Toast " + "JSONException");
                }
            }
        }.start();
    }

    /**
     * Builds and shows the OTP dialog on the UI thread, with msgfetch as its message. The typed
     * code must be at least six characters and equal sentOtp exactly. Only then is the dialog
     * closed and OTPVerifyAPI called; a mismatch leaves the dialog open for another try.
     */
    private void showOTPDialogUI(String msgfetch, String sentOtp) {
        runOnUiThread(new Runnable() {
            public void run() {
                ViewGroup viewGroup = findViewById(android.R.id.content);
                // Inflated against the content view for layout parameters but not attached, since
                // the AlertDialog takes the view.
                View dialogView = LayoutInflater.from(ctx).inflate(R.layout.confirmotp_dialog, viewGroup, false);
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                TextView msg = (TextView) dialogView.findViewById(R.id.msg);
                final EditText otpedt = (EditText) dialogView.findViewById(R.id.otpedit);
                Button btnok = (Button) dialogView.findViewById(R.id.buttonOk);
                Button btnclose = (Button) dialogView.findViewById(R.id.buttonClose);

                msg.setText(msgfetch);

                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (otpedt.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(ctx, "Please Enter One Time Password (OTP)", Toast.LENGTH_SHORT).show();
                        } else if (otpedt.getText().length() < 6) {
                            Toast.makeText(ctx, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            String otp = otpedt.getText().toString();

                            if (otp.equals(sentOtp)) {
                                // alertDialog is assigned before show() below, so by the time a
                                // button is clicked it refers to this dialog.
                                alertDialog.dismiss();//dismiss dialog

                                OTPVerifyAPI(otp, sentOtp);
                            } else {
                                Toast.makeText(ctx, "OTP Not Match! Please try Again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                btnclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddBankAccount.this);
                alertDialogBuilder.setView(dialogView);
                alertDialog = alertDialogBuilder.create();
                // Not cancelable, so only a matching OTP or the close button dismisses it.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
    }

    /**
     * Adds the UPI payee and, on a ResponseCode containing 2, opens TransferAmount with the payee
     * details and the beneid from the reply. The second parameter is not sent; only
     * onetimepassword goes into the request. Form values are read when this method runs, so any
     * edits made after the OTP was requested are what get sent.
     */
    public void OTPVerifyAPI(String onetimepassword, String RequestCode) {
        dialog.show();

        SharedPreferences spf = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = spf.getString("devip", "").toString();
        String devid = spf.getString("devid", "").toString();
        String mcode = spf.getString("mcode", "").toString();

        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();

        data.add(getString(R.string.kyc_domain_name));//url
        data.add("Razorpayx_addbene");//OPERATIONNAME
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(accountType.getSelectedItem().toString());//accountType
        data.add(upiaddress.getText().toString());//upiaddress
        // Account number and IFSC go out as empty strings, since only UPI payees are added here.
        data.add("");//accountno
        data.add("");//ifsccode
        data.add(name.getText().toString());//accountname
        data.add(contactID);//contactid
        data.add(contactno.getText().toString());//benMobile

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");//http body key
        key.add("deviceid");
        key.add("loginip");
        key.add("accounttype");
        key.add("upiaddress");
        key.add("accountno");
        key.add("ifsc");
        key.add("accountname");
        key.add("contactid");
        key.add("benmobile");
        // key now has 13 entries while data has 12; the OTP added after the log makes 13 and
        // restores the one-to-one pairing.
        key.add("otp");

        Log.d("new-", data.toString());
        data.add(onetimepassword);//otp, added after the log line so that it is not logged

        new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    showToast(res);

                    JSONObject json = new JSONObject(res);
                    JSONArray Jsonarr = json.getJSONArray("Razorpayx_addbene");
                    JSONObject jsonobj = Jsonarr.getJSONObject(0);

                    if (jsonobj.getString("ResponseCode").contains("2")) {
                        dialog.dismiss();

                        showToast("Toast " + jsonobj.getString("ResponseStatus"));

                        // The extras repeat the form values for the transfer screen, with
                        // accounttype fixed to the UPI entry and the contact id carried along.
                        startActivity(new Intent(ctx, TransferAmount.class)
                                .putExtra("accountname", name.getText().toString())
                                .putExtra("accounttype", "UPI Account")
                                .putExtra("accountno", "")
                                .putExtra("ifsccode", "")
                                .putExtra("upiaddress", upiaddress.getText().toString())
                                .putExtra("beneid", jsonobj.optString("beneid"))
                                .putExtra("contactid", contactID)
                        );

                    } else {
                        // Failure keeps the screen open and shows the server status.
                        dialog.dismiss();

                        showToast("Toast " + jsonobj.getString("ResponseStatus"));
                    }

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast " + "ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast("Toast " + "JSONException");
                }
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle action bar item clicks here
        switch (item.getItemId()) {
            // Opens payout history from the menu inflated in onCreateOptionsMenu.
            case R.id.withhist: {
                startActivity(new Intent(getApplicationContext(), PayOutHistory.class));
                return true;
            }
            // The action-bar up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Get the menu inflater
        MenuInflater menuInflater = getMenuInflater();
        // Get the menu layout
        menuInflater.inflate(R.menu.menu_hist, menu);
        return true;
    }

    /**
     * Routes messages through the UI thread so it can be called from worker threads. Text
     * containing Toast is shown from its first space onward, so Toast Invalid request appears as
     * Invalid request with a leading space. Any other text is only logged under the result tag.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {

                if (toast.contains("Toast")) {
                    String result = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();

                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code 1 with a non-null intent is handled. A missing extra
        // yields null, which setText shows as empty text.
        if (requestCode == 1 && data != null) {
            try {
                String upiaddressFetch = data.getStringExtra("upiaddress");
                String nameFetch = data.getStringExtra("name");

                name.setText(nameFetch);
                upiaddress.setText(upiaddressFetch);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
