/*
 * Checks the signed-in member's status for the "psacheck" operation and sends the user to the
 * matching next screen. onCreate shows a non-cancelable progress dialog, then starts a worker
 * thread. That thread posts the member code, device id and login IP through GetResponce and blocks
 * for the reply. A ResponseCode containing "1" opens CouponPurchase with the returned member
 * details. One containing "2" opens Pan_Registration. Any other code shows the status, and either
 * redirects to Login or closes the screen. All user-visible messages pass through showToast, which
 * hops to the UI thread.
 */
package com.CyroDor.PanCard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPanStatus extends AppCompatActivity {
    /**
     * The activity itself, reused as context for the dialog, GetResponce and toasts.
     */
    Context ctx=this;
    private Dialog dialog;
    SharedPreferences settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pan_status);
        // setCancelable(false) keeps the spinner up until a branch below dismisses it.
        dialog=new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        getPanStatus();
    }

    private void getPanStatus() {
        dialog.show();
        // Stored by login; missing keys become empty strings and are sent as-is.
        settings =getSharedPreferences(getString(R.string.sharedlogin),Context.MODE_PRIVATE);
        String devip=settings.getString("devip", "").toString();
        String devid=settings.getString("devid", "").toString();
        String mcode=settings.getString("mcode", "").toString();

        // key and data are parallel lists: entry i of key names entry i of data, so both must be
        // filled in the same order, e.g. "OPERATIONNAME" pairs with "psacheck".
        ArrayList<String>  key=new ArrayList<>();
        ArrayList<String>  data=new ArrayList<>();

        data.add(getString(R.string.domain_name));
        data.add("psacheck");
        data.add(mcode);
        data.add(devid);
        data.add(devip);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        // Runs off the UI thread because get() below blocks until the response arrives.
        Thread thread=new Thread(){
            public void run(){
                GetResponce getResponce=new GetResponce(ctx,key,data);
                try {
                    String result=getResponce.execute().get().toString();
                    // A normal reply has no "Toast" marker, so this only logs the raw text.
                    showToast(result);
                    JSONObject object=new JSONObject(result);
                    // The status record is expected at index 0 of the "psacheck" array; a missing
                    // key or empty array raises JSONException.
                    JSONArray array=object.getJSONArray("psacheck");
                    JSONObject object1=array.getJSONObject(0);
                    // Matching uses contains, so a code such as "21" takes this branch before the
                    // "2" test is reached.
                    if (object1.getString("ResponseCode").contains("1")){
                        dialog.dismiss();
                        showToast("Toast "+object1.getString("ResponseStatus"));
                        // optString yields "" for absent fields, so every extra is always present
                        // for the next screen.
                        startActivity(new Intent(CheckPanStatus.this,CouponPurchase.class).
                                putExtra("psaname",object1.optString("PSAName"))
                                .putExtra("mobile1",object1.optString("mobile1"))
                                .putExtra("email",object1.optString("email"))
                                .putExtra("pan",object1.optString("pan"))
                                .putExtra("aadhar",object1.optString("aadhar"))
                                .putExtra("msg",object1.optString("msg"))
                                .putExtra("personname",object1.optString("PersonName")));
                        // Finishing keeps back navigation from returning to this check screen.
                        finish();
                    }else if (object1.getString("ResponseCode").contains("2")){
                        dialog.dismiss();
                        showToast("Toast "+object1.getString("ResponseStatus"));
                        startActivity(new Intent(CheckPanStatus.this,Pan_Registration.class)
                                .putExtra("Mobile",object1.optString("Mobile"))
                                .putExtra("Email",object1.optString("Email"))
                                .putExtra("StateName",object1.optString("StateName"))
                                .putExtra("CityName",object1.optString("CityName"))
                                .putExtra("ZIP",object1.optString("ZIP"))
                                .putExtra("MemberName",object1.optString("MemberName")));
                        finish();
                    }
                    else {
                        dialog.dismiss();
                        // This status sends the user to Login; unlike the other branches, this
                        // activity is not finished here.
                        if (object1.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));
                        }
                        else {
                            showToast("Toast " + object1.getString("ResponseStatus"));
                            finish();
                        }
                    }
                } catch (InterruptedException e) {
                    // On interruption or execution failure the dialog is left showing and the
                    // activity stays open.
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // An unparseable reply closes both the dialog and the screen.
                    dialog.dismiss();
                    showToast("Toast JSONException");
                    finish();
                }
            }
        };
        thread.start();

    }

    // Messages containing "Toast" are shown (text after the first space); anything else is only logged.
    public void showToast(final String toast)
    {
        // Toasts must be created on the UI thread, and this method is called from the worker
        // thread.
        runOnUiThread(new Runnable() {
            public void run()
            {
                if (toast.contains("Toast")) {
                    // The substring keeps the space itself, e.g. "Toast JSONException" displays "
                    // JSONException".
                    String string = toast.substring(toast.indexOf(' ')).toString();
                    Toast.makeText(ctx, string, Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.d("result",toast);
                }
            }
        });
    }
}
