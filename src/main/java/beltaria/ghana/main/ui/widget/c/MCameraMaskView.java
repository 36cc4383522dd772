/*
 * Draws a dimmed overlay over a camera preview, leaving a clear rounded-rectangle window in the
 * middle. onSizeChanged computes the window bounds into sizes and builds holePath, the whole view
 * minus that window. onDraw paints an optional caller-supplied bitmap and then the shadow over
 * holePath. Below KitKat, where Path.op is not available, it draws a background bitmap instead and
 * cuts the window out with an SRC_OUT paint.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.UIUtils;

public class MCameraMaskView extends View {

    private Paint shadowPaint, maskPaint, bitmapPaint;
    private Bitmap backgroundBitmap;
    /**
     * Window bounds as left, top, right, bottom in pixels; getSizes returns this same array, so
     * callers see later size changes.
     */
    private float[] sizes = new float[4];
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    private RectF rect;
    private Bitmap overlayBitmap;
    private Path holePath;

    public MCameraMaskView(Context context) {
        this(context, null);
    }

    public MCameraMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCameraMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_camera_alpha);
        maskPaint = new Paint();
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#80000000"));
        bitmapPaint = new Paint();
    }

    /**
     * Stretched over the whole view beneath the shadow on each draw; invalidate triggers the
     * redraw.
     */
    public void setMaskBitmap(Bitmap maskBitmap) {
        overlayBitmap = maskBitmap;
        invalidate();
    }

    public float[] getSizes() {
        return sizes;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (overlayBitmap != null) {
                canvas.drawBitmap(overlayBitmap, null, viewRect, bitmapPaint);
            }
            // holePath is built in onSizeChanged, so drawing relies on a non-zero size having been
            // set first.
            canvas.drawPath(holePath, shadowPaint);
        } else {
            if (overlayBitmap != null) {
                canvas.drawBitmap(overlayBitmap, null, viewRect, bitmapPaint);
            } else {
                canvas.drawBitmap(backgroundBitmap, null, viewRect, maskPaint);
                // Set after the bitmap draw, so only the rounded rectangle below uses SRC_OUT.
                maskPaint.setXfermode(xfermode);
                canvas.drawRoundRect(new RectF(sizes[0], sizes[1], sizes[2], sizes[3]), UIUtils.dpToPxFloat(8.0F), UIUtils.dpToPxFloat(8.0F), maskPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 0×0 size keeps the previous bounds and path.
        if (w == 0 && h == 0) {
            return;
        }
        float viewWidth = w;
        float viewHeight = h;
        // The window is 80% of the width and 43:30 tall to wide, centred; for example, a 1000×2000
        // view gives a width of 800 and a height of (int) 1146.67 = 1146, which puts left at 100,
        // top at 427, right at 900 and bottom at 1573.
        float width = (int) (viewWidth * 0.8);
        float height = (int) (width * 43f / 30f);
        sizes[0] = (viewWidth - width) / 2;
        sizes[1] = (viewHeight - height) / 2;
        sizes[2] = sizes[0] + width;
        sizes[3] = sizes[1] + height;
        holePath = new Path();
        // 绘制透明洞的形状
        holePath.addRect(new RectF(0, 0, viewWidth, viewHeight), Path.Direction.CW);
        Path roundRectPath = new Path();
        roundRectPath.addRoundRect(new RectF(sizes[0], sizes[1], sizes[2], sizes[3]), UIUtils.dpToPxFloat(8.0F), UIUtils.dpToPxFloat(8.0F), Path.Direction.CW);
        // 使用差集操作创建透明洞
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Without this subtraction holePath would remain the full rectangle and the shadow
            // would cover the window too.
            holePath.op(roundRectPath, Path.Op.DIFFERENCE);
        }
    }

}
