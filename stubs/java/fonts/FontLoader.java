/*
 * Stand-in for the support library's font loader: the font resource from the framework's
 * Resources, in the style asked for.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

public final class FontLoader {
    public static Typeface loadFont(Context context, int id, TypedValue value, int style, Object callback,
                                    boolean deferDefault, boolean isRequestFromLayoutInflator) {
        return Typeface.create(context.getResources().getFont(id), style);
    }
}
