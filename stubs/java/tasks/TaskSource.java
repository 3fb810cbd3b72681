/*
 * Stand-in for the task library's task source: its task completes with the result or the
 * exception set here.
 */
package tasks;

public class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
