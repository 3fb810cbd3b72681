/*
 * Stand-in for Firebase Cloud Messaging's pushed message: its extras, where keys that start with
 * "google." are the service's own (the notification's title and body among them) and the rest
 * are the message's data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {
    public static final String SERVICE_PREFIX = "google.";
    public static final String KEY_TITLE = "google.n.title";
    public static final String KEY_BODY = "google.n.body";

    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Drops only keys that start with "google."; the library's getData also leaves out "gcm."
     * keys, "from", "message_type" and "collapse_key".
     */
    public Map<String, String> getData() {
        Map<String, String> data = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!key.startsWith(SERVICE_PREFIX) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification, or null when the message carries none. */
    public Notification getNotification() {
        if (!bundle.containsKey(KEY_TITLE) && !bundle.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY));
    }

    public static class Notification {
        public final String title;
        public final String body;

        public Notification(String title, String body) {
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
