/*
 * Shows the signed-in member's home screen inside the drawer inherited from MainActivity, and
 * sends each tile tap to the matching service screen. onCreate reads the saved login preferences,
 * binds the tiles, picks a tile set from the member id prefix, starts the banner slider and the
 * update check, and then registers this activity as the one click listener; onClick switches on
 * the tapped view id. Several services first ask a server for data on a worker thread, through
 * GetResponce or OkhttpPost, and pass their toasts back to the main thread through showToast.
 * Screens started with request code 1 report back through onActivityResult, and one shared spinner
 * dialog is shown and dismissed around the server calls.
 */
package com.CyroDor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.viewpager.widget.ViewPager;

import com.CyroDor.AadharPay.AadharPayMain;
import com.CyroDor.AadharPay.FetchLocationaadharPay;
import com.CyroDor.BBPS.BBPSMainActivity;
import com.CyroDor.ExpressTransfer.ExpressLoginSignup;
import com.CyroDor.FingPayATM.FingPayGetLocation;
import com.CyroDor.FingPayATM.FingpayMainActivity;
import com.CyroDor.FinoAePS.AepsMainFino;
import com.CyroDor.FinoAePS.LocalMembers;
import com.CyroDor.FinoMiniStatement.FetchLocation;
import com.CyroDor.FinoService.FinoMainActivity;
import com.CyroDor.Idmr.LoginSignup;
import com.CyroDor.MemberRegistration.PreValidation;
import com.CyroDor.MoveToBank.MovetoBankCheck;
import com.CyroDor.UTIPAN.UTICouponPurchase;
import com.CyroDor.UTIPAN.UTIPANModel;
import com.CyroDor.UTIPAN.UTIPSARegistration;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sanojpunchihewa.updatemanager.UpdateManager;
import com.squareup.picasso.Picasso;
import com.studio.eKYC.AePSLibrary.FetchLocation_AePSLibrary;
import com.studio.eKYC.FetchLocation_eKYC;
import com.studio.eKYC.FinoAEPS.FetchLocation_FinoAePS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles every tile registered at the
 * end of onCreate.
 */
public class Dashboard extends MainActivity implements View.OnClickListener {
    LinearLayout upiaddfund, finomatm,utipan , irctc,hotelbooking,fundrequest,qrscan, qrscanrt, layoutmddtsh, movetobank, moneytransfer, aadharpay, acceptmoney, matmdevicebook, water, broadband, loan, fasttag, insurance, municipal, electricitybbps, landlinebbps;
    LinearLayout layoutrt, pipedgas, cabletv, housing, subscription, education, acceptmoneydtmd, licpay;
    LinearLayout gas, gaspostpaid, scanqrdtmd, historyreports, historyreportsdtmd, ekycLinear, kycLinear;

    LinearLayout finoaeps, ministatement, aadharpayfino, accountopen, memberregdtmd, cbsys, upitransfer, iciciaeps, iciciaeps2, icicimatm, mobileprepaid, mobilepostpaid, dthrecharge, datacard, electricity, landline, formtdtshow;
    ImageView nDrawer, wallethistory, notifi;
    private Dialog dialog;
    /**
     * Static, so there is one copy per process; each onCreate overwrites all four from the login
     * preferences.
     */
    public static String member_id, membername, memberimage, balanceString;
    TextView memberid, membernameTxtView;
    /**
     * Read once in onCreate from the login preferences. rc, ap and ipe are later compared with "0"
     * to block the recharge tiles, the finomatm tile and the eKYC-dependent tiles. A change to
     * those preferences reaches these fields only when the screen is created again, except where
     * onClick rereads settings.
     */
    String membertype, dmr, rc,newsName, newsDesc, tr, ap, ipe, ipe_kyc;
    BadgeView badgeView;
    MyFirebaseMessagingService m;

    /**
     * The activity itself, set when the object is built, used as the Context for intents, toasts
     * and the network helpers.
     */
    Context ctx = this;
    TextView ekycclickhere, kycclickhere;
    ArrayList<HomeActivity.Item> itemlist = new ArrayList<HomeActivity.Item>();
    private ViewPager vp_slider;
    private TextView[] dots;
    /**
     * Built in onCreate over slider_image_list, which the banner reply extends later.
     */
    SliderPagerAdapter sliderPagerAdapter;
    ArrayList<String> slider_image_list;
    private LinearLayout ll_dots;
    /**
     * Index of the page the auto-scroll moves to next; it is changed only inside the Runnable
     * posted to the main thread.
     */
    int page_position = 0;
    /**
     * Drives the slider every five seconds and must be cancelled in onDestroy.
     */
    Timer timer;

    UpdateManager mUpdateManager;
    /**
     * currentver is the version number this build compares against; availver holds the version
     * code the update listener receives.
     */
    int currentver;
    int availver;

    /**
     * Today's day as dd/MM/yyyy text, set each time a tile checks whether the stored location is
     * from today.
     */
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because drawer, settings and the other inherited fields used
        // below are set up by MainActivity.
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_dashboard, null, false);
        // The dashboard view is added as child 0 of the drawer, ahead of its other children;
        // nDrawer then opens the start-side panel.
        drawer.addView(contentView, 0);
        nDrawer = (ImageView) findViewById(R.id.nDrawer);
        nDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        // One spinner dialog that can't be cancelled is reused by the server calls on this screen.
        // A caller shows it before a request, and the response handlers dismiss it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        // Every lookup below defaults to an empty string, so a missing key reads as "" rather than
        // null.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        member_id = settings.getString("memberid", "").toString();
        membername = settings.getString("membername", "").toString();
        // The balance text is the stored amount, a space, then the currency string; a stored "250"
        // becomes "250 " followed by that string.
        balanceString = settings.getString("bal", "").toString() + " " + getString(R.string.rs);
        memberimage = settings.getString("memberimage", "").toString();
        membertype = settings.getString("membertype", "").toString();
        dmr = settings.getString("dmr", "").toString();

        rc = settings.getString("rc", "").toString();
        tr = settings.getString("tr", "").toString();
        ap = settings.getString("ap", "").toString();
        ipe = settings.getString("ipe", "").toString();
        ipe_kyc= settings.getString("ipe_kyc", "").toString();

        notifi = (ImageView) findViewById(R.id.notify);
        ekycLinear = (LinearLayout) findViewById(R.id.ekycLinear);
        ekycclickhere = (TextView) findViewById(R.id.ekycclickhere);

        wallethistory = (ImageView) findViewById(R.id.wallethistory);
        fundrequest = (LinearLayout) findViewById(R.id.fundrequest);
        movetobank = (LinearLayout) findViewById(R.id.movetobank);
        moneytransfer = (LinearLayout) findViewById(R.id.moneytransfer);
        historyreports = (LinearLayout) findViewById(R.id.historyreports);


        finomatm = (LinearLayout) findViewById(R.id.finomatm);
        finoaeps = (LinearLayout) findViewById(R.id.finoaeps);
        ministatement = (LinearLayout) findViewById(R.id.ministatement);
        accountopen = (LinearLayout) findViewById(R.id.accountopen);
        iciciaeps = (LinearLayout) findViewById(R.id.iciciaeps);
        icicimatm = (LinearLayout) findViewById(R.id.icicimatm);
        mobileprepaid = (LinearLayout) findViewById(R.id.mobileprepaid);
        mobilepostpaid = (LinearLayout) findViewById(R.id.mobilepostpaid);
        dthrecharge = (LinearLayout) findViewById(R.id.dthrecharge);
        datacard = (LinearLayout) findViewById(R.id.datacard);
        electricity = (LinearLayout) findViewById(R.id.electricity);
        landline = (LinearLayout) findViewById(R.id.landline);
        gas = (LinearLayout) findViewById(R.id.gas);
        qrscan = (LinearLayout) findViewById(R.id.scanqrdtmd);
        qrscanrt = (LinearLayout) findViewById(R.id.scanqr);
        acceptmoney = (LinearLayout) findViewById(R.id.acceptmoney);
        layoutrt = (LinearLayout) findViewById(R.id.layoutrt);
        formtdtshow = (LinearLayout) findViewById(R.id.formtdtshow);
        layoutmddtsh = (LinearLayout) findViewById(R.id.layoutmddtsh);
        acceptmoneydtmd = (LinearLayout) findViewById(R.id.acceptmoneydtmd);
        memberregdtmd = (LinearLayout) findViewById(R.id.memberregdtmd);
        historyreportsdtmd = (LinearLayout) findViewById(R.id.historyreportsdtmd);
        membernameTxtView = (TextView) findViewById(R.id.membername);
        memberid = (TextView) findViewById(R.id.memberid);
        upitransfer = (LinearLayout) findViewById(R.id.upitransfer);
        cbsys = (LinearLayout) findViewById(R.id.cbsys);
        matmdevicebook = (LinearLayout) findViewById(R.id.matmdevicebook);
        aadharpay = (LinearLayout) findViewById(R.id.aadharpay);
        gaspostpaid = (LinearLayout) findViewById(R.id.gaspostpaid);
        water = (LinearLayout) findViewById(R.id.water);
        broadband = (LinearLayout) findViewById(R.id.broadband);
        loan = (LinearLayout) findViewById(R.id.loan);
        fasttag = (LinearLayout) findViewById(R.id.fasttag);
        pipedgas = (LinearLayout) findViewById(R.id.pipedgas);
        insurance = (LinearLayout) findViewById(R.id.insurance);
        cabletv = (LinearLayout) findViewById(R.id.cabletv);
        housing = (LinearLayout) findViewById(R.id.housing);
        municipal = (LinearLayout) findViewById(R.id.municipal);
        subscription = (LinearLayout) findViewById(R.id.subscription);
        education = (LinearLayout) findViewById(R.id.education);
        electricitybbps = (LinearLayout) findViewById(R.id.electricitybbps);
        landlinebbps = (LinearLayout) findViewById(R.id.landlinebbps);

        irctc= (LinearLayout) findViewById(R.id.irctc);
        hotelbooking= (LinearLayout) findViewById(R.id.hotelbooking);
        utipan= (LinearLayout) findViewById(R.id.utipan);

        // The eKYC banner shows only while ipe is "0", compared ignoring case. Any other value,
        // including an empty one, hides it.
        if (ipe.compareToIgnoreCase("0") == 0) {
            ekycLinear.setVisibility(View.VISIBLE);
        } else {
            ekycLinear.setVisibility(View.GONE);
        }

        // Tapping the link starts the e-KYC request; its outcome comes back through
        // onActivityResult.
        ekycclickhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callWebServiceSDk();
            }
        });


        m = new MyFirebaseMessagingService();

        // runOnUiThread runs its Runnable at once when called on the main thread, so SetData has
        // filled myEmail, myName and myDp before the header code below reads them.
        setnotifydata();
        SetData();

        // The drawer header is the first header view of the navigation view; its name, email and
        // picture views are filled below.
        View headerview = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        TextView uNameTV = (TextView) headerview.findViewById(R.id.name_profiledrower);
        TextView emailHederTV = (TextView) headerview.findViewById(R.id.email_profiledrower);
        ImageView iv = headerview.findViewById(R.id.dpdrower);

        // member_id was read from preferences before SetData rewrote them, so it shows the id
        // saved by the previous parse of the login reply.
        membernameTxtView.setText(membername);
        memberid.setText(member_id);

        // An empty stored email shows a prompt in the drawer header instead of a blank line.
        if (myEmail.equals("")) {
            emailHederTV.setText("E-Mail Not Found Please Update..");
        } else {
            emailHederTV.setText(myEmail);
        }

        // The first two letters of the member id pick the tile set. The prefixes DT, MD, SH and
        // DP, in any letter case, show layoutmddtsh and hide the other two layouts; every other
        // prefix shows formtdtshow and layoutrt. The id needs at least two characters for
        // substring(0, 2).
        if (member_id.substring(0, 2).compareToIgnoreCase("DT") == 0) {
            formtdtshow.setVisibility(View.GONE);
            layoutmddtsh.setVisibility(View.VISIBLE);
            layoutrt.setVisibility(View.GONE);
        } else if (member_id.substring(0, 2).compareToIgnoreCase("MD") == 0) {
            formtdtshow.setVisibility(View.GONE);
            layoutmddtsh.setVisibility(View.VISIBLE);
            layoutrt.setVisibility(View.GONE);
        } else if (member_id.substring(0, 2).compareToIgnoreCase("SH") == 0) {
            formtdtshow.setVisibility(View.GONE);
            layoutmddtsh.setVisibility(View.VISIBLE);
            layoutrt.setVisibility(View.GONE);
        } else if (member_id.substring(0, 2).compareToIgnoreCase("DP") == 0) {
            formtdtshow.setVisibility(View.GONE);
            layoutmddtsh.setVisibility(View.VISIBLE);
            layoutrt.setVisibility(View.GONE);
        } else {
            formtdtshow.setVisibility(View.VISIBLE);
            layoutmddtsh.setVisibility(View.GONE);
            layoutrt.setVisibility(View.VISIBLE);
        }

        wallethistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this, WalletHistory.class));
            }
        });



        // The header shows the name with the member type on a second line, in the form NAME, a
        // line break, then " (TYPE )".
        uNameTV.setText(myName + "\n (" + membertype + " )");
        // Picasso loads the profile picture address into the header and falls back to the index
        // drawable when loading fails.
        Picasso.with(ctx).load(myDp).error(R.drawable.index).into(iv);

        vp_slider = (ViewPager) findViewById(R.id.vp_slider);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);

        // getImagesliderAPI returns at once. Its reply fills slider_image_list later, on the main
        // thread, which then tells the adapter built below and redraws the dots.
        slider_image_list = new ArrayList<>();
        getImagesliderAPI();
        // The list is still empty here, so no dots are drawn; the banner callback redraws them
        // once images arrive.
        addBottomDots(0);

        // The adapter is given slider_image_list, which the banner reply extends before it calls
        // notifyDataSetChanged.
        sliderPagerAdapter = new SliderPagerAdapter(Dashboard.this, slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change rebuilds the dots with the selected one darkened.
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created on the main thread, so posts go to the main looper. Timer tasks run on the
        // timer's own thread and reach the pager only through this Handler.
        final Handler handlerimage = new Handler();

        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // page_position goes up by one per tick and goes back to 0 once it equals the list
                // size; with three images it runs 1, 2, 3, 0, 1 and so on.
                if (page_position == slider_image_list.size()) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }
                vp_slider.setCurrentItem(page_position, true);
            }
        };

        // First tick after 100 ms, then one every 5000 ms, each posting update to the main thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerimage.post(update);
            }
        }, 100, 5000);
/*---------Update-------*/
        currentver=11;
        // The builder gets this activity; the listener below stores the received version code in
        // availver.
        mUpdateManager = UpdateManager.Builder(this);

        try {
            mUpdateManager.addUpdateInfoListener(new UpdateManager.UpdateInfoListener() {
                @Override
                public void onReceiveVersionCode(int version) {
                    System.out.println("avail ver="+version);
                    availver =version;
                }
                @Override
                public void onReceiveStalenessDays(int days) {
                }
            });
            // Mode 0 is started only when availver, as it stands at this check, is above
            // currentver; availver 12 against 11 starts it, while 11 or the default 0 does not.
            // onResume also calls start on every resume.
            if(availver>currentver) {
                mUpdateManager.mode(0).start();
            }
        }catch(Exception ex){
            // An exception from the update setup is printed and the dashboard carries on.
            ex.printStackTrace();
        }


        // Every tile that shares onClick is registered here; a tile left out of this list does
        // nothing when tapped.
        fundrequest.setOnClickListener(this);
        movetobank.setOnClickListener(this);
        moneytransfer.setOnClickListener(this);
        historyreports.setOnClickListener(this);
        gas.setOnClickListener(this);
        finomatm.setOnClickListener(this);
        finoaeps.setOnClickListener(this);
        ministatement.setOnClickListener(this);
        accountopen.setOnClickListener(this);
        iciciaeps.setOnClickListener(this);
        icicimatm.setOnClickListener(this);
        mobileprepaid.setOnClickListener(this);
        mobilepostpaid.setOnClickListener(this);
        dthrecharge.setOnClickListener(this);
        datacard.setOnClickListener(this);
        electricity.setOnClickListener(this);
        landline.setOnClickListener(this);
        qrscan.setOnClickListener(this);
        acceptmoneydtmd.setOnClickListener(this);
        memberregdtmd.setOnClickListener(this);
        historyreportsdtmd.setOnClickListener(this);
        upitransfer.setOnClickListener(this);
        cbsys.setOnClickListener(this);
        qrscanrt.setOnClickListener(this);
        acceptmoney.setOnClickListener(this);
        matmdevicebook.setOnClickListener(this);
        gaspostpaid.setOnClickListener(this);
        water.setOnClickListener(this);
        broadband.setOnClickListener(this);
        loan.setOnClickListener(this);
        fasttag.setOnClickListener(this);
        pipedgas.setOnClickListener(this);
        insurance.setOnClickListener(this);
        cabletv.setOnClickListener(this);
        housing.setOnClickListener(this);
        municipal.setOnClickListener(this);
        subscription.setOnClickListener(this);
        education.setOnClickListener(this);
        electricitybbps.setOnClickListener(this);
        landlinebbps.setOnClickListener(this);
        irctc.setOnClickListener(this);
        hotelbooking.setOnClickListener(this);
        aadharpay.setOnClickListener(this);
        utipan .setOnClickListener(this);



    }

    /**
     * Binds the notification icon. A tap opens DisplayToken and then sets count on m to 0.
     */
    public void setnotifydata() {

        m = new MyFirebaseMessagingService();
        notifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, DisplayToken.class);
                startActivity(intent);
                m.count = 0;
            }
        });
    }

    /**
     * Parses the saved login reply from the "info" preference into inherited profile fields, then
     * writes memberid, membername and emailid back to the same file. "info" must look like
     * {"login":[{...}]}, and only the first entry is read. A JSON error is printed and skips every
     * later step, including the news parse.
     */
    public void SetData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedpreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                // news and lastseen default to null, unlike the other keys, which default to "".
                String news = sharedpreferences.getString("news", null);
                String lastUpdate = sharedpreferences.getString("lastseen", null);
                String infoStr = sharedpreferences.getString("info", "").toString();
                myBal = sharedpreferences.getString("bal", "").toString();
                myCon = sharedpreferences.getString("mob", "");


                try {
                    // jsonObject is an inherited field that first holds the whole reply and then
                    // its first login entry.
                    jsonObject = new JSONObject(infoStr);
                    JSONArray jsonArray1 = jsonObject.getJSONArray("login");
                    jsonObject = jsonArray1.getJSONObject(0);
                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();
                    // Calls onRestart on a new Balance built with this context once the profile
                    // fields are set.
                    new Balance(ctx).onRestart();

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("memberid", myId);
                    editor.putString("membername", myName);
                    editor.putString("emailid", myEmail);
                    // commit writes synchronously on the calling thread, here the main thread.
                    editor.commit();

                    // Only the first news entry's NewsName and NewsDesc are kept, in fields of
                    // this class.
                    JSONArray jsonArray = new JSONArray(news);
                    JSONObject jsonObject5 = jsonArray.getJSONObject(0);
                    newsName = jsonObject5.getString("NewsName");
                    newsDesc = jsonObject5.getString("NewsDesc");

                    Log.d("lastUpdate=", lastUpdate);
                    JSONArray jsonArray8 = new JSONArray(lastUpdate);
                    JSONObject jsonObject8 = jsonArray8.getJSONObject(0);

                } catch (JSONException e) {
                    System.out.println("Exception..." + e.toString());
                }

            }
        });

    }
/*---For e-KYC--*/
    private void callWebServiceSDk() {

        // Asks the e-KYC service for the member's KYC data and opens FetchLocation_eKYC with it.
        // The spinner is shown here on the main thread, and each handled branch of the worker
        // dismisses it.
        dialog.show();

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        // key and data are parallel lists: entry i of key names entry i of data, so both must be
        // filled in the same order. For example, key "mcode" pairs with the stored mcode value.
        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();

        // The KYC domain string is sent under the key "url", first in both lists.
        String domain = getString(R.string.kyc_domain_name);
        String LoginIp = settings.getString("devip", "").toString();
        String DeviceId = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();


        data.add(domain);
        data.add("Ekyc_GetData");
        data.add(mcode);
        data.add(DeviceId);
        data.add(LoginIp);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        // get() waits for the reply, so the request and its parsing run on a new thread, away from
        // the main thread.
        Thread T = new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(Dashboard.this, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    // The reply is expected as {"Ekyc_GetData":[{ResponseCode, ResponseStatus,
                    // ...}]}; only the first entry is read.
                    JSONArray jsonArray = new JSONObject(res).getJSONArray("Ekyc_GetData");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // contains is used rather than equality, so any code with a 1 in it, such as
                    // "1" or "10", counts as success.
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        showToast("Toast " + jsonObject.getString("ResponseStatus"));
                        String statuscode = jsonObject.getString("ResponseStatus");

                        // optString gives "" for an absent field, so a missing value reaches the
                        // next screen as an empty extra instead of failing the parse.
                        String aadhar = jsonObject.optString("aadhar");
                        String pan = jsonObject.optString("pan");
                        String state = jsonObject.optString("state");
                        String name = jsonObject.optString("Name");
                        String Mobile = jsonObject.optString("Mobile");
                        String Address = jsonObject.optString("Address");
                        String zip = jsonObject.optString("zip");
                        String City = jsonObject.optString("District");
                        String lockkyc = jsonObject.optString("Locak_Kyc");
                        String token = jsonObject.optString("Token");
                        String stateid = jsonObject.optString("stateid");


                        // callsdknow moves to the main thread before it starts the next screen.
                        callsdknow(aadhar, pan, state, name, Mobile, Address, zip, City, lockkyc, token, stateid);


                    } else {
                        dialog.dismiss();
                        // An inactive-account status sends the member to Login; any other failure
                        // status is shown as a toast.
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast  Please Login Again to Continue!!");

                            Intent intent = new Intent(Dashboard.this, Login.class);
                            startActivity(intent);
                        } else {
                            dialog.dismiss();
                            showToast("Toast " + jsonObject.getString("ResponseStatus"));

                        }
                    }
                } catch (InterruptedException e) {
                    // Each handled exception dismisses the spinner. Interruption and execution
                    // errors also show a short toast; JSON errors only print a stack trace.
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
        T.start();

    }

    /**
     * Packs the eKYC fields as extras and starts FetchLocation_eKYC for request code 1 on the main
     * thread, so the worker in callWebServiceSDk can call it. The outcome arrives in
     * onActivityResult.
     */
    public void callsdknow( final String aadhar, final String pan, final  String State,final String name, final  String Mobile, final  String Address,final  String zip, final  String City,final  String lockkyc,final String token,final String stateid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent myIntent = new Intent(Dashboard.this, FetchLocation_eKYC.class);
                myIntent.putExtra("aadhar",aadhar);
                myIntent.putExtra("pan",pan);
                myIntent.putExtra("state",State);
                myIntent.putExtra("Name",name);
                myIntent.putExtra("Mobile",Mobile);
                myIntent.putExtra("Address",Address);
                myIntent.putExtra("zip", zip);
                myIntent.putExtra("city", City);
                myIntent.putExtra("lockkyc",lockkyc);
                myIntent.putExtra("token",token);
                myIntent.putExtra("stateid",stateid);
                startActivityForResult(myIntent,1);
            }
        });

    }
    /**
     * Handles the result of every screen started with request code 1; requestCode is not checked,
     * so returns from FetchLocation_eKYC, FetchLocation_AePSLibrary and FetchLocation_FinoAePS all
     * land here. Only RESULT_OK with non-null data is read; a result without a "value" extra shows
     * a generic error toast.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null & resultCode == RESULT_OK) {
            if(data.hasExtra("value")) {
                // "value" is lowercased first, so "Complete", "COMPLETE" and "completed" all
                // match.
                if (data.getStringExtra("value").toLowerCase().contains("complete")) {
                    // When ipe was "0" at screen creation, a completed eKYC logs the member out:
                    // logged and userid are removed from the LoginPrefs file, Login starts and
                    // this screen finishes.
                    if (ipe.compareToIgnoreCase("0") == 0) {
                        Toast.makeText(ctx, "Login Again to Continue..", Toast.LENGTH_SHORT).show();
                        SharedPreferences preferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove("logged");
                        editor.remove("userid");
                        editor.commit();
                        startActivity(new Intent(this, Login.class));
                        finish();
                    } else {
                        Toast.makeText(this, "" + data.getStringExtra("value"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                        // Any value without "complete" is shown as is, for example a failure text
                        // from the returning screen.
                        Toast.makeText(this, "" + data.getStringExtra("value"), Toast.LENGTH_SHORT).show();
                     }
                } else
                    Toast.makeText(this, "Something Went Wrong !!", Toast.LENGTH_SHORT).show();
            }
       // cancel runs for every result, including cancelled screens and results without data.
       dialog.cancel();
    }


    /**
     * Same request shape as callWebServiceSDk but with the operation ipe_GetData. A success opens
     * FetchLocation_AePSLibrary with only the returned Token, for request code 1.
     */
    private void callAepsServiceSDK() {
        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();
        String domain = getString(R.string.kyc_domain_name);
        String LoginIp = settings.getString("devip", "").toString();
        String DeviceId = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        data.add(domain);
        data.add("ipe_GetData");
        data.add(mcode);
        data.add(DeviceId);
        data.add(LoginIp);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        System.out.println("Key="+key +"\n Data="+data);
        Thread T = new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(Dashboard.this, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    // The reply is expected as {"ipe_GetData":[{ResponseCode, ResponseStatus,
                    // Token}]}; only the first entry is read.
                    JSONArray jsonArray = new JSONObject(res).getJSONArray("ipe_GetData");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // contains again, so codes such as "1" and "10" both succeed.
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        showToast("Toast " + jsonObject.getString("ResponseStatus"));
                        String statuscode = jsonObject.getString("ResponseStatus");
                        String token = jsonObject.optString("Token");


                            Intent myIntent = new Intent(Dashboard.this, FetchLocation_AePSLibrary.class);
                            myIntent.putExtra("token", token);
                            startActivityForResult(myIntent, 1);
                    } else {
                        dialog.dismiss();
                        // An inactive account sends the member to Login; other statuses appear as
                        // toasts.
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast  Please Login Again to Continue!!");
                            Intent intent = new Intent(Dashboard.this, Login.class);
                            startActivity(intent);
                        } else {
                            dialog.dismiss();
                            showToast("Toast " + jsonObject.getString("ResponseStatus"));
                        }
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
        T.start();
    }


    /*------Toast Messages-------*/
    public void showToast(final String toast) {
        // Posts to the main thread so that worker threads can call it. Text containing "Toast" is
        // shown without the part before the first space, so "Toast Done" shows " Done"; other text
        // only goes to the log under the tag result, which is how raw replies passed here end up.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(toast.contains("Toast")) {
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("result",toast);
                }
            }
        });
    }

    /*-----Slider Business---*/
    private void getImagesliderAPI() {
        // Asks for the banner list under the operation "banner", sent to R.string.domain_name
        // rather than the KYC domain.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String LoginIp = settings.getString("devip", "").toString();
        String DeviceId = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();

        data.add(getString(R.string.domain_name));
        data.add("banner");
        data.add(mcode);
        data.add(DeviceId);
        data.add(LoginIp);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
    System.out.println("Key="+key+"Data="+data);
        // The helper is built on the main thread with this activity; only its execute and get run
        // on the worker.
        final GetResponce getResponce = new GetResponce(this, key, data);
        // get() waits for the reply, so it runs on its own thread. The images are handed to the main
        // thread, which owns the list, the pager and the dots.
        new Thread() {
            public void run() {
                final ArrayList<String> images = new ArrayList<>();
                try {
                    String res = getResponce.execute().get().toString();
                    System.out.println("res="+res);
                    JSONArray jsonArray = new JSONObject(res).getJSONArray("banner");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Each banner entry adds its SliderImageNew address in reply order, so two
                    // entries give a two-page slider.
                    for (int i = 0; i < jsonArray.length(); i++) {
                       JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        images.add(jsonObject1.getString("SliderImageNew"));
                        dialog.dismiss();
                    }

                }catch (InterruptedException e) {
                } catch (ExecutionException e) {
                } catch (JSONException e) {
                    // A JSON error appends one placeholder address, giving one more page; an
                    // interruption or an execution error adds nothing.
                    images.add("http://");
                    e.printStackTrace();
                }
                // Every outcome, failures included, reaches this hand-off, so the dots are redrawn
                // even when nothing was added.
                runOnUiThread(new Runnable() {
                    public void run() {
                        slider_image_list.addAll(images);
                        sliderPagerAdapter.notifyDataSetChanged();
                        addBottomDots(0);
                    }
                });
            }
        }.start();

    }

    /**
     * Rebuilds the dots from scratch, one grey bullet per image, then darkens the one at
     * currentPage. currentPage must be below the list size.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[slider_image_list.size()];

        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity gives a bullet character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            // With one argument, setTextSize uses sp units.
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#717171"));
            ll_dots.addView(dots[i]);
        }
        // With an empty list no dot exists, so nothing is darkened and the index isn't used.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(Color.parseColor("#FF484444"));
        }
    }
/*-----end slider----*/

    protected void onResume() {
        // Each return to the screen starts the update check again and refreshes the balance
        // through Balance.
        super.onResume();
        mUpdateManager.start();
        new Balance(ctx).onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Else the slider's Timer thread runs on and keeps this screen in memory.
        timer.cancel();
    }

    /**
     * The target screen and any gate are chosen only by view id; a tile must be registered in
     * onCreate to reach this switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fundrequest:
                // fundrequest opens Wallet, movetobank opens MovetoBankCheck and moneytransfer
                // opens LoginSignup, with no gate.
                startActivity(new Intent(ctx, Wallet.class));
                break;

            case R.id.movetobank:
                startActivity(new Intent(ctx, MovetoBankCheck.class));
                break;

            case R.id.moneytransfer:
                startActivity(new Intent(ctx, LoginSignup.class));
                break;

            case R.id.historyreports:
                startActivity(new Intent(ctx, AllTransactionHistory.class));
                break;

            case R.id.finomatm:
                // ap set to "0" blocks finomatm with a toast; any other value opens
                // FinoMainActivity.
                if (ap.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ctx, FinoMainActivity.class));
                }
                break;

            case R.id.ministatement:
                startActivity(new Intent(ctx, FetchLocation.class));
                break;

            case R.id.accountopen:
                // Opens a sheet that asks for the account kind before calling the server.
                showBottomDialogaccountopen();
                break;

            case R.id.iciciaeps:
                // iciciaeps needs ipe to be something other than "0"; this reads the ipe field set
                // in onCreate.
                if (ipe.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(this, "Please Complete eKYC First", Toast.LENGTH_SHORT).show();
                } else {
                   callAepsServiceSDK();
                 }
                break;


            case R.id.icicimatm:
                // This rereads ipe from settings at tap time, so a value saved after the screen
                // opened is used here.
                if (settings.getString("ipe", "").toString().compareToIgnoreCase("0") == 0) {
                    Toast.makeText(this, "Complete your eKYC First!!", Toast.LENGTH_SHORT).show();
                } else {

                    // A stored location is reused only when lastlocation is "1".
                    // currentdatandlatlon needs at least three comma-separated parts in name=value
                    // form, and the text after the first = is taken. Parts "a=<today>", "b=12.97",
                    // "c=77.59" give lat "12.97" and lon "77.59". A part without = is used whole,
                    // because indexOf returns -1 and substring starts at 0.
                    if (settings.getString("lastlocation", "").toString().compareToIgnoreCase("1") == 0) {
                        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                        date = f.format(new Date());
                        String st = settings.getString("currentdatandlatlon", "");
                        String[] s = st.split(",");

                        String currentdate = s[0].substring(s[0].indexOf('=') + 1, s[0].length());
                        String lati = s[1].substring(s[1].indexOf('=') + 1, s[1].length());
                        String longi = s[2].substring(s[2].indexOf('=') + 1, s[2].length());

                        // The days are compared as dd/MM/yyyy text. A location saved on another
                        // day sends the member to FingPayGetLocation for a fresh one.
                        if (date.compareToIgnoreCase(currentdate) == 0) {
                            startActivity(new Intent(this, FingpayMainActivity.class).putExtra("lat", lati).putExtra("lon", longi));
                        } else {
                            startActivity(new Intent(this, FingPayGetLocation.class));
                        }
                    } else {
                        System.out.println("else call");
                        startActivity(new Intent(this, FingPayGetLocation.class));
                    }
                }
                break;

            case R.id.mobileprepaid:
                // rc set to "0" blocks each recharge tile with the same toast.
                if (rc.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    // The chosen mode is saved as prepost in the LoginPrefs file and also passed
                    // as the value extra; both say prepaid here.
                    SharedPreferences.Editor editor = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("prepost", "prepaid");
                    editor.commit();
                    startActivity(new Intent(ctx, Mobile.class).putExtra("value", "prepaid"));

                }

                break;
            case R.id.mobilepostpaid:
                if (rc.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
                    editor.putString("prepost", "postpaid");
                    editor.commit();
                    startActivity(new Intent(ctx, Mobile.class).putExtra("value", "postpaid"));
                }
                break;

            case R.id.dthrecharge:
                if (rc.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ctx, DTH.class));
                }
                break;

            case R.id.datacard:
                if (rc.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ctx, DataCard.class));
                }
                break;

            case R.id.electricity:
                if (rc.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ctx, Electricity.class));
                }
                break;

            case R.id.gas:
                // gas, upitransfer and hotelbooking only show a notice.
                Toast.makeText(ctx, "Coming Soon...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.landline:
                if (rc.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ctx, LandLine.class));
                }
                break;

            case R.id.qrscan:
                startActivity(new Intent(this, DecoderActivity.class));
                break;

            case R.id.scanqrdtmd:
                // Both QR scan tiles, one per tile set, open DecoderActivity.
                startActivity(new Intent(this, DecoderActivity.class));
                break;

            case R.id.acceptmoneydtmd:
                // acceptmoneydtmd and acceptmoney open the same QR code screen for the two tile
                // sets.
                startActivity(new Intent(this, Activity_QRcode.class));
                break;

            case R.id.memberregdtmd:
                // memberregdtmd, shown only with layoutmddtsh, opens PreValidation.
                startActivity(new Intent(this, PreValidation.class));
                break;

            case R.id.historyreportsdtmd:
                startActivity(new Intent(this, AllTransactionHistory.class));
                break;

            case R.id.upitransfer:
                Toast.makeText(ctx, "Service Coming Soon...!!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.cbsys:
                startActivity(new Intent(this, ExpressLoginSignup.class));
                break;

            case R.id.finoaeps:
                // finoaeps goes straight to callFinoAepsServiceSDK, not to the choice sheet.
                callFinoAepsServiceSDK();
                break;

            case R.id.scanqr:
                startActivity(new Intent(this, DecoderActivity.class));
                break;

            case R.id.acceptmoney:
                startActivity(new Intent(this, Activity_QRcode.class));
                break;

            case R.id.matmdevicebook:
                // MatmBooking gets a title and the webservice name matmd as extras.
                startActivity(new Intent(this, MatmBooking.class).putExtra("title", "mATM Device Booking").putExtra("webservice", "matmd"));
                break;

            case R.id.aadharpay:
                // Same stored-location check as icicimatm, but with no eKYC gate; the fallback is
                // FetchLocationaadharPay.
                if (settings.getString("lastlocation", "").toString().compareToIgnoreCase("1") == 0) {
                    SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                    date = f.format(new Date());
                    String st = settings.getString("currentdatandlatlon", "");
                    String[] s = st.split(",");

                    String currentdate = s[0].substring(s[0].indexOf('=') + 1, s[0].length());
                    String lati = s[1].substring(s[1].indexOf('=') + 1, s[1].length());
                    String longi = s[2].substring(s[2].indexOf('=') + 1, s[2].length());

                    // the stored location is reused only when it was saved today
                    if (date.compareToIgnoreCase(currentdate) == 0) {
                        startActivity(new Intent(this, AadharPayMain.class).putExtra("lat",lati).putExtra("lon",longi));
                    } else {
                        startActivity(new Intent(this, FetchLocationaadharPay.class));
                    }
                } else {
                    System.out.println("else call");
                    startActivity(new Intent(this, FetchLocationaadharPay.class));
                }
                break;

            case R.id.gaspostpaid:
                // Each bill-payment tile opens BBPSMainActivity; only the operatorid category
                // string differs.
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Gas"));
                break;

            case R.id.water:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Water"));
                break;

            case R.id.broadband:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Broadband Postpaid"));
                break;

            case R.id.loan:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Loan Repayment"));
                break;

            case R.id.fasttag:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Fastag"));
                break;

            case R.id.pipedgas:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "LPG Gas"));
                break;

            case R.id.insurance:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Insurance"));
                break;

            case R.id.cabletv:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Cable TV"));
                break;

            case R.id.housing:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Housing Society"));
                break;

            case R.id.municipal:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Municipal"));
                break;

            case R.id.subscription:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Subscription"));
                break;

            case R.id.education:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Education"));
                break;

            case R.id.electricitybbps:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Electricity"));
                break;
            case R.id.landlinebbps:
                startActivity(new Intent(this, BBPSMainActivity.class).putExtra("operatorid", "Landline Postpaid"));
                break;
            case R.id.irctc:
                // Checks the member's onboarding state on the server before any screen opens.
                callIRCTCAPI();
                break;

            case R.id.hotelbooking:
               Toast.makeText(ctx, "Service Coming Soon...!!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.utipan:
                // Checks the agent registration on the server before any screen opens.
                callUTIAPI();
                break;


        }

    }
    /**
     * Offers two buttons: savingaccount sends isca "0" and currentaccount sends "1", then the
     * sheet closes.
     */
    public void showBottomDialogaccountopen() {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottomdialogaccountopen, null));

        Button savingaccount = (Button) mBottomSheetDialog.findViewById(R.id.savingaccount);
        Button currentaccount = (Button) mBottomSheetDialog.findViewById(R.id.currentaccount);


        savingaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAccountOpeningAPI("0");
                mBottomSheetDialog.dismiss();
            }
        });

        currentaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAccountOpeningAPI("1");
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }
    /**
     * Sends the getaccountopen request with isca as a sixth key. A code containing 1 opens the
     * returned page, a code of exactly "2" opens AxisaccountOpen with the amount, and anything
     * else shows the status or, for an inactive account, opens Login.
     */
    private void getAccountOpeningAPI(final String isca) {

        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String LoginIp = sp.getString("devip", "").toString();
        String DeviceId = sp.getString("devid", "").toString();
        String mcode = sp.getString("mcode", "").toString();

        final ArrayList key = new ArrayList();
        final ArrayList data = new ArrayList();
        data.add(getString(R.string.kyc_domain_name));
        data.add("getaccountopen");
        data.add(mcode);
        data.add(DeviceId);
        data.add(LoginIp);
        // isca is appended last to both lists, so it pairs with the key "isca".
        data.add(isca);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("isca");

        System.out.println("key="+key+"data="+data);

        Thread T = new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    // showToast logs the raw reply unless it contains the word Toast.
                    showToast(res);
                    JSONArray jsonArray = new JSONObject(res).getJSONArray("getaccountopen");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        String ResponseURL = jsonObject.optString("ResponseURL");
                        dialog.dismiss();

                        // An empty ResponseURL opens nothing; the spinner is still dismissed.
                        if (ResponseURL.compareToIgnoreCase("") != 0) {
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            openCustomTab(Dashboard.this, builder.build(), Uri.parse(ResponseURL), ResponseURL);
                        }
                    } else if ((jsonObject.getString("ResponseCode").compareToIgnoreCase("2") == 0)) {
                        String amount = jsonObject.optString("amount");
                        startActivity(new Intent(Dashboard.this, AxisaccountOpen.class).putExtra("amount", amount));
                    } else {
                        dialog.dismiss();
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            showToast("Toast " + jsonObject.getString("ResponseStatus"));
                        }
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
        T.start();
    }
    /**
     * Tries a Custom Tab tied to one browser package. If that launch throws, for instance when no
     * installed app handles it, a plain ACTION_VIEW intent opens the same address.
     */
    public void openCustomTab(Activity activity,CustomTabsIntent customTabsIntent, Uri uri, String ResponseURL) {
        try {
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(activity, uri);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ResponseURL));
            startActivity(intent);
        }
    }
    /**
     * Lets the member pick the location-based flow, callFinoAePS, or the server-token flow,
     * callFinoAepsServiceSDK; both buttons dismiss the sheet first.
     */
    public void showBottomFinoAePSchoose() {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottomfinoaepsselection, null));

        Button proceedwithold = (Button) mBottomSheetDialog.findViewById(R.id.proceedwithold);
        Button proceedwithnew = (Button) mBottomSheetDialog.findViewById(R.id.proceedwithnew);


        proceedwithold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                callFinoAePS();
            }
        });

        proceedwithnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                callFinoAepsServiceSDK();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Like the other SDK calls, but sent to R.string.domain_name_CF with the operation
     * fino_getdata and without the spinner. A success passes the Token, the MT value, a fixed
     * balanceenq selection and the app logo as PNG bytes to FetchLocation_FinoAePS for request
     * code 1.
     */
    private void callFinoAepsServiceSDK() {

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String LoginIp = settings.getString("devip", "").toString();
        String DeviceId = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();
        data.add(getString(R.string.domain_name_CF));
        data.add("fino_getdata");
        data.add(mcode);
        data.add(DeviceId);
        data.add(LoginIp);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        System.out.println("Key="+key +"\n Data="+data);
        Thread T = new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(Dashboard.this, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    JSONArray jsonArray = new JSONObject(res).getJSONArray("fino_getdata");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // contains again, so codes such as "1" and "10" succeed.
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        showToast("Toast " + jsonObject.getString("ResponseStatus"));
                        String statuscode = jsonObject.getString("ResponseStatus");
                        String token = jsonObject.optString("Token");
                        String mterchantTransactionId = jsonObject.optString("MT");

                        // PNG is lossless, so the quality of 100 does not change the bytes; the
                        // whole byte array goes into the intent extras.
                        Bitmap imagebm = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        imagebm.compress(Bitmap.CompressFormat.PNG,100,baos);
                        byte[] b = baos.toByteArray();

                        Intent intent = new Intent(Dashboard.this, FetchLocation_FinoAePS.class);
                        intent.putExtra("token",token);
                        intent.putExtra("MT",mterchantTransactionId);
                        intent.putExtra("ministateSelect","balanceenq");
                        intent.putExtra("logo",b);
                        startActivityForResult(intent,1);
                    } else {
                        // An inactive account here only shows a toast; Login is not opened.
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active"))
                        {
                            showToast("Toast  Please Login Again to Continue!!");

                        }
                        else {
                            showToast("Toast " + jsonObject.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    // Exceptions only toast or print here, since no spinner was shown.
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        T.start();
    }

    /**
     * Runs on the main thread so any thread can call it. Uses the same stored-location rule as
     * aadharpay: a location saved today opens AepsMainFino with lat and lon, and anything else
     * opens LocalMembers.
     */
    private void callFinoAePS() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (settings.getString("lastlocation", "").toString().compareToIgnoreCase("1") == 0) {
                    SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                    date = f.format(new Date());
                    String st = settings.getString("currentdatandlatlon", "");
                    String[] s = st.split(",");

                    String currentdate = s[0].substring(s[0].indexOf('=') + 1, s[0].length());
                    String lati = s[1].substring(s[1].indexOf('=') + 1, s[1].length());
                    String longi = s[2].substring(s[2].indexOf('=') + 1, s[2].length());

                    if (date.compareToIgnoreCase(currentdate) == 0) {
                        startActivity(new Intent(Dashboard.this, AepsMainFino.class).putExtra("lat", lati).putExtra("lon", longi));
                    } else {
                        startActivity(new Intent(Dashboard.this, LocalMembers.class));
                    }
                } else {
                    System.out.println("else call");
                    startActivity(new Intent(Dashboard.this, LocalMembers.class));
                }
            }
        });
    }

    /**
     * Requests irctc_getdata from R.string.domain_name_CF. The spinner is shown just before the
     * worker starts, and each response branch dismisses it.
     */
    private void callIRCTCAPI() {
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String LoginIp = sp.getString("devip", "").toString();
        String DeviceId = sp.getString("devid", "").toString();
        String mcode = sp.getString("mcode", "").toString();

        final ArrayList key = new ArrayList();
        final ArrayList data = new ArrayList();
        data.add(getString(R.string.domain_name_CF));
        data.add("irctc_getdata");
        data.add(mcode);
        data.add(DeviceId);
        data.add(LoginIp);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        System.out.println("key="+key+"data="+data);

        dialog.show();
        Thread T = new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String res = getResponce.execute().get().toString();
                    showToast(res);
                    JSONArray jsonArray = new JSONObject(res).getJSONArray("irctc_getdata");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Codes are tested in order: containing 1, then exactly 2, 3, 4 and 5, and any
                    // other code goes to the last branch. Code 1 opens IRCTCOnboarding with the
                    // fee as amount plus the member id, name, mobile, email and city.
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        String amount = jsonObject.optString("fee");
                        String memberid = jsonObject.optString("memberid");
                        String membername = jsonObject.optString("name");
                        String mobile = jsonObject.optString("mobile");
                        String emailid = jsonObject.optString("email");
                        String city = jsonObject.optString("city");
                        startActivity(new Intent(Dashboard.this, IRCTCOnboarding.class).putExtra("amount", amount).putExtra("memberid", memberid)
                                .putExtra("membername", membername).putExtra("mobile", mobile).putExtra("emailid", emailid).putExtra("city", city));
                    } else if ((jsonObject.getString("ResponseCode").compareToIgnoreCase("2") == 0)) {
                        dialog.dismiss();
                        // Code 2 starts another installed app through its launch intent, with the
                        // action changed to ACTION_SEND. When that app is absent,
                        // getLaunchIntentForPackage gives null and the member is sent to its store
                        // listing.
                        PackageManager manager = getPackageManager();
                        Intent to = manager.getLaunchIntentForPackage("cris.org.in.prs.ima");
                        if (to != null) {
                            try {
                                to.setAction(Intent.ACTION_SEND);
                                startActivity(to);
                            } catch (Exception e) {
                                showToast("Toast Something went wrong");
                                e.printStackTrace();
                            }
                        } else {
                            DownloadApplicationforIRCTC();
                        }
                    } else if ((jsonObject.getString("ResponseCode").compareToIgnoreCase("3") == 0)) {
                        // Code 3 only shows the status.
                        dialog.dismiss();

                        showToast("Toast " + jsonObject.optString("ResponseStatus"));
                    } else if (jsonObject.getString("ResponseCode").compareToIgnoreCase("4") == 0) {
                        dialog.dismiss();
                        showToast("Toast " + jsonObject.optString("ResponseStatus"));
                        // Codes 4 and 5 post encData to a fixed onboarding page in TaxWebView;
                        // encData "abc" becomes postData "encData=abc".
                        String encData = jsonObject.optString("encData");
                        String PostData = "encData=" + encData;
                        Intent intent = new Intent(Dashboard.this, TaxWebView.class);
                        intent.putExtra("postData", PostData);
                        intent.putExtra("label", "IRCTC OnBoarding");
                        intent.putExtra("url", "https://myrailway.in/irctc-onboarding/ApplyNow.aspx");
                        startActivity(intent);
                    } else if (jsonObject.getString("ResponseCode").compareToIgnoreCase("5") == 0) {
                        dialog.dismiss();
                        showToast("Toast " + jsonObject.optString("ResponseStatus"));
                        String encData5 = jsonObject.optString("encData");
                        String PostData = "encData=" + encData5;
                        Intent intent = new Intent(Dashboard.this, TaxWebView.class);
                        intent.putExtra("postData", PostData);
                        intent.putExtra("label", "IRCTC OnBoarding");
                        intent.putExtra("url", "https://myrailway.in/irctc-onboarding/ApplyNow.aspx");
                        startActivity(intent);
                    } else {
                        // Remaining codes: an inactive account opens Login, and other statuses are
                        // shown.
                        dialog.dismiss();
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(Dashboard.this, Login.class));
                        } else {
                            showToast("Toast " + jsonObject.getString("ResponseStatus"));
                        }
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
        T.start();
    }

    private void DownloadApplicationforIRCTC() {
        // Shows a toast, so it runs on the main thread. It opens the store app through a market:
        // link; when no app handles that scheme, ActivityNotFoundException leads to the same
        // listing in a browser.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Toast.makeText(Dashboard.this, "Please download Required App From Play Store...", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=cris.org.in.prs.ima");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=cris.org.in.prs.ima"));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


    }
    private void callUTIAPI() {
        // Builds the checkagent request as JSON with Gson from UTIPANModel and posts it with
        // OkhttpPost.postUTIPAN on a worker thread, because that call can block and throw
        // IOException.
        dialog.show();

        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String LoginIp = sp.getString("devip", "").toString();
        String DeviceId = sp.getString("devid", "").toString();
        String mcode = sp.getString("mcode", "").toString();

        Gson gson = new Gson();
        UTIPANModel utipanModel = new UTIPANModel();
        utipanModel.setAction("UTI");
        utipanModel.setStep("checkagent");
        utipanModel.setMcode(mcode);
        utipanModel.setDeviceid(DeviceId);
        utipanModel.setLoginip(LoginIp);
        final String json = gson.toJson(utipanModel);

        System.out.println("request" + json);
        Thread T = new Thread() {
            @Override
            public void run() {
                try {
                    String response = OkhttpPost.postUTIPAN(json);
                    System.out.println("response is" + response);
                    // The reply is expected as {"checkagent":[{ResponseCode, ResponseStatus,
                    // psainfo, chargeinfo, recenttxn}]}, each inner value an array; only first
                    // entries are read.
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("checkagent");
                    JSONObject jsnobject6 = jsonArray.getJSONObject(0);

                    // Codes here are compared for equality, so "10" is not "1". The outer code
                    // decides success and the inner psainfo code picks the screen.
                    if (jsnobject6.optString("ResponseCode").compareToIgnoreCase("1") == 0) {
                        dialog.dismiss();
                        JSONObject psaInfo = jsnobject6.getJSONArray("psainfo").getJSONObject(0);
                        // An inner code of "1" opens UTICouponPurchase with the coupon count,
                        // person name, psaid, status, approval date and both rates.
                        if (psaInfo.optString("ResponseCode").compareToIgnoreCase("1") == 0) {
                            psaInfo.optString("ResponseStatus");
                            String psaid = psaInfo.optString("psaid");
                            psaInfo.optString("ShopName");
                            String PersonName = psaInfo.optString("PersonName");
                            psaInfo.optString("Address");
                            psaInfo.optString("State");
                            psaInfo.optString("District");
                            psaInfo.optString("Town");
                            psaInfo.optString("ZipCode");
                            psaInfo.optString("EmailID");
                            psaInfo.optString("Mobile");
                            psaInfo.optString("PANNo");
                            psaInfo.optString("RefIdno");
                            String Status = psaInfo.optString("Status");
                            psaInfo.optString("Remark");
                            String ApproveDate = psaInfo.optString("ApproveDate");
                            // chargeinfo and recenttxn must both be present with at least one
                            // entry. Only IOException and JSONException are handled by this
                            // thread; a missing or empty recenttxn raises JSONException.
                            JSONObject chargeInfo = jsnobject6.optJSONArray("chargeinfo").getJSONObject(0);
                            String Physicalrate = chargeInfo.optString("Physical_Rate");
                            String Digitalrate = chargeInfo.optString("Digital_Rate");
                            JSONObject jsnobject9 = jsnobject6.getJSONArray("recenttxn").getJSONObject(0);
                            jsnobject9.optString("Date");
                            String couponcount = jsnobject9.optString("CouponCount");

                            startActivity(new Intent(Dashboard.this, UTICouponPurchase.class).putExtra("CouponCount", couponcount).putExtra("PSAName", PersonName)
                                    .putExtra("psaid", psaid).putExtra("Status", Status).putExtra("Date", ApproveDate)
                                    .putExtra("Physical_Rate", Physicalrate).putExtra("Digital_Rate", Digitalrate));

                        } else if (psaInfo.optString("ResponseCode").compareToIgnoreCase("99") == 0) {
                            // An inner code of "99" shows the status and opens UTIPSARegistration
                            // filled in from psainfo, with the inner code passed as ResponseCode.
                            showToast("Toast " + psaInfo.optString("ResponseStatus"));
                            String ResponseCode = psaInfo.optString("ResponseCode");
                            psaInfo.optString("ResponseStatus");
                            String psaid = psaInfo.optString("psaid");
                            String ShopName = psaInfo.optString("ShopName");
                            String PersonName = psaInfo.optString("PersonName");
                            String Address = psaInfo.optString("Address");
                            String State = psaInfo.optString("State");
                            String District = psaInfo.optString("District");
                            String Town = psaInfo.optString("Town");
                            String ZipCode = psaInfo.optString("ZipCode");
                            String EmailID = psaInfo.optString("EmailID");
                            String Mobile = psaInfo.optString("Mobile");
                            String PANNo = psaInfo.optString("PANNo");
                            String RefIdno = psaInfo.optString("RefIdno");
                            psaInfo.optString("Status");
                            String Remark = psaInfo.optString("Remark");

                            JSONObject chargeInfo = jsnobject6.optJSONArray("chargeinfo").optJSONObject(0);
                            chargeInfo.optString("Physical_Rate");
                            chargeInfo.optString("Digital_Rate");
                            JSONObject jsnobject9 = jsnobject6.getJSONArray("recenttxn").getJSONObject(0);
                            jsnobject9.optString("Date");
                            jsnobject9.optString("CouponCount");
                            startActivity(new Intent(Dashboard.this, UTIPSARegistration.class).putExtra("ResponseCode", ResponseCode).putExtra("fullname", PersonName)
                                    .putExtra("ShopName", ShopName).putExtra("Remark", Remark).putExtra("Mobile", Mobile)
                                    .putExtra("EmailID", EmailID).putExtra("Address", Address).putExtra("State", State)
                                    .putExtra("District", District).putExtra("Town", Town).putExtra("ZipCode", ZipCode)
                                    .putExtra("PANNo", PANNo).putExtra("RefIdno", RefIdno).putExtra("psaid", psaid));
                        } else if (psaInfo.optString("ResponseCode").compareToIgnoreCase("2") == 0) {
                            // An inner code of "2" follows the same path as "99" and passes "2"
                            // on. Any other inner code opens nothing, and the spinner has already
                            // been dismissed.
                            showToast("Toast " + psaInfo.optString("ResponseStatus"));

                            String ResponseCode = psaInfo.optString("ResponseCode");
                            psaInfo.optString("ResponseStatus");
                            String psaid = psaInfo.optString("psaid");
                            String ShopName = psaInfo.optString("ShopName");
                            String PersonName = psaInfo.optString("PersonName");
                            String Address = psaInfo.optString("Address");
                            String State = psaInfo.optString("State");
                            String District = psaInfo.optString("District");
                            String Town = psaInfo.optString("Town");
                            String ZipCode = psaInfo.optString("ZipCode");
                            String EmailID = psaInfo.optString("EmailID");
                            String Mobile = psaInfo.optString("Mobile");
                            String PANNo = psaInfo.optString("PANNo");
                            String RefIdno = psaInfo.optString("RefIdno");
                            psaInfo.optString("Status");
                            String Remark = psaInfo.optString("Remark");

                            JSONObject chargeInfo = jsnobject6.optJSONArray("chargeinfo").optJSONObject(0);
                            chargeInfo.optString("Physical_Rate");
                            chargeInfo.optString("Digital_Rate");
                            JSONObject jsnobject9 = jsnobject6.getJSONArray("recenttxn").getJSONObject(0);
                            jsnobject9.optString("Date");
                            jsnobject9.optString("CouponCount");
                            startActivity(new Intent(Dashboard.this, UTIPSARegistration.class).putExtra("ResponseCode", ResponseCode).putExtra("fullname", PersonName)
                                    .putExtra("ShopName", ShopName).putExtra("Remark", Remark).putExtra("Mobile", Mobile)
                                    .putExtra("EmailID", EmailID).putExtra("Address", Address).putExtra("State", State)
                                    .putExtra("District", District).putExtra("Town", Town).putExtra("ZipCode", ZipCode)
                                    .putExtra("PANNo", PANNo).putExtra("RefIdno", RefIdno).putExtra("psaid", psaid));

                        }
                    } else {
                        // A failing outer code shows the outer ResponseStatus as a toast.
                        dialog.dismiss();
                        JSONArray jsonArray1 = object.getJSONArray("checkagent");
                        JSONObject checkagent = jsonArray1.optJSONObject(0);
                        showToast("Toast " + checkagent.optString("ResponseStatus"));
                    }

                } catch (IOException e) {
                    // IOException and JSONException only dismiss the spinner and print the trace,
                    // with no toast.
                    dialog.dismiss();
                    e.printStackTrace();
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        };
        T.start();
    }


}
