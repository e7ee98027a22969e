/*
 * Shows the outcome of a money transfer from values passed in the launching Intent and lets the
 * user share a screenshot of the screen. onCreate fills the views and wires two buttons; the share
 * button runs takeScreenshot, saveBitmap and shareIt in that order. saveBitmap leaves its result
 * in a field, imageUri on Android 10 and later and imagePath before that, and shareIt reads the
 * field picked by the same version check, so shareIt must follow saveBitmap. Done, the toolbar up
 * arrow and the back key each finish the activity.
 */
package com.CyroDor.PayoutAPI;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

public class TransactionConfirmation extends AppCompatActivity {
    /**
     * The activity itself, used as the Context inside the anonymous listeners, where "this" would
     * mean the listener.
     */
    Context ctx=this;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.resstatus)
    TextView resstatus;
    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.imageresponse)
    ImageView imageresponse;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.agentinfo)
    TextView agentinfo;
    @BindView(R.id.accountinfo)
    TextView accountinfo;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.transid)
    TextView transid;
    @BindView(R.id.accoradharno)
    TextView accoradharno;
    @BindView(R.id.mobileno)
    TextView mobileno;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.rrnno)
    TextView rrnno;
    /**
     * Set only by saveBitmap below Android 10 and read by shareIt through FileProvider; null until
     * the first share on those versions.
     */
    File imagePath;
    /**
     * MediaStore record written by saveBitmap on Android 10 and later; stays null when the insert
     * returns null.
     */
    Uri imageUri=null;
    /**
     * Spinner dialog built in onCreate; setCancelable(false) keeps a back press from dismissing
     * it.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_confirmation);
        // Must run after setContentView, because the binding looks up the @BindView ids in the
        // inflated layout; until then every bound field is null.
        ButterKnife.bind(this);
        // Assumes the activity's theme supplies an action bar, since getSupportActionBar returns
        // null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Transaction Status");

        dialog=new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        // Exact case-insensitive match picks the icon: "failed" or "FAILED" gives wrong, "Success"
        // gives right, anything else such as "Pending" gives pending. The caller must send
        // transstatus, as a missing extra is null and the comparison would throw.
        if(getIntent().getStringExtra("transstatus").compareToIgnoreCase("Failed")==0)
            imageresponse.setImageResource(R.drawable.wrong);
        else if(getIntent().getStringExtra("transstatus").compareToIgnoreCase("Success")==0)
            imageresponse.setImageResource(R.drawable.right);
        else
            imageresponse.setImageResource(R.drawable.pending);

        // A missing extra arrives as null, and setText(null) shows empty text. resstatus and
        // accoradharno are not filled here and keep their layout text.
        datetime.setText(getIntent().getStringExtra("transdate"));
        agentinfo.setText(getIntent().getStringExtra("agentinfo"));
        accountinfo.setText(getIntent().getStringExtra("accountinfo"));
        bankname.setText(getIntent().getStringExtra("bankname"));
        transid.setText(getIntent().getStringExtra("transid"));
        mobileno.setText(getIntent().getStringExtra("mobileno"));
        amount.setText(getIntent().getStringExtra("amount"));
        rrnno.setText(getIntent().getStringExtra("rrnno"));

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three steps run in sequence on the main thread; shareIt relies on the field
                // saveBitmap has just set.
                Bitmap bitmap = takeScreenshot();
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
     * Captures the whole window, action bar included, by turning on the root view's drawing cache
     * and returning that cached bitmap.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }
    public void saveBitmap(Bitmap bitmap) {

        // On Android 10 and later the image goes through MediaStore into Pictures. Earlier
        // versions write a file in the app's cache.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            imageUri = null;


            ContentResolver contentResolver = ctx.getContentResolver();

            ContentValues contentValues = new ContentValues();

            // The current time in milliseconds makes each name distinct, so every share adds a new
            // picture instead of replacing one.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "screen" + System.currentTimeMillis());

            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // RELATIVE_PATH exists only from API 29, which is why this path is gated on Q; it
            // places the file under the shared Pictures folder.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator);

            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                // Without a MediaStore record there is nothing to write to
                if (imageUri == null)
                    throw new IOException("Failed to create new MediaStore record.");

                // Stream errors are printed and swallowed, so shareIt still runs afterwards with
                // whatever imageUri holds.
                try {
                    OutputStream stream = contentResolver.openOutputStream(imageUri);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();

                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // On older versions every capture overwrites the same screenshot.png in the app's cache.
            imagePath = new File(getCacheDir(), "screenshot.png");

            try {
                // Opening the stream truncates any earlier screenshot.png, so only the latest
                // capture exists.
                FileOutputStream fos = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Owner-only read; other apps get access through the FileProvider grant in
                // shareIt, not through file permissions.
                imagePath.setReadable(true, true);
            }
            catch(FileNotFoundException e) {
                Log.e("GREC", e.getMessage(), e);
            }
            catch(IOException e) {
                Log.e("GREC", e.getMessage(), e);
            }
        }



    }

    /**
     * Three branches by SDK level: 29 and up share imageUri from MediaStore, 24 to 28 (above M,
     * which is 23, and below Q) and 23 and below both share a FileProvider URI for imagePath.
     */
    private void shareIt() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // setFlags replaces all flags, so it must come before addFlags or it would wipe the
            // read grant added next.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "I have made Transaction from "+getString(R.string.app_name)+" .");
            intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(intent, "Share via"));
        }else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Builds a VmPolicy with no checks enabled and installs it for the whole process,
            // replacing any VmPolicy set earlier.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // The authority is the package name plus ".provider" and must match a declared
            // provider whose paths include the cache directory; getUriForFile throws
            // IllegalArgumentException otherwise.
            final Uri photoURI = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() +".provider",
                    imagePath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(photoURI, "image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "I have made Transaction from "+getString(R.string.app_name)+" .");
            intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        else {
            // API 23 and below also share the file through the FileProvider, with a read grant.
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() +".provider", imagePath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "I have made Transaction from "+getString(R.string.app_name)+" .");
            intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share via"));
        }
    }
    /**
     * The toolbar up arrow closes the screen; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Queries the DATA column for the URI and returns the first row's value, closing the cursor in
     * finally. It expects a non-null cursor with at least one row; otherwise getColumnIndexOrThrow
     * or getString throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Calls finish and then the default back handling, which also finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
