/*
 * Toggles the side panel from the menu button. The one-element array open is a flag shared by
 * reference with ActionClickListener, so both see the same state. Opening sets the flag and
 * animates the panel to translation 0 over 500 ms; closing is delegated to ActionClickListener in
 * mode 2.
 */
package app.drarivex.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The action bar's menu button: slides the side panel in when it is closed and out to the left
 * when it is open. open[0] is shared with the overlay's ActionClickListener (mode 2).
 */
public final class SidePanelCloseListener implements View.OnClickListener {
    public final boolean[] open;
    public final FrameLayout panel;

    public SidePanelCloseListener(AppHelper helper, boolean[] open, FrameLayout panel, RelativeLayout area, AppCompatActivity activity) {
        this.open = open;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (this.open[0]) {
            // closing is what a tap on the overlay does
            new ActionClickListener(this.open, this.panel, 2).onClick(view);
        } else {
            // The flag is set before the animation starts, so a second tap during the slide
            // already takes the closing branch.
            this.open[0] = true;
            this.panel.animate().translationX(0).setDuration(500);
        }
    }
}
