/*
 * Lets the user send an amount to a 10-digit mobile number after a yes/no confirmation. The number
 * can be typed, preset by an optional "mobileno" extra that also locks the field, or taken from
 * the system contact picker through onActivityResult. TransferData builds a request from parallel
 * key and value lists, runs it on a worker thread through GetResponce, and reads the first entry
 * of the "trf" array in the JSON reply. Results reach the user through showToast, which posts to
 * the UI thread. Up and back navigation go to DownlineMembers when the launching intent carries
 * "backallow".
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AomuntTransferMobile extends AppCompatActivity
{
    /**
     * This is the request code sent with the contact picker. onActivityResult checks only the
     * result code, so any successful result arriving there is treated as a contact pick.
     */
    public static final int PICK_CONTACT = 2;
    Button addfund,offlinerequest;
    Button sendbutton;
    ImageView pickcontact;
    /**
     * Because these fields are static, every instance of this class shares them, and they point at
     * the views of the most recently created instance.
     */
    static EditText mob,amt;
    public static String useridrecharge,s1;
    String userid;
    Context context;
    String membertype;
    String mobile,amount,tra;
    /**
     * A busy indicator built in onCreate from a custom layout. It is shown when a transfer starts
     * and dismissed on every exit path of the worker thread.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2);
        getSupportActionBar().setTitle("Send Money");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context=this;

        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Reads from "LoginPrefs", which is a different preferences file from the one TransferData
        // uses for device and member codes.
        SharedPreferences sharedpreferenceslogindata = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        useridrecharge = sharedpreferenceslogindata.getString("userid", "").toString();
        membertype = sharedpreferenceslogindata.getString("membertype", "").toString();
        userid=useridrecharge;
        pickcontact=(ImageView)findViewById(R.id.contact);
        sendbutton=(Button)findViewById(R.id.send);
        mob=(EditText)findViewById(R.id.number);
        amt=(EditText)findViewById(R.id.amount);
        try
        {
            // A preset number comes from the launching screen, and the field is then disabled so
            // the recipient cannot be changed. The try block keeps a failure here from stopping
            // the rest of setup.
            if(getIntent().getStringExtra("mobileno")!=null)
            {
                mob.setText(getIntent().getStringExtra("mobileno"));
                mob.setEnabled(false);
                mob.setClickable(false);
                mob.setFocusable(false);
            }
        }
        catch (Exception ew)
        {
            ew.printStackTrace();
        }


        pickcontact.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // Opens the contacts list; the chosen contact's URI comes back in
                // onActivityResult.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, PICK_CONTACT);
                System.out.println("click");
            }
        });


        sendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number must be exactly 10 characters and the amount must be non-empty before
                // the confirmation dialog appears.
                if(mob.getText().length()==10 && mob.getText().toString()!="")
                {
                    if(amt.getText().length()!=0 && amt.getText().toString()!="")
                    {
                        // These values are captured before the dialog opens, so TransferData sends
                        // them even if the fields are edited while the confirmation is showing.
                        mobile=mob.getText().toString();
                        amount=amt.getText().toString();
                        new AlertDialog.Builder(AomuntTransferMobile.this)
                                .setTitle("Want to Transfer Rs :"+amount)
                                .setMessage(" Amount :"+amount+"\n Mobile Number :"+mobile)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {

                                        // Only the positive button starts the transfer; the
                                        // negative one just closes the dialog.
                                        TransferData();

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                    else
                    {
                        showToast("Toast Please enter amount");
                    }
                }
                else
                {
                    showToast("Toast Please enter Mobile number");
                }


            }
        });

    }


    private void TransferData()
    {
        dialog.show();
        // Device IP, device id and member code are sent with every transfer and default to empty
        // strings when absent.
        SharedPreferences sharedpreferenceslogindata = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        String devip=sharedpreferenceslogindata.getString("devip","").toString();
        String dev=sharedpreferenceslogindata.getString("devid","").toString();
        String mcode=sharedpreferenceslogindata.getString("mcode","").toString();

        // key and key_value are parallel lists paired by index, so their add order must match.
        // Index 0 pairs "url" with the domain resource, index 5 pairs "tonumber" with the mobile
        // number, and index 6 pairs "amount" with the amount.
        ArrayList< String> key_value = new ArrayList<String>();
        ArrayList< String> key = new ArrayList<String>();


        key_value.add(getString(R.string.domain_name));
        key_value.add("trf");
        key_value.add(mcode);
        key_value.add(dev);
        key_value.add(devip);
        key_value.add(mobile);

        key_value.add(amount);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("tonumber");
        key.add("amount");

        // The request runs on a worker thread because get() waits for its result. All UI work from
        // here goes through showToast, which posts to the UI thread.
        Thread thread = new Thread() {
            @Override
            public void run() {

                GetResponce getResponce = new GetResponce(context, key, key_value);
                try
                {
                    String result = getResponce.execute().get().toString();
                    JSONObject jObject = new JSONObject(result);
                    // Only the first object of the "trf" array is read. A missing array or key
                    // throws JSONException, which closes the dialog without any message.
                    JSONArray jArray = jObject.getJSONArray("trf");
                    JSONObject json_data = jArray.getJSONObject(0);
                    // Any ResponseCode containing the digit 1 counts as success, so "1" and "10"
                    // both qualify. The screen then shows ResponseStatus and closes.
                    if (json_data.getString("ResponseCode").contains("1"))
                    {
                        showToast("Toast " + json_data.getString("ResponseStatus"));
                        finish();
                    }
                    else
                    {
                        dialog.dismiss();

                        // A ResponseStatus containing this phrase sends the user to the login
                        // screen instead of only showing the message.
                        if(json_data.getString("ResponseStatus").contains("Your account not active"))
                        {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(context,Login.class));
                        }
                        else
                        {
                            showToast("Toast " + json_data.getString("ResponseStatus"));
                        }
                    }

                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                    dialog.dismiss();


                } catch (ExecutionException e) {
                    dialog.dismiss();

                    showToast("Toast ExecutionException");

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    dialog.dismiss();


                }
                // This dismiss runs after every path, including the success path that has already
                // called finish.
                dialog.dismiss();

            }
        };

        thread.start();

    }
    /**
     * Clears both input fields. It posts to the UI thread so it can be called from a worker
     * thread.
     */
    private void setValue()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mob.setText("");
                amt.setText("");

            }
        });
    }

    /**
     * Filters messages: text containing "Toast" is shown to the user starting from its first
     * space, so "Toast Please enter amount" displays " Please enter amount", while any other text
     * is only logged under the tag "result". A message containing "Toast" must also contain a
     * space, because indexOf then returns -1 and substring(-1) throws.
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                if(toast.contains("Toast"))
                {
                    Toast.makeText(context, toast.substring(toast.indexOf(' ')),

                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.d("result",toast);
                }
            }
        });
    }


    /**
     * Removes every non-digit character, so "+91 98-76" becomes "919876".
     */
    private static String deleteAllNonDigit(String str)
    {
        return str
                .replaceAll("\\D", "");
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        String number = "";
        super.onActivityResult(reqCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            // The old number is cleared before the lookup, so a failed lookup leaves the field
            // empty.
            mob.setText("");
            List<String> contactNumbers = new ArrayList<String>();
            Cursor c = null;
            try {
                // The picker returns a contact URI whose last segment is the contact id, which is
                // used to select all phone rows of that contact.
                String id = data.getData().getLastPathSegment();
                c = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + "=?", new String[]{id}, null);
                // Collects every phone number of the contact. number keeps the last one read, or
                // stays empty when the contact has none.
                int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {

                        number = c.getString(phoneIdx);

                        contactNumbers.add(number);
                        c.moveToNext();
                    }
                } else {
                }
            } catch (Exception e) {

            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
                // The chooser is built in finally, so it runs even when the query failed and the
                // list is empty.
                final CharSequence[] items = contactNumbers
                        .toArray(new String[contactNumbers.size()]);

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        context);
                builder.setTitle("Choose a number");
                builder.setItems(items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Strips dashes, spaces and the +91 prefix, so "+91 98765-43210"
                                // becomes "9876543210". A number that still starts with "+" then
                                // loses its first three characters, and a leading "0" is dropped,
                                // so "09876543210" becomes "9876543210". The check for at least 10
                                // characters runs before these trims.
                                String mobile = items[item].toString();
                                String mobile1 = mobile.replace("-",
                                        "");
                                String mobile2 = mobile1.replace(" ",
                                        "");
                                String mobile3 = mobile2.replace("+91",
                                        "");

                                String mobile5 = mobile3.replace(" ",
                                        "");

                                mobile = mobile5;
                                System.out.println("selected number"
                                        + mobile);
                                if (mobile.toString().length() >= 10) {
                                    if (mobile.startsWith("+")) {
                                        mobile = mobile.substring(3);
                                        mobile = mobile.replace(" ", "");
                                        mobile = mobile.replace("-", "");
                                        mob.setText(mobile);

                                    }

                                    if (mobile.startsWith("0")) {
                                        mobile = mobile.substring(1);
                                        mobile = mobile.replace(" ", "");
                                        mobile = mobile.replace("-", "");
                                        mob.setText(mobile);
                                    }

                                    mob.setText(mobile);


                                } else {
                                    Toast.makeText(context, "Choose Valid mobile number", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });
                android.app.AlertDialog alert = builder.create();
                // With more than one number, the user picks from the dialog. With exactly one, the
                // number is cleaned the same way but without the "+" and "0" trims. With none,
                // number is empty, fails the length check and shows the toast.
                if (contactNumbers.size() > 1) {
                    alert.show();
                } else {
                    String mobile = number.toString();
                    String mobile1 = mobile.replace("-",
                            "");
                    String mobile2 = mobile1.replace(" ",
                            "");
                    String mobile3 = mobile2.replace("+91",
                            "");

                    String mobile5 = mobile3.replace(" ",
                            "");
                    mobile = mobile5;
                    if (mobile.toString().length() >= 10) {

                        mob.setText(mobile);
                    } else {
                        Toast.makeText(context, "Choose Valid mobile number", Toast.LENGTH_SHORT).show();
                    }

                }
                if (number.length() == 0) {
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Only the presence of "backallow" is checked, not its value. When it is present,
            // DownlineMembers is started before this screen closes.
            if(getIntent().hasExtra("backallow")){
                Intent backallow=new Intent(this,DownlineMembers.class);
                startActivity(backallow);
                finish();
            }
            else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed()
    {
        // Default back handling runs first; then the same "backallow" rule as the up button
        // decides whether DownlineMembers is started.
        super.onBackPressed();
        if(getIntent().hasExtra("backallow")){
            Intent backallow=new Intent(this,DownlineMembers.class);
            startActivity(backallow);
            finish();
        }
        else {
            finish();
        }
    }
}
