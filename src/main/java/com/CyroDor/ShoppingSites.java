/*
 * Opens a tapped list row's site in the browser with an ACTION_VIEW intent.
 */
package com.CyroDor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** Shopping sites: a tapped site opens in the browser. */
public class ShoppingSites extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingsites);
        final String[] urls = getResources().getStringArray(R.array.shopping_urls);
        ((ListView) findViewById(R.id.sitelist)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes R.array.shopping_urls, so the list's rows must match
                // that array in order and count.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[position])));
            }
        });
    }
}
