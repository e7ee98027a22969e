/*
 * Checks on start for a saved session and, if there is none, signs the member in. The login
 * request runs on a worker thread and blocks until the GetResponce result arrives. On success the
 * member row is copied into the R.string.sharedlogin prefs file, and the "logged" marker is
 * written after that. UI changes go back through runOnUiThread. A rejected or failed call
 * dismisses the spinner dialog and shows a toast, and the form stays open for another try.
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sign-in: sends user id and password as op "login" and stores what the other screens read in the
 * prefs file R.string.sharedlogin (the whole reply as "info"), marks LoginPrefs "logged" and opens
 * Dashboard. A member already signed in goes straight to Dashboard.
 */
public class Login extends AppCompatActivity {
    EditText userid, password;
    Button login;
    private Dialog dialog;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of the "logged" key is checked, not its value. finish() and return
        // keep the login layout from ever being set.
        if (getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).contains("logged")) {
            startActivity(new Intent(ctx, Dashboard.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        // The spinner dialog is not cancelable, so it stays up until one of the result paths below
        // dismisses it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        userid = (EditText) findViewById(R.id.userid);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is trimmed but the password is not, so spaces in a password are kept
                // and sent as typed.
                if (userid.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(ctx, "Enter user id and password", Toast.LENGTH_SHORT).show();
                } else {
                    callLogin(userid.getText().toString().trim(), password.getText().toString());
                }
            }
        });
    }

    private void callLogin(final String user, String pass) {
        dialog.show();
        // The Wi-Fi address is formatted as dotted text. It is sent as "loginip" and stored as
        // "devip", which the other screens send back with every request.
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(WIFI_SERVICE);
        final String loginip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // String.valueOf turns a null ANDROID_ID into the text "null" rather than a null value.
        final String deviceid = String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // key and data are parallel lists: the value at index i belongs to the name at index i, so
        // entries must be added in pairs.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        key.add("url");
        data.add(getString(R.string.domain_name));
        key.add("OPERATIONNAME");
        data.add("login");
        key.add("userid");
        data.add(user);
        key.add("password");
        data.add(pass);
        key.add("deviceid");
        data.add(deviceid);
        key.add("loginip");
        data.add(loginip);
        new Thread() {
            public void run() {
                String message;
                try {
                    // get() blocks this worker thread until the request finishes, which is why the
                    // call is not made on the UI thread.
                    String res = new GetResponce(ctx, key, data).execute().get().toString();
                    // The reply must have the shape {"login":[{...}]}, and only the first row is
                    // read.
                    JSONObject member = new JSONObject(res).getJSONArray("login").getJSONObject(0);
                    // Any code containing the digit 1 counts as success. Each getString below
                    // throws if its field is missing, which jumps to the catch before commit, so
                    // nothing is stored.
                    if (member.getString("ResponseCode").contains("1")) {
                        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE).edit();
                        editor.putString("info", res);
                        editor.putString("mcode", member.getString("mcode"));
                        editor.putString("devid", deviceid);
                        editor.putString("devip", loginip);
                        editor.putString("memberid", member.getString("Memberid"));
                        editor.putString("membername", member.getString("MemberName"));
                        editor.putString("memberimage", member.getString("MemberImage"));
                        editor.putString("membertype", member.getString("membertype"));
                        editor.putString("bal", member.getString("Balance"));
                        editor.putString("mob", member.getString("Mobile"));
                        // Each service flag is copied under the same name it has in the reply.
                        for (String flag : new String[]{"dmr", "rc", "tr", "ap", "ipe", "ipe_kyc"}) {
                            editor.putString(flag, member.getString(flag));
                        }
                        // The arrays are stored as JSON text, so readers have to parse them again.
                        editor.putString("news", member.getJSONArray("news").toString());
                        editor.putString("lastseen", member.getJSONArray("lastseen").toString());
                        // commit writes synchronously, so the member data is on disk before the
                        // "logged" marker below is written.
                        editor.commit();
                        // The marker is written last, so a "logged" session exists only together
                        // with a full member record.
                        getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
                                .putString("logged", "logged").putString("userid", user)
                                .putString("membertype", member.getString("membertype")).commit();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                startActivity(new Intent(ctx, Dashboard.class));
                                finish();
                            }
                        });
                        // The return skips the failure toast below.
                        return;
                    }
                    // The server's own reason text is shown when the code lacks a 1.
                    message = member.getString("ResponseStatus");
                } catch (Exception e) {
                    // Every exception, whether from the network, JSON parsing or a missing field,
                    // ends up in this same message.
                    message = "Server not reachable, try again";
                }
                // The value is copied into a final local so the Runnable below can read it.
                final String shown = message;
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(ctx, shown, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }
}
