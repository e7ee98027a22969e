package com.CyroDor;

import android.app.Application;

/** The application: hands the UTI endpoint resource to OkhttpPost, which has no Context of its own. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OkhttpPost.utiUrl = getString(R.string.uti_domain_name);
    }
}
