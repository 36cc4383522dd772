/*
 * A row with a left and a right label, inflated from item_borrow_details_view and styled once from
 * XML. Its attributes come from the MineItemView styleable: text, color, size and a typeface path
 * for each side, plus a bold flag for the right text. Afterwards the setters change only the two
 * texts and the right color.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 信息条目展示组件
 */
public class BorrowDetailsItemView extends RelativeLayout {
    private TextView leftTextView;
    private TextView rightTextView;

    public BorrowDetailsItemView(Context context) {
        super(context);
    }

    /**
     * Only the attribute constructors inflate the row; after the one-argument constructor the text
     * views are null and every setter would fail.
     */
    public BorrowDetailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public BorrowDetailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated row directly to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_borrow_details_view, this);
        leftTextView = view.findViewById(R.id.item_borrow_details_left_text);
        rightTextView = view.findViewById(R.id.item_borrow_details_right_text);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        String leftText = typedArray.getString(R.styleable.MineItemView_item_left_text);
        String rightText = typedArray.getString(R.styleable.MineItemView_item_right_text);
        String leftPath = typedArray.getString(R.styleable.MineItemView_item_left_typeface);
        String rightPath = typedArray.getString(R.styleable.MineItemView_item_right_typeface);
        int leftColor = typedArray.getColor(R.styleable.MineItemView_item_left_text_color, getResources().getColor(R.color.gray_737373));
        int rightColor = typedArray.getColor(R.styleable.MineItemView_item_right_text_color, getResources().getColor(R.color.black_212121));
        // getDimension returns pixels with units already resolved, so 14sp at a scaled density of
        // 2 gives 28. The default of 0 means unset and leaves the layout's own size.
        float leftTextSize = typedArray.getDimension(R.styleable.MineItemView_item_left_text_size, 0);
        float rightTextSize = typedArray.getDimension(R.styleable.MineItemView_item_right_text_size, 0);
        boolean isRightBold = typedArray.getBoolean(R.styleable.MineItemView_item_right_bold, false);

        leftTextView.setText(leftText);
        leftTextView.setTextColor(leftColor);
        if (leftTextSize != 0) {
            // The size is written to the paint rather than through setTextSize.
            leftTextView.getPaint().setTextSize(leftTextSize);
        }

        rightTextView.setText(rightText);
        rightTextView.setTextColor(rightColor);
        if (rightTextSize != 0) {
            rightTextView.getPaint().setTextSize(rightTextSize);
        }

        // Bold is applied before the typeface paths, so a right typeface path replaces the bold
        // typeface with the loaded one.
        if (isRightBold) {
            rightTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (!TextUtils.isEmpty(leftPath)) {
            // The path and context go to StringUtils.getCachedTypeface, and its result is set on
            // the paint.
            leftTextView.getPaint().setTypeface(StringUtils.getCachedTypeface(leftPath, context));
        }
        if (!TextUtils.isEmpty(rightPath)) {
            rightTextView.getPaint().setTypeface(StringUtils.getCachedTypeface(rightPath, context));
        }
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }
}
