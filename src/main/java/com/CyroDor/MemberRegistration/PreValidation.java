/*
 * Runs the first steps of member registration. The user enters a mobile number and the server is
 * asked to start verification; a PIN dialog then collects the code the user received, and a second
 * request checks it before the returned profile is handed to NewRegistartion. Both requests go
 * through GetResponce on a fresh background thread, built from two parallel lists of field names
 * and values. Toasts and dialogs raised from those threads are posted back through runOnUiThread.
 * The progress dialog and alertDialog fields are shared by the button handler, the dialog
 * callbacks and the worker threads.
 */
package com.CyroDor.MemberRegistration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.GetResponce;
import com.CyroDor.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreValidation extends AppCompatActivity {
    EditText mob, mail;

    Button bt;

    /**
     * The activity itself, used as the Context for dialogs, toasts, system services and requests.
     */
    Context ctx = this;

    /**
     * Progress dialog shown while a request is in flight, built once and reused by both steps.
     */
    private Dialog dialog;

    /**
     * Filled from the reg_step2 reply and forwarded as intent extras; they start empty, and
     * optString also yields an empty string for a missing field, so none is ever null.
     */
    String firstnamestring = "";
    String lastnamestring = "";
    String addressstring = "";
    String stateidstring = "";
    String cityidstring = "";
    String zipstring = "";
    String emailstring = "";
    String contactno = "";
    String membertypestring = "";

    /**
     * Holds whichever verification dialog was built last, so its confirm and cancel handlers
     * dismiss the one currently on screen.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberotpreg);
        this.getSupportActionBar().setTitle("Mobile Verification");

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Not cancelable, so the user cannot close it by tapping outside while a request runs.
        dialog.setCancelable(false);

        mob = (EditText) findViewById(R.id.mob);
        mail = (EditText) findViewById(R.id.mail);

        bt = (Button) findViewById(R.id.bt);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mobno = mob.getText().toString();

                // Only the length is checked: any ten characters pass, while nine or eleven show a
                // toast instead of sending anything.
                if (mobno.length() == 10) {

                    dialog.show();
                    String mcodestring = "", loginip = "", deviceid = "";

                    // The member code comes from the login preferences; if none was stored, an
                    // empty string is sent.
                    SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                    mcodestring = pref.getString("mcode", "").toString();

                    WifiManager wm = (WifiManager) ctx.getSystemService(WIFI_SERVICE);
                    // formatIpAddress turns the int address from the Wi-Fi connection info into
                    // dotted form.
                    loginip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                    deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

                    deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // key and data are parallel lists: each value is added at the same position as
                    // its field name, so the two blocks below must stay in the same order.
                    final ArrayList key = new ArrayList();
                    final ArrayList data = new ArrayList();

                    String urlString = ctx.getString(R.string.kyc_domain_name);
                    data.add(urlString);

                    // The operation name selects the first registration step and also names the
                    // array the reply is read from below.
                    data.add("reg_step1");

                    data.add(mcodestring);
                    data.add(mobno);
                    data.add(deviceid);
                    data.add(loginip);

                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("mobile");
                    key.add("deviceid");
                    key.add("loginip");

                    Log.d("new-", data.toString());

                    //--------thread------
                    Thread th = new Thread() {
                        // Runs on its own thread because get() waits for the request to finish,
                        // which would freeze the UI if done in the click handler.
                        public void run() {

                            GetResponce getResponce = new GetResponce(ctx, key, data);
                            try {
                                //parsing json
                                String result = getResponce.execute(new String[0]).get().toString();
                                JSONObject json = new JSONObject(result);
                                // Only the first element of the reg_step1 array is read; a missing
                                // key or an empty array ends in the JSONException branch.
                                JSONArray jsonArray = json.getJSONArray("reg_step1");
                                json = jsonArray.getJSONObject(0);

                                // Success is a ResponseCode containing "1"; the server's status
                                // text is then both toasted and shown in the PIN dialog, along
                                // with req_no, which must be sent back in step two.
                                if (json.getString("ResponseCode").contains("1")) {
                                    // The "Toast " prefix is what makes showToast display the text
                                    // instead of only logging it.
                                    String fromserverto = "Toast " + json.getString("ResponseStatus");

                                    showToast(fromserverto);
                                    final String msgFetch = json.optString("ResponseStatus");
                                    final String reqCode = json.optString("req_no");
                                    showPINDialogUI(msgFetch, reqCode);
                                } else {
                                    dialog.dismiss();
                                    String fromserverto = "Toast " + json.getString("ResponseStatus");
                                    showToast(fromserverto);
                                }
                            } catch (InterruptedException e) {
                                showToast("Toast InterruptedException");
                            } catch (ExecutionException e) {
                                showToast("Toast ExecutionException");
                            } catch (JSONException e) {
                                showToast("Toast JSONException");
                            }
                            // Reached after each branch and each catch, so the progress dialog
                            // closes once the reply is handled, whether or not the PIN dialog was
                            // opened.
                            dialog.dismiss();
                        }
                    };
                    th.start();

                } else {
                    showToast("Toast " + "Enter 10 Digit Mobile Number..");
                }
            }
        });
    }

    /**
     * Builds an OTP entry dialog on the UI thread. A confirm with six or more characters sends
     * them with reqCode to OTPVerifyAPI, and this dialog stays open while that request runs.
     */
    private void showOTPDialogUI(String msgFetch, final String reqCode) {
        runOnUiThread(new Runnable() {
            public void run() {

                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(ctx).inflate(R.layout.confirmotp_dialog, viewGroup, false);
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                TextView msg = (TextView) dialogView.findViewById(R.id.msg);
                final EditText otpedt = (EditText) dialogView.findViewById(R.id.otpedit);
                Button confirmpin = (Button) dialogView.findViewById(R.id.buttonOk);
                Button cancle = (Button) dialogView.findViewById(R.id.buttonClose);

                msg.setText(msgFetch);
                confirmpin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // compareToIgnoreCase with "" is zero only for an empty entry, so blank
                        // input gets its own message before the length check.
                        if (otpedt.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(ctx, "Please Enter One Time Password (OTP)", Toast.LENGTH_SHORT).show();
                        } else if (otpedt.getText().length() < 6) {
                            Toast.makeText(ctx, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            String onetimepassword = otpedt.getText().toString();
                            OTPVerifyAPI(onetimepassword, reqCode);
                        }

                    }
                });

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(PreValidation.this);
                builder.setView(dialogView);
                // Kept in the field so the cancel handler above, which runs later, can reach this
                // dialog.
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();

            }
        });
    }

    /**
     * Same dialog shape as the OTP one, but with the PIN layout and a four-character minimum; this
     * is the dialog step one opens on success.
     */
    private void showPINDialogUI(String msgFetch, final String reqCode) {
        runOnUiThread(new Runnable() {
            public void run() {

                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(ctx).inflate(R.layout.confirmpin_dialog, viewGroup, false);
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                TextView msg = (TextView) dialogView.findViewById(R.id.msg);
                final EditText otpedt = (EditText) dialogView.findViewById(R.id.otpedit);
                Button confirmpin = (Button) dialogView.findViewById(R.id.buttonOk);
                Button cancle = (Button) dialogView.findViewById(R.id.buttonClose);

                msg.setText(msgFetch);
                confirmpin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (otpedt.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(ctx, "Please Enter 4 Digit PIN", Toast.LENGTH_SHORT).show();
                        } else if (otpedt.getText().length() < 4) {
                            Toast.makeText(ctx, "Please Enter Valid PIN", Toast.LENGTH_SHORT).show();
                        } else {
                            String onetimepassword = otpedt.getText().toString();
                            OTPVerifyAPI(onetimepassword, reqCode);
                            // OTPVerifyAPI only starts its thread and returns, so the dialog
                            // closes right away and the result arrives later as a toast or a new
                            // screen.
                            alertDialog.dismiss();
                        }

                    }
                });

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(PreValidation.this);
                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();

            }
        });
    }



    //.....otp verify with server.....
    public void OTPVerifyAPI(final String otpdtstring, final String reqCode) {
        // Called on the UI thread from a dialog click. It gathers the same device details as step
        // one and sends them as reg_step2, together with the mobile number, req_no and the entered
        // code.
        dialog.show();

        String mcodestring = "", loginip = "", deviceid = "";

        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        mcodestring = pref.getString("mcode", "").toString();

        WifiManager wm = (WifiManager) ctx.getSystemService(WIFI_SERVICE);
        loginip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        final ArrayList key = new ArrayList();
        final ArrayList data = new ArrayList();

        String urlString = ctx.getString(R.string.kyc_domain_name);
        data.add(urlString);

        data.add("reg_step2");
        data.add(mcodestring);
        data.add(deviceid);
        data.add(loginip);

        // The mobile number is read again from the field at this point, not carried over from step
        // one.
        data.add(mob.getText().toString());
        data.add(reqCode);
        data.add(otpdtstring);
        // Names are added in the same order as the values above; moving either line shifts every
        // pairing after it.
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("reg_mobile");
        key.add("req_no");
        key.add("otp");
        Thread th = new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    //parsing json
                    String result = getResponce.execute(new String[0]).get().toString();
                    JSONObject json = new JSONObject(result);
                    // The reply is read from the reg_step2 array, matching the operation name
                    // sent; only its first element is used.
                    JSONArray jsonArray = json.getJSONArray("reg_step2");
                    json = jsonArray.getJSONObject(0);

                    if (json.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        String fromserverto = "Toast " + json.getString("ResponseStatus");

                        showToast(fromserverto);


                        firstnamestring = json.optString("firstname");
                        lastnamestring = json.optString("lastname");
                        addressstring = json.optString("address");
                        stateidstring = json.optString("stateid");
                        cityidstring = json.optString("cityid");
                        zipstring = json.optString("zip");
                        emailstring = json.optString("email");
                        membertypestring = json.optString("membertype");

                        // Hands reqCode, the mobile number and the prefilled profile to the
                        // registration form. finish then removes this screen, so Back does not
                        // return to verification.
                        startActivity(new Intent(ctx, NewRegistartion.class).putExtra("reqCode", reqCode).putExtra("reg_mobile", mob.getText().toString())
                                .putExtra("firstname", firstnamestring)
                                .putExtra("lastname", lastnamestring)
                                .putExtra("address", addressstring)
                                .putExtra("stateid", stateidstring)
                                .putExtra("cityid", cityidstring)
                                .putExtra("zip", zipstring)
                                .putExtra("email", emailstring)
                                .putExtra("membertype", membertypestring)
                        );
                        finish();


                    } else {
                        dialog.dismiss();
                        String fromserverto = "Toast " + json.getString("ResponseStatus");
                        showToast(fromserverto);
                    }
                } catch (InterruptedException e) {
                    // Each failure path closes the progress dialog itself, since here there is no
                    // dismiss after the try.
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
        };
        th.start();
    }



    /**
     * Posts to the UI thread, so worker threads can call it. Text containing "Toast" is shown from
     * its first space on, so "Toast Enter 10 Digit Mobile Number.." displays " Enter 10 Digit
     * Mobile Number.." with a leading space. Any other text is only logged.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } else
                    Log.d("result", toast);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
