package com.CyroDor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;

/**
 * The drawer screen that Dashboard and NewHomeActivity build on: a DrawerLayout whose navigation
 * view carries the member's name, e-mail and photo. Subclasses add their content at index 0.
 */
public class MainActivity extends AppCompatActivity {
    DrawerLayout drawer;
    SharedPreferences settings;
    String myEmail = "", myName = "", myDp, myBal = "", myCon = "", myId = "", msrNo = "";
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).inflateHeaderView(R.layout.nav_header);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
