package com.studio.eKYC.FinoAEPS;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.R;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the AePS request flows (withdrawal, balance enquiry, Aadhaar Pay, mini statement). Each
 * flow returns to its caller through setResult with a "value" extra, or opens a status screen.
 */
public class FinoAEPSDashboard extends AppCompatActivity {
    Context ctx=this;
    private Dialog dialog;
    public static EditText mobile,name,amount;
    String isiris="2";
    byte[] byteArray;
    String aadharNo,bankname="",bankiin="";
    @Override
    public void onBackPressed() {
        // Back does not call super, so the activity only leaves after the user confirms with YES.
        new AlertDialog.Builder(this)
                .setTitle("Confirm Exit?")
                .setMessage("Are you sure you want to go back and close the Application ? \n\n Click Yes to Confirm and No to Stay.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            Intent intent = getIntent();
                            // Cancellation is also reported as RESULT_OK with a "value" message,
                            // which matches every other exit from this screen.
                            intent.putExtra("value","Process Cancelled by User");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = getIntent();
                            intent.putExtra("value","Process Cancelled by User");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    // An empty handler: NO just closes the dialog and keeps the user on the
                    // dashboard.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.confirmalert_lib)
                .show();
    }


    /**
     * Sends a withdrawal with the amount typed by the user and service code "CW". pxmldata goes
     * out unchanged as pidData. The network wait runs on a separate thread so the UI thread stays
     * free, and all outcomes come back through finalsuccessresponse, the status screen or
     * finish().
     */
    private void RequestAepsWithdraw(String pxmldata){
        dialog.show();
        ArrayList<String> keylist=new ArrayList<>();
        final ArrayList<String> valuelist=new ArrayList<>();
        // ANDROID_ID is sent as "deviceid". The annotation silences the lint warning about reading
        // hardware identifiers.
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // valuelist is paired with keylist by index, so both must keep the same order and length
        // (15 entries). Index 11 pairs "servicetype" with "CW", and index 12 pairs "pidData" with
        // pxmldata. Adding or moving a value without its key shifts every later field onto the
        // wrong name.
        valuelist.add(getString(R.string.fino_domain_library));valuelist.add("bank_txn");valuelist.add(getIntent().getStringExtra("token"));valuelist.add(aadharNo);
        valuelist.add(bankname);valuelist.add(bankiin);valuelist.add(getIntent().getStringExtra("lat"));
        valuelist.add(getIntent().getStringExtra("lon"));valuelist.add(mobile.getText().toString());valuelist.add(name.getText().toString());
        valuelist.add(amount.getText().toString());valuelist.add("CW");valuelist.add(pxmldata);valuelist.add(isiris);valuelist.add(androidId);

        // Key order must mirror valuelist above. The service code and the amount are the only
        // entries that differ between the four request methods.
        keylist.add("url");keylist.add("action");keylist.add("Token");keylist.add("aadhar");keylist.add("bankname");
        keylist.add("bankiin");keylist.add("lat");keylist.add("lon");keylist.add("mobile");keylist.add("customername");
        keylist.add("amount");keylist.add("servicetype");keylist.add("pidData");keylist.add("isiris");keylist.add("deviceid");

        Thread thread=new Thread(){
            @Override
            public void run() {
                GetResponce getResponce=new GetResponce(ctx,keylist,valuelist);
                try {
                    String responce=getResponce.execute().get().toString();
                    JSONObject jResponse=new JSONObject(responce);
                    showToast(responce);
                    String responceCode=jResponse.getString("ResponseCode");
                    // This is a substring match, not an equality test: "1", "10" and "01" all take
                    // the success branch. Any other code ends the activity with ResponseStatus as
                    // the result.
                    if (responceCode.contains("1")) {
                        String Status = jResponse.optString("Status");
                        String AmountTxn = jResponse.optString("Amount");
                        String Aadhar = jResponse.optString("Aadhar");
                        // This local hides the bankname field, so the status screen receives the
                        // bank name from the response's "Bank" key, not the one that was sent.
                        String bankname = jResponse.optString("Bank");
                        String account_no = jResponse.optString("account_no");
                        String TxType = jResponse.optString("TxType");
                        String RRN = jResponse.optString("RRN");
                        String balance = jResponse.optString("Balance");
                        String datetime = jResponse.optString("TxnDate");
                        String status1 = jResponse.optString("ResponseStatus");
                        String clienttxnn = jResponse.optString("TransactionID");
                        // The check ignores case, so "Failed", "FAILED" and "TxnFailed" all show
                        // the bottom sheet. optString gives "" when Status is absent, and "" goes
                        // to the status screen.
                        if (Status.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1, "AePS Withdrawal Status");
                        } else {
                            Intent intentTXNStatus = new Intent(FinoAEPSDashboard.this, FinoAePSTransactionStatus.class);
                            intentTXNStatus.putExtra("status", Status);
                            intentTXNStatus.putExtra("amounttxn", AmountTxn);
                            intentTXNStatus.putExtra("aadhar", Aadhar);
                            intentTXNStatus.putExtra("bankname", bankname);
                            intentTXNStatus.putExtra("account_no", account_no);
                            intentTXNStatus.putExtra("txn_mode", TxType);
                            intentTXNStatus.putExtra("bankrrn", RRN);
                            intentTXNStatus.putExtra("balance", balance);
                            intentTXNStatus.putExtra("status1", status1);
                            intentTXNStatus.putExtra("datetime", datetime);
                            intentTXNStatus.putExtra("ClientTxnId", clienttxnn);
                            intentTXNStatus.putExtra("type", "withdraw");
                            intentTXNStatus.putExtra("logo", byteArray);
                            // REORDER_TO_FRONT brings an existing status activity forward instead
                            // of stacking a second one. In that case the new extras arrive through
                            // onNewIntent.
                            intentTXNStatus.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentTXNStatus);
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        // Reusing the launch intent means the returned data still carries the
                        // caller's original extras (token, lat, lon) along with "value".
                        Intent intentResult = getIntent();
                        // getString throws when ResponseStatus is missing. The JSONException
                        // handler below then returns "Something Went Wrong!!" instead.
                        intentResult.putExtra("value", jResponse.getString("ResponseStatus"));
                        // RESULT_OK is set on success, failure and cancel alike. The caller must
                        // read "value" to tell these outcomes apart.
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    }
                }catch (InterruptedException e){
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }catch (ExecutionException e){
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }catch (JSONException j){
                    // Covers malformed JSON and a missing ResponseCode. The activity always
                    // finishes with a fixed message.
                    j.printStackTrace();
                    Intent intentResult=getIntent();
                    intentResult.putExtra("value","Something Went Wrong!!");
                    setResult( Activity.RESULT_OK,intentResult);
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Balance enquiry sends amount "0" and service code "BE", ignoring the amount field. Apart
     * from that, the request and response handling matches the withdrawal flow.
     */
    private void RequestBalanceEnq(String pxmldata){
        dialog.show();
        ArrayList<String> keylist=new ArrayList<>();
        final ArrayList<String> valuelist=new ArrayList<>();
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        valuelist.add(getString(R.string.fino_domain_library));valuelist.add("bank_txn");valuelist.add(getIntent().getStringExtra("token"));valuelist.add(aadharNo);
        valuelist.add(bankname);valuelist.add(bankiin);valuelist.add(getIntent().getStringExtra("lat"));
        valuelist.add(getIntent().getStringExtra("lon"));valuelist.add(mobile.getText().toString());valuelist.add(name.getText().toString());
        valuelist.add("0");valuelist.add("BE");valuelist.add(pxmldata);valuelist.add(isiris);valuelist.add(androidId);

        keylist.add("url");keylist.add("action");keylist.add("Token");keylist.add("aadhar");keylist.add("bankname");
        keylist.add("bankiin");keylist.add("lat");keylist.add("lon");keylist.add("mobile");keylist.add("customername");
        keylist.add("amount");keylist.add("servicetype");keylist.add("pidData");keylist.add("isiris");keylist.add("deviceid");

        Thread thread=new Thread(){
            @Override
            public void run() {
                GetResponce getResponce=new GetResponce(ctx,keylist,valuelist);
                try {
                    String responce=getResponce.execute().get().toString();
                    JSONObject jResponse=new JSONObject(responce);
                    String responceCode=jResponse.getString("ResponseCode");
                    if (responceCode.contains("1")) {
                        String Status = jResponse.optString("Status");
                        String AmountTxn = jResponse.optString("Amount");
                        String Aadhar = jResponse.optString("Aadhar");
                        String bankname = jResponse.optString("Bank");
                        String account_no = jResponse.optString("account_no");
                        String TxType = jResponse.optString("TxType");
                        String RRN = jResponse.optString("RRN");
                        String balance = jResponse.optString("Balance");
                        String datetime = jResponse.optString("TxnDate");
                        String status1 = jResponse.optString("ResponseStatus");
                        String clienttxnn = jResponse.optString("TransactionID");
                        if (Status.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1, "Balance Enquiry Status");
                        } else {
                            Intent intentTXNStatus1 = new Intent(FinoAEPSDashboard.this, FinoAePSTransactionStatus.class);
                            intentTXNStatus1.putExtra("status", Status);
                            intentTXNStatus1.putExtra("amounttxn", AmountTxn);
                            intentTXNStatus1.putExtra("aadhar", Aadhar);
                            intentTXNStatus1.putExtra("bankname", bankname);
                            intentTXNStatus1.putExtra("account_no", account_no);
                            intentTXNStatus1.putExtra("txn_mode", TxType);
                            intentTXNStatus1.putExtra("bankrrn", RRN);
                            intentTXNStatus1.putExtra("balance", balance);
                            intentTXNStatus1.putExtra("status1", status1);
                            // "type" tells the shared status screen which flow produced the
                            // extras: "withdraw", "balancecheck" or "aadharpay".
                            intentTXNStatus1.putExtra("type", "balancecheck");
                            intentTXNStatus1.putExtra("datetime", datetime);
                            intentTXNStatus1.putExtra("ClientTxnId", clienttxnn);
                            intentTXNStatus1.putExtra("logo", byteArray);
                            intentTXNStatus1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentTXNStatus1);
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Intent intentResult = getIntent();
                        // optString is used here, so a missing ResponseStatus returns "" as the
                        // value instead of jumping to the JSON error path.
                        intentResult.putExtra("value", jResponse.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    }
                }catch (InterruptedException e){
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }catch (ExecutionException e){
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }catch (JSONException j){
                    j.printStackTrace();
                    Intent intentResult=getIntent();
                    intentResult.putExtra("value","Something Went Wrong!!");
                    setResult( Activity.RESULT_OK,intentResult);
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Aadhaar Pay sends the typed amount with service code "MT". Otherwise it follows the same
     * flow as the withdrawal, including the strict getString on ResponseStatus in the failure
     * branch.
     */
    private void RequestAepsAadharPay(String pxmldata){
        dialog.show();
        ArrayList<String> keylist=new ArrayList<>();
        final ArrayList<String> valuelist=new ArrayList<>();
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        valuelist.add(getString(R.string.fino_domain_library));valuelist.add("bank_txn");valuelist.add(getIntent().getStringExtra("token"));valuelist.add(aadharNo);
        valuelist.add(bankname);valuelist.add(bankiin);valuelist.add(getIntent().getStringExtra("lat"));
        valuelist.add(getIntent().getStringExtra("lon"));valuelist.add(mobile.getText().toString());valuelist.add(name.getText().toString());
        valuelist.add(amount.getText().toString());valuelist.add("MT");valuelist.add(pxmldata);valuelist.add(isiris);valuelist.add(androidId);

        keylist.add("url");keylist.add("action");keylist.add("Token");keylist.add("aadhar");keylist.add("bankname");
        keylist.add("bankiin");keylist.add("lat");keylist.add("lon");keylist.add("mobile");keylist.add("customername");
        keylist.add("amount");keylist.add("servicetype");keylist.add("pidData");keylist.add("isiris");keylist.add("deviceid");

        Thread thread=new Thread(){
            @Override
            public void run() {
                GetResponce getResponce=new GetResponce(ctx,keylist,valuelist);
                try {
                    String responce=getResponce.execute().get().toString();
                    JSONObject jResponse=new JSONObject(responce);
                    showToast(responce);
                    String responceCode=jResponse.getString("ResponseCode");
                    if (responceCode.contains("1")) {
                        String Status = jResponse.optString("Status");
                        String AmountTxn = jResponse.optString("Amount");
                        String Aadhar = jResponse.optString("Aadhar");
                        String bankname = jResponse.optString("Bank");
                        String account_no = jResponse.optString("account_no");
                        String TxType = jResponse.optString("TxType");
                        String RRN = jResponse.optString("RRN");
                        String balance = jResponse.optString("Balance");
                        String datetime = jResponse.optString("TxnDate");
                        String status1 = jResponse.optString("ResponseStatus");
                        String clienttxnn = jResponse.optString("TransactionID");
                        if (Status.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1, "Aadhaar Pay Status");
                        } else {
                            Intent intentTXNStatus1 = new Intent(FinoAEPSDashboard.this, FinoAePSTransactionStatus.class);
                            intentTXNStatus1.putExtra("status", Status);
                            intentTXNStatus1.putExtra("amounttxn", AmountTxn);
                            intentTXNStatus1.putExtra("aadhar", Aadhar);
                            intentTXNStatus1.putExtra("bankname", bankname);
                            intentTXNStatus1.putExtra("account_no", account_no);
                            intentTXNStatus1.putExtra("txn_mode", TxType);
                            intentTXNStatus1.putExtra("bankrrn", RRN);
                            intentTXNStatus1.putExtra("balance", balance);
                            intentTXNStatus1.putExtra("status1", status1);
                            intentTXNStatus1.putExtra("datetime", datetime);
                            intentTXNStatus1.putExtra("type", "aadharpay");
                            intentTXNStatus1.putExtra("ClientTxnId", clienttxnn);
                            intentTXNStatus1.putExtra("logo", byteArray);
                            intentTXNStatus1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentTXNStatus1);
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Intent intentResult = getIntent();
                        intentResult.putExtra("value", jResponse.getString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    }
                }catch (InterruptedException e){
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }catch (ExecutionException e){
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }catch (JSONException j){
                    j.printStackTrace();
                    Intent intentResult=getIntent();
                    intentResult.putExtra("value","Something Went Wrong!!");
                    setResult( Activity.RESULT_OK,intentResult);
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Mini statement sends amount "0" with service code "MS". Its response differs from the
     * others: on success ResponseStatus holds a JSON array of entries, and on a failed Status it
     * holds a message string.
     */
    private void RequestMinistatement(String pxmldata){
        dialog.show();
        final ArrayList<String> keylist=new ArrayList<>();
        final ArrayList<String> valuelist=new ArrayList<>();
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        valuelist.add(getString(R.string.fino_domain_library));valuelist.add("bank_txn");valuelist.add(getIntent().getStringExtra("token"));
        valuelist.add(aadharNo);valuelist.add(bankname);valuelist.add(bankiin);valuelist.add(getIntent().getStringExtra("lat"));
        valuelist.add(getIntent().getStringExtra("lon"));valuelist.add(mobile.getText().toString());valuelist.add(name.getText().toString());
        valuelist.add("0");valuelist.add("MS");valuelist.add(pxmldata);valuelist.add(isiris);valuelist.add(androidId);

        keylist.add("url");keylist.add("action");keylist.add("Token");keylist.add("aadhar");keylist.add("bankname");
        keylist.add("bankiin");keylist.add("lat");keylist.add("lon");keylist.add("mobile");keylist.add("customername");
        keylist.add("amount");keylist.add("servicetype");keylist.add("pidData");keylist.add("isiris");keylist.add("deviceid");

        Thread thread=new Thread(){
            @Override
            public void run() {
                GetResponce getResponce=new GetResponce(ctx,keylist,valuelist);
                try {
                    String responce=getResponce.execute().get().toString();
                    showToast(responce);
                    JSONObject jResponse=new JSONObject(responce);
                    String responceCode=jResponse.getString("ResponseCode");
                    if (responceCode.contains("1")) {
                        // Status, Aadhar and Balance are read with getString, so if any of them is
                        // missing the activity finishes with "Something Went Wrong!!!". The
                        // remaining fields default to "".
                        String Status = jResponse.getString("Status");
                        String conformationNo = jResponse.getString("Aadhar");
                        String balance = jResponse.getString("Balance");
                        String printDate=jResponse.optString("TxnDate");
                        // This flow reads the bank name from "BankName" and, further down, the id
                        // from lowercase "transactionid". The other flows read "Bank" and
                        // "TransactionID" instead.
                        String bankName=jResponse.optString("BankName");
                        String rrn=jResponse.optString("RRN");
                        if (Status.toLowerCase().contains("failed")){
                            // On failure ResponseStatus is read as text. The same key is read as
                            // an array in the success branch below.
                            String responseStatus=jResponse.optString("ResponseStatus");
                            finalsuccessresponse(responseStatus,"Mini Statement Status");
                        }else {
                            // getJSONArray throws JSONException when ResponseStatus is not an
                            // array, which sends this case to the generic error result.
                            JSONArray jsonArray=jResponse.getJSONArray("ResponseStatus");
                            if (jsonArray!=null){
                                // The entries are passed as their JSON text, so
                                // FinoMiniStatmentList has to parse them again.
                                startActivity(new Intent(ctx,FinoMiniStatmentList.class)
                                        .putExtra("availbal", balance).putExtra("aadharno", conformationNo).putExtra("printdate",printDate).putExtra("ministatelist",jsonArray.toString())
                                       .putExtra("logo", byteArray).putExtra("bankname",bankName).putExtra("rrn",rrn).putExtra("transactionid",jResponse.optString("transactionid"))
                                       .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            }else {
                                finalsuccessresponse(Status,"Mini Statement Status");
                            }

                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Intent intentResult = getIntent();
                        intentResult.putExtra("value", jResponse.optString("ResponseStatus"));
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    }
                }catch (InterruptedException e){
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }catch (ExecutionException e){
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }catch (JSONException j){
                    j.printStackTrace();
                    Intent intentResult=getIntent();
                    intentResult.putExtra("value","Something Went Wrong!!!");
                    setResult( Activity.RESULT_OK,intentResult);
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Shows a failure message in a bottom sheet titled for the flow. It is called from worker
     * threads, so the views are built inside runOnUiThread. The activity stays open afterwards, so
     * the user can try again.
     */
    private void finalsuccessresponse(final String response, final String titileString){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottomdesignlibrary, null));
                TextView message=mBottomSheetDialog.findViewById(R.id.msg);
                TextView header=mBottomSheetDialog.findViewById(R.id.header);
                header.setText(titileString);
                message.setText(response);
                Button buttonOK = mBottomSheetDialog.findViewById(R.id.buttonOk);
                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                // Non-cancelable, so back presses and outside taps are ignored and only the OK
                // button closes the sheet.
                mBottomSheetDialog.setCancelable(false);
                mBottomSheetDialog.show();
            }
        });

    }

}
