/*
 * Stand-in for the support library's colour lookup: the framework's Context.getColor.
 */
package colors;

import android.content.Context;

public final class ColorResolver {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
