/*
 * Stand-in for the support library's toolbar wrapper: display options and custom view of the
 * framework's android.app.ActionBar.
 */
package j;

import android.app.ActionBar;
import android.view.View;

public class R0_2 {
    public final ActionBar actionBar;
    /** The current display options. */
    public int b;

    public R0_2(ActionBar actionBar) {
        this.actionBar = actionBar;
        this.b = actionBar.getDisplayOptions();
    }

    public void b(int options) {
        this.b = options;
        actionBar.setDisplayOptions(options);
    }

    public void a(View view) {
        actionBar.setCustomView(view);
    }
}
