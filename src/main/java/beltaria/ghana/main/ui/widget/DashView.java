package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import beltaria.ghana.main.util.UIUtils;

public class DashView extends View {

    private Path dashPath;
    private Paint paint;

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#7fACBDFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UIUtils.dpToPxFloat(14.0f));
        dashPath = new Path();
        // Defines the stamp shape: a rectangle 0.5dp wide and 16dp tall, anchored at its top-left
        // corner.
        dashPath.addRect(new RectF(0, 0, UIUtils.dpToPxFloat(0.5f), UIUtils.dpToPxFloat(16.0f)), Path.Direction.CW);
        // The stamp repeats every 16dp from phase 0. ROTATE turns each stamp to follow the path's
        // direction, so on a horizontal line the ticks stay upright.
        paint.setPathEffect(new PathDashPathEffect(dashPath, UIUtils.dpToPxFloat(16.0f), 0, PathDashPathEffect.Style.ROTATE));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dashPath.reset();
        // The line sits 16dp above the bottom, so the 16dp-tall stamps reach down to roughly the
        // bottom edge.
        dashPath.moveTo(getPaddingLeft(), getHeight() - UIUtils.dpToPxFloat(16.0f));
        dashPath.lineTo(getWidth(), getHeight() - UIUtils.dpToPxFloat(16.0f));
        canvas.drawPath(dashPath, paint);
    }
}
