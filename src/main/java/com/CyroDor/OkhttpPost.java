package com.CyroDor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts a UTI PAN request as JSON to the UTI endpoint and returns the reply body. */
public class OkhttpPost {
    /** The UTI endpoint, R.string.uti_domain_name, set by App at start. */
    static String utiUrl;
    private static final OkHttpClient client = new OkHttpClient();

    public static String postUTIPAN(String json) throws IOException {
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        Request request = new Request.Builder().url(utiUrl).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
