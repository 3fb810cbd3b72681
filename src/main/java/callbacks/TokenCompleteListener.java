package callbacks;

import android.util.Log;

import saleh.ravankar.MainActivity;
import tasks.CompleteListener;
import tasks.PendingTask;

/**
 * Stores the messaging token that the start screen asked for and registers it with the server.
 */
public final class TokenCompleteListener implements CompleteListener {
    public final MainActivity activity;

    public TokenCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(PendingTask task) {
        MainActivity activity = this.activity;
        if (!task.isSuccessful()) {
            activity.helper.logMessage("MainActivity getToken failed:" + Log.getStackTraceString(task.getException()), activity.getApplication());
            return;
        }
        String token = (String) task.getResult();
        activity.database.setConfiguration("Firebase_Token", token);
        activity.helper.registerToken(activity.getApplication(), token, activity.database, "MainActivity");
    }
}
