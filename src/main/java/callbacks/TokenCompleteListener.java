/*
 * Receives the result of the messaging token request. On failure it only logs the exception. On
 * success it saves the token as "Firebase_Token" in the activity's database and then passes it to
 * helper.registerToken. The activity's helper and database fields must therefore be ready when the
 * task completes.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import saleh.ravankar.MainActivity;

/**
 * Stores the messaging token that the start screen asked for and registers it with the server.
 */
public final class TokenCompleteListener implements OnCompleteListener<String> {
    public final MainActivity activity;

    public TokenCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<String> task) {
        MainActivity activity = this.activity;
        if (!task.isSuccessful()) {
            activity.helper.logMessage("MainActivity getToken failed:" + Log.getStackTraceString(task.getException()), activity.getApplication());
            return;
        }
        String token = task.getResult();
        // Saved before registering, so the token is kept even if registration fails.
        activity.database.setConfiguration("Firebase_Token", token);
        activity.helper.registerToken(activity.getApplication(), token, activity.database, "MainActivity");
    }
}
