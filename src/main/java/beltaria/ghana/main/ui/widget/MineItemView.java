/*
 * A settings-style row with a left and a right label, filled from MineItemView XML attributes. The
 * left label takes text, hint, colours and an optional font. The right label is shown only when
 * XML gives it text. Setters let callers change the text, colour, boldness and font of the left
 * label, and the text of the right label, after inflation.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.s.StringUtils;

public class MineItemView extends RelativeLayout {
    private TextView leftView;
    private TextView rightView;

    /**
     * This constructor skips initAttrs, so leftView and rightView stay null. The setters below
     * need one of the XML constructors.
     */
    public MineItemView(Context context) {
        super(context);
    }

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout to this view, and the returned view is
        // this. The lookups therefore search this row.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_mine_view, this);
        leftView = inflate.findViewById(R.id.item_mine_view_left_view);
        rightView = inflate.findViewById(R.id.item_mine_view_right_view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MineItemView);
        String leftText = typedArray.getString(R.styleable.MineItemView_item_left_text);
        String rightText = typedArray.getString(R.styleable.MineItemView_item_right_text);
        String hint = typedArray.getString(R.styleable.MineItemView_item_left_hint);
        String leftTypeface = typedArray.getString(R.styleable.MineItemView_item_left_typeface);
        String rightTypeface = typedArray.getString(R.styleable.MineItemView_item_right_typeface);
        // These fallback colours apply when the XML leaves the colour attributes unset.
        int textColor = typedArray.getColor(R.styleable.MineItemView_item_left_text_color,
                getResources().getColor(R.color.black_212121));
        int hintColor = typedArray.getColor(R.styleable.MineItemView_item_left_hint_color,
                getResources().getColor(R.color.gray_text_base));

        // An empty right text makes the right label GONE, so it takes no room in the row.
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setVisibility(VISIBLE);
            rightView.setText(rightText);
        } else {
            rightView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(hint)) {
            leftView.setHint(hint);
        }
        leftView.setText(leftText);
        leftView.setTextColor(textColor);
        leftView.setHintTextColor(hintColor);
        rightView.setText(rightText);
        // A font is applied only when the attribute names one; otherwise the label keeps its
        // default typeface.
        if (!TextUtils.isEmpty(leftTypeface)) {
            leftView.getPaint()
                    .setTypeface(StringUtils.getCachedTypeface(leftTypeface, context));
        }
        if (!TextUtils.isEmpty(rightTypeface)) {
            rightView.getPaint()
                    .setTypeface(StringUtils.getCachedTypeface(rightTypeface, context));
        }
        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle();
    }


    public void setLeftTypeface(String path, Context mContext) {
        leftView.getPaint().setTypeface(StringUtils.getCachedTypeface(path, mContext));
    }

    public String getLeftText() {
        // Every plain space is removed, so "0244 123 456" returns "0244123456". Tabs and other
        // whitespace are kept.
        return leftView.getText().toString().replaceAll(" ", "");
    }

    public void setLeftText(String text) {
        // Null becomes "", which lets any XML hint show through.
        leftView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setLeftTextBold(boolean isBold) {
        // Fake bold thickens the strokes of the current typeface, so a font set by setLeftTypeface
        // is kept.
        leftView.getPaint().setFakeBoldText(isBold);
    }

    public void setLeftTextColor(int color) {
        leftView.setTextColor(color);
    }

    public void setRightText(String text) {
        // Visibility is not changed here. A right label hidden at inflation because its XML text
        // was empty stays GONE.
        rightView.setText(TextUtils.isEmpty(text) ? "" : text);
    }
}
