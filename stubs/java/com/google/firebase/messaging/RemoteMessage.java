package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase's RemoteMessage (not served): a push message's data and notification. */
public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        // Every extra apart from the notification title and body ends up in the data map as a
        // string; Firebase's getData leaves out its reserved keys, such as those starting with
        // "google." or "gcm.".
        if (extras != null) for (String key : extras.keySet()) data.put(key, String.valueOf(extras.get(key)));
        notification = data.containsKey("gcm.notification.title") || data.containsKey("gcm.notification.body")
                ? new Notification(data.remove("gcm.notification.title"), data.remove("gcm.notification.body")) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
