package com.CyroDor.AadharPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;
import com.studio.eKYC.AePSLibrary.DashBoard_AePSLibrary;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Aadhaar Pay: the AePS library's dashboard in its Aadhaar Pay mode (MT "2", merchant then customer
 * authentication), opened from the app with lat and lon; the AePS session token is asked of the server as
 * the AePS tile does (ipe_GetData).
 */
public class AadharPayMain extends DashBoard_AePSLibrary {
    private String refused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("token")) {
            JSONObject session = session(this, R.string.kyc_domain_name, "ipe_GetData");
            getIntent().putExtra("token", session.optString("Token")).putExtra("MT", "2").putExtra("ministateSelect", "aadharpay");
            refused = session.optString("ResponseCode").contains("1") ? null : session.optString("ResponseStatus", "Something Went Wrong !!");
        }
        super.onCreate(savedInstanceState);
        if (refused != null) refuse(this, refused);
    }

    /** The first row of a session op's answer (url = the domain resource, keys as the dashboard's tiles send); {} when it fails. */
    public static JSONObject session(Activity a, int domain, String op) {
        SharedPreferences settings = a.getSharedPreferences(a.getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        ArrayList<String> key = new ArrayList<>(Arrays.asList("url", "OPERATIONNAME", "mcode", "deviceid", "loginip"));
        ArrayList<String> data = new ArrayList<>(Arrays.asList(a.getString(domain), op, settings.getString("mcode", ""),
                settings.getString("devid", ""), settings.getString("devip", "")));
        try {
            return new JSONObject(new GetResponce(a, key, data).execute().get().toString()).getJSONArray(op).getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /** A session the server refused: its message, Login when the account is not active, and the screen closes. */
    public static void refuse(Activity a, String status) {
        Toast.makeText(a, status, Toast.LENGTH_SHORT).show();
        if (status.contains("Your account not active")) a.startActivity(new Intent(a, Login.class));
        a.finish();
    }
}
