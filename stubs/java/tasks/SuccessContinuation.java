/*
 * Stand-in for the task library's continuation, run with the result of a successful task.
 */
package tasks;

public interface SuccessContinuation {
    void then(Object result);
}
