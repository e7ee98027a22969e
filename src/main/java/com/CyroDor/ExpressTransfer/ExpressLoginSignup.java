/*
 * Lets a money-transfer sender log in by mobile number or, when the server asks for it, register
 * with a name and pin code. A login starts either from the button or as soon as the mobile field
 * holds ten characters. Idmr_loginApi and Idmr_RegisterApi each show a blocking dialog, build
 * parallel key and value lists from shared preferences and the form, and query GetResponce on a
 * worker thread. Replies are parsed as JSON and lead to the screen held in mainScreen, to the
 * signup form from showSignupBox, or back to Login. UI work from those threads goes through
 * runOnUiThread in showToast and showSignupBox.
 */
package com.CyroDor.ExpressTransfer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressLoginSignup extends AppCompatActivity{
    String id;
    @BindView(R.id.sender_name)
    EditText senderName;
    @BindView(R.id.pin_code)
    EditText pinCode;
    @BindView(R.id.mobile_no)
    EditText mobileNo;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.backlogin)
    Button backlogin;
    /**
     * The activity itself, used as the Context for the dialog, toasts, requests and intents,
     * including from the worker threads.
     */
    Context ctx=this;
    String status;
    String statuscode;
    String isverified="";
    /**
     * One non-cancelable progress dialog shared by both requests; every branch and catch in the
     * worker threads dismisses it.
     */
    private Dialog dialog;
    TextView sendernametext,pincodetext;
    LinearLayout signupbacklinear;
    /** The sender's home screen; the DMT login (Idmr.LoginSignup) opens its own. */
    protected Class<?> mainScreen = ExpressMainTransfer.class;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_login_signup);
        // Binds the @BindView fields; the three views below are not annotated, so they are looked
        // up by hand after the content view is set.
        ButterKnife.bind(this);
        sendernametext=findViewById(R.id.sendernametext);
        pincodetext=findViewById(R.id.pincodetext);
        signupbacklinear=findViewById(R.id.signupbacklinear);
       // Shows the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field and a field shorter than 10 characters get different messages;
                // only 10 or more characters reach the login call.
                if(mobileNo.getText().toString().compareToIgnoreCase("")==0)
                {
                    Toast.makeText(ExpressLoginSignup.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else if(mobileNo.getText().toString().length()<10)
                {
                    Toast.makeText(ExpressLoginSignup.this, "Please Enter Correct Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else {
                    Idmr_loginApi();
                }
            }
        });

        // Any edit that leaves exactly 10 characters starts a login through loginWhenComplete, including
        // pasting or deleting back to 10.
        mobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = mobileNo.getText().toString().toLowerCase(Locale.getDefault());
                loginWhenComplete(text);
            }
        });
        // Undoes showSignupBox: it clears and hides the name and pin code inputs and their labels,
        // hides the signup row, this button and register, and brings back the login button.
        backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                senderName.setText("");
                senderName.setVisibility(View.GONE);

                pinCode.setText("");
                pinCode.setVisibility(View.GONE);

                loginBtn.setVisibility(View.VISIBLE);

                sendernametext.setVisibility(View.GONE);
                pincodetext.setVisibility(View.GONE);
                signupbacklinear.setVisibility(View.GONE);
                backlogin.setVisibility(View.GONE);
                register.setVisibility(View.GONE);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in order and stop at the first failure: mobile present, at least 10
                // characters, sender name present, pin code present, pin code at least 6
                // characters. For example, a full number and name with pin 1234 stops at the last
                // check.
                if(mobileNo.getText().toString().compareToIgnoreCase("")==0)
                {
                    Toast.makeText(ExpressLoginSignup.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else if(mobileNo.getText().toString().length()<10)
                {
                    Toast.makeText(ExpressLoginSignup.this, "Please Enter Correct Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else if(senderName.getText().toString().compareToIgnoreCase("")==0)
                {
                    Toast.makeText(ExpressLoginSignup.this, "Please Enter Sender Name", Toast.LENGTH_SHORT).show();
                }
                else if(pinCode.getText().toString().compareToIgnoreCase("")==0)
                {
                    Toast.makeText(ExpressLoginSignup.this, "Please Enter Pin Code", Toast.LENGTH_SHORT).show();
                }
                else if(pinCode.getText().toString().length()<6)
                {
                    Toast.makeText(ExpressLoginSignup.this, "Please Enter Valid Pin code", Toast.LENGTH_SHORT).show();
                }
                else{
                    Idmr_RegisterApi();
                }
            }
        });
    }

    // Logs in automatically once a full 10-digit mobile number is entered
    public void loginWhenComplete(String charText) {
        // Lower-casing leaves digits unchanged, so only the length matters: nine characters do
        // nothing, the tenth calls Idmr_loginApi, and an eleventh character does not call it
        // again.
        charText = charText.toLowerCase(Locale.getDefault());
        if(charText.toLowerCase(Locale.getDefault()).length()==10){
        Idmr_loginApi();
        }
    }


private void Idmr_loginApi(){

    // Shown on the UI thread before the worker thread starts; it stays up until a branch of that
    // thread dismisses it.
    dialog.show();
    SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
    // Missing preference values fall back to empty strings, which are sent as they are.
    String devip = sp.getString("devip", "").toString();
    String devid = sp.getString("devid", "").toString();
    String mcode = sp.getString("mcode", "").toString();
    final ArrayList<String> key = new ArrayList<>();
    final ArrayList<String> data = new ArrayList<>();
    String domain = getString(R.string.domain_name_CF);
    String mob_nmbr = mobileNo.getText().toString();
    // data and key are filled in the same order, so the value at each index belongs to the name at
    // that index; for example, index 1 pairs OPERATIONNAME with Exp_senderlogin.
    data.add(domain);
    data.add("Exp_senderlogin");
    data.add(mcode);
    data.add(devid);
    data.add(devip);
    data.add(mob_nmbr);
    key.add("url");
    key.add("OPERATIONNAME");
    key.add("mcode");
    key.add("deviceid");
    key.add("loginip");
    key.add("sendermobile");
    System.out.print("key=" + key + "\n data=" + data);

    // The request waits for its result, so it runs on a new thread to keep that wait off the UI
    // thread, and the click handlers return at once.
    Thread t = new Thread() {
        @Override
        public void run() {

            GetResponce gr = new GetResponce(ctx,key,data);
        try {
            // get() waits for GetResponce to finish; its interruption and execution failures are
            // caught below.
            String res =gr.execute().get().toString();


            // The raw reply gets no Toast prefix, so showToast shows it only if it already
            // contains Toast and otherwise logs it.
            showToast(res);
            // The reply is nested: the outer object maps the operation name to a string, which is
            // parsed again, and the first entry of its remitterinfo array carries the status
            // fields.
            JSONObject jobj0 = new JSONObject(res);
            String result = jobj0.getString("Exp_senderlogin");
            JSONObject reply = new JSONObject(result);


            System.out.println("moh response"+res);
            JSONObject jobj = reply.getJSONArray("remitterinfo").getJSONObject(0);
            // contains, not equals, picks the branch, and 1 is tested before 2: a code containing
            // 1 opens the sender screen, 2 shows the signup form, and anything else is handled as
            // a failure.
            if(jobj.getString("ResponseCode").contains("1")){
                // Requires a beneinfo array on success; if it is missing, getJSONArray throws and
                // the JSONException handler dismisses the dialog without opening the sender
                // screen.
                reply.getJSONArray("beneinfo");
                showToast("Toast Login Succesful");

                // The sender screen (mainScreen) receives the number as "sender_mobile". This screen stays on
                // the back stack.
                startActivity(new Intent(ExpressLoginSignup.this,mainScreen).putExtra("sender_mobile",mob_nmbr));

                dialog.dismiss();

            }
            else if (jobj.getString("ResponseCode").contains("2")) {
              dialog.dismiss();
              showToast("Toast "+jobj.optString("ResponseStatus"));
              // Code 2 keeps the user here and reveals the name and pin code inputs, so the
              // register button can call Idmr_RegisterApi.
              showSignupBox();
            }
             else{
                dialog.dismiss();
                // An inactive-account status sends the user to Login; any other failure shows the
                // status and closes this screen with finish().
                if(jobj.getString("ResponseStatus").contains("Your account not active")) {
                    showToast("Toast Other Device Is Logged Please Login Again !!");
                    startActivity(new Intent(ctx, Login.class));
                }
                else {
                    showToast("Toast " + jobj.getString("ResponseStatus"));
                    finish();
                }
            }

        }
        catch (InterruptedException e) {
            dialog.dismiss();
            showToast("Toast InterruptedException");

        } catch (ExecutionException e) {
            dialog.dismiss();
            showToast("Toast ExecutionException");

        }catch (JSONException e) {
            dialog.dismiss();
             e.printStackTrace();
        }
        }
    };
    t.start();
}

    private void Idmr_RegisterApi(){

        dialog.show();
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String devip = sp.getString("devip", "").toString();
        String devid = sp.getString("devid", "").toString();
        String mcode = sp.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        String domain = getString(R.string.domain_name_CF);
        String mob_nmbr = mobileNo.getText().toString();
        data.add(domain);
        // Same request shape as the login, with the operation Exp_senderregistration and two extra
        // pairs, sendername and senderzip, appended at the end of both lists.
        data.add("Exp_senderregistration");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(mob_nmbr);
        data.add(senderName.getText().toString());
        data.add(pinCode.getText().toString());

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("sendermobile");
        key.add("sendername");
        key.add("senderzip");


        System.out.print("key=" + key + "\n data=" + data);

        Thread t = new Thread() {
            @Override
            public void run() {

                GetResponce gr = new GetResponce(ctx,key,data);
                try {
                    String res =gr.execute().get().toString();
                    showToast(res);
                    JSONObject jobj0 = new JSONObject(res);
                    String result = jobj0.getString("Exp_senderregistration");
                    JSONObject reply = new JSONObject(result);
                    System.out.println("moh response"+res);
                    // The registration reply keeps its status in a Table array instead of
                    // remitterinfo.
                    JSONObject jobj = reply.getJSONArray("Table").getJSONObject(0);
                    // Success opens the sender screen with the same sender_mobile extra as a
                    // login.
                    if(jobj.getString("ResponseCode").contains("1")){
                        showToast("Toast "+jobj.optString("ResponseStatus"));
                        startActivity(new Intent(ExpressLoginSignup.this,mainScreen).putExtra("sender_mobile",mob_nmbr));

                        dialog.dismiss();
                    }

                    else{
                        dialog.dismiss();
                        if(jobj.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        }
                        else {
                            showToast("Toast " + jobj.getString("ResponseStatus"));
                        }
                    }
                }
                catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");

                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");

                }catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
        // The up arrow closes this screen and consumes the event; other items go to the
        // superclass.
        case android.R.id.home:
            // app icon in action bar clicked
            ExpressLoginSignup.this.finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
    }
}


    // Messages starting with "Toast" are shown without that prefix; anything else is logged
    public void showToast(final String toast)
    {
        // Runs on the UI thread because both request threads call this method.
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")) {
                    // Keeps everything from the first space on, so the leading space stays: "Toast
                    // Login Succesful" shows " Login Succesful".
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
                else
                    Log.d("result", toast);

            }
        });
    }

/**
 * Shows the signup inputs, labels, back and register buttons and hides login, on the UI thread,
 * since the login worker thread calls it; the backlogin handler reverses it.
 */
public void showSignupBox()
{
    runOnUiThread(new Runnable() {
        @Override
        public void run() {

            sendernametext.setVisibility(View.VISIBLE);
            pincodetext.setVisibility(View.VISIBLE);
            signupbacklinear.setVisibility(View.VISIBLE);
            backlogin.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.GONE);

            senderName.setVisibility(View.VISIBLE);
            pinCode.setVisibility(View.VISIBLE);
            register.setVisibility(View.VISIBLE);
        }
    });

}
}
