/*
 * Stand-in for the support library's activity base class (an AppCompat-style activity): a plain
 * android.app.Activity whose action bar is handed out, once made, through h().
 */
package d;

import android.app.Activity;

public class i_2 extends Activity {
    public C_2 delegate;

    public C_2 h() {
        if (delegate == null) {
            delegate = new C_2(getActionBar());
        }
        return delegate;
    }
}
