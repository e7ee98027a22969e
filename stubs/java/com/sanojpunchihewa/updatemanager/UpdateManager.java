package com.sanojpunchihewa.updatemanager;

import android.app.Activity;

/**
 * Stand-in for the app store's in-app update manager (not part of the app): there is no store here,
 * so it always answers that no newer version exists, and start() has nothing to install.
 */
public class UpdateManager {
    public interface UpdateInfoListener {
        void onReceiveVersionCode(int code);

        void onReceiveStalenessDays(int days);
    }

    private final Activity activity;
    private int mode;

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public static UpdateManager Builder(Activity activity) {
        return new UpdateManager(activity);
    }

    public UpdateManager mode(int mode) {
        this.mode = mode;
        return this;
    }

    /** Reports the installed version as the newest one, on the main thread. */
    public void addUpdateInfoListener(final UpdateInfoListener listener) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                listener.onReceiveVersionCode(0);
                listener.onReceiveStalenessDays(0);
            }
        });
    }

    /** No newer version exists, so there is no update to start. */
    public void start() {
    }
}
