/*
 * A profile-info row with a left icon, a content label and a right icon, filled from
 * PersonInfoItemView XML attributes. Text size and colour come from XML, with a gray default and
 * 16sp. Setters can later change the font, colour, size, icons and boldness. Icons are set as view
 * backgrounds, so each drawable stretches to its ImageView's bounds.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.s.StringUtils;

public class PersonInfoItemView extends RelativeLayout {
    private TextView contentView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    /**
     * This is stored only in initAttrs and is later used by setContentFont to load fonts.
     */
    private Context context;

    /**
     * This constructor skips initAttrs, so the child views and the stored context stay null. The
     * setters need an XML constructor.
     */
    public PersonInfoItemView(Context context) {
        super(context);
    }

    public PersonInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public PersonInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Inflating into this attaches the row's children directly to this view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.person_info_item, this);
        this.context = context;
        leftIcon = inflate.findViewById(R.id.person_info_item_idCard_image);
        contentView = inflate.findViewById(R.id.person_info_item_content);
        rightIcon = inflate.findViewById(R.id.person_info_item_right_back);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PersonInfoItemView);
        String text = typedArray.getString(R.styleable.PersonInfoItemView_info_text);
        Drawable leftIconBack = typedArray.getDrawable(R.styleable.PersonInfoItemView_info_left_icon);
        Drawable rightIconBack =
                typedArray.getDrawable(R.styleable.PersonInfoItemView_info_right_icon);
        int textColor = typedArray.getColor(R.styleable.PersonInfoItemView_info_text_color,
                getResources().getColor(R.color.gray_737373));
        float textSize = typedArray.getDimension(R.styleable.PersonInfoItemView_info_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));

        // If the attribute is missing, the background is set to null and the icon shows nothing.
        leftIcon.setBackground(leftIconBack);
        contentView.setText(text);
        rightIcon.setBackground(rightIconBack);
        contentView.setTextColor(textColor);
        // getDimension already returns pixels, so the size is applied in PX to avoid scaling it a
        // second time.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        typedArray.recycle();
    }

    public void setContentFont(String font) {
        // An empty or null font name leaves the current typeface in place.
        if (TextUtils.isEmpty(font)) {
            return;
        }
        contentView.getPaint().setTypeface(StringUtils.getCachedTypeface(font, context));
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContentTextSize(float size) {
        // Unlike the XML path, this uses TextView's default unit, sp, so 16 means 16sp.
        contentView.setTextSize(size);
    }

    public void setLeftIcon(int resID) {
        // Zero is never a valid resource id, so it is ignored and the current icon is kept.
        if (resID == 0) {
            return;
        }
        leftIcon.setBackgroundResource(resID);
    }

    public void setRightIcon(int resID) {
        if (resID == 0) {
            return;
        }
        rightIcon.setBackgroundResource(resID);
    }

    public void setTextBold(boolean isBold) {
        // This replaces the whole typeface with the default family, which drops any font set by
        // setContentFont. Call it before setContentFont if both are needed.
        contentView.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }
}
