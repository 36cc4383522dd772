/*
 * Gives a RelativeLayout a GradientDrawable background driven by XML attributes: a solid fill or a
 * two-color gradient, a stroke, and either a uniform corner radius, four individual radii, or a
 * pill shape whose radius is half the measured height. The constructor keeps any plain background
 * color already present as the fallback fill. initAttrs then creates the drawable and installs it
 * as the background. From then on, each measure pass re-applies the pill radius when requested,
 * and setBorder recolors the fill and stroke in place.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import beltaria.ghana.main.R;

public class CommonRelativeLayout extends RelativeLayout {

    /**
     * The single background instance that initAttrs, setRound and setBorder all modify.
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
     * Captured before initAttrs swaps the background, so an XML background color becomes the fill
     * when common_fill_color is not given.
     */
    private int originalBackgroundColor;

    public CommonRelativeLayout(Context context) {
        this(context, null);
    }

    public CommonRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (getBackground() instanceof ColorDrawable) {
            originalBackgroundColor = ((ColorDrawable) getBackground()).getColor();
        } else {
            originalBackgroundColor = 0;
        }
        initAttrs(attrs);
    }

    /**
     * Turns the common_gradient_orientation value 0–7 into a gradient direction; values outside
     * that range give null.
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

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonRelativeLayout);
        // The default orientation 3 is LEFT_RIGHT.
        gradientOrientation = ta.getInt(R.styleable.CommonRelativeLayout_common_gradient_orientation, 3);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.CommonRelativeLayout_common_stroke_width, 0);
        strokeColor = ta.getColor(R.styleable.CommonRelativeLayout_common_stroke_color, 0);
        defaultColor = ta.getColor(R.styleable.CommonRelativeLayout_common_fill_color, originalBackgroundColor);
        gradientColor = ta.getColor(R.styleable.CommonRelativeLayout_common_gradient_color, 0);

        applyColors(backgroundDrawable, defaultColor, gradientColor);
        applyStroke(backgroundDrawable, strokeWidth, strokeColor);

        cornerRadius = ta.getDimensionPixelOffset(R.styleable.CommonRelativeLayout_common_corner_radius, 0);
        topLeftRadius = ta.getDimensionPixelOffset(R.styleable.CommonRelativeLayout_common_top_left_radius, 0);
        topRightRadius = ta.getDimensionPixelOffset(R.styleable.CommonRelativeLayout_common_top_right_radius, 0);
        bottomLeftRadius = ta.getDimensionPixelOffset(R.styleable.CommonRelativeLayout_common_bottom_left_radius, 0);
        bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.CommonRelativeLayout_common_bottom_right_radius, 0);
        round = ta.getBoolean(R.styleable.CommonRelativeLayout_common_round, false);

        // Any non-zero per-corner radius selects the four-corner path; for example bottom-right
        // 12px alone gives corners 0, 0, 12, 0 and common_corner_radius is not used. Only when all
        // four are 0 does the uniform radius apply.
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            applyCornerRadius(backgroundDrawable, cornerRadius);
        } else {
            applyCornerRadii(backgroundDrawable, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        }

        // setBackground is available from API 16; earlier versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(backgroundDrawable);
        } else {
            setBackgroundDrawable(backgroundDrawable);
        }
        // Recycled only once every attribute has been read.
        ta.recycle();

    }

    private void applyColors(GradientDrawable drawable, int defaultColor, int gradient) {
        if (drawable == null) {
            return;
        }
        // A gradient color of 0 counts as none, leaving a solid fill; otherwise the drawable runs
        // from the fill color to the gradient color along gradientOrientation.
        if (gradient != 0) {
            drawable.setOrientation(toOrientation(gradientOrientation));
            drawable.setColors(new int[]{defaultColor, gradient});
        } else {
            drawable.setColor(defaultColor);
        }
    }

    /**
     * Parameters arrive as top-left, top-right, bottom-left, bottom-right, while GradientDrawable
     * expects x and y pairs ordered top-left, top-right, bottom-right, bottom-left, so the last
     * two pairs are swapped in the array.
     */
    private void applyCornerRadii(GradientDrawable drawable, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (drawable == null) {
            return;
        }
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    /**
     * 统一四角的角度
     *
     * @param drawable
     * @param cornerRadius
     */
    private void applyCornerRadius(GradientDrawable drawable, float cornerRadius) {
        if (drawable == null) {
            return;
        }
        drawable.setCornerRadius(cornerRadius);
    }

    private void applyStroke(GradientDrawable drawable, int strokeWidth, int strokeColor) {
        if (drawable == null) {
            return;
        }
        drawable.setStroke(strokeWidth, strokeColor);
    }

    /**
     * When round is true, the corners take half the measured height, such as 40px for an 80px tall
     * layout, and this replaces any per-corner radii. When round is false, nothing changes. Before
     * the first measure the height is 0.
     */
    private void setRound(boolean round) {
        this.round = round;
        int height = getMeasuredHeight();
        if (round) {
            applyCornerRadius(backgroundDrawable, height / 2);
        }
    }

    /**
     * Swaps any gradient for the solid bgColor and reuses the stroke width from XML, so without
     * common_stroke_width the stroke stays 0 wide.
     */
    public void setBorder(int color, int bgColor) {
        backgroundDrawable.setColor(bgColor);
        backgroundDrawable.setStroke(strokeWidth, color);
    }

    /**
     * Re-applies the pill radius after every measure so it tracks the current height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setRound(round);
    }
}
