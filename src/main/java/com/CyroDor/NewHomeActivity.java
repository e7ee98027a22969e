/*
 * Home screen for a logged-in member. It places its own layout inside the drawer inherited from
 * MainActivity and reads the member's details from the shared login preferences. It then wires
 * tiles, wallet buttons and a notification badge to other screens. A banner slider is filled by a
 * background request and advanced by a timer that posts to the main thread; onDestroy cancels that
 * timer. When the first two letters of the member type are "CT", the send button and news line are
 * hidden and some tiles lead elsewhere. Balance(ctx).onRestart() runs on create, at the end of
 * SetData and on every resume.
 */
package com.CyroDor;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.CyroDor.Idmr.LoginSignup;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeActivity extends MainActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    ArrayList<String> serviceNames = new ArrayList<>();
    JSONArray jsonarray;
    ImageView nDrawer;
    Context ctx = this;
    JSONObject jsonObject = null;
    String dmr;
    TextView lastdt, lasttm, memberid, loadmoney, mybal, profileName, lastamt, lastLogin, mnytranstext;
    ImageView send, receive, dp, notifi;
    SharedPreferences settings;
    String mcode, myId, myName, myLastLogin, myCon, myDp, myEmail, msrNo, myBal, newsName, newsDesc;
    TextView tv_news;
    String membertype;
    BadgeView badgeView;
    MyFirebaseMessagingService m;
    LinearLayout layrecharge, layshopping, laytravel, layele, layinsu, layland, laydata, layfood, laydth, laypostpaid, laypripaid,
            laymovie, layhotel, quick, laysupport, laybank, layft, laywallet, layoutgas, laymonytransfer, newssecion, laythistory;
    private LinearLayout ll_dots;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    Typeface fontregular, fontbold;
    private Dialog d;
    TextView fundtransfer;
    /**
     * Banner image addresses. The same list object goes to the adapter, so it must be filled in
     * place with addAll, not replaced, for notifyDataSetChanged to show new images.
     */
    ArrayList<String> slider_image_list;
    private ViewPager vp_slider;
    private TextView[] dots;
    ViewFlipper vf;
    /**
     * Page the slider timer last moved to. It counts up to the image count and then wraps back to
     * 0.
     */
    int page_position = 0;
    SliderPagerAdapter sliderPagerAdapter;
    private SamplePagerAdapter mAdapter;
    Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_new_home, null, false);
        // The content is inserted at index 0 because DrawerLayout treats its first child as the
        // main content and later children as drawer panels.
        drawer.addView(contentView, 0);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nDrawer = (ImageView) findViewById(R.id.nDrawer);

        nDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        // All member data in this screen comes from these login preferences, and a missing key
        // reads as an empty string.
        this.settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        membertype = settings.getString("membertype", "").toString();
        dmr = settings.getString("dmr", "").toString();
        String mmbrid = settings.getString("memberid", "").toString();

        memberid = (TextView) findViewById(R.id.mmbrid);
        memberid.setText("Member Id  : " + mmbrid);

        fontbold = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        fontregular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");
        this.profileName = (TextView) contentView.findViewById(R.id.name_profile);


/*------------------------Dialog----------------------*/

        d = new Dialog(ctx, R.style.Theme_Dialog);
        // Non-cancelable spinner dialog that the banner thread dismisses once it parses banner
        // entries.
        d.setContentView(R.layout.customdialodspinner);
        d.setCancelable(false);
/*----------------------------------------------------*/
        loadmoney = (TextView) findViewById(R.id.loadmoney);
        send = (ImageView) findViewById(R.id.send);
        receive = (ImageView) findViewById(R.id.receive);
        mnytranstext = (TextView) findViewById(R.id.mnytranstext);


        new Balance(ctx).onRestart();


/*-----------------Image Slider----------------*/

        vp_slider = (ViewPager) findViewById(R.id.vp_slider);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);

        slider_image_list=new ArrayList<>();

        // Returns at once. The banner reply fills slider_image_list later, on the main thread,
        // which then tells the adapter built below and redraws the dots.
        getImagesliderAPI();

        // The list is still empty at this point, so this only clears the dot row; the banner reply
        // redraws it.
        addBottomDots(0);
        sliderPagerAdapter = new SliderPagerAdapter(NewHomeActivity.this, slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);
        // Keeps the highlighted dot in step with the shown page, whether the user or the timer
        // changed it.
        vp_slider.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }
        });

            // The Handler is bound to the main thread, so Update runs there even though the Timer
            // fires on its own thread.
            final Handler handlerimage = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // With three images the pages go 1, 2, 3, then 0, 1 and so on. With no images
                    // the counter stays at 0.
                    if (page_position == slider_image_list.size()) {
                        page_position = 0;
                    } else {
                        page_position=page_position+1;
                    }
                    vp_slider.setCurrentItem(page_position,true);
                }
            };

            swipeTimer = new Timer();
            // The first swipe comes 100 ms after scheduling, then one every 5000 ms.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handlerimage.post(Update);
                }
            }, 100, 5000);
        // Only the first two characters are compared, ignoring case, so "ct01" and "CT" both
        // count. Such members get "Add Fund" as the label instead of a send button.
        if (membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {
            send.setVisibility(View.INVISIBLE);
            mnytranstext.setText("Add Fund");
        }
        loadmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(ctx, LoginSignup.class);
                startActivity(send);
            }
        });

        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });


        notifi = (ImageView) findViewById(R.id.notifi);
        m = new MyFirebaseMessagingService();
        // This must follow the lookup of notifi, because the badge attaches to that view.
        setnotifydata();

        tv_news = (TextView) findViewById(R.id.news);
        if (membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {

            tv_news.setVisibility(View.INVISIBLE);
        } else {

            tv_news.setSelected(true);
            tv_news.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        }
        // runOnUiThread runs its body at once on the main thread, so myName and myDp are already
        // set when the profile name and drawer header are filled below.
        SetData();
        layrecharge = (LinearLayout) findViewById(R.id.layrecharge);
        layshopping = (LinearLayout) findViewById(R.id.layshopping);
        laytravel = (LinearLayout) findViewById(R.id.laytravel);
        layhotel = (LinearLayout) findViewById(R.id.layhotel);
        layft = (LinearLayout) findViewById(R.id.fund_transfer);


        laywallet = (LinearLayout) findViewById(R.id.wallet_history);

        laysupport = (LinearLayout) findViewById(R.id.support);
        laybank = (LinearLayout) findViewById(R.id.bank);
        layft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });

        laywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, WalletHistory.class));
            }
        });
        laysupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Help.class));
            }
        });

        laybank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {
                    Toast.makeText(ctx, "Bank Details Not Active for Customers", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ctx, BankDetails.class));
                }
            }
        });
        // These four tiles share this activity's onClick, which picks the action by view id.
        layrecharge.setOnClickListener(this);
        laytravel.setOnClickListener(this);
        layshopping.setOnClickListener(this);
        layhotel.setOnClickListener(this);


        profileName.setText(myName);

        profileName.setTypeface(fontbold);

        NavigationView navigationdrower = (NavigationView) findViewById(R.id.nav_view);
        View header = navigationdrower.getHeaderView(0);
        TextView dname = (TextView) header.findViewById(R.id.name_profiledrower);

        TextView dEmail = (TextView) header.findViewById(R.id.email_profiledrower);

        ImageView dp = (ImageView) header.findViewById(R.id.dpdrower);

        dname.setText(myName);
        dname.setTypeface(fontbold);
        // Picasso loads the member image named in the stored login reply into the drawer header
        // asynchronously.
        Picasso.with(ctx).load(myDp).into(dp);


    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Else the slider's Timer thread runs on and keeps this screen in memory.
        swipeTimer.cancel();
    }


    @Override
    public void onClick(View view) {
        // Only the four tiles registered with this listener reach here; any other id matches no
        // case and does nothing.
        switch (view.getId()) {

            case R.id.laytravel:
                Intent t=new Intent(ctx,ShoppingSites.class);
                startActivity(t);
                break;

            case R.id.layshopping:
                // Customer ("CT") members are sent to the wallet, all others to NewDmr.
                if (membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {
                    Intent loadfund = new Intent(ctx, Wallet.class);
                    startActivity(loadfund);
                } else {
                    Intent shopping = new Intent(ctx, NewDmr.class);
                    startActivity(shopping);
                }

                break;

            case R.id.layrecharge:

                Intent recharge = new Intent(ctx, RechargeHome.class);
                startActivity(recharge);
                break;


            case R.id.layhotel:
                Toast.makeText(ctx, "Comming Soon...", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Reads the stored login reply ("info") and takes the first entry of its "login" array for
     * email, id, name, image and serial number. It then takes the first news item and parses the
     * "lastseen" value as an array. The id and name are written back to preferences, the news line
     * is set and Balance's onRestart runs. A JSONException at any step silently skips every later
     * step, leaving the fields set so far.
     */
    public void SetData() {

        NewHomeActivity.this.runOnUiThread(new Runnable() {

            public void run() {

                SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);

                String news = settings.getString("news", null);
                String lastlog = settings.getString("lastseen", null);
                String result = settings.getString("info", "").toString();

                myBal = settings.getString("bal", "").toString();
                myCon = settings.getString("mob", "").toString();

                try {
                    jsonObject = new JSONObject(result);
                    JSONArray jsonarray = jsonObject.getJSONArray("login");
                    jsonObject = jsonarray.getJSONObject(0);

                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();


                    jsonarray = new JSONArray(news);
                    JSONObject newsObject = jsonarray.getJSONObject(0);
                    newsName = newsObject.getString("NewsName");
                    newsDesc = newsObject.getString("NewsDesc");

                    Log.d("lastUpdate=", lastlog);

                    jsonarray = new JSONArray(lastlog);
                    jsonarray.getJSONObject(0);

                    // commit writes synchronously, so the memberid and membername keys are stored
                    // before the method goes on.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("memberid", myId);
                    editor.putString("membername", myName);
                    editor.commit();
                    tv_news.setText(newsName + " : " + newsDesc);
                    new Balance(ctx).onRestart();
                } catch (JSONException e) {

                }


            }
        });

    }


    /**
     * Back asks for confirmation instead of leaving; cancel keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Want to Quit Your Application")
                .setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity exists from API 16 and also finishes the activities below
                        // this one in the task; older versions can only finish this one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        } else {
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }


    /**
     * Runs Balance's onRestart at once and then every 10 s, posting each run to the main thread
     * through a Handler. An exception in one run is printed and the schedule continues.
     */
    public void callAsynchronousTask() {

        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            new Balance(ctx).onRestart();
                        } catch (Exception e) {
                            System.out.println("asynctask response" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0, 10000);//execute in every 10000 ms
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first creation.
        new Balance(ctx).onRestart();

    }


    /**
     * The badge shows the static message count as it is when this runs. Tapping it toggles the
     * badge, opens DisplayToken and resets the count to 0.
     */
    public void setnotifydata() {
        m = new MyFirebaseMessagingService();
        badgeView = new BadgeView(this, notifi);
        badgeView.setText("" + MyFirebaseMessagingService.count);
        badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
        notifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badgeView.toggle();
                startActivity(new Intent(NewHomeActivity.this, DisplayToken.class));
                MyFirebaseMessagingService.count = 0;
            }
        });
        badgeView.show();
    }






    ///////////////Slider Image/////////////////////////////
    private void getImagesliderAPI() {
        // Builds a "banner" request from the domain name and the mcode, device id and device ip
        // stored at login.
        SharedPreferences prefs2 = null;
        String devip = "";
        String devid = "";
        String mcode = "";

            prefs2 = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);

            devip = prefs2.getString("devip", "").toString();
            devid = prefs2.getString("devid", "").toString();
            mcode = prefs2.getString("mcode", "").toString();

            // Key and Data are parallel lists: the i-th key names the i-th value, so both must be
            // added in the same order.
            ArrayList<String> Key = new ArrayList<String>();
            ArrayList<String> Data = new ArrayList<String>();

            Data.add(getString(R.string.domain_name));
            Data.add("banner");
            Data.add(mcode);
            Data.add(devid);
            Data.add(devip);
            Key.add("url");
            Key.add("OPERATIONNAME");
            Key.add("mcode");
            Key.add("deviceid");
            Key.add("loginip");
            System.out.println("Key=" + Key + "Data=" + Data);
            final GetResponce obj = new GetResponce(NewHomeActivity.this, Key, Data);
            // get() blocks the calling thread until the request completes, so it runs on its own
            // thread. The images are handed to the main thread, which owns the list, the pager and
            // the dots.
            new Thread() {
                public void run() {
                    final ArrayList<String> images = new ArrayList<>();
                    JSONObject json = null;
                    try {
                        String reply = obj.execute().get().toString();

                        System.out.println("res=" + reply);
                        json = new JSONObject(reply);
                        JSONArray jsonarray = json.getJSONArray("banner");
                        json = jsonarray.getJSONObject(0);


                        // Each entry of the "banner" array adds its "SliderImageNew" value, so two
                        // entries give two slider pages.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            json = jsonarray.getJSONObject(i);
                            images.add(json.getString("SliderImageNew"));
                            d.dismiss();
                        }

                    } catch (InterruptedException e) {
                    } catch (ExecutionException e) {
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // This runs whether or not the request and parsing succeeded. Images read
                    // before a failure are still shown, and an empty result leaves the slider and
                    // dots blank.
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
     * Rebuilds one bullet per image and darkens the current page's bullet. With three images and
     * page 1 there are three grey dots, the second one darker. With no images the row is cleared
     * and nothing is highlighted.
     */
    private void addBottomDots(int currentpage) {
        dots = new TextView[slider_image_list.size()];

        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(NewHomeActivity.this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#717171"));
            ll_dots.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[currentpage].setTextColor(Color.parseColor("#FF484444"));
        }

    }
}
