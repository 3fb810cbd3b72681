/*
 * Stand-in for Firebase Cloud Messaging's message parameters: the notification keys of a pushed
 * message's extras; in mode 3 the continuation that subscribes a topic once messaging is ready.
 */
package messaging;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.SuccessContinuation;

public class PushParams implements SuccessContinuation {
    public static final String SERVICE_PREFIX = "google.";
    public static final String KEY_TITLE = "google.n.title";
    public static final String KEY_BODY = "google.n.body";

    public final Bundle bundle;
    public final int mode;
    public final String topic;

    public PushParams(Bundle bundle) {
        this.bundle = bundle;
        this.mode = 0;
        this.topic = null;
    }

    public PushParams(int mode, String topic) {
        this.bundle = null;
        this.mode = mode;
        this.topic = topic;
    }

    public static boolean hasNotification(Bundle bundle) {
        return bundle.containsKey(KEY_TITLE) || bundle.containsKey(KEY_BODY);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    @Override
    public void then(Object result) {
        if (mode == 3) {
            ((FirebaseMessaging) result).subscribeToTopic(topic);
        }
    }
}
