/*
 * A plain View that paints one filled, anti-aliased circle centred in its bounds, its diameter the
 * shorter side. Each constructor sets the paint to the white colour resource; setColorRes changes
 * the colour and invalidates to redraw.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import beltaria.ghana.main.R;

public class MCircleImageView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Integer division: a 100x60 view gives radius 30, centred at (50, 30).
        int radius = Math.min(width, height) / 2;

        // It is drawn as a filled circle in the paint colour, white unless setColorRes changes it.
        canvas.drawCircle(width / 2, height / 2, radius, paint);
    }

    public MCircleImageView(Context context) {

        super(context);

        paint.setColor(getResources().getColor(R.color.white));

    }

    public MCircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.white));

    }

    public MCircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.white));
    }


    /**
     * colorRes must be a colour resource id; getColor throws Resources.NotFoundException
     * otherwise.
     */
    public void setColorRes(int colorRes){
        paint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

}
