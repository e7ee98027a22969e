/*
 * Each onRestart call posts "balance" with the saved login values on a new thread. When the
 * reply's ResponseCode contains "1", it saves Balance into pref "bal" and sets
 * Dashboard.balanceString to the value with the rupee sign. If the context is an Activity, it also
 * writes that text into the mybal view on the UI thread. Failures are only printed.
 */
package com.CyroDor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Refreshes the wallet balance (pref "bal") from the server on a worker thread, and shows it in the
 * screen's balance view (mybal) where the screen has one.
 */
public class Balance {
    /**
     * Used for preferences and strings and, when it is an Activity, for reaching its views.
     */
    private final Context ctx;

    public Balance(Context ctx) {
        this.ctx = ctx;
    }

    public void onRestart() {
        final SharedPreferences settings = ctx.getSharedPreferences(ctx.getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        key.add("url");
        data.add(ctx.getString(R.string.domain_name));
        key.add("OPERATIONNAME");
        data.add("balance");
        key.add("mcode");
        data.add(settings.getString("mcode", ""));
        key.add("deviceid");
        data.add(settings.getString("devid", ""));
        key.add("loginip");
        data.add(settings.getString("devip", ""));
        new Thread() {
            public void run() {
                try {
                    // The task's get() blocks, so this stays on the worker thread.
                    String res = new GetResponce(ctx, key, data).execute().get().toString();
                    JSONObject jsonObject = new JSONObject(res).getJSONArray("balance").getJSONObject(0);
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        String bal = jsonObject.getString("Balance");
                        // commit writes synchronously, which is acceptable here because it runs
                        // off the UI thread.
                        settings.edit().putString("bal", bal).commit();
                        Dashboard.balanceString = bal + " " + ctx.getString(R.string.rs);
                        // A context that is not an Activity still gets the saved pref and the
                        // static string, but has no view to update.
                        if (ctx instanceof Activity) {
                            final Activity screen = (Activity) ctx;
                            screen.runOnUiThread(new Runnable() {
                                public void run() {
                                    TextView mybal = screen.findViewById(R.id.mybal);
                                    // Screens without a mybal view get null here and are skipped.
                                    if (mybal != null) mybal.setText(Dashboard.balanceString);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Balance: " + e);
                }
            }
        }.start();
    }
}
