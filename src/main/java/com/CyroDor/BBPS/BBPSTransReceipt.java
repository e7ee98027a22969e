/*
 * Displays the outcome of a bill payment from string extras in the launching Intent and lets the
 * user share a screenshot of it. onCreate picks an icon and text colour from the "Status" extra,
 * fills the views, and wires the share and done buttons. Sharing runs takeScreenshot, saveBitmap
 * and shareIt in that order. On Android 10 and later saveBitmap stores a MediaStore image in
 * imageUri; below that it writes a cache file to imagePath. shareIt reads whichever field matches
 * the same version check. ButterKnife fills the @BindView fields through
 * BBPSTransReceipt_ViewBinding.
 */
package com.CyroDor.BBPS;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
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
import java.io.OutputStream;

public class BBPSTransReceipt extends AppCompatActivity {
    /**
     * The activity's own Context, used by saveBitmap for the ContentResolver and by shareIt for
     * the FileProvider lookup.
     */
    Context ctx=this;
        /**
         * Set only by the pre-Android 10 branch of saveBitmap and read only by the matching
         * branches of shareIt.
         */
        File imagePath;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.resstatus)
    TextView resstatus;
    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.imageresponse)
    ImageView imageresponse;
    @BindView(R.id.transstatus)
    TextView transstatus;
    @BindView(R.id.billername)
    TextView billername;
    @BindView(R.id.transid)
    TextView transid;
    @BindView(R.id.accoradharno)
    TextView accoradharno;
    @BindView(R.id.kno)
    TextView kno;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.consumername)
    TextView consumername;
    @BindView(R.id.consumernumber)
    TextView consumernumber;
    @BindView(R.id.franchise)
    TextView franchise;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.totalamount)
    TextView totalamount;
    @BindView(R.id.consunumber)
    TextView consunumber;
    @BindView(R.id.conveniencefees)
    TextView conveniencefees;
    /**
     * Set only on Android 10 and later by saveBitmap. It stays null when the MediaStore insert
     * fails, and shareIt then builds its chooser with a null stream.
     */
    Uri imageUri= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbpsreceipt);
        // Must follow setContentView: the binding searches the window's decor view, so the layout
        // has to be in place before the fields can be found.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle("BBPS Report");

        // Status is compared case-insensitively. "failed" or "FAILED" selects the wrong icon,
        // "Success" the right icon, and any other value, such as "Pending", the pending icon, each
        // with its own text colour. A missing Status extra throws NullPointerException here.
        if(getIntent().getStringExtra("Status").compareToIgnoreCase("Failed")==0){
            imageresponse.setImageResource(R.drawable.wrong);
            transstatus.setTextColor(Color.parseColor("#FFE71515"));
        }else if(getIntent().getStringExtra("Status").compareToIgnoreCase("Success")==0) {
            imageresponse.setImageResource(R.drawable.right);
            transstatus.setTextColor(Color.parseColor("#FF206F23"));
        }else{
            imageresponse.setImageResource(R.drawable.pending);
            transstatus.setTextColor(Color.parseColor("#FFC28E03"));
        }
        // Each extra read with replace must be present, or the call throws. replace turns
        // underscores into spaces, so "Bill_Paid" shows as "Bill Paid". CustomerNumber and
        // Consumernumber are separate keys that fill different views.
        transstatus.setText(getIntent().getStringExtra("OperatorResponse").replace("_"," "));
        datetime.setText(getIntent().getStringExtra("TransactionDate").replace("_"," "));
        billername.setText(getIntent().getStringExtra("OperatorName").replace("_"," "));
        transid.setText(getIntent().getStringExtra("TransactionId").replace("_"," "));
        kno.setText(getIntent().getStringExtra("BillNumber").replace("_"," "));
        // The amount extras are concatenated instead of passed through replace, so a missing one
        // shows the text null followed by the rs string rather than throwing.
        amount.setText(getIntent().getStringExtra("TransactionAmount")+" "+getString(R.string.rs));
        conveniencefees.setText(getIntent().getStringExtra("conveniencefees").replace("_"," "));
        totalamount.setText(getIntent().getStringExtra("totalAmount")+" "+getString(R.string.rs));
        consumername.setText(getIntent().getStringExtra("ConsumerName").replace("_"," "));
        consumernumber.setText(getIntent().getStringExtra("CustomerNumber").replace("_"," "));
        consunumber.setText(getIntent().getStringExtra("Consumernumber").replace("_"," "));
        // The order matters: shareIt reads imageUri or imagePath, which only saveBitmap sets, so
        // the bitmap must be saved before sharing.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap=takeScreenshot();
                saveBitmap(bitmap);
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
     * Captures the window's root view, not just the content area, so the image also includes the
     * action bar. The drawing cache is left enabled after the capture.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
        // RELATIVE_PATH in MediaStore is honoured only from Android 10, which is why storage
        // splits on this version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageUri = null;

            ContentResolver resolver = ctx.getContentResolver();

            ContentValues contentValues = new ContentValues();
            // The display name is "screen" followed by the current time in milliseconds, so each
            // share adds a new picture instead of replacing the previous one.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "screen" + System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator);
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            try {
                // A null Uri from insert is turned into an IOException so the catch below handles
                // it like a failed write; imageUri stays null.
                if (imageUri == null)
                    throw new IOException("Failed to create new MediaStore record.");

                OutputStream stream = resolver.openOutputStream(imageUri);
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();

            } catch (FileNotFoundException fileNotFound) {
                fileNotFound.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        else{
            // Below Android 10 a single screenshot.png in the app's cache is overwritten on every
            // share.
            imagePath = new File(getCacheDir(), "screenshot.png");
            FileOutputStream fos;

            try {
                fos = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Only this app reads the file; the receiving app gets it through the FileProvider.
                imagePath.setReadable(true,true);

            } catch (FileNotFoundException e) {
                Log.e("GREC", e.getMessage(), e);
            } catch (IOException e) {
                Log.e("GREC", e.getMessage(), e);
            }
        }

    }

    private void shareIt() {
        // Chooses the Uri source that matches the branch saveBitmap took for the same SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // These flags are set on the inner send Intent; startActivity launches the chooser
            // that wraps it.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(imageUri,"image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made BBPS Bill Payment Transaction from " + getString(R.string.app_name) + " .");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                // Installs a VM policy built with no detections set, replacing the process's
                // current VM policy.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException unless a FileProvider with that authority exposes the
                // cache directory.
                Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(uri,"image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made BBPS Bill Payment Transaction from " + getString(R.string.app_name) + " .");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }else {
                // Android 6 and lower: only setType is used and no activity flags are added, so
                // the image reaches the receiver through EXTRA_STREAM alone.
                Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made BBPS Bill Payment Transaction from " + getString(R.string.app_name) + " .");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
