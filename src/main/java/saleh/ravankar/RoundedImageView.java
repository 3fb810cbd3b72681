/*
 * Draws its drawable cropped to a circle, with a white, shadowed ring around it. onMeasure sizes
 * the view and derives innerWidth and innerHeight from borderWidth. onDraw renders the drawable
 * into a fresh bitmap at its intrinsic size and stretches that bitmap to the canvas. It then
 * paints the image through a shader as a circle, over a slightly larger ring circle.
 */
package saleh.ravankar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint;
    public Bitmap bitmap;
    public int borderWidth = 4;
    /**
     * Set in onMeasure to the view size minus the border on both sides.
     */
    public int innerWidth;
    public int innerHeight;

    public RoundedImageView(Context context, AttributeSet attrs) {

        super(context, attrs, 0);
        imagePaint.setAntiAlias(true);

        borderPaint = new Paint();
        setBorderColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        // A shadow layer on a non-text Paint needs software rendering on hardware-accelerated
        // views.
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(4.0F, 0.0F, 2.0F, Color.WHITE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        // A new bitmap is made on every draw, sized to the drawable's intrinsic width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas1 = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
        drawable.draw(canvas1);

        this.bitmap = bitmap;

        if (bitmap != null) {

            // The image is stretched to the whole canvas and the shader is clamped, so the circle
            // shows the matching region of the stretched image.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false);

            BitmapShader bitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            imagePaint.setShader(bitmapShader);

            // Both circles use innerWidth for x and y. With width 100 and border 4, innerWidth is
            // 92, the centre is (50, 50), the ring radius is 46 and the image radius is 42.
            canvas.drawCircle(borderWidth + innerWidth / 2, borderWidth + innerWidth / 2, innerWidth / 2 + borderWidth - 4.0F, borderPaint);
            canvas.drawCircle(borderWidth + innerWidth / 2, borderWidth + innerWidth / 2, innerWidth / 2 - 4.0F, imagePaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // Any mode other than EXACTLY takes the image view's own measure of the drawable.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = widthSpecMode == View.MeasureSpec.EXACTLY?widthSize:getMeasuredWidth();
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = heightSpecMode == View.MeasureSpec.EXACTLY?heightSize:getMeasuredHeight();
        // The view is made two pixels taller than the size chosen above, so an exact 100 becomes
        // 102.
        height += 2;
        innerWidth = width - 2 * borderWidth;
        innerHeight = height - 2 * borderWidth;
        setMeasuredDimension(width, height);
    }

    public void setBorderColor(int borderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }

        invalidate();
    }

    /**
     * Only invalidates; innerWidth keeps its last measured value until the next measure pass.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }
}
