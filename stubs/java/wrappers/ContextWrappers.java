/*
 * Stand-in for Google Play services' context wrapper: it holds the application context.
 */
package wrappers;

import android.content.Context;

public class ContextWrappers {
    public final Context context;

    public ContextWrappers(Context context) {
        this.context = context;
    }

    public static ContextWrappers get(Context context) {
        return new ContextWrappers(context.getApplicationContext());
    }
}
