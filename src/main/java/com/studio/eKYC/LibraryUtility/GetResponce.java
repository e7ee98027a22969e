package com.studio.eKYC.LibraryUtility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts one backend call. keys/values are parallel lists: the value of the first key ("url") is the
 * endpoint, every other pair is sent as a form field. get() yields the reply body, or "" when the
 * call fails, never null.
 */
public class GetResponce extends AsyncTask<String, Void, String> {
    private static final OkHttpClient client = new OkHttpClient();
    private final ArrayList<?> keys;
    private final ArrayList<?> values;

    public GetResponce(Context ctx, ArrayList<?> keys, ArrayList<?> values) {
        this.keys = keys;
        this.values = values;
    }

    @Override
    protected String doInBackground(String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 1; i < keys.size(); i++) {
            Object value = i < values.size() ? values.get(i) : null;
            form.add(String.valueOf(keys.get(i)), value == null ? "" : String.valueOf(value));
        }
        Request request = new Request.Builder().url(String.valueOf(values.get(0))).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (Exception e) {
            Log.d("GetResponce", "call failed: " + e);
            return "";
        }
    }
}
