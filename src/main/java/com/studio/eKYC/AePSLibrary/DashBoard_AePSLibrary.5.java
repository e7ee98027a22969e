package com.studio.eKYC.AePSLibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.studio.eKYC.LibraryUtility.GetResponce;
import com.studio.eKYC.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits biometric PID data for agent authentication and for 2FA, and reports the outcome to the
 * caller through setResult with a "value" extra. It also speaks Hindi scan prompts.
 */
public class DashBoard_AePSLibrary extends AppCompatActivity {

    public static Activity fa;
    private Dialog dialog;
    Context ctx = this;
    private TextToSpeech mySpeakTextToSpeech = null;
    /**
     * Set true once a speech onInit callback has run through, whether or not anything was spoken.
     */
    private boolean isSafeToDestroy = false;
    CountDownTimer myCountDownTimer;

    TextView timercount;
    LinearLayout remaintimelinear;
    LinearLayout customerauth;
    Button proceed;
    LinearLayout merchantauth;

    /**
     * Only a successful response keeps the activity open, switching to the customer step with an
     * expiry countdown. A failed or non-success response only shows a toast, and a JSON error
     * closes the activity.
     */
    private void submitAgentAuth(String pid_xml, String service) {
        dialog.show();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        value.add(getString(R.string.domain_second_library));
        value.add("txnfa_2023");
        value.add(getIntent().getStringExtra("token"));
        value.add(getIntent().getStringExtra("lat"));
        value.add(getIntent().getStringExtra("lon"));
        value.add(service);
        value.add(pid_xml);

        // Keys pair with values by index, so this order must match the value.add calls above: url,
        // action, Token, lat, lon, service, pidData.
        key.add("url");
        key.add("action");
        key.add("Token");
        key.add("lat");
        key.add("lon");
        key.add("service");
        key.add("pidData");


        Thread th = new Thread() {
            @Override
            public void run() {
                GetResponce m = new GetResponce(ctx, key, value);
                try {
                    // get() blocks until the request task finishes, which is why this runs on its
                    // own thread rather than the UI thread.
                    String result = m.execute().get().toString();
                    showToast(result);
                    JSONObject OBJ = new JSONObject(result);
                    // This is a substring match, so any ResponseCode containing the digit 1 takes
                    // this branch.
                    if (OBJ.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        // The second test also covers the first: any status containing "success"
                        // in any case counts as success.
                        if(OBJ.optString("status").compareToIgnoreCase("Success") == 0 || OBJ.optString("status").toLowerCase().contains("success")) {
                            String expire =  OBJ.optString("expirytime");
                            showToast("Toast " + OBJ.optString("ResponseStatus"));
                            showSuccessAuthonUI(expire);
                        }else{
                            showToast("Toast " + OBJ.optString("ResponseStatus"));
                        }
                    } else {
                        dialog.dismiss();
                        showToast("Toast " + OBJ.optString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast " + "ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The launching intent is reused as the result, so the caller gets its
                    // original extras plus "value". The result code is RESULT_OK even on this
                    // error path.
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!!");
                    setResult(RESULT_OK, intent);
                    // fa is finished along with this activity, so both close on a parse failure.
                    fa.finish();
                    finish();
                }
            }
        };
        th.start();
    }


    /**
     * Shows the merchant panel again and hides the customer step and timer. This runs on the UI
     * thread so it can be called from the request thread.
     */
    public void showFailedMerchantAuth() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                merchantauth.setVisibility(View.VISIBLE);
                customerauth.setVisibility(View.GONE);
                proceed.setVisibility(View.GONE);
                remaintimelinear.setVisibility(View.GONE);
                timercount.setText("");
                timercount.setVisibility(View.GONE);
                myCountDownTimer.cancel();
            }
        });
    }

    /**
     * expiretime must be "yyyy-MM-dd HH:mm:ss" in the device's default time zone. If it fails to
     * parse, the panels still switch but no countdown starts.
     */
    public void showSuccessAuthonUI(final String expiretime) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                merchantauth.setVisibility(View.GONE);
                customerauth.setVisibility(View.VISIBLE);
                proceed.setVisibility(View.GONE);
                remaintimelinear.setVisibility(View.VISIBLE);
                timercount.setVisibility(View.VISIBLE);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Formatting and re-parsing the current time drops its milliseconds, so the
                // difference is in whole seconds.
                String currentDateandTime = sdf.format(new Date());
                Date d1 = null;
                try {
                    d1 = sdf.parse(currentDateandTime);
                    Date d2 =sdf.parse(expiretime);
                    long diff = d2.getTime() - d1.getTime();

                    // The result is unchanged milliseconds despite the name. For example, now
                    // 10:00:00 and expiry 10:05:00 give 300000.
                    long dayscount = TimeUnit.MILLISECONDS.toMillis(diff);
                    System.out.println("time="+ TimeUnit.MILLISECONDS.toMillis(diff));


                    // Ticks every 1000 ms. A past expiry gives a zero or negative duration.
                    myCountDownTimer = new CountDownTimer(dayscount, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // For example, 299000 ms gives 299 s, which is 4 min 59 s and displays
                            // as "04:59".
                            long totalSecs = (long) (millisUntilFinished / 1000);
                            long minutes = (totalSecs / 60);
                            long seconds = totalSecs % 60;

                            // Pad seconds to two digits
                            if (seconds < 10) {
                                timercount.setText("0" + minutes + ":" + "0"+ seconds  );
                            } else {
                                timercount.setText("0" + minutes + ":" + seconds );
                            }
                        }


                        // The activity closes without setResult when the countdown runs out.
                        public void onFinish() {
                            showToast("Toast " + "Session Expired . Please try Again.");
                            finish();
                        }
                    };

                    myCountDownTimer.start();


                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Unlike agent auth, both response branches end the flow. Both return RESULT_OK, so the caller
     * can only tell the outcome from the "value" text.
     */
    private void submit2FAData(String pid_xml, String service) {
        dialog.show();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        value.add(getString(R.string.domain_second_library));
        value.add("2FA_2023");
        value.add(getIntent().getStringExtra("token"));
        value.add(getIntent().getStringExtra("lat"));
        value.add(getIntent().getStringExtra("lon"));
        value.add(service);
        value.add(pid_xml);

        key.add("url");
        key.add("action");
        key.add("Token");
        key.add("lat");
        key.add("lon");
        key.add("service");
        key.add("pidData");


        Thread th = new Thread() {
            @Override
            public void run() {
                GetResponce m = new GetResponce(ctx, key, value);
                try {
                    String result = m.execute().get().toString();
                    showToast(result);
                    JSONObject OBJ = new JSONObject(result);
                    // The same substring rule on ResponseCode applies here, but the branches
                    // differ only in which path is taken.
                    if (OBJ.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", OBJ.optString("ResponseStatus"));
                        setResult(RESULT_OK, intent);
                        fa.finish();
                        finish();
                    } else {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        intent.putExtra("value", OBJ.optString("ResponseStatus"));
                        setResult(RESULT_OK, intent);
                        fa.finish();
                        finish();
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast " + "ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Intent intent = getIntent();
                    intent.putExtra("value", "Something Went Wrong!!!");
                    setResult(RESULT_OK, intent);
                    fa.finish();
                    finish();
                }
            }
        };
        th.start();
    }


    /**
     * Each call creates a new TextToSpeech and assigns it to the field, replacing any earlier
     * instance.
     */
    public void startRetailerSound() {

        DashBoard_AePSLibrary.this.runOnUiThread(new Runnable() {
            public void run() {
                // Initialize the Text To Speech handler
                mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {

                            @Override
                            public void onInit(int status) {
                                try {

                                    // This Handler uses the looper of the thread running onInit,
                                    // so speak runs after onInit returns.
                                    Handler h = new Handler();
                                    h.post(new Runnable() {
                                        public void run() {
                                            // The null check and the status check both happen
                                            // inside the posted task. If init failed, nothing is
                                            // spoken.
                                            if (mySpeakTextToSpeech != null) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    // Hindi voice at normal pitch and rate, where 1 is
                                                    // the default for both.
                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                    mySpeakTextToSpeech.setPitch(1);
                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                    // QUEUE_ADD queues this prompt after anything
                                                    // already pending on this instance. The prompt text
                                                    // matches the method name: the retailer thumb scan.
                                                    mySpeakTextToSpeech.speak("कृपया रिटेलर अपना अंगूठा स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    System.out.print("Error handling TextToSpeech GCM notification "
                                            + e.getMessage());

                                }

                                // This polls the field, so it reads whichever instance is assigned
                                // when the loop runs.
                                while (mySpeakTextToSpeech.isSpeaking()) {
                                }

                                isSafeToDestroy = true;
                            }
                        });
            }
        });
    }





    /**
     * Same flow as startRetailerSound, prompting the retailer for an eye scan.
     */
    public void startRetailerEyeScanSound() {
        DashBoard_AePSLibrary.this.runOnUiThread(new Runnable() {
            public void run() {
                // Initialize the Text To Speech handler
                mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {

                            @Override
                            public void onInit(int status) {
                                try {

                                    Handler h = new Handler();
                                    h.post(new Runnable() {
                                        public void run() {
                                            if (mySpeakTextToSpeech != null) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                    mySpeakTextToSpeech.setPitch(1);
                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                    mySpeakTextToSpeech.speak("कृपया रिटेलर अपना नेत्र स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    System.out.print("Error handling TextToSpeech GCM notification "
                                            + e.getMessage());

                                }

                                while (mySpeakTextToSpeech.isSpeaking()) {
                                }

                                isSafeToDestroy = true;
                            }
                        });
            }
        });
    }


    /**
     * Same flow as startRetailerSound, prompting the customer for an eye scan.
     */
    public void startCustomerEyeScanSound() {
        DashBoard_AePSLibrary.this.runOnUiThread(new Runnable() {
            public void run() {
                // Initialize the Text To Speech handler
                mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {

                            @Override
                            public void onInit(int status) {
                                try {

                                    Handler h = new Handler();
                                    h.post(new Runnable() {
                                        public void run() {
                                            if (mySpeakTextToSpeech != null) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                    mySpeakTextToSpeech.setPitch(1);
                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                    mySpeakTextToSpeech.speak("कृपया ग्राहक अपना नेत्र स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    System.out.print("Error handling TextToSpeech GCM notification "
                                            + e.getMessage());

                                }

                                while (mySpeakTextToSpeech.isSpeaking()) {
                                }

                                isSafeToDestroy = true;
                            }
                        });
            }
        });
    }



    /**
     * Same flow as startRetailerSound, prompting the customer for a thumb scan.
     */
    public void startCustomerSound() {

        DashBoard_AePSLibrary.this.runOnUiThread(new Runnable() {
            public void run() {
                // Initialize the Text To Speech handler
                mySpeakTextToSpeech = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {

                            @Override
                            public void onInit(int status) {
                                try {

                                    Handler h = new Handler();
                                    h.post(new Runnable() {
                                        public void run() {
                                            if (mySpeakTextToSpeech != null) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    mySpeakTextToSpeech.setLanguage(new Locale("hi"));
                                                    mySpeakTextToSpeech.setPitch(1);
                                                    mySpeakTextToSpeech.setSpeechRate(1);
                                                    mySpeakTextToSpeech.speak("कृपया ग्राहक अपना अंगूठा स्कैन करें", TextToSpeech.QUEUE_ADD, null);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    System.out.print("Error handling TextToSpeech GCM notification "
                                            + e.getMessage());

                                }

                                while (mySpeakTextToSpeech.isSpeaking()) {
                                }

                                isSafeToDestroy = true;
                            }
                        });
            }
        });
    }


}
