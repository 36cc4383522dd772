/*
 * Stand-in for ldoublem's LVCircularSmile (com.ldoublem.loadingview:loadingviewlib 1.0, not served
 * by any registry here): a small View drawing a smiling face in one colour, two eyes and a mouth
 * arc that turns round the face while startAnim runs (one turn per given duration, repeated)
 * until stopAnim.
 */
package com.ldoublem.loadingviewlib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LVCircularSmile extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF faceRect = new RectF();
    private ValueAnimator valueAnimator;
    private float animatedValue = 0f;

    public LVCircularSmile(Context context) {
        this(context, null);
    }

    public LVCircularSmile(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void setViewColor(int color) {
        paint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        faceRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Mouth: a half-circle arc, turned by the animation (at rest it is the smile at the bottom).
        canvas.drawArc(faceRect, 360f * animatedValue, 180f, false, paint);
        // Eyes.
        canvas.drawPoint(cx - radius / 2f, cy - radius / 3f, paint);
        canvas.drawPoint(cx + radius / 2f, cy - radius / 3f, paint);
    }

    public void startAnim(int time) {
        stopAnim();
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(time);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(animation -> {
            animatedValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.start();
    }

    public void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        animatedValue = 0f;
        postInvalidate();
    }
}
