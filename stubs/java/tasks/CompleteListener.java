/*
 * Stand-in for the task library's listener, told when a task completes.
 */
package tasks;

public interface CompleteListener {
    void onComplete(PendingTask task);
}
