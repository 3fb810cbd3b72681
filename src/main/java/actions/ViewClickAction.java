/*
 * Forwards a tap to another view: onClick ignores the view it receives and calls performClick on
 * target, so the target's own click handling runs instead.
 */
package actions;

import android.view.View;

/**
 * Mode 9: a tap acts as a tap on the given view.
 */
public final class ViewClickAction implements View.OnClickListener {
    public final int mode;
    public final View target;

    public ViewClickAction(int mode, View target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        this.target.performClick();
    }
}
