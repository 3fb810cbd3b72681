/*
 * Stand-in for the support library's action bar layout params: the framework's
 * android.app.ActionBar.LayoutParams.
 */
package d;

import android.app.ActionBar;

public class a_2 extends ActionBar.LayoutParams {
    public a_2(int width, int height) {
        super(width, height);
    }
}
