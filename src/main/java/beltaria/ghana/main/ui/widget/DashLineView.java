/*
 * Draws one dashed line, along the top edge when orientation is horizontal and along the left edge
 * otherwise. The colour, orientation and dash on/off lengths come from XML attributes, with 5dp
 * dash defaults. The paint's stroke width is set after layout through post, to the view's measured
 * height for horizontal lines or its width for vertical ones.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import beltaria.ghana.main.R;

public class DashLineView extends View {

    /**
     * Any orientation value other than 0 is drawn as a vertical line.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    private Paint paint;
    private Context context;
    private int orientation = ORIENTATION_HORIZONTAL;
    /**
     * Without XML attributes, readAttributes returns early and these stay 0, so the colour is
     * fully transparent and both dash lengths are 0.
     */
    private int color, dashOn, dashOff;
    private Path path = new Path();

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        // readAttributes must run before initPaint, because the paint's colour and dash effect are
        // built from the fields it fills.
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));
        // post delays this until after the first layout pass, when the measured size is known.
        // Before then the stroke keeps the paint's default width.
        post(new Runnable() {
            @Override
            public void run() {
                if (orientation == ORIENTATION_HORIZONTAL) {
                    paint.setStrokeWidth(getMeasuredHeight());
                } else {
                    paint.setStrokeWidth(getMeasuredWidth());
                }
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashLineView);
        {
            orientation = ta.getInteger(R.styleable.DashLineView_dash_orientation, ORIENTATION_HORIZONTAL);
            color = ta.getInteger(R.styleable.DashLineView_dash_color, Color.WHITE);
            // getDimensionPixelOffset truncates to whole pixels. The 5dp defaults go through
            // dpToPx.
            dashOn = ta.getDimensionPixelOffset(R.styleable.DashLineView_dash_on, dpToPx(5));
            dashOff = ta.getDimensionPixelOffset(R.styleable.DashLineView_dash_off, dpToPx(5));
        }
        ta.recycle();
    }

    /**
     * Truncates rather than rounds. For example, 5dp at density 2.75 gives 13.75, which becomes
     * 13.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line starts at the view's origin, so it runs along the top edge or the left edge,
        // not through the centre.
        path.moveTo(0, 0);
        if (orientation == ORIENTATION_HORIZONTAL) {
            path.lineTo(getWidth(), 0);
        } else {
            path.lineTo(0, getHeight());
        }
        canvas.drawPath(path, paint);
    }
}
