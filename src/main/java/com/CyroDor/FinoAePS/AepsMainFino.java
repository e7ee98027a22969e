package com.CyroDor.FinoAePS;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.CyroDor.AadharPay.AadharPayMain;
import com.CyroDor.R;
import com.studio.eKYC.FinoAEPS.FinoAEPSDashboard;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * The Fino AePS dashboard (FinoAEPSDashboard) opened from the app with lat and lon (and, for the mini
 * statement, ministateSelect): the session token and mode (MT) are asked of the server as the Fino AePS tile
 * does (fino_getdata), with the app's logo.
 */
public class AepsMainFino extends FinoAEPSDashboard {
    private String refused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("token")) {
            JSONObject session = AadharPayMain.session(this, R.string.domain_name_CF, "fino_getdata");
            ByteArrayOutputStream logo = new ByteArrayOutputStream();
            BitmapFactory.decodeResource(getResources(), R.drawable.logo).compress(Bitmap.CompressFormat.PNG, 100, logo);
            getIntent().putExtra("token", session.optString("Token")).putExtra("MT", session.optString("MT")).putExtra("logo", logo.toByteArray());
            refused = session.optString("ResponseCode").contains("1") ? null : session.optString("ResponseStatus", "Something Went Wrong !!");
        }
        super.onCreate(savedInstanceState);
        if (refused != null) AadharPayMain.refuse(this, refused);
    }
}
