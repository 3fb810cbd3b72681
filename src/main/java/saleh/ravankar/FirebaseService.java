package saleh.ravankar;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import common.NotificationContent;

import java.util.Map;

import messaging.PushMessage;
import messaging.PushParams;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;

/**
 * Handles push messages and token updates. Errors in both are caught and logged, never rethrown.
 */
public class FirebaseService extends FirebaseMessagingService {
    public final AppHelper helper = new AppHelper();

    @Override
    public final void c(PushMessage remoteMessage) {
        String logmessage = "";
        try {
            Map<String, String> params = remoteMessage.getData();
            long sentTime;
            // The sent time may come as a Long or a numeric String. Any other type, or text that
            // fails to parse, gives 0.
            Object object = remoteMessage.bundle.get("google.sent_time");
            if (object instanceof Long) {
                sentTime = (Long) object;
            } else if (object instanceof String) {
                try {
                    sentTime = Long.parseLong((String) object);
                } catch (NumberFormatException e) {
                    sentTime = 0;
                    Log.w("FirebaseMessaging", "Invalid sent time: " + object);
                }
            } else {
                sentTime = 0;
            }
            // Takes the first two values in the map's iteration order; a missing one is null.
            Object[] paramlist = params.values().toArray();
            String firstParameter = paramlist.length > 0 ? (String) paramlist[0] : null;
            String secondParameter = paramlist.length > 1 ? (String) paramlist[1] : null;
            if ("tester".equals(firstParameter)) {
                // no special handling for this sender
            }

            // The notification is built from the raw bundle only when none is attached and the
            // bundle carries notification keys.
            if (remoteMessage.notification == null && PushParams.hasNotification(remoteMessage.bundle)) {
                remoteMessage.notification = new NotificationContent(new PushParams(remoteMessage.bundle));
            }

            // If this is still null, reading title throws and the message is only logged.
            NotificationContent notification = remoteMessage.notification;
            helper.showNotification(getApplication(), "", (String) notification.title, (String) notification.text, null);


        } catch (Exception ex) {
            logmessage = "FirebaseService onMessageReceived Errror:"
                    + Log.getStackTraceString(ex);
            helper.writeLog(getBaseContext()
                    , logmessage);
        }
    }

    @Override
    public final void d(String token) {
        try {
            AppDatabaseHelper database = new AppDatabaseHelper(getApplication(),helper);
            // The token is stored before registering, so it is saved even if registration throws.
            database.setConfiguration("Firebase_Token", token);
            helper.registerToken(getApplication(), token,
                    database,"FirebaseService");
        } catch (Exception ex) {
            helper.logMessage("FirebaseService onNewToken Errorrrrrrr: " + Log.getStackTraceString(ex)
                    ,getApplication());
        }
    }
}
