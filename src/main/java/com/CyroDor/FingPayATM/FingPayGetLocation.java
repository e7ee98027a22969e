package com.CyroDor.FingPayATM;

import android.content.Context;
import android.content.Intent;

import com.CyroDor.R;
import com.studio.eKYC.AePSLibrary.FetchLocation_AePSLibrary;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gets the agent's location for the dashboard's mATM tile (as FetchLocation_AePSLibrary does), keeps it for
 * today in the prefs the dashboard reads (`lastlocation`, `currentdatandlatlon`), then opens the service
 * screen with lat and lon. The location screens of the other tiles are subclasses naming their screen.
 */
public class FingPayGetLocation extends FetchLocation_AePSLibrary {

    /** The screen that follows, before lat and lon are added. */
    protected Intent next() {
        return new Intent(this, FingpayMainActivity.class);
    }

    @Override
    protected void located(String lat, String lon) {
        getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE).edit()
                .putString("lastlocation", "1")
                .putString("currentdatandlatlon", "date=" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + ",lat=" + lat + ",lon=" + lon)
                .commit();
        startActivity(next().putExtra("lat", lat).putExtra("lon", lon));
        finish();
    }
}
