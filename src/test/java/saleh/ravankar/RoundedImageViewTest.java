/*
 * Inflates the logo view from activity_autoservice and checks how RoundedImageView measures itself
 * and draws a round image inside a white ring.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas.CirclePaintHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;

public class RoundedImageViewTest extends AppTestBase {
    @Test
    public void logoIsDrawnClippedToACircleInsideItsBorder() {
        RoundedImageView logo = LayoutInflater.from(app).inflate(R.layout.activity_autoservice, null).findViewById(R.id.infoLogom);
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        logo.setImageBitmap(red);
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        logo.measure(exactly100, exactly100);
        // With the width forced to 100, the height comes out as 102, which is the width plus 2.
        assertEquals(102, logo.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 102, Bitmap.Config.ARGB_8888));
        // onDraw is called directly on a canvas whose shadow records each circle in order: the
        // border first, then the image on top of it.
        logo.onDraw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        CirclePaintHistoryEvent border = drawn.getDrawnCircle(0);
        CirclePaintHistoryEvent image = drawn.getDrawnCircle(1);
        assertEquals(50f, border.centerX, 0);
        assertEquals(50f, image.centerY, 0);
        // A radius of 46 is 4 less than half of 100, and the image circle at 42 sits 4 inside the
        // border.
        assertEquals(46f, border.radius, 0);
        assertEquals(Color.WHITE, border.paint.getColor());
        assertNull(border.paint.getShader());
        assertEquals(42f, image.radius, 0);
        // The image is painted through a BitmapShader on a circle, which clips it to a round
        // shape.
        assertTrue(image.paint.getShader() instanceof BitmapShader);
        int atMost100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
        logo.measure(atMost100, atMost100);
        // Under AT_MOST the view takes the 50 px bitmap's size, so it is 50 wide and 52 high.
        // Checking after a second pass shows the size stays the same when measured again.
        logo.measure(atMost100, atMost100);
        assertEquals(50, logo.getMeasuredWidth());
        assertEquals(52, logo.getMeasuredHeight());
    }
}
