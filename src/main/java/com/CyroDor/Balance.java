package com.CyroDor;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;

/** Refreshes the wallet balance (pref "bal") from the server on a worker thread. */
public class Balance {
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
                    String res = new GetResponce(ctx, key, data).execute().get().toString();
                    JSONObject jsonObject = new JSONObject(res).getJSONArray("balance").getJSONObject(0);
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        String bal = jsonObject.getString("Balance");
                        settings.edit().putString("bal", bal).commit();
                        Dashboard.balanceString = bal + " " + ctx.getString(R.string.rs);
                    }
                } catch (Exception e) {
                    System.out.println("Balance: " + e);
                }
            }
        }.start();
    }
}
