/*
 * Stand-in for the messaging library's deferred work. Mode 11 completes a task source with the
 * messaging token (or the exception that getting it threw).
 */
package common;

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
        }
    }
}
