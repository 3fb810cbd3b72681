/*
 * Both helpers append to the caller's builder and return its text, so the builder itself is
 * changed too; appendMessage prints "null" when the exception has no message.
 */
package util;

import android.util.Log;

/**
 * Builds the error text that the app logs.
 */
public final class ErrorFormatter {
    /** The builder's text followed by the exception's stack trace. */
    public static String format(Throwable error, StringBuilder builder) {
        return builder.append(Log.getStackTraceString(error)).toString();
    }

    /** The builder's text followed by the exception's message only. */
    public static String appendMessage(Throwable error, StringBuilder builder) {
        return builder.append(error.getMessage()).toString();
    }
}
