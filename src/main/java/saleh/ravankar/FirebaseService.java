/*
 * Receives push messages and token updates from Firebase Cloud Messaging. Each incoming message
 * becomes a local notification built from its notification title and body. A new token is stored
 * in the configuration table under "Firebase_Token" and then registered through AppHelper.
 * Exceptions in either callback are caught and written to the log instead of propagating.
 */
package saleh.ravankar;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;

public class FirebaseService extends FirebaseMessagingService {
    public final AppHelper helper = new AppHelper();

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String logmessage = "";
        try {
            Map<String, String> params = remoteMessage.getData();
            // Takes the first two values in the map's iteration order; a missing one is null.
            Object[] paramlist = params.values().toArray();
            String firstParameter = paramlist.length > 0 ? (String) paramlist[0] : null;
            String secondParameter = paramlist.length > 1 ? (String) paramlist[1] : null;
            if ("tester".equals(firstParameter)) {
                // no special handling for this sender
            }

            // Without a notification, reading its title throws and the message is only logged.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // Only the title and body are passed on, with an empty first string and a null last
            // argument.
            helper.showNotification(getApplication(), "", notification.getTitle(), notification.getBody(), null);


        } catch (Exception ex) {
            logmessage = "FirebaseService onMessageReceived Errror:"
                    + Log.getStackTraceString(ex);
            helper.writeLog(getBaseContext()
                    , logmessage);
        }
    }

    @Override
    public final void onNewToken(String token) {
        try {
            AppDatabaseHelper database = new AppDatabaseHelper(getApplication(),helper);
            // Stored before registration, so the token is kept locally even if registerToken
            // throws.
            database.setConfiguration("Firebase_Token", token);
            helper.registerToken(getApplication(), token,
                    database,"FirebaseService");
        } catch (Exception ex) {
            helper.logMessage("FirebaseService onNewToken Errorrrrrrr: " + Log.getStackTraceString(ex)
                    ,getApplication());
        }
    }
}
