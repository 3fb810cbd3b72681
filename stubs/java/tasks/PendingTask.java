/*
 * Stand-in for the task library's task: a result or an exception that arrives once, with
 * listeners run on their executors when it does.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PendingTask {
    public boolean complete;
    public Object result;
    public Exception exception;
    public final List<Runnable> waiting = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void addCompleteListener(Executor executor, CompleteListener listener) {
        Runnable notify = () -> executor.execute(() -> listener.onComplete(this));
        synchronized (this) {
            if (!complete) {
                waiting.add(notify);
                return;
            }
        }
        notify.run();
    }

    public void continueOnSuccess(Executor executor, SuccessContinuation continuation) {
        addCompleteListener(executor, task -> {
            if (task.isSuccessful()) {
                continuation.then(task.getResult());
            }
        });
    }

    void complete(Object result, Exception exception) {
        List<Runnable> toNotify;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            toNotify = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable notify : toNotify) {
            notify.run();
        }
    }
}
