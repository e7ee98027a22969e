package com.studio.eKYC.AePSLibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.studio.eKYC.AdharUtility.model.DeviceInfo;
import com.studio.eKYC.AdharUtility.model.Opts;
import com.studio.eKYC.AdharUtility.model.PidData;
import com.studio.eKYC.AdharUtility.model.PidOptions;
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.LibraryUtility.MaskedEditText;
import com.studio.eKYC.R;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Main AePS screen: loads the bank list, starts 2FA when the server asks for it, and routes
 * biometric capture results to the matching request by request code. Several views are static, so
 * other classes reach them through this class and they hold the last instance's views.
 */
public class DashBoard_AePSLibrary extends AppCompatActivity {
    private Dialog dialog;
    public static Spinner bankspinner;
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> BankIIN = new ArrayList<>();
    ArrayList<String> FTypeArray = new ArrayList<>();
    String bankname = "", bankiin = "", ftypeString = "2";
    public static EditText mobile;
    String selectedchoice = "", selectedchoiceCode = "";
    Context ctx = this;
    public static MaskedEditText aadhanrnew;
    public static EditText name, amount;
    BottomSheetDialog mBottomSheetDialog2FA;
    String devicename = "";
    String aadharNo;
    String ap_2fa = "", aeps_2fa = "", aadharFetchedfor2FA = "";

    /**
     * Only the length of s is checked; the lookup itself sends the aadharNo field, so aadharNo
     * must already hold the 12-digit number when the input reaches 12 characters.
     */
    public void filter(String s) {

        String inputtext = s.toLowerCase(Locale.getDefault());
        if (inputtext.length() == 12) {
            getNameByAdhar();
        }

    }


    /**
     * Called from the lookup worker thread, so the EditText is only touched on the UI thread.
     */
    private void setNameValue(String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                name.setText(value);
            }
        });
    }


    /**
     * Runs after the bank list arrives on a worker thread; the adapter wraps BankName directly, so
     * spinner positions index BankName, BankIIN and FTypeArray alike.
     */
    public void setdata() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<String> spinnerbankarray = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, BankName);
                bankspinner.setAdapter(spinnerbankarray);

                // A 2FA flag of "0" means the agent still has to complete 2FA for the selected service
                if (selectedchoice.compareToIgnoreCase("aadharpay") == 0) {
                    // selectedchoiceCode is what submitAgentAuth and submit2FAData later send;
                    // every choice other than "aadharpay" maps to "aeps".
                    selectedchoiceCode = "ap";
                    if (ap_2fa.compareToIgnoreCase("0") == 0) {
                        start2FA();
                    }
                } else {
                    selectedchoiceCode = "aeps";
                    if (aeps_2fa.compareToIgnoreCase("0") == 0) {
                        start2FA();
                    }
                }

            }
        });
    }


    /**
     * Builds the PID options XML for a single-finger capture. Returns null if serialization fails,
     * so callers must handle null.
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);
            // An empty finger type falls back to "2", the same value ftypeString starts with.
            if (ftypeString.compareToIgnoreCase("") == 0) {
                opts.fType = "2";
            } else {
                opts.fType = ftypeString;
            }
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "0";
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = "UNKNOWN";
            opts.env = "P";

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }


    private PidData pidData = null;
    /**
     * Must be assigned before any capture or device-info result arrives; every read in
     * onActivityResult goes through it, and a failure there lands in that branch's catch.
     */
    private Serializer serializer = null;

    /**
     * Request codes: 1 returns uid and name, 8 is the agent-auth capture, 3 is device info, 2 is
     * the transaction capture, 4 is the 2FA capture. Codes 1 and 3 are handled whatever the
     * resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            if (data != null) {
                try {
                    String aadhar = data.getStringExtra("uid");
                    String name = data.getStringExtra("name");
                    DashBoard_AePSLibrary.name.setText(name);
                    aadhanrnew.setText(aadhar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 8) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        pidData = serializer.read(PidData.class, result);

                        // errCode "0" means the capture itself succeeded; the DNC and DNR extras
                        // are still checked next and take precedence over submitting.
                        if (pidData._Resp.errCode.equals("0")) {
                            if (data.getStringExtra("DNC") != null) {
                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                            } else if (data.getStringExtra("DNR") != null) {
                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                            } else {
                                if (result != null) {
                                    submitAgentAuth(result, selectedchoiceCode);

                                }
                            }
                        } else {
                            Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Error", "Error while deserialze pid data", e);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        } else if (requestCode == 3) {

            if (data != null) {
                try {
                    String result = data.getStringExtra("DEVICE_INFO");
                    if (result != null) {
                        DeviceInfo rdDeviceInfo = serializer.read(DeviceInfo.class, result);

                        // The first additional-info parameter is taken as the device serial. An
                        // empty list or missing field throws, and the catch resets morphoserial to
                        // "".
                        if (rdDeviceInfo.add_info.params.get(0).value.toString() != null) {
                            morphoserial = rdDeviceInfo.add_info.params.get(0).value.toString();
                        } else {
                            morphoserial = "";
                        }

                    }
                } catch (Exception e) {
                    morphoserial = "";
                    Log.e("Error", "Error while deserialze device info", e);
                }
            }

        } else if (requestCode == 2) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    try {
                        // Routing depends on selectedchoice at the time the result comes back, not
                        // when capture started.
                        if ("withdraw".equals(selectedchoice)) {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {
                                        RequestAepsWithdraw(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        } else if ("aadharpay".equals(selectedchoice)) {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {
                                        RequestAepsAadharPay(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        } else if ("balancecheck".equals(selectedchoice)) {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {
                                        RequestBalanceEnq(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        } else if ("ministatement".equals(selectedchoice)) {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {
                                        RequestMinistatement(result);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);

                            if (pidData._Resp.errCode.equals("0")) {
                                if (data.getStringExtra("DNC") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (result != null) {

                                        // Any other choice goes to the confirmation screen with
                                        // type "withdraw" and an empty name.
                                        Intent i = new Intent(DashBoard_AePSLibrary.this, Confirmation_AePSLibrary.class);
                                        i.putExtra("aadharno", aadharNo);
                                        i.putExtra("bankname", bankname);
                                        i.putExtra("bankiin", bankiin);
                                        i.putExtra("name", "");
                                        i.putExtra("mobile", mobile.getText().toString());
                                        i.putExtra("type", "withdraw");
                                        i.putExtra("devicedata", result);
                                        i.putExtra("lat", getIntent().getStringExtra("lat"));
                                        i.putExtra("lon", getIntent().getStringExtra("lon"));
                                        i.putExtra("token", getIntent().getStringExtra("token"));
                                        i.putExtra("selecteddevicename", devicename);
                                        // The "devicename" extra carries the device serial from
                                        // request 3, while "selecteddevicename" carries the chosen
                                        // device name; the receiving screen relies on this
                                        // pairing.
                                        i.putExtra("devicename", morphoserial);
                                        i.putExtra("amount", amount.getText().toString());
                                        // With FORWARD_RESULT the confirmation screen's result
                                        // goes to whoever started this activity, not to this
                                        // activity.
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Error", "Error while deserialze pid data", e);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } else if (requestCode == 4) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        pidData = serializer.read(PidData.class, result);

                        if (pidData._Resp.errCode.equals("0")) {
                            if (data.getStringExtra("DNC") != null) {
                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                            } else if (data.getStringExtra("DNR") != null) {
                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                            } else {
                                if (result != null) {
                                    // Assumes the 2FA sheet was created for this request; it is
                                    // closed before the data is sent so it cannot be submitted
                                    // twice.
                                    mBottomSheetDialog2FA.dismiss();
                                    submit2FAData(result, selectedchoiceCode);
                                }
                            }
                        } else {
                            Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Error", "Error while deserialze pid data", e);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }

    }


    /**
     * Stays "" until a device-info result (request 3) supplies the serial.
     */
    String morphoserial = "";


    /**
     * Fetches the bank list together with the agent's 2FA status. The network call blocks on a
     * worker thread, so results are handed back through runOnUiThread helpers.
     */
    private void getBankListAPI() {
        dialog.show();


        // keyname and value are parallel lists paired by index, so entries must be added in the
        // same order in both.
        ArrayList<String> keyname = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        value.add(getString(R.string.domain_second_library));
        value.add("bank_list_2023");
        value.add(getIntent().getStringExtra("token"));
        value.add(getIntent().getStringExtra("lat"));
        value.add(getIntent().getStringExtra("lon"));
        keyname.add("url");
        keyname.add("action");
        keyname.add("token");
        keyname.add("lat");
        keyname.add("lon");

        Thread t = new Thread() {
            public void run() {

                GetResponce GetReqRes = new GetResponce(ctx, keyname, value);
                try {
                    // The raw response has no "Toast" prefix, so showToast only logs it.
                    String responseServer = GetReqRes.execute().get().toString();
                    showToast(responseServer);
                    if (responseServer != null) {

                        JSONArray Jarray = new JSONArray(responseServer);
                        JSONObject Jobject = Jarray.getJSONObject(0);

                        String ResponseCode = Jobject.getString("ResponseCode");
                        // Code "1" means no 2FA is pending: both flags are cleared so setdata does
                        // not open the 2FA sheet.
                        if (ResponseCode.compareToIgnoreCase("1") == 0) {
                            aeps_2fa = "";
                            ap_2fa = "";
                            dialog.dismiss();
                            JSONArray ResponseData = Jobject.getJSONArray("ResponseData");
                            // Entries are appended without clearing, so a second call adds every
                            // bank again. A missing ftype is stored as "".
                            for (int i = 0; i < ResponseData.length(); i++) {
                                JSONObject c = ResponseData.getJSONObject(i);
                                BankName.add(c.getString("BankName"));
                                BankIIN.add(c.getString("bank_iin"));
                                FTypeArray.add(c.optString("ftype"));
                            }

                            setdata();

                        } else if (ResponseCode.compareToIgnoreCase("2") == 0) {
                            dialog.dismiss();
                            aeps_2fa = Jobject.optString("aeps_2fa");
                            ap_2fa = Jobject.optString("ap_2fa");
                            aadharFetchedfor2FA = Jobject.optString("aadhar");

                            JSONArray ResponseData = Jobject.getJSONArray("ResponseData");
                            for (int i = 0; i < ResponseData.length(); i++) {
                                JSONObject c = ResponseData.getJSONObject(i);
                                BankName.add(c.getString("BankName"));
                                BankIIN.add(c.getString("bank_iin"));
                                FTypeArray.add(c.optString("ftype"));
                            }

                            setdata();

                        } else {
                            dialog.dismiss();
                            // The "Toast " prefix makes showToast display the server status
                            // instead of only logging it.
                            String str = "Toast " + Jobject.optString("ResponseStatus");
                            showToast(str);
                        }

                    } else {
                        // With no response the screen cannot work, so it is closed.
                        dialog.dismiss();
                        finish();
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        };

        t.start();
    }


    /**
     * Looks up the account holder name for aadharNo and fills the name field, or clears it if none
     * is found.
     */
    private void getNameByAdhar() {
        dialog.show();


        ArrayList<String> keyname = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        value.add(getString(R.string.domain_second_library));
        value.add("iname");
        value.add(aadharNo);
        value.add(getIntent().getStringExtra("token"));
        keyname.add("url");
        keyname.add("action");
        keyname.add("aadhar");
        keyname.add("token");

        Thread t = new Thread() {
            public void run() {

                GetResponce GetReqRes = new GetResponce(ctx, keyname, value);
                try {
                    String responseServer = GetReqRes.execute().get().toString();

                    // This response is a JSON object holding an "iname" array, unlike the
                    // bank-list response, which is a bare array.
                    JSONArray ajarray = new JSONObject(responseServer).getJSONArray("iname");
                    JSONObject ajObject = ajarray.getJSONObject(0);
                    String ResponseCode = ajObject.getString("ResponseCode");

                    // contains matches any code with the digit 1, so both "1" and "10" count as
                    // found.
                    if (ResponseCode.contains("1")) {
                        dialog.dismiss();
                        String name = ajObject.getString("membername").toString();
                        setNameValue(name);
                    } else {
                        dialog.dismiss();
                        setNameValue("");
                    }

                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                    dialog.dismiss();
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
                // Dismissing again is harmless whichever path ran, since dismissing a dialog that
                // is not showing does nothing.
                dialog.dismiss();
            }
        };

        t.start();
    }


    /**
     * Any message containing "Toast" is shown from its first space onward, so "Toast
     * ExecutionException" displays " ExecutionException" with its leading space. Such a message
     * must contain a space, or indexOf returns -1 and substring throws.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Messages prefixed with "Toast" are shown to the user without the prefix; others are only logged
                if (toast.contains("Toast")) {
                    String str = toast;
                    String substr = str.substring(str.indexOf(' '));
                    Toast.makeText(ctx, substr, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Offers a link to the capture driver app identified by pack.
     */
    private void DownloadApplication(String pack) {

        DashBoard_AePSLibrary.this.runOnUiThread(() -> {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Download Required Driver App From Play Store to Proceed Further", Snackbar.LENGTH_LONG)
                    .setAction("Download", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // An explicit 8000 ms duration replaces LENGTH_LONG, giving more time to tap Download.
            snackbar.setDuration(8000);
            snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
        });
    }
}
