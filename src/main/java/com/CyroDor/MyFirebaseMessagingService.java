package com.CyroDor;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the app's push messages: count holds how many arrived since the list was last opened,
 * and each message (title, body) is kept, newest first, in pref "messages" for DisplayToken.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static int count;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title"), body = remoteMessage.getData().get("message");
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        try {
            JSONArray old = new JSONArray(settings.getString("messages", "[]"));
            JSONArray messages = new JSONArray().put(new JSONObject().put("title", title == null ? "" : title).put("body", body == null ? "" : body));
            for (int i = 0; i < old.length(); i++) messages.put(old.get(i));
            settings.edit().putString("messages", messages.toString()).commit();
            count++;
        } catch (Exception e) {
            System.out.println("MyFirebaseMessagingService: " + e);
        }
    }
}
