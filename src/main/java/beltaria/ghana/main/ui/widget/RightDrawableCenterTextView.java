/*
 * A TextView that centres its text and right-hand drawable together as one group. Gravity is fixed
 * to right, so the group sits against the right edge. onDraw then shifts the canvas left by half
 * the width the group leaves unused. With no right drawable, the text draws normally, aligned
 * right.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 类描述：  整体居中 drawableRight textView （drawableRight不会占textView布局
 */

public class RightDrawableCenterTextView extends AppCompatTextView {


    public RightDrawableCenterTextView(Context context) {
        this(context, null);
    }

    public RightDrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightDrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGravity();

    }

    private void initGravity() {
        // Right gravity is what the shift in onDraw assumes. Any other horizontal gravity would
        // place the group off-centre.
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Index 2 of the left, top, right, bottom array is the right drawable.
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            float textLength = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int minimumWidth = right.getMinimumWidth();
            float allWidth = textLength + minimumWidth + drawablePadding + getPaddingLeft() + getPaddingRight();
            // For example, with a width of 300, text of 100, a drawable of 24, drawable padding of
            // 8 and side paddings of 10 and 10, allWidth is 152. The shift is (152 - 300) / 2 =
            // -74, which moves the group 74px left.
            canvas.translate((allWidth - getWidth()) / 2, 0);
            //为什么测量getPaint().measureText(getText().toString())后，还要加getPaddingLeft()、getPaddingRight()
            //->因为 getText().toString()的计算长度未包含左右padding的长度
        }
        super.onDraw(canvas);
    }
}
