package com.CyroDor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One backend call of the money-transfer screens, in the form the app's screens make it: the spinner
 * dialog, GetResponce with url, OPERATIONNAME, mcode, deviceid and loginip from the login prefs and the
 * given name/value pairs, awaited on a worker thread. The reply's first row (ResponseCode,
 * ResponseStatus) goes to the screen on the UI thread; "Your account not active" opens Login instead.
 */
public final class TransferCall {
    public interface Reply {
        void on(JSONObject row, JSONObject whole) throws JSONException;
    }

    private TransferCall() {
    }

    public static boolean ok(JSONObject row) throws JSONException {
        return row.getString("ResponseCode").contains("1");
    }

    public static void toast(Activity act, String text) {
        Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
    }

    public static void post(final Activity act, int url, final String op, final Reply reply, String... pairs) {
        final Dialog dialog = new Dialog(act, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferences sp = act.getSharedPreferences(act.getString(R.string.sharedlogin), Activity.MODE_PRIVATE);
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        String[] head = {"url", act.getString(url), "OPERATIONNAME", op, "mcode", sp.getString("mcode", ""),
                "deviceid", sp.getString("devid", ""), "loginip", sp.getString("devip", "")};
        for (String[] list : new String[][]{head, pairs}) {
            for (int i = 0; i + 1 < list.length; i += 2) {
                key.add(list[i]);
                data.add(list[i + 1]);
            }
        }
        new Thread() {
            public void run() {
                String res = "";
                try {
                    res = new GetResponce(act, key, data).execute().get().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = res;
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject whole = new JSONObject(result);
                            Object rows = whole.get(op);
                            // The sender login answers JSON text that holds "remitterinfo" and "beneinfo".
                            if (rows instanceof String) {
                                whole = new JSONObject((String) rows);
                                rows = whole.get("remitterinfo");
                            }
                            JSONObject row = ((JSONArray) rows).getJSONObject(0);
                            if (row.getString("ResponseStatus").contains("Your account not active")) {
                                toast(act, "Other Device Is Logged Please Login Again !!");
                                act.startActivity(new Intent(act, Login.class));
                            } else {
                                reply.on(row, whole);
                            }
                        } catch (JSONException | ClassCastException e) {
                            toast(act, "Server not reachable, try again");
                        }
                    }
                });
            }
        }.start();
    }
}
