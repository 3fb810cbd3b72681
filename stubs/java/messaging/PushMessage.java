/*
 * Stand-in for Firebase Cloud Messaging's pushed message: its extras, where keys that start with
 * "google." are the service's own and the rest are the message's data.
 */
package messaging;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import common.NotificationContent;

public class PushMessage {
    public final Bundle bundle;
    public NotificationContent notification;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!key.startsWith(PushParams.SERVICE_PREFIX) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
