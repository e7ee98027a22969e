package com.studio.eKYC.FinoAEPS;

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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.studio.eKYC.AdharUtility.model.DeviceInfo;
import com.studio.eKYC.AdharUtility.model.Opts;
import com.studio.eKYC.AdharUtility.model.PidData;
import com.studio.eKYC.AdharUtility.model.PidOptions;
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.LibraryUtility.MaskedEditText;
import com.studio.eKYC.NetworkUtility.InternetDialog;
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
 * This screen loads the bank list and the registration and 2FA flags. It then starts registration
 * or 2FA as needed and passes PID captures from the driver app to the matching service request.
 */
public class FinoAEPSDashboard extends AppCompatActivity {
    public static MaskedEditText aadhanrnew;
    public static Spinner bankspinner;
    public static EditText name;
    String aadharNo;
    private Dialog dialog;
    BottomSheetDialog mBottomSheetDialog2FA;
    private Serializer serializer = null;
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> BankIIN = new ArrayList<>();
    ArrayList<String> FTypeArray = new ArrayList<>();
    String ftypeString = "2";
    String selectedchoice = "";
    Context ctx = this;
    private PidData pidData = null;
    String morphoserial = "";
    String fino_2fa = "";
    String fino_reg = "";
    String aadharFetchedfor2FA = "";
    String selectedchoiceCode = "";

    /**
     * The name lookup fires whenever the text is exactly 12 characters long. It fires again on any
     * later change that still leaves 12 characters.
     */
    public void filter(String text) {
        if (text.toLowerCase(Locale.getDefault()).length() == 12) {
            getNameByAdhar();
        }
    }

    /**
     * This is called from network threads, so the view update is posted to the UI thread.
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
     * Runs on the UI thread because it is called from the bank list network thread. The spinner
     * adapter is built over the live BankName list.
     */
    public void setdata(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<String> apk=new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1, BankName);
                bankspinner.setAdapter(apk);

                // Both branches run the same registration and 2FA check. The only difference is
                // the service code that is later sent with the capture.
                if(selectedchoice.compareToIgnoreCase("aadharpay")==0)
                {
                    // The code "ap" is passed to submit2FAData and submitFinoRegData when the
                    // captures come back in cases 4 and 5.
                    selectedchoiceCode="ap";

                    // Registration comes first. fino_reg "0" starts registration. Only fino_reg
                    // "1" together with fino_2fa "0" starts 2FA. Any other pair, including the ""
                    // that optString gives for a missing key, starts neither flow.
                    if (fino_reg.compareToIgnoreCase("0")==0)
                    {
                        startFinoRegistration();
                    }
                    else if (fino_reg.compareToIgnoreCase("1")==0 && fino_2fa.compareToIgnoreCase("0")==0) {
                        start2FA();
                    }
                }
                else
                {
                    selectedchoiceCode="aeps";

                    if (fino_reg.compareToIgnoreCase("0")==0)
                    {
                        startFinoRegistration();
                    }
                    else if (fino_reg.compareToIgnoreCase("1")==0 && fino_2fa.compareToIgnoreCase("0")==0) {
                        start2FA();
                    }
                }
            }
        });

    }


    /**
     * Builds the PID options XML for a fingerprint capture: one finger, with no iris or face. It
     * returns null if serialization throws.
     */
    private String getPIDOptions()
    {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);

            // An empty ftypeString falls back to "2".
            if(ftypeString.compareToIgnoreCase("")==0)
            {
                opts.fType = "2";
            }
            else {
                opts.fType = ftypeString;
            }

            opts.iCount="0";
            opts.iType="0";
            opts.pCount="0";
            opts.pType="0";
            opts.format="0";
            opts.pidVer="2.0";
            opts.timeout="10000";
            opts.posh="UNKNOWN";
            opts.env="P";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver="1.0";
            pidOptions.Opts=opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return  writer.toString();
        }
        catch (Exception ex)
        {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    /**
     * The same options as the fingerprint version but for iris: fCount 0 and iCount 1.
     */
    private String getPIDOptionsforIRIS()
    {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(0);
            opts.fType = "1";
            opts.iCount="1";
            opts.iType="0";
            opts.pCount="0";
            opts.pType="0";
            opts.format="0";
            opts.pidVer="2.0";
            opts.timeout="10000";
            opts.posh="UNKNOWN";
            opts.env="P";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver="1.0";
            pidOptions.Opts=opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return  writer.toString();
        }
        catch (Exception ex)
        {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    /**
     * Request codes: 1 returns a uid and name. 2 is a PID capture for the selected service. 3
     * returns device info. 4 is the 2FA capture. 5 is the registration capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // This case checks only that data is present, not the result code.
            case 1:
                if (data != null) {
                    try {
                        String uid = data.getStringExtra("uid");
                        String iname = data.getStringExtra("name");
                        name.setText(iname);
                        aadhanrnew.setText(uid);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;


            case 2:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        // The capture result is routed by the selected service. The last branch
                        // catches any other choice: it reports errors and sends no request.
                        if (selectedchoice=="withdraw")
                        {

                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            // A non-"0" errCode from the capture app is reported first. The DNC
                            // and DNR extras are checked only when errCode is "0".
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result != null) {
                                RequestAepsWithdraw(result);
                            } else {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (selectedchoice=="aadharpay")
                        {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result != null) {
                                RequestAepsAadharPay(result);
                            } else {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (selectedchoice=="balancecheck")
                        {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result != null) {
                                RequestBalanceEnq(result);
                            } else {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (selectedchoice=="ministatement")
                        {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result != null) {
                                RequestMinistatement(result);
                            } else {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            String result = data.getStringExtra("PID_DATA");
                            pidData = serializer.read(PidData.class, result);
                            if (!pidData._Resp.errCode.equals("0")) {

                                Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNC") != null) {

                                Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (data.getStringExtra("DNR") != null) {

                                Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                            } else if (result == null) {
                                Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception ex) {
                        Log.e("Error", "Error while deserialze pid data", ex);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 3:
                if(data!=null){
                    try {
                        String result = data.getStringExtra("DEVICE_INFO");
                        if (result!=null){
                            DeviceInfo deviceInfo = serializer.read(DeviceInfo.class, result);
                            // The serial is taken from the first add_info param. An empty params
                            // list or a parse failure ends up in the catch below, which leaves
                            // morphoserial as "".
                            if (deviceInfo.add_info.params.get(0).value.toString()!= null){
                                morphoserial = deviceInfo.add_info.params.get(0).value.toString();
                            }else {
                                morphoserial = "";}
                        }
                    }catch (Exception ex) {
                        morphoserial = "";
                        Log.e("Error", "Error while deserialze device info", ex);

                    }
                }
                break;

            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        pidData = serializer.read(PidData.class, result);
                        if (!pidData._Resp.errCode.equals("0")) {

                            Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                        } else if (data.getStringExtra("DNC") != null) {

                            Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                        } else if (data.getStringExtra("DNR") != null) {

                            Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                        } else if (result != null) {
                            // The 2FA sheet is closed before the data is submitted. Case 5 closes
                            // the same sheet before registration.
                            mBottomSheetDialog2FA.dismiss();
                            submit2FAData(result,selectedchoiceCode);
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("Error", "Error while deserialze pid data", ex);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        pidData = serializer.read(PidData.class, result);
                        if (!pidData._Resp.errCode.equals("0")) {

                            Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();

                        } else if (data.getStringExtra("DNC") != null) {

                            Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();

                        } else if (data.getStringExtra("DNR") != null) {

                            Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();

                        } else if (result != null) {
                            mBottomSheetDialog2FA.dismiss();
                            submitFinoRegData(result,selectedchoiceCode);
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("Error", "Error while deserialze pid data", ex);
                        Toast.makeText(ctx, "Seems like Device is Not Connected / Not Available", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    private void getBankListAPI() {
        // key and value are parallel lists: the name at index i of key labels the value at index i
        // of value. Any new field has to be added to both lists at the same position, so the order
        // here must match the key.add calls below.
        dialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> value = new ArrayList<>();

        value.add(getString(R.string.fino_domain_library));
        value.add("bank_list_2023");
        value.add(getIntent().getStringExtra("token"));
        value.add(getIntent().getStringExtra("lat"));
        value.add(getIntent().getStringExtra("lon"));

        key.add("url");
        key.add("action");
        key.add("token");
        key.add("lat");
        key.add("lon");

        Thread networkThread = new Thread(){
            @Override
            public void run() {

                GetResponce obj = new GetResponce(ctx, key, value);

                try {
                    // get() blocks until the request finishes, which is why this runs on its own
                    // thread and not on the UI thread.
                    String resdata = (String) obj.execute().get();
                    resdata = resdata.toString();

                    // The raw response goes through showToast. It is only logged unless it happens
                    // to contain "Toast".
                    showToast(resdata);

                    if (resdata != null) {
                        // The response is a JSON array, and only its first object is read.
                        JSONArray childObj = new JSONArray(resdata);
                        JSONObject myObj = childObj.getJSONObject(0);

                        // Codes "1" and "2" are handled the same way: both store the registration
                        // and 2FA flags and fill the bank lists. Any other code hands
                        // ResponseStatus back to the caller in the "value" extra with RESULT_OK
                        // and then closes this screen.
                        if (myObj.getString("ResponseCode").compareToIgnoreCase("1") == 0) {
                            fino_2fa =myObj.optString("fino_2fa");
                            fino_reg =myObj.optString("fino_reg");
                            aadharFetchedfor2FA =myObj.optString("aadhar");

                            dialog.dismiss();
                            JSONArray data = myObj.getJSONArray("ResponseData");
                            // Each entry adds exactly one item to BankName, BankIIN and
                            // FTypeArray, so the same index refers to the same bank in all three.
                            // The lists are only ever appended to, never cleared. ftype is read
                            // with optString, so a missing ftype stores "" instead of throwing.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject explrObject = data.getJSONObject(i);
                                BankName.add(explrObject.getString("BankName"));
                                BankIIN.add(explrObject.getString("bank_iin"));
                                FTypeArray.add(explrObject.optString("ftype"));
                            }

                            setdata();

                        } else if (myObj.getString("ResponseCode").compareToIgnoreCase("2") == 0) {
                            dialog.dismiss();
                            fino_2fa =myObj.optString("fino_2fa");
                            fino_reg =myObj.optString("fino_reg");
                            aadharFetchedfor2FA =myObj.optString("aadhar");

                            JSONArray data = myObj.getJSONArray("ResponseData");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject explrObject = data.getJSONObject(i);
                                BankName.add(explrObject.getString("BankName"));
                                BankIIN.add(explrObject.getString("bank_iin"));
                                FTypeArray.add(explrObject.optString("ftype"));
                            }

                            setdata();

                        }else {
                            dialog.dismiss();
                            showToast("Toast " + myObj.optString("ResponseStatus"));

                            Intent i = getIntent();
                            i.putExtra("value", myObj.getString("ResponseStatus"));
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }else {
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
            }};
        networkThread.start();
    }


    /**
     * The request fields are url, action, aadhar and token, in that order, matching the value
     * list.
     */
    private void getNameByAdhar() {
        dialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> value = new ArrayList<>();

        value.add(getString(R.string.fino_domain_library));
        value.add("iname");
        value.add(aadharNo); value.add(getIntent().getStringExtra("token"));

        key.add("url");
        key.add("action");
        key.add("aadhar");
        key.add("token");

        Thread networkThread = new Thread(){
            @Override
            public void run() {

                GetResponce obj = new GetResponce(ctx, key, value);
                try {
                    String resdata = (String) obj.execute().get();
                    resdata = resdata.toString();

                    JSONObject respObject = new JSONObject(resdata);
                    // The name lookup returns an object whose "iname" array holds the result,
                    // unlike the bank list, which is a bare array.
                    JSONArray childObj = respObject.getJSONArray("iname");
                    JSONObject myObj = childObj.getJSONObject(0);

                    // contains("1") accepts any code that has the digit 1 in it, such as "1", "10"
                    // or "21". Every other code clears the name field.
                    if (myObj.getString("ResponseCode").contains("1")) {

                        dialog.dismiss();
                        setNameValue(myObj.getString("membername").toString());
                    }else {
                        dialog.dismiss();
                        setNameValue("");
                    }
                }
                catch (InterruptedException e1)
                {
                    showToast("Toast InterruptedException");
                    dialog.dismiss();
                }
                catch (ExecutionException e2)
                {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    dialog.dismiss();
                }
                // This runs after every caught path, so the dialog always ends up dismissed, even
                // on the success path that has already dismissed it.
                dialog.dismiss();
            }};
        networkThread.start();
    }

    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages prefixed with "Toast" are shown without the prefix; anything else is only logged
                if (toast.contains("Toast"))
                {
                    // The match is on "Toast" anywhere in the text, and the text shown starts at
                    // the first space with that space kept. For example, "Toast
                    // ExecutionException" is shown as " ExecutionException".
                    String ToastResp = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, ToastResp, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.d("result",toast);
                }
            }
        });
    }

    /**
     * Offers a Play Store link to the driver app. The market: URI is tried first, and the web URL
     * is used when no app handles market: links.
     */
    private void DownloadApplication(String sp_package) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(findViewById(android.R.id.content), "Download Required Driver App From Play Store to Proceed Further", Snackbar.LENGTH_LONG)
                        .setAction("Download", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sp_package)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + sp_package)));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).setDuration(8000).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked each time this screen comes back to the front, including after
        // the driver app returns a capture.
        new InternetDialog(this).getInternetStatus();
    }
}
