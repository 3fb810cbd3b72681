/*
 * Stand-in for the support library's action bar of an activity, over the framework's
 * android.app.ActionBar.
 */
package d;

import android.app.ActionBar;

import j.R0_2;

public class C_2 {
    public final ActionBar actionBar;
    /** Set once the app has hidden the action bar. */
    public boolean J;
    /** Set once home-as-up is turned on. */
    public boolean B;
    /** The bar's display options and custom view. */
    public final R0_2 y;

    public C_2(ActionBar actionBar) {
        this.actionBar = actionBar;
        this.y = new R0_2(actionBar);
    }

    public void l0(boolean show) {
        if (show) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
