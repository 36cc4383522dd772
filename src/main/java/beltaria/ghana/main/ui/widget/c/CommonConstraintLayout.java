/*
 * Gives a ConstraintLayout one GradientDrawable background built from XML attributes: a fill color
 * or two-color gradient in a chosen direction, a stroke, and either a uniform radius or per-corner
 * radii. In round mode, onMeasure instead applies a radius of half the measured height after every
 * measure. The constructor first captures any solid color background from XML as the default fill,
 * then readAttributes replaces the background. The public setters mutate the same drawable.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import beltaria.ghana.main.R;

public class CommonConstraintLayout extends ConstraintLayout {

	private GradientDrawable backgroundDrawable;

	private float cornerRadius = 0F;
	private boolean round;
	public float topLeftRadius = 0F;
	public float topRightRadius = 0F;
	public float bottomLeftRadius = 0F;
	public float bottomRightRadius = 0F;

	private int strokeWidth = 0;
	private int strokeColor = 0;
	private int fillColor = 0;
	private int gradientColor = 0;
	/**
	 * Color of a ColorDrawable background from XML, else 0; it is the fallback fill color.
	 */
	private int defaultBackgroundColor;

	/**
	 * Index 0–7 mapped by toOrientation; the default 3 means left to right.
	 */
	public int gradientOrientation;

	//================================
	// CommonConstraintLayout
	//================================

	public CommonConstraintLayout(Context context) {
		this(context, null);
	}

	public CommonConstraintLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// super has already applied the XML background, so it can be inspected here.
		if (getBackground() instanceof ColorDrawable) {
			defaultBackgroundColor = ((ColorDrawable) getBackground()).getColor();
		} else {
			defaultBackgroundColor = 0;
		}

		readAttributes(attrs);
	}

	/**
	 * Maps 0–7 to the eight GradientDrawable directions; any other value yields null.
	 */
	private GradientDrawable.Orientation toOrientation(int orientation) {
		GradientDrawable.Orientation result = null;
		switch (orientation) {
			case 0 :
				result = GradientDrawable.Orientation.BL_TR;
				break;
			case 1 :
				result = GradientDrawable.Orientation.BOTTOM_TOP;
				break;
			case 2 :
				result = GradientDrawable.Orientation.BR_TL;
				break;
			case 3 :
				result = GradientDrawable.Orientation.LEFT_RIGHT;
				break;
			case 4 :
				result = GradientDrawable.Orientation.RIGHT_LEFT;
				break;
			case 5 :
				result = GradientDrawable.Orientation.TL_BR;
				break;
			case 6 :
				result = GradientDrawable.Orientation.TOP_BOTTOM;
				break;
			case 7 :
				result = GradientDrawable.Orientation.TR_BL;
				break;
		}
		return result;
	}

	private void readAttributes(AttributeSet attrs) {
		backgroundDrawable = new GradientDrawable();

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonConstraintLayout);

		// ===============================
		// Load attributes
		// ===============================
		gradientOrientation = typedArray.getInt(R.styleable.CommonConstraintLayout_common_gradient_orientation, 3);

		strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CommonConstraintLayout_common_stroke_width, 0);
		strokeColor = typedArray.getColor(R.styleable.CommonConstraintLayout_common_stroke_color, 0);

		// The default keeps a plain android:background color after the background is replaced.
		fillColor = typedArray.getColor(R.styleable.CommonConstraintLayout_common_fill_color, defaultBackgroundColor);

		gradientColor = typedArray.getColor(R.styleable.CommonConstraintLayout_common_gradient_color, 0);

		applyFill(backgroundDrawable, fillColor, gradientColor);
		applyStroke(backgroundDrawable, strokeWidth, strokeColor);

		// ===============================
		// Corner radius
		// ===============================
		cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.CommonConstraintLayout_common_corner_radius, 0);
		topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.CommonConstraintLayout_common_top_left_radius, 0);
		topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.CommonConstraintLayout_common_top_right_radius, 0);
		bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.CommonConstraintLayout_common_bottom_left_radius, 0);
		bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.CommonConstraintLayout_common_bottom_right_radius, 0);

		// Applied only later, in onMeasure, once a height exists.
		round = typedArray.getBoolean(R.styleable.CommonConstraintLayout_common_round, false);

		// ===============================
		// Apply corner radius
		// ===============================
		if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {
			// Per-corner radii take precedence over cornerRadius whenever any of them is nonzero.
			applyCornerRadii(backgroundDrawable, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
		} else {
			applyCornerRadius(backgroundDrawable, cornerRadius);
		}

		// ===============================
		// Set background (API safe)
		// ===============================
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(backgroundDrawable);
		} else {
			setBackgroundDrawable(backgroundDrawable);
		}

		typedArray.recycle();
	}

	private void applyFill(GradientDrawable drawable, int fillColor, int gradientColor) {
		if (drawable == null) return;

		if (gradientColor != 0) {
			drawable.setOrientation(toOrientation(gradientOrientation));
			drawable.setColors(new int[]{fillColor, gradientColor});
		} else {
			drawable.setColor(fillColor);
		}
	}

	private void applyCornerRadii(GradientDrawable drawable, float topLeftRadius, float topRightRadius,
								  float bottomLeftRadius, float bottomRightRadius) {
		if (drawable == null) return;

		// Reorders the arguments into GradientDrawable's TL, TR, BR, BL pair order.
		drawable.setCornerRadii(new float[]{
				topLeftRadius, topLeftRadius,
				topRightRadius, topRightRadius,
				bottomRightRadius, bottomRightRadius,
				bottomLeftRadius, bottomLeftRadius
		});
	}

	private void applyCornerRadius(GradientDrawable drawable, float cornerRadius) {
		if (drawable == null) return;
		drawable.setCornerRadius(cornerRadius);
	}

	private void applyStroke(GradientDrawable drawable, int strokeWidth, int strokeColor) {
		if (drawable == null) return;
		drawable.setStroke(strokeWidth, strokeColor);
	}

	/**
	 * Once measured, a round layout overrides any radius set from attributes; for example, height
	 * 81 gives 40.
	 */
	private void setRound(boolean round) {
		this.round = round;
		int height = getMeasuredHeight();
		if (round) {
			applyCornerRadius(backgroundDrawable, height / 2);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setRound(this.round);
	}

	/**
	 * Keeps the stroke width read from attributes.
	 */
	public void setBorderColor(int strokeColor) {
		this.backgroundDrawable.setStroke(this.strokeWidth, strokeColor);
	}

	/**
	 * Sets a solid fill, which replaces any gradient colors.
	 */
	public void setBorderAndBackgroundColor(int strokeColor, int fillColor) {
		this.backgroundDrawable.setColor(fillColor);
		this.backgroundDrawable.setStroke(this.strokeWidth, strokeColor);
	}
}
