/*
 * A single-line TextView that shrinks its text size in 1px steps until the text fits the width
 * left after padding, compound drawables and drawable padding. It recomputes whenever the text or
 * the width changes, starting from maxTextSize. That value is the size set when the view was
 * created and is lowered in place as text is shrunk, so later calls start from the reduced size.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoScaleText extends AppCompatTextView {
    private Paint paint = new Paint();
    /**
     * Field initializers run after the superclass constructor, so this captures the size set from
     * XML attributes.
     */
    private float maxTextSize = getTextSize();

    public AutoScaleText(Context context) {
        this(context, null);
    }

    public AutoScaleText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
    }

    private float measureTextWidth(float textSize, String text) {
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    private void adjustTextSize(String text, int width, int height) {
        // Before layout the width is 0, so calls made while the view is still being built return
        // here.
        if (width > 0 && text != null && text.length() != 0) {
            paint.set(getPaint());
            int drawableWidth = 0;
            Drawable[] drawables = getCompoundDrawables();
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] != null) {
                    drawableWidth += drawables[i].getBounds().width();
                }
            }
            int availableWidth = width - getPaddingLeft() - getPaddingRight() - getCompoundDrawablePadding() - drawableWidth;
            float textWidth = measureTextWidth(maxTextSize, text);
            paint.setTextSize(maxTextSize);
            float textRealWidth = paint.measureText(text);
            if (textRealWidth <= availableWidth) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
                return;
            }
            // Example: with 200px available and 230px measured at size 20, the size drops to 19,
            // 18 and so on until the width is at most 200.
            while (textWidth > availableWidth) {
                maxTextSize -= 1.0f;
                paint.setTextSize(maxTextSize);
                textWidth = measureTextWidth(maxTextSize, text);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            setHeight(height);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A change in height alone keeps the current size.
        if (w != oldw) {
            adjustTextSize(getText().toString(), w, h);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        adjustTextSize(text.toString(), getWidth(), getHeight());
    }
}
