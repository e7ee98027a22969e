package com.CyroDor;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;

/** A web form: posts the extra postData to the extra url in a WebView, titled by the extra label. */
public class TaxWebView extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxwebview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("label"));

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages the form leads to stay in this view.
        webView.setWebViewClient(new WebViewClient());
        String postData = getIntent().getStringExtra("postData");
        webView.postUrl(getIntent().getStringExtra("url"), (postData == null ? "" : postData).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
