/*
 * Shows the details of one CBSYS transaction passed in through Intent extras and lets the user
 * share a screenshot of the screen. onCreate copies each extra into a field and its matching
 * TextView, then picks the status icon and colour from the status text. The share button runs
 * three steps in order: takeScreenshot grabs the root view's drawing cache, saveBitmap writes it
 * as a PNG in the cache directory and records the path in imagePath, and shareIt wraps that path
 * in a FileProvider URI for a send chooser. The done button and the action bar's up arrow both
 * finish the activity.
 */
package com.CyroDor.CBSYS;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyroDor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CBSYSIdmr_historyDetails extends AppCompatActivity {
    /**
     * Same object as the activity; shareIt passes it to FileProvider and uses it to read the
     * package name.
     */
    Context ctx = this;
    @BindView(R.id.typesel)
    TextView typesel;
    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.serviceprovider)
    TextView serviceprovider;

    @BindView(R.id.sendername)
    TextView sendername;
    @BindView(R.id.sendermobile)
    TextView sendermobile;
    @BindView(R.id.accountno)
    TextView accountno;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.txnid)
    TextView txnid;
    @BindView(R.id.impsrefno)
    TextView impsrefno;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.resstatus)
    TextView resstatus;
    @BindView(R.id.imageresponse)
    ImageView imageresponse;
    @BindView(R.id.done)
    Button done;

    String serprovider, sendname, sendmobile,
            accno, amnt, tranid, transtatus,impsref,datentime;

    /**
     * Written by saveBitmap and read by shareIt, so a share only works after saveBitmap has run at
     * least once in this activity.
     */
    File imagePath;


    @BindView(R.id.share)
    ImageView share;
    TextView textheader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbsystxnreport);
        // Must run after setContentView so the @BindView fields can be found in the inflated
        // layout; before this call they are null.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("CBSYS TXN Report");
        textheader = findViewById(R.id.textheader);

        serprovider = getIntent().getStringExtra("serviceprovider");

        sendname = getIntent().getStringExtra("sendername");
        sendmobile = getIntent().getStringExtra("sendermobile");
        accno = getIntent().getStringExtra("accountno");
        amnt = getIntent().getStringExtra("amount");
        tranid = getIntent().getStringExtra("transactionid");
        impsref=getIntent().getStringExtra("impsref");
        datentime=getIntent().getStringExtra("datentime");
        transtatus = getIntent().getStringExtra("status");

        datetime.setText(datentime);
        serviceprovider.setText(serprovider);
        sendername.setText(sendname);
        sendermobile.setText(sendmobile);
        accountno.setText(accno);
        amount.setText(amnt);
        txnid.setText(tranid);
        impsrefno.setText(impsref);

        // transtatus must not be null: if the caller sets no status extra, this call throws and
        // onCreate fails.
        if (transtatus.compareToIgnoreCase("Transaction Successful") == 0) {
            imageresponse.setImageResource(R.drawable.right);
            status.setTextColor((Color.parseColor("#FF049C44")));
        }

        // Matching is case-insensitive and ordered: any text containing success gets the tick icon
        // first, then the failure checks; for example Transaction Failed lowercases to contain
        // failed and shows the cross, while Pending matches nothing, so the icon is hidden and the
        // third colour is used.
        if (transtatus.toLowerCase().contains("success")) {
            imageresponse.setImageResource(R.drawable.right);
            status.setTextColor((Color.parseColor("#FF049C44")));
        } else if (transtatus.compareToIgnoreCase("AC VLD Transaction Successful") == 0) {
            imageresponse.setImageResource(R.drawable.right);
            status.setTextColor((Color.parseColor("#FF049C44")));
        } else if (transtatus.compareToIgnoreCase("AC VLD Failed") == 0) {
            imageresponse.setImageResource(R.drawable.wrong);
            status.setTextColor((Color.parseColor("#FFD20F2C")));
        } else if (transtatus.toLowerCase().contains("failed")) {
            imageresponse.setImageResource(R.drawable.wrong);
            status.setTextColor((Color.parseColor("#FFD20F2C")));
        } else if (transtatus.compareToIgnoreCase("Failed") == 0) {
            imageresponse.setImageResource(R.drawable.wrong);
            status.setTextColor((Color.parseColor("#FFD20F2C")));
        } else {
            imageresponse.setVisibility(View.GONE);
            status.setTextColor((Color.parseColor("#FFD4D400")));
        }

        // The raw status string is shown unchanged, whichever branch set its colour.
        status.setText(transtatus);


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap mBitmap;
                // The order matters: shareIt reads the imagePath that saveBitmap sets from this
                // bitmap.
                mBitmap = takeScreenshot();

                saveBitmap(mBitmap);

                shareIt();

            }
        });


        done.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                finish();

            }
        });
    }

    /**
     * The up arrow enabled in onCreate closes the screen like the done button; other items get the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Enables the drawing cache on the window's root view and returns its bitmap, so the capture
     * is whatever is on screen at that moment.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
        // Always the same file name, so each share overwrites the last screenshot; imagePath is
        // set before the write, so it points here even if the write below fails.
        imagePath = new File(getCacheDir(), "screenshot.png");

        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Readable by the owner only; other apps reach the file through the FileProvider URI
            // and the permission granted on the share intent.
            imagePath.setReadable(true,true);
        } catch (FileNotFoundException ex) {

            // Write errors are only logged, so shareIt still runs and may share a missing or older
            // file.
            Log.e("GREC", ex.getMessage(), ex);
        } catch (IOException ex) {

            Log.e("GREC", ex.getMessage(), ex);
        }
    }

    private void shareIt() {
        // Only releases above API 23 take this branch; both branches attach the same subject, text
        // and stream, and differ in the flags and in whether the URI is also set as the intent
        // data.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A builder with no detections produces an empty policy, which replaces whatever VM
            // policy the process had.
            StrictMode.setVmPolicy(builder.build());
            // The authority is the package name plus .provider and must match a FileProvider
            // declared for this app whose paths cover the cache directory, or getUriForFile
            // throws.
            Uri photoURI = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Grants the receiving app temporary read access to the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(photoURI, "image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made a CBSYS Transaction from" + getString(R.string.app_name) + " .");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else {
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made a CBSYS Transaction from" + getString(R.string.app_name) + " .");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        }
    }
}
