/*
 * Stand-in for the support library's image view: the framework's android.widget.ImageView.
 */
package j;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class y_2 extends ImageView {
    public y_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
