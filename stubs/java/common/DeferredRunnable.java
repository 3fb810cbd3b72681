/*
 * Stand-in for the messaging and support libraries' deferred work. Mode 11 completes a task source
 * with the messaging token (or the exception that getting it threw); mode 12 reports each
 * permission's checked state to the activity with request code 100, as the platform does before
 * API 23.
 */
package common;

import android.app.Activity;
import android.os.Process;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

public class DeferredRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int mode;

    public DeferredRunnable(Object first, Object second, int mode, boolean unused) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 11) {
            TaskSource source = (TaskSource) second;
            try {
                source.setResult(((FirebaseMessaging) first).getToken());
            } catch (Exception e) {
                source.setException(e);
            }
        } else if (mode == 12) {
            String[] permissions = (String[]) first;
            Activity activity = (Activity) second;
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = activity.checkPermission(permissions[i], Process.myPid(), Process.myUid());
            }
            activity.onRequestPermissionsResult(100, permissions, results);
        }
    }
}
