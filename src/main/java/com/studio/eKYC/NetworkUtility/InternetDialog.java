/*
 * Checks connectivity through ApplicationUtilityLibrary. When offline, it shows an alert with a
 * single OK button before returning false, so callers only need to stop.
 */
package com.studio.eKYC.NetworkUtility;

import android.app.AlertDialog;
import android.content.Context;

/** Shows a "no internet" dialog when, and only when, the device is offline. */
public class InternetDialog {
    private final Context context;

    public InternetDialog(Context context) {
        this.context = context;
    }

    public boolean getInternetStatus() {
        boolean online = new ApplicationUtilityLibrary().checkConnection(context);
        if (!online) {
            // The dialog needs a context that can host a window, such as an activity.
            new AlertDialog.Builder(context).setTitle("No Internet Connection")
                    .setMessage("Please check your internet connection and try again.")
                    .setPositiveButton("OK", null).show();
        }
        return online;
    }
}
