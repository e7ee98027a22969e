/*
 * Shows one money-transfer history record received as Intent extras and lets the user share a
 * screenshot of it. onCreate copies the extras into string fields, fills the ButterKnife-bound
 * views and picks an icon and colour from the status text. The share button runs takeScreenshot,
 * saveBitmap and shareIt in that order: saveBitmap records imageUri on Android 10 and later or
 * imagePath below that, and shareIt reads the field for its own version branch. The done button
 * and the action bar's up arrow both finish the activity.
 */
package com.CyroDor.Idmr;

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
import java.io.OutputStream;

public class Idmr_historyDetails extends AppCompatActivity {
    @BindView(R.id.sendername)
    TextView sendername;
    @BindView(R.id.sendermobile)
    TextView sendermobile;
    @BindView(R.id.accountno)
    TextView accountno;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.impsrefno)
    TextView impsrefno;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.txnid)
    TextView txnid;
    String sendname;
    String sendmobile;
    String accno;
    String amnt;
    String impsref;
    String transtatus;
    String tranid;
    /**
     * A field initializer runs during construction, so ctx is the activity itself; it supplies the
     * content resolver and the FileProvider context.
     */
    Context ctx=this;
    @BindView(R.id.done)

    Button done;
    @BindView(R.id.serviceprovider)
    TextView serviceprovider;
    String serprovider;
    @BindView(R.id.typesel)
    TextView typesel;
    @BindView(R.id.imageresponse)
    ImageView imageresponse;
    /**
     * Written by saveBitmap below Android 10 and read by shareIt on the same branch.
     */
    File imagePath;
    @BindView(R.id.resstatus)
    TextView resstatus;
    /**
     * MediaStore row created by saveBitmap on Android 10 and later; shareIt sends it as the shared
     * stream.
     */
    Uri imageUri=null;
    @BindView(R.id.share)
    ImageView share;
    String datentime;
    @BindView(R.id.datetime)
    TextView datetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idmr_history_details);
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // just inflated.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DMT TXN Report");
        // Each key is read with getStringExtra, which returns null for any key the caller did not
        // put.
        serprovider=getIntent().getStringExtra("serviceprovider");
        sendname=getIntent().getStringExtra("sendername");
        sendmobile=getIntent().getStringExtra("sendermobile");
        accno=getIntent().getStringExtra("accountno");
        amnt=getIntent().getStringExtra("amount");
        tranid=getIntent().getStringExtra("transactionid");
        impsref=getIntent().getStringExtra("impsref");
        datentime=getIntent().getStringExtra("datentime");
        transtatus=getIntent().getStringExtra("status");
        datetime.setText(datentime);
        serviceprovider.setText(serprovider);
        sendername.setText(sendname);
        sendermobile.setText(sendmobile);
        accountno.setText(accno);
        amount.setText(amnt);
        txnid.setText(tranid);
        impsrefno.setText(impsref);
        // The status extra must be present, since compareToIgnoreCase is called on it directly.
        // Matching ignores case, so both "transaction successful" and "TRANSACTION SUCCESSFUL"
        // take this branch.
        if(transtatus.compareToIgnoreCase("Transaction Successful")==0){
            imageresponse.setImageResource(R.drawable.right);
            status.setTextColor(Color.parseColor("#FF049C44"));
        }
        else if (transtatus.compareToIgnoreCase("AC VLD Transaction Successful")==0){
            // The two success texts share the right drawable and one colour; the two failure texts
            // below share the wrong drawable and a second colour.
            imageresponse.setImageResource(R.drawable.right);
            status.setTextColor(Color.parseColor("#FF049C44"));
        }
        else if (transtatus.compareToIgnoreCase("AC VLD Failed")==0){
            imageresponse.setImageResource(R.drawable.wrong);
            status.setTextColor(Color.parseColor("#FFD20F2C"));
        }
        else if (transtatus.compareToIgnoreCase("Failed")==0){
            imageresponse.setImageResource(R.drawable.wrong);
            status.setTextColor(Color.parseColor("#FFD20F2C"));
        }
        else{
            // Any other status, for example "Pending", hides the icon and uses a third colour.
            imageresponse.setVisibility(View.GONE);
            status.setTextColor(Color.parseColor("#FFD4D400"));
        }
        status.setText(transtatus);
        // Order matters: saveBitmap must fill imageUri or imagePath before shareIt builds the
        // share intent.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = takeScreenshot();
                saveBitmap(bitmap);
                shareIt();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home; returning true marks it
        // handled, and any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Captures the window's root view through its drawing cache, which returns the rendered views
     * as a Bitmap; the cache stays enabled after the call.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);

        return rootView.getDrawingCache();
    }
    public void saveBitmap(Bitmap bitmap) {
        // Android 10 and later writes through MediaStore into the shared Pictures collection;
        // older versions write a private cache file that shareIt exposes through FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageUri =  null;

            ContentResolver resolver = ctx.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // Appending the current time in milliseconds gives each save its own display name, so
            // screenshots pile up rather than replacing one another.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "screen"
                    + System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator);

            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);


            try {
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                OutputStream fos = resolver.openOutputStream(imageUri);
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{

            // The file name is fixed, so each save overwrites the previous screenshot in the app's
            // cache.
            imagePath = new File(getCacheDir(), "screenshot.png");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Only this app reads the file; the receiving app gets it through the FileProvider.
                imagePath.setReadable(true, true);

            } catch (FileNotFoundException e) {
                // Write failures are only logged; imagePath was assigned before the try, so
                // shareIt still builds a Uri for the file.
                Log.e("GREC", e.getMessage(), e);
            } catch (IOException e) {
                Log.e("GREC", e.getMessage(), e);
            }
        }
    }
    /**
     * Builds an ACTION_SEND chooser for the image saveBitmap just stored, picking the Uri source
     * and the intent's shape by API level.
     */
    private void shareIt(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "I have made a DMR Transaction from " + getString(R.string.app_name) + " .");
            intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        else{
            // API levels 24 through 28 take this branch; level 23 and below fall to the else.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // Installs a VM policy built with no detections, replacing whatever StrictMode VM
                // policy was in force before.
                StrictMode.setVmPolicy(builder.build());
                // The authority is the package name plus ".provider"; FileProvider.getUriForFile
                // needs a provider with that authority declared for the app and throws
                // IllegalArgumentException when the file lies outside its configured paths.
                Uri photoURI = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);


                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, "image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "I have made a DMR Transaction from " + getString(R.string.app_name) + " .");
                intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(intent, "Share via"));
            } else {
                Uri photoURI = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);

                // This branch sets only the MIME type, with no data Uri and no task flags, so the
                // image travels solely in EXTRA_STREAM.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "I have made a DMR Transaction from" + getString(R.string.app_name) + " .");
                intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        }
    }


}
