package com.studio.eKYC.AePSLibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.NetworkUtility.InternetDialog;
import com.studio.eKYC.R;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the AePS requests (cash withdrawal, balance enquiry, Aadhaar Pay and mini statement) and
 * hands the outcome back to the caller in a "value" extra. Cancel and error paths also return
 * RESULT_OK, so a caller can only tell outcomes apart by reading "value".
 */
public class DashBoard_AePSLibrary extends AppCompatActivity {

    CountDownTimer myCountDownTimer;
    private Dialog dialog;
    public static EditText mobile, name, amount;
    public static Activity fa;

    /**
     * bankname and bankiin start empty, and a request sends them as they stand if they were never
     * set.
     */
    String bankname = "", bankiin = "", aadharNo;
    Context ctx = this;

    private void DownloadApplicationforBottomDialog(final String pack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    showToast("Toast Download Required Driver App from Play Store");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack))
                    );
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the connectivity check repeats each time the user comes
        // back to this screen.
        InternetDialog internetDialog = new InternetDialog(DashBoard_AePSLibrary.this);
        internetDialog.getInternetStatus();

    }


    @Override
    public void onBackPressed() {

        // Back does not leave straight away; the user has to confirm first. Yes reports "Process
        // Cancelled by User", and No only closes the dialog and stays.
        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle("Confirm Exit?")
                .setMessage("Are you sure you want to go back and close the Application ? \n\n Click Yes to Confirm and No to Stay.")
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    // getIntent() returns the intent that started this activity,
                                    // so the result carries that intent's original extras along
                                    // with "value".
                                    Intent getvalues = getIntent();
                                    getvalues.putExtra("value", "Process Cancelled by User");
                                    setResult(RESULT_OK, getvalues);
                                    finish();
                                } else {
                                    Intent getvalues = getIntent();
                                    getvalues.putExtra("value", "Process Cancelled by User");
                                    setResult(RESULT_OK, getvalues);
                                    finish();
                                }

                            }
                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).setIcon(R.drawable.confirmalert_lib);
        alert.show();
    }


    // aeps withdraw......................................................................................
    private void RequestAepsWithdraw(String finalPidData) {
        // Withdrawal request: service type CW, with the amount taken from the amount field.
        dialog.show();

        // Values are added in the same order as the keys below. Adding, removing or moving a field
        // in one list needs the same change at the same position in the other.
        ArrayList<String> Key = new ArrayList<>();
        ArrayList<String> Value = new ArrayList<>();

        Value.add(getString(R.string.domain_second_library));
        Value.add("bank_txn");
        Value.add(getIntent().getStringExtra("token"));
        Value.add(aadharNo);
        Value.add(bankname);
        Value.add(bankiin);
        Value.add(getIntent().getStringExtra("lat"));
        Value.add(getIntent().getStringExtra("lon"));
        Value.add(mobile.getText().toString());
        Value.add(name.getText().toString());
        Value.add(amount.getText().toString());
        Value.add("CW");
        Value.add(finalPidData);

        Key.add("url");
        Key.add("action");
        Key.add("Token");
        Key.add("aadhar");
        Key.add("bankname");
        Key.add("bankiin");
        Key.add("lat");
        Key.add("lon");
        Key.add("mobile");
        Key.add("customername");
        Key.add("amount");
        Key.add("servicetype");
        Key.add("pidData");

        // get() waits for the server's answer, so the call runs on its own thread and keeps the UI
        // thread free. The dialog shown above stays up while it waits.
        new Thread() {
            public void run() {


                GetResponce getResponce = new GetResponce(ctx, Key, Value);

                try {
                    String url = getResponce.execute().get().toString();

                    JSONObject jobj = new JSONObject(url);

                    showToast(url);

                    // contains("1") is a substring test, so codes such as "1" or "11" count as
                    // success and "0" does not.
                    if (jobj.getString("ResponseCode").contains("1")) {

                        // optString gives "" for a missing field, so absent fields reach the
                        // status screen as empty strings instead of causing an error.
                        String status = jobj.optString("Status");
                        String amounttxn = jobj.optString("Amount");
                        String aadhar = jobj.optString("Aadhar");
                        // This local bankname hides the field of the same name; the value sent in
                        // the request does not change.
                        String bankname = jobj.optString("Bank");
                        String account_no = jobj.optString("account_no");
                        String txn_mode = jobj.optString("TxType");
                        String bankrrn = jobj.optString("RRN");
                        String balance = jobj.optString("Balance");
                        String datetime = jobj.optString("TxnDate");
                        String status1 = jobj.optString("ResponseStatus");
                        String ClientTxnId = jobj.optString("TransactionID");

                        // The check ignores case, so "Failed" and "FAILED" both take this branch.
                        // An empty or missing Status counts as success.
                        if (status.toLowerCase().contains("failed")) {
                            finalsuccessresponse(status1, "AePS Withdrawal Status");
                            // Only withdrawal and Aadhaar Pay call this after a failed status.
                            // Balance enquiry and mini statement show the sheet and nothing more.
                            showFailedMerchantAuth();

                        } else {
                            myCountDownTimer.cancel();
                            Intent intent = new Intent(DashBoard_AePSLibrary.this, TransactionStatus_AePSLibrary.class);

                            intent.putExtra("status", status);
                            intent.putExtra("amounttxn", amounttxn);
                            intent.putExtra("aadhar", aadhar);
                            intent.putExtra("bankname", bankname);
                            intent.putExtra("account_no", account_no);
                            intent.putExtra("txn_mode", txn_mode);
                            intent.putExtra("bankrrn", bankrrn);
                            intent.putExtra("balance", balance);
                            intent.putExtra("status1", status1);
                            intent.putExtra("datetime", datetime);
                            intent.putExtra("ClientTxnId", ClientTxnId);
                            // "type" tells the status screen which transaction it shows: withdraw,
                            // balancecheck or aadharpay.
                            intent.putExtra("type", "withdraw");
                            // FORWARD_RESULT passes the result set by the status screen straight
                            // back to the activity that started this one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                            startActivity(intent);


                        }

                        dialog.dismiss();


                    } else {

                        dialog.dismiss();
                        Intent getvalues = getIntent();
                        // getString throws when ResponseStatus is missing. That lands in the
                        // JSONException branch, which reports "Something Went Wrong!!" instead.
                        getvalues.putExtra("value", jobj.getString("ResponseStatus"));
                        setResult(RESULT_OK, getvalues);
                        fa.finish();
                        finish();

                    }


                } catch (InterruptedException e) {
                    dialog.dismiss();

                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (
                        JSONException e) {
                    // Any JSON problem, including a reply that is not JSON at all, ends the flow
                    // with a generic message.
                    e.printStackTrace();

                    Intent getvalues = getIntent();
                    getvalues.putExtra("value", "Something Went Wrong!!");
                    setResult(RESULT_OK, getvalues);
                    fa.finish();
                    finish();

                }


            }

        }.start();
    }


//balance enq..........................................................................................................
    private void RequestBalanceEnq(String finalPidData) {
        // Balance enquiry: service type BE with a fixed amount of "0"; no amount is read from the
        // form.
        dialog.show();

        ArrayList<String> Key = new ArrayList<>();
        ArrayList<String> Value = new ArrayList<>();

        Value.add(getString(R.string.domain_second_library));
        Value.add("bank_txn");
        Value.add(getIntent().getStringExtra("token"));
        Value.add(aadharNo);
        Value.add(bankname);
        Value.add(bankiin);
        Value.add(getIntent().getStringExtra("lat"));
        Value.add(getIntent().getStringExtra("lon"));
        Value.add(mobile.getText().toString());
        Value.add(name.getText().toString());
        Value.add("0");
        Value.add("BE");
        Value.add(finalPidData);

        Key.add("url");
        Key.add("action");
        Key.add("Token");
        Key.add("aadhar");
        Key.add("bankname");
        Key.add("bankiin");
        Key.add("lat");
        Key.add("lon");
        Key.add("mobile");
        Key.add("customername");
        Key.add("amount");
        Key.add("servicetype");
        Key.add("pidData");

        new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(ctx, Key, Value);
                try {
                    String url = getResponce.execute().get().toString();

                    JSONObject jobj = new JSONObject(url);


                    if (jobj.getString("ResponseCode").contains("1")) {

                        String status = jobj.optString("Status");
                        String amounttxn = jobj.optString("Amount");
                        String aadhar = jobj.optString("Aadhar");
                        String bankname = jobj.optString("Bank");
                        String account_no = jobj.optString("account_no");
                        String txn_mode = jobj.optString("TxType");
                        String bankrrn = jobj.optString("RRN");
                        String balance = jobj.optString("Balance");
                        String datetime = jobj.optString("TxnDate");
                        String status1 = jobj.optString("ResponseStatus");
                        String ClientTxnId = jobj.optString("TransactionID");

                        if (status.toLowerCase().contains("failed")) {

                            // A failed balance enquiry only shows the sheet and stays on this
                            // screen.
                            finalsuccessresponse(status1, "Balance Enquiry Status");

                        } else {
                            Intent intent1 = new Intent(DashBoard_AePSLibrary.this, TransactionStatus_AePSLibrary.class);

                            intent1.putExtra("status", status);
                            intent1.putExtra("amounttxn",amounttxn);
                            intent1.putExtra("aadhar", aadhar);
                            intent1.putExtra("bankname", bankname);
                            intent1.putExtra("account_no", account_no);
                            intent1.putExtra("txn_mode", txn_mode);
                            intent1.putExtra("bankrrn", bankrrn);
                            intent1.putExtra("balance", balance);
                            intent1.putExtra("status1", status1);
                            intent1.putExtra("type", "balancecheck");
                            intent1.putExtra("datetime", datetime);
                            intent1.putExtra("ClientTxnId", ClientTxnId);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent1);

                        }

                        dialog.dismiss();


                    } else {

                        dialog.dismiss();

                        Intent getvalues = getIntent();
                        // This uses optString, so a missing ResponseStatus returns an empty
                        // "value" instead of the generic error.
                        getvalues.putExtra("value", jobj.optString("ResponseStatus"));
                        setResult(RESULT_OK, getvalues);
                        fa.finish();
                        finish();



                    }


                } catch (InterruptedException e) {
                    dialog.dismiss();

                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();


                    Intent getvalues = getIntent();
                    getvalues.putExtra("value", "Something Went Wrong!!");
                    setResult(RESULT_OK, getvalues);
                    fa.finish();
                    finish();
                }


            }

        }.start();

    }

//  AADHAR PAY AEPS.......................................................................................

    private void RequestAepsAadharPay(String finalPidData) {
        // Aadhaar Pay request: service type MT, with the amount taken from the amount field.
        dialog.show();

        ArrayList<String> Key = new ArrayList<>();
        ArrayList<String> Value = new ArrayList<>();

        Value.add(getString(R.string.domain_second_library));
        Value.add("bank_txn");
        Value.add(getIntent().getStringExtra("token"));
        Value.add(aadharNo);
        Value.add(bankname);
        Value.add(bankiin);
        Value.add(getIntent().getStringExtra("lat"));
        Value.add(getIntent().getStringExtra("lon"));
        Value.add(mobile.getText().toString());
        Value.add(name.getText().toString());
        Value.add(amount.getText().toString());
        Value.add("MT");
        Value.add(finalPidData);

        Key.add("url");
        Key.add("action");
        Key.add("Token");
        Key.add("aadhar");
        Key.add("bankname");
        Key.add("bankiin");
        Key.add("lat");
        Key.add("lon");
        Key.add("mobile");
        Key.add("customername");
        Key.add("amount");
        Key.add("servicetype");
        Key.add("pidData");

        new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(ctx, Key, Value);
                try {
                    String url = getResponce.execute().get().toString();

                    JSONObject jobj = new JSONObject(url);

                    showToast(url);


                    if (jobj.getString("ResponseCode").contains("1")) {

                        String status = jobj.optString("Status");
                        String amounttxn = jobj.optString("Amount");
                        String aadhar = jobj.optString("Aadhar");
                        String bankname = jobj.optString("Bank");
                        String account_no = jobj.optString("account_no");
                        String txn_mode = jobj.optString("TxType");
                        String bankrrn = jobj.optString("RRN");
                        String balance = jobj.optString("Balance");
                        String datetime = jobj.optString("TxnDate");
                        String status1 = jobj.optString("ResponseStatus");
                        String clienttxnId = jobj.optString("TransactionID");

                        if (status.toLowerCase().contains("failed")) {

                            finalsuccessresponse(status1, "Aadhaar Pay Status");
                            showFailedMerchantAuth();

                        } else {

                            Intent intent = new Intent(DashBoard_AePSLibrary.this, TransactionStatus_AePSLibrary.class);

                            intent.putExtra("status", status);
                            intent.putExtra("amounttxn", amounttxn);
                            intent.putExtra("aadhar", aadhar);
                            intent.putExtra("bankname", bankname);
                            intent.putExtra("account_no", account_no);
                            intent.putExtra("txn_mode", txn_mode);
                            intent.putExtra("bankrrn", bankrrn);
                            intent.putExtra("balance", balance);
                            intent.putExtra("status1", status1);
                            intent.putExtra("datetime", datetime);
                            intent.putExtra("type", "aadharpay");
                            intent.putExtra("ClientTxnId", clienttxnId);

                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                            startActivity(intent);

                        }


                        dialog.dismiss();


                    } else {

                        dialog.dismiss();

                        Intent getvalues = getIntent();
                        getvalues.putExtra("value", jobj.getString("ResponseStatus"));
                        setResult(RESULT_OK, getvalues);
                        fa.finish();
                        finish();

                    }


                } catch (InterruptedException e) {
                    dialog.dismiss();

                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();


                    Intent getvalues = getIntent();
                    getvalues.putExtra("value", "Something Went Wrong!!");
                    setResult(RESULT_OK, getvalues);
                    fa.finish();
                    finish();
                }


            }

        }.start();


    }


    //mini statement..................................................................................
    private void RequestMinistatement(String finalPidData) {
        // Mini statement request: service type MS with a fixed amount of "0".
        dialog.show();

        ArrayList<String> Key = new ArrayList<>();
        ArrayList<String> Value = new ArrayList<>();

        Value.add(getString(R.string.domain_second_library));
        Value.add("bank_txn");
        Value.add(getIntent().getStringExtra("token"));
        Value.add(aadharNo);
        Value.add(bankname);
        Value.add(bankiin);
        Value.add(getIntent().getStringExtra("lat"));
        Value.add(getIntent().getStringExtra("lon"));
        Value.add(mobile.getText().toString());
        Value.add(name.getText().toString());
        Value.add("0");
        Value.add("MS");
        Value.add(finalPidData);

        Key.add("url");
        Key.add("action");
        Key.add("Token");
        Key.add("aadhar");
        Key.add("bankname");
        Key.add("bankiin");
        Key.add("lat");
        Key.add("lon");
        Key.add("mobile");
        Key.add("customername");
        Key.add("amount");
        Key.add("servicetype");
        Key.add("pidData");

        new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(ctx, Key, Value);
                try {
                    String url = getResponce.execute().get().toString();

                    showToast(url);

                    JSONObject jobj = new JSONObject(url);

                    if (jobj.getString("ResponseCode").contains("1")) {

                        // Unlike the other requests, Status, Aadhar and Balance are required here.
                        // If any of them is missing, the JSONException branch ends the flow.
                        String status = jobj.getString("Status");
                        String aadhar = jobj.getString("Aadhar");
                        String balance = jobj.getString("Balance");
                        String datetime = jobj.optString("TxnDate");

                        if (status.toLowerCase().contains("failed")) {

                            String status1 = jobj.optString("ResponseStatus");

                            finalsuccessresponse(status1, "Mini Statement Status");


                        } else {

                            // On success, ResponseStatus holds the statement rows as an array; on
                            // failure it is read as a message string. A value that is not an array
                            // throws JSONException here.
                            JSONArray ministatelist = jobj.getJSONArray("ResponseStatus");

                            if (ministatelist != null) {
                                Intent intent = new Intent(ctx, MiniStatementList_AePSLibrary.class);
                                intent.putExtra("availbal", balance);
                                intent.putExtra("aadharno", aadhar);
                                intent.putExtra("printdate", datetime);
                                // The rows reach the list screen as JSON text, serialised with
                                // toString().
                                intent.putExtra("ministatelist", ministatelist.toString());
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                            } else {
                                finalsuccessresponse(status, "Mini Statement Status");
                            }





                        }

                        dialog.dismiss();

                    } else {

                        dialog.dismiss();
                        Intent getvalues = getIntent();
                        getvalues.putExtra("value", jobj.optString("ResponseStatus"));
                        setResult(RESULT_OK, getvalues);
                        fa.finish();
                        finish();


                    }


                } catch (InterruptedException e) {
                    dialog.dismiss();

                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();


                    Intent getvalues = getIntent();
                    getvalues.putExtra("value", "Something Went Wrong!!!");
                    setResult(RESULT_OK, getvalues);
                    fa.finish();
                    finish();
                }


            }

        }.start();

    }


    //final response...................................................................................................

    private void finalsuccessresponse(final String apiresponse, final String titleString) {
        // Shows the API message in a bottom sheet under the given heading. The work is posted to
        // the UI thread because the request threads call this method.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomDialog_Lib);
                View sheetView = getLayoutInflater().inflate(R.layout.row_bottomdesignlibrary, null);
                mBottomSheetDialog.setContentView(sheetView);

                TextView textView = mBottomSheetDialog.findViewById(R.id.title);
                TextView textView2 = mBottomSheetDialog.findViewById(R.id.msg);
                TextView header = mBottomSheetDialog.findViewById(R.id.header);

                header.setText(titleString);
                textView2.setText(apiresponse);

                Button button = mBottomSheetDialog.findViewById(R.id.buttonOk);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });

                // The sheet is not cancelable, so tapping outside it or pressing back does not
                // close it; only the OK button does.
                mBottomSheetDialog.setCancelable(false);

                mBottomSheetDialog.show();

            }
        });
    }

}
