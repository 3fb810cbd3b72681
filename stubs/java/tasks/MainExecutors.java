/*
 * Stand-in for the task library's main-thread executor.
 */
package tasks;

import android.os.Looper;

import executors.HandlerExecutor;

public final class MainExecutors {
    public static final HandlerExecutor MAIN = new HandlerExecutor(Looper.getMainLooper());
}
