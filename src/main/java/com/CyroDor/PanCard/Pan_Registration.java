/*
 * Collects a PSA registration and posts it to the server as one request. onCreate pre-fills the
 * member fields from the intent and wires the two image buttons and the register button. Each
 * image button opens a content picker, and onActivityResult stores the picked file as Base64 in
 * idproof or panproof. The register button checks the fields, the mobile length and both images
 * before calling registerAPI. registerAPI sends every value on a worker thread, and showToast
 * carries the outcome back to the UI thread.
 */
package com.CyroDor.PanCard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the member as a PSA (PAN agent): the details CheckPanStatus passes, the PSA's own fields
 * and the ID and PAN proof images, posted as op "psaregistration".
 */
public class Pan_Registration extends AppCompatActivity {
    @BindView(R.id.psa_name) EditText psaName;
    @BindView(R.id.name) EditText name;
    @BindView(R.id.zip) EditText zip;
    @BindView(R.id.mobile1) EditText mobile1;
    @BindView(R.id.mobile2) EditText mobile2;
    @BindView(R.id.emailid) EditText emailid;
    @BindView(R.id.dob) EditText dob;
    @BindView(R.id.pan_no) EditText panNo;
    @BindView(R.id.aadhar_no) EditText aadharNo;
    @BindView(R.id.ivproof) ImageView ivproof;
    @BindView(R.id.btproof) AppCompatButton btproof;
    @BindView(R.id.pan) ImageView pan;
    @BindView(R.id.btnpan) AppCompatButton btnpan;
    @BindView(R.id.register_psa) Button registerPsa;
    Context ctx = this;
    private Dialog dialog;
    /**
     * Base64 text of the picked proof images; an empty string means that image has not been picked
     * yet, and registration is refused until both are set.
     */
    String idproof = "", panproof = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_registration);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("PSA Registration");
        // A non-cancellable spinner that registerAPI shows before the request; every outcome of
        // the worker thread dismisses it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        // These values come from the intent but stay editable; registerAPI reads them back from
        // the fields, not from the extras.
        name.setText(getIntent().getStringExtra("MemberName"));
        mobile1.setText(getIntent().getStringExtra("Mobile"));
        emailid.setText(getIntent().getStringExtra("Email"));
        zip.setText(getIntent().getStringExtra("ZIP"));

        // The request codes 1 and 2 are how onActivityResult tells which proof the returned image
        // belongs to.
        btproof.setOnClickListener(v -> pickImage(1));
        btnpan.setOnClickListener(v -> pickImage(2));
        registerPsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first empty field in this order stops the check and is named by its hint.
                // mobile2 is left out, so it may be blank.
                for (EditText field : Arrays.asList(psaName, name, zip, mobile1, emailid, dob, panNo, aadharNo)) {
                    if (field.getText().toString().trim().compareToIgnoreCase("") == 0) {
                        Toast.makeText(ctx, "Please Enter " + field.getHint(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Only a minimum length is checked, on the untrimmed text, so 10 or more
                // characters of any kind pass.
                if (mobile1.getText().toString().length() < 10) {
                    Toast.makeText(ctx, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (idproof.isEmpty() || panproof.isEmpty()) {
                    Toast.makeText(ctx, "Please Upload ID Proof and PAN Card", Toast.LENGTH_SHORT).show();
                } else {
                    registerAPI();
                }
            }
        });
    }

    private void pickImage(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick returns here and keeps any image picked before.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop, so the whole file is copied
            // in 8192-byte chunks.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // NO_WRAP keeps the Base64 on one line, with no line breaks inside the posted value.
            String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            // Code 1 is the ID proof; any other code, which here can only be 2, is the PAN image.
            if (requestCode == 1) {
                idproof = image;
                ivproof.setImageURI(uri);
            } else {
                panproof = image;
                pan.setImageURI(uri);
            }
        } catch (Exception e) {
            // On a read failure the earlier value of idproof or panproof stays as it was.
            Toast.makeText(ctx, "Could not read the image", Toast.LENGTH_SHORT).show();
        }
    }

    private void registerAPI() {
        dialog.show();
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // key and data are parallel lists: entry i of key names entry i of data, 18 of each. A new
        // field must go into both lists at the same position.
        ArrayList<String> key = new ArrayList<>(Arrays.asList("url", "OPERATIONNAME", "mcode", "deviceid", "loginip",
                "psaname", "name", "zip", "mobile1", "mobile2", "email", "dob", "pan", "aadhar", "state", "city", "idproof", "panproof"));
        // The prefs keys devid and devip are sent as deviceid and loginip. State and city come
        // from the intent extras, not from any field.
        ArrayList<String> data = new ArrayList<>(Arrays.asList(getString(R.string.domain_name), "psaregistration",
                sp.getString("mcode", ""), sp.getString("devid", ""), sp.getString("devip", ""),
                psaName.getText().toString(), name.getText().toString(), zip.getText().toString(), mobile1.getText().toString(),
                mobile2.getText().toString(), emailid.getText().toString(), dob.getText().toString(), panNo.getText().toString(),
                aadharNo.getText().toString(), getIntent().getStringExtra("StateName"), getIntent().getStringExtra("CityName"),
                idproof, panproof));
        new Thread() {
            public void run() {
                try {
                    // execute().get() blocks this worker thread, not the UI thread, until the
                    // reply arrives.
                    String result = new GetResponce(ctx, key, data).execute().get().toString();
                    // The reply holds an array under the operation name, and its first row carries
                    // ResponseCode and ResponseStatus.
                    JSONObject object1 = new JSONObject(result).getJSONArray("psaregistration").getJSONObject(0);
                    dialog.dismiss();
                    // Success is any ResponseCode containing "1". On success the screen closes
                    // after showing the status.
                    if (object1.getString("ResponseCode").contains("1")) {
                        showToast("Toast " + object1.getString("ResponseStatus"));
                        finish();
                    } else if (object1.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(getApplicationContext(), Login.class));
                    } else {
                        showToast("Toast " + object1.getString("ResponseStatus"));
                    }
                } catch (InterruptedException | ExecutionException | JSONException e) {
                    dialog.dismiss();
                    showToast("Toast " + e.getClass().getSimpleName());
                }
            }
        }.start();
    }

    /**
     * Lets the worker thread show messages by posting to the UI thread. A text containing "Toast"
     * is shown from its first space on, so "Toast Done" shows " Done" with the space kept. Any
     * other text goes only to the log under "result".
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
}
