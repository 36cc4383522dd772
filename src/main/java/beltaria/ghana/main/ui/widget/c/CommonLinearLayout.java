/*
 * Gives a LinearLayout a GradientDrawable background built from XML attributes: a fill color or
 * two-color gradient, a stroke, and either one corner radius, four separate corner radii, or a
 * pill shape whose radius is half the measured height. The constructor captures any plain color
 * background already set and uses it as the default fill. initAttrs then builds the drawable and
 * replaces the background with it. After that, onMeasure re-applies the pill radius on every
 * measure, and setBorder can recolor the fill and stroke.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import beltaria.ghana.main.R;

public class CommonLinearLayout extends LinearLayout {
    /**
     * Shared by initAttrs, setRound and setBorder; every change goes to this one instance, which
     * is the view's background.
     */
    private GradientDrawable backgroundDrawable;
    public int gradientOrientation;
    private float cornerRadius = 0;
    public float topLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomLeftRadius = 0;
    public float bottomRightRadius = 0;
    private int strokeWidth = 0;
    private int strokeColor = 0;
    private int defaultColor = 0;
    private int gradientColor = 0;
    private boolean round = false;
    /**
     * Read before initAttrs replaces the background, so an XML background color carries over as
     * the fill when common_fill_color is absent.
     */
    private int originalBackgroundColor;

    public CommonLinearLayout(Context context) {
        this(context, null);
    }

    public CommonLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() instanceof ColorDrawable) {
            originalBackgroundColor = ((ColorDrawable) getBackground()).getColor();
        } else {
            originalBackgroundColor = 0;
        }
        initAttrs(attrs);
    }

    /**
     * Maps the common_gradient_orientation value 0–7 to a gradient direction; any other value
     * gives null.
     */
    private GradientDrawable.Orientation toOrientation(int orientation) {
        switch (orientation) {
            case 0:
                return GradientDrawable.Orientation.BL_TR;
            case 1:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 2:
                return GradientDrawable.Orientation.BR_TL;
            case 3:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 4:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 5:
                return GradientDrawable.Orientation.TL_BR;
            case 6:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 7:
                return GradientDrawable.Orientation.TR_BL;
            default:
                return null;
        }
    }

    private void initAttrs(AttributeSet attrs) {
        backgroundDrawable = new GradientDrawable();

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonLinearLayout);
        // The orientation default of 3 gives LEFT_RIGHT.
        gradientOrientation = ta.getInt(R.styleable.CommonLinearLayout_common_gradient_orientation, 3);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.CommonLinearLayout_common_stroke_width, 0);
        strokeColor = ta.getColor(R.styleable.CommonLinearLayout_common_stroke_color, 0);
        defaultColor = ta.getColor(R.styleable.CommonLinearLayout_common_fill_color, originalBackgroundColor);
        gradientColor = ta.getColor(R.styleable.CommonLinearLayout_common_gradient_color, 0);

        applyColors(backgroundDrawable, defaultColor, gradientColor);
        applyStroke(backgroundDrawable, strokeWidth, strokeColor);

        cornerRadius = ta.getDimensionPixelOffset(R.styleable.CommonLinearLayout_common_corner_radius, 0);
        topLeftRadius = ta.getDimensionPixelOffset(R.styleable.CommonLinearLayout_common_top_left_radius, 0);
        topRightRadius = ta.getDimensionPixelOffset(R.styleable.CommonLinearLayout_common_top_right_radius, 0);
        bottomLeftRadius = ta.getDimensionPixelOffset(R.styleable.CommonLinearLayout_common_bottom_left_radius, 0);
        bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.CommonLinearLayout_common_bottom_right_radius, 0);
        round = ta.getBoolean(R.styleable.CommonLinearLayout_common_round, false);

        // Per-corner radii win if any of them is non-zero; for example top-left 8px alone gives
        // corners 8, 0, 0, 0 and common_corner_radius is ignored. Only when all four are 0 does
        // the single radius apply.
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            applyCornerRadius(backgroundDrawable, cornerRadius);
        } else {
            applyCornerRadii(backgroundDrawable, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }

        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(backgroundDrawable);
        } else {
            setBackgroundDrawable(backgroundDrawable);
        }
        // Recycled only after every attribute has been read.
        ta.recycle();

    }

    private void applyColors(GradientDrawable drawable, int defaultColor, int gradient) {
        if (drawable == null) {
            return;
        }
        // A gradient color of 0 means none, so the fill is one color; otherwise the drawable
        // shades from the fill color to the gradient color along gradientOrientation.
        if (gradient != 0) {
            drawable.setOrientation(toOrientation(gradientOrientation));
            drawable.setColors(new int[]{defaultColor, gradient});
        } else {
            drawable.setColor(defaultColor);
        }
    }

    private void applyCornerRadii(GradientDrawable drawable, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (drawable == null) {
            return;
        }
        // GradientDrawable takes an x and a y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so each value is written twice.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    private void applyCornerRadius(GradientDrawable drawable, float radius) {
        if (drawable == null) {
            return;
        }
        drawable.setCornerRadius(radius);
    }

    private void applyStroke(GradientDrawable drawable, int width, int color) {
        if (drawable == null) {
            return;
        }
        drawable.setStroke(width, color);
    }

    /**
     * When isRound is true, the radius becomes half the measured height; for example, a layout
     * 96px tall gets 48px corners, so its short sides are fully round. This single radius replaces
     * any per-corner radii. When isRound is false, the drawable is left unchanged. Before the
     * first measure the height is 0.
     */
    private void setRound(boolean isRound) {
        round = isRound;
        int height = getMeasuredHeight();
        if (isRound) {
            applyCornerRadius(backgroundDrawable, height / 2);
        }
    }

    /**
     * Replaces any gradient with the single bgColor and keeps the stroke width read from XML, so a
     * layout without common_stroke_width gets a 0-width stroke.
     */
    public void setBorder(int color, int bgColor) {
        backgroundDrawable.setColor(bgColor);
        backgroundDrawable.setStroke(strokeWidth, color);
    }

    /**
     * Calls setRound after each measure so the pill radius follows changes in height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setRound(round);
    }
}
