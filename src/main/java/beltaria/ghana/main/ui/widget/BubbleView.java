/*
 * Draws a badge: a background bitmap with short white text on top. setText normalises the text:
 * numbers above 99 become "99+", and non-numeric text of three or more characters is cut to two
 * characters plus a dot. It then sets type to the resulting length, takes the view size from the
 * bitmap matching that type, and places the text origin at fixed fractions of that size. onMeasure
 * reports the stored size, and onDraw repeats the same bitmap choice, so the drawn image and the
 * measured bounds agree.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import beltaria.ghana.main.util.s.ScreenUtil;
import beltaria.ghana.main.util.s.StringUtils;

public class BubbleView extends View {

    private Context context;

    private Paint paint;
    private Bitmap bitmapSingle;
    private Bitmap bitmapWide;
    private Bitmap bitmapDefault;
    private String text;
    /**
     * Holds the displayed text length: 1, 2, or 3, where 3 covers "99+" and the
     * two-characters-plus-dot form.
     */
    private int type;
    /**
     * Together with height, stays 0 until setText accepts a value, so the view measures as 0 by 0
     * before then.
     */
    private int width;
    private int height;
    /**
     * textX is the left edge where text starts. textY is the baseline given to drawText, not the
     * top of the glyphs.
     */
    private float textX;
    private float textY;
    private Matrix matrix;
    private Rect textBounds;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        textBounds = new Rect();
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // A text size of 10dp is converted to pixels so the badge text scales with screen density.
        paint.setTextSize(ScreenUtil.dpToPx(10.0f));
        paint.setColor(Color.WHITE);
        text = "";
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setText has stored non-empty text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // This branch must stay in step with the one in setText, or the bitmap drawn would differ
        // from the size the view measured.
        if (type == 1) {
            canvas.drawBitmap(bitmapSingle, matrix, paint);
        } else if (type == 2) {
            if (StringUtils.isDigits(text)) {
                canvas.drawBitmap(bitmapWide, matrix, paint);
            } else {
                canvas.drawBitmap(bitmapDefault, matrix, paint);
            }
        } else {
            canvas.drawBitmap(bitmapDefault, matrix, paint);
        }
        canvas.drawText(text, textX, textY, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super computed, so layout constraints from the parent are ignored and
        // the bitmap size wins.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setText(String text) {
        // Empty text and "0" return early and keep the previous text and size, so setText cannot
        // clear a badge that is already showing.
        if (TextUtils.isEmpty(text) || TextUtils.equals("0", text)) {
            return;
        }
        // Example: "150" becomes "99+", so type is 3 and the default bitmap is used with textX at
        // 0.3 of its width. "7" stays as is and uses the single bitmap.
        if (StringUtils.isDigits(text)) {
            if (Integer.parseInt(text) > 99) {
                text = "99+";
            }
        } else {
            // Example: "Hello" becomes "He·", so type is 3. A two-character string such as "ab" is
            // kept unchanged.
            if (text.length() >= 3) {
                text = text.substring(0, 2) + "·";
            }
        }
        this.text = text;
        type = this.text.length();
        paint.getTextBounds(this.text, 0, type, textBounds);
        if (type == 1) {
            width = bitmapSingle.getWidth();
            height = bitmapSingle.getHeight();
            textX = width * 0.45f;
            textY = height * 0.55f;
        } else if (type == 2) {
            // Two digits use the wide bitmap with text at 0.35 of its width. Two other characters
            // use the default bitmap at 0.25 of its width.
            if (StringUtils.isDigits(this.text)) {
                width = bitmapWide.getWidth();
                height = bitmapWide.getHeight();
                textX = width * 0.35f;
                textY = height * 0.55f;
            } else {
                width = bitmapDefault.getWidth();
                height = bitmapDefault.getHeight();
                textX = width * 0.25f;
                textY = height * 0.55f;
            }
        } else {
            width = bitmapDefault.getWidth();
            height = bitmapDefault.getHeight();
            textX = width * 0.3f;
            textY = height * 0.55f;
        }
        // requestLayout is needed because the size may have changed with the bitmap choice.
        // invalidate repaints the new text.
        requestLayout();
        invalidate();
    }
}
