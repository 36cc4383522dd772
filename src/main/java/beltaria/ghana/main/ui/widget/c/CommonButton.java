/*
 * Builds a clickable TextView button whose background is made of GradientDrawables configured from
 * XML attributes: a solid fill or two-color left-to-right gradient, a stroke, corner radii, and an
 * optional blurred shadow layer beneath. The constructor reads attributes once and creates either
 * one drawable, or three in multi-state mode (normal, pressed, disabled). It then registers them
 * in a StateListDrawable keyed by stateSets, the same rows that index the text ColorStateList.
 * initStateList must run before readAttributes because it creates stateSets and the
 * StateListDrawable. onMeasure reapplies height-based rounding after each measure, and onDraw can
 * shift a left compound drawable and its text to the horizontal center.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import beltaria.ghana.main.R;

public class CommonButton extends TextView {

	//================================
	// Fields - normal state
	//================================

	private GradientDrawable normalBackground;
	/**
	 * If the view already has a StateListDrawable background, it is reused and the states are
	 * added to it. refreshBackground starts a new one.
	 */
	private StateListDrawable stateDrawable;
	private int normalTextColor = 0;
	/**
	 * Color fields are ARGB ints; for the gradient fields, 0 means "no gradient", so
	 * applyFillColors then uses a solid fill.
	 */
	private int normalColor = 0;
	private int normalGradientColor = 0;
	private int normalStrokeColor = 0;
	/**
	 * Stroke widths are pixels read with getDimensionPixelOffset; the default is 0.
	 */
	private int normalStrokeWidth = 0;

	//================================
	// Fields - pressed state
	//================================

	private GradientDrawable pressedBackground;
	/**
	 * Pressed values serve both the pressed and the focused state rows; pressedBackground is
	 * created only when multiState ends up true and stays null otherwise.
	 */
	private int pressedTextColor = 0;
	private int pressedColor = 0;
	private int pressedGradientColor = 0;
	private int pressedStrokeColor = 0;
	private int pressedStrokeWidth = 0;

	//================================
	// Fields - disabled state
	//================================

	private GradientDrawable unableBackground;
	/**
	 * "unable" is the disabled (not enabled) state.
	 */
	private int unableTextColor = 0;
	private int unableColor = 0;
	private int unableGradientColor = 0;
	private int unableStrokeColor = 0;
	private int unableStrokeWidth = 0;

	//================================
	// Fields - corners
	//================================

	private float cornerRadius = 0F;
	/**
	 * Per-corner radii in pixels; if any is nonzero, they win over cornerRadius and also force
	 * multiState in initBackgrounds.
	 */
	public float topLeftRadius = 0F;
	public float topRightRadius = 0F;
	public float bottomRightRadius = 0F;
	public float bottomLeftRadius = 0F;

	//================================
	// Fields - flags
	//================================

	private boolean multiState;       // True → separate pressed/disabled drawables
	private boolean round;            // True → pill/circle shape
	private boolean autoRound;        // True → round three corners based on height
	/**
	 * When true, onDraw translates the canvas so that a left compound drawable plus the text sit
	 * centered in the view.
	 */
	private boolean centerCompoundDrawable;

	//================================
	// Fields - misc
	//================================

	private int[][] stateSets;
	/**
	 * Rows line up with stateSets: pressed, focused, enabled, disabled; ColorStateList picks the
	 * first row that matches.
	 */
	public ColorStateList textColors;

	//================================
	// Fields - shadow
	//================================

	public boolean shadowEnabled; // Shadow on/off
	/**
	 * Created lazily on the first shadow draw, and that creation also switches the view to a
	 * software layer so the blur mask is drawn in software.
	 */
	public Paint shadowPaint;
	/**
	 * Defaults to normalColor when the shadow color attribute is absent; unableShadowColor falls
	 * back to unableColor.
	 */
	public int shadowColor;
	public int unableShadowColor;
	/**
	 * Blur radius in pixels, default 25dp; it is also the inset of the shadow rectangle inside the
	 * view.
	 */
	public float shadowBlur;
	/**
	 * Holds left, top, right, bottom after clampInsets; it is assigned only when shadowEnabled,
	 * and createShadowLayer reads it.
	 */
	public int[] shadowInsets;
	public int shadowInsetLeft, shadowInsetTop, shadowInsetRight, shadowInsetBottom;


	/**
	 * With null attrs, every attribute takes its default in readAttributes.
	 */
	public CommonButton(Context context) {
		this(context, null);
	}

	//================================
	// createShadowLayer
	//
	// Wraps a GradientDrawable background with a blurred shadow layer beneath it.
	//================================
	public LayerDrawable createShadowLayer(GradientDrawable background, int shadowColor) {
		Drawable[] drawables = new Drawable[2];
		drawables[0] = createShadowDrawable(shadowColor);
		drawables[1] = background;

		// Layer 0 (the shadow) covers the full bounds, and layer 1 is drawn on top of it.
		LayerDrawable layerDrawable = new LayerDrawable(drawables);

		// Set layer insets: [0]=shadow, [1]=background inset by the shadow insets
		// Only the background layer is inset, so the shadow shows in the margin the insets leave.
		layerDrawable.setLayerInset(1, shadowInsets[0], shadowInsets[1], shadowInsets[2], shadowInsets[3]);
		return layerDrawable;
	}

	//================================
	// createShadowDrawable
	//
	// Blurred shadow drawn as a rounded path inset by the blur radius.
	//================================
	private ShapeDrawable createShadowDrawable(final int shadowColor) {
		// Draws through an anonymous RectShape whose draw ignores the passed paint and uses the
		// shared shadowPaint.
		ShapeDrawable shadowDrawable = new ShapeDrawable(new RectShape() {
			@Override
			public void draw(Canvas canvas, Paint paint) {
				// Measured size is read when the shape draws, not when the drawable is created, so
				// it follows later layout passes.
				float viewWidth = getMeasuredWidth();
				float viewHeight = getMeasuredHeight();

				if (shadowPaint == null) {
					shadowPaint = new Paint();
					shadowPaint.setAntiAlias(true);
					setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				// Set on every draw because one shadowPaint serves every shadow layer, and those
				// layers use different colors (shadowColor or unableShadowColor).
				shadowPaint.setColor(shadowColor);
				// OUTER blur paints only outside the path edge, so the blur spreads outward from
				// the shrunken rectangle.
				shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.OUTER));

				// For example, a 600×200 view with blur 50 gives rect (50, 50, 550, 150). All four
				// corners use cornerRadius, whatever per-corner radii are set.
				final float inset = shadowBlur;
				RectF shadowRect = new RectF(inset, inset, viewWidth - inset, viewHeight - inset);
				canvas.drawPath(CommonButton.this.buildRoundedPath(
						shadowRect, cornerRadius, cornerRadius,
						cornerRadius, cornerRadius), shadowPaint);
			}
		});
		// Intrinsic size is the measured size at creation time, which is 0 before the first
		// measure.
		shadowDrawable.setIntrinsicWidth(getMeasuredWidth());
		shadowDrawable.setIntrinsicHeight(getMeasuredHeight());
		return shadowDrawable;
	}

	//================================
	// buildRoundedPath
	//
	// Constructs a Path representing a rounded rectangle with per-corner diameters.
	//================================
	private Path buildRoundedPath(RectF rect, float leftTop, float rightTop, float rightBottom, float leftBottom) {
		// Negative values clamp to 0. Each value acts as a corner diameter: the edges stop half of
		// it short of the corner, and a quadratic curve with the corner as its control point joins
		// them. For example, with rect (0,0,200,100) and leftTop 40, the path starts at (20,0) and
		// closes with a curve from (0,20) back to (20,0).
		Path path = new Path();
		leftTop = leftTop < 0 ? 0 : leftTop;
		rightTop = rightTop < 0 ? 0 : rightTop;
		leftBottom = leftBottom < 0 ? 0 : leftBottom;
		rightBottom = rightBottom < 0 ? 0 : rightBottom;

		float left = rect.left, top = rect.top, right = rect.right, bottom = rect.bottom;
		float lt = leftTop      / 2, rt = rightTop    / 2;
		float rb = rightBottom  / 2, lb = leftBottom  / 2;

		path.moveTo(left + lt, top);
		path.lineTo(right - rt, top);
		path.quadTo(right,      top,    right,      top + rt);
		path.lineTo(right,      bottom - rb);
		path.quadTo(right,      bottom, right - rb, bottom);
		path.lineTo(left + lb,  bottom);
		path.quadTo(left,       bottom, left,        bottom - lb);
		path.lineTo(left,        top + lt);
		path.quadTo(left,       top,    left + lt,   top);
		path.close();
		return path;
	}

	//================================
	// CommonButton
	//
	// Button with rounded corners, gradients, stroke, pressed/disabled state handling,
	// optional "round" height-based mode, and an optional blurred shadow.
	//================================

	public CommonButton(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: initStateList must create stateSets and stateDrawable before readAttributes
	 * uses them. setClickable(true) lets the view enter the pressed state.
	 */
	public CommonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
		initStateList();
		readAttributes(attrs);
	}


	//================================
	// Public API — Corner radius
	//================================


	public void setRadius(float[] radius) {
		// Takes the 8-value GradientDrawable array (an x,y pair for TL, TR, BR, BL). Pressed and
		// disabled drawables exist only in multiState. If round or autoRound is set, the next
		// onMeasure replaces these radii.
		normalBackground.setCornerRadii(radius);
		if (multiState) {
			pressedBackground.setCornerRadii(radius);
			unableBackground.setCornerRadii(radius);
		}
	}

	//================================
	// Public API — Stroke
	//================================

	public void setStrokeColor(@ColorInt int color) {
		// Only the normal drawable changes, and it keeps the current normalStrokeWidth.
		this.normalStrokeColor = color;
		applyStroke(normalBackground, this.normalStrokeWidth, color);
	}

	private void initStateList() {
		// Row meaning: 0 enabled+pressed, 1 enabled+focused, 2 enabled, 3 disabled; the indexes,
		// not the fill order, define the mapping used by applyStateBackground and applyTextColors.
		stateSets = new int[4][];
		Drawable bg = getBackground();
		// Reuses a StateListDrawable set as the background by the XML passed to super, so its
		// existing states keep precedence over the ones appended later.
		if (bg != null && bg instanceof StateListDrawable) {
			stateDrawable = (StateListDrawable) bg;
		} else {
			stateDrawable = new StateListDrawable();
		}
		stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
		stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
		stateSets[3] = new int[]{-android.R.attr.state_enabled};
		stateSets[2] = new int[]{android.R.attr.state_enabled};
		textColors = getTextColors();
	}

	private void applyFillColors(GradientDrawable drawable, int solid, int gradient) {
		if (drawable == null) return;
		// A nonzero gradient gives a two-color left-to-right gradient from solid to gradient;
		// otherwise the fill is solid.
		if (gradient != 0) {
			drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
			drawable.setColors(new int[]{solid, gradient});
		} else {
			drawable.setColor(solid);
		}
	}

	private void applyCornerRadii(GradientDrawable drawable, float tl, float tr, float bl, float br) {
		if (drawable == null) return;
		// The parameter order is tl, tr, bl, br, but GradientDrawable expects TL, TR, BR, BL
		// pairs, so bl and br are swapped into place here.
		drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
	}

	private void applyCornerRadius(GradientDrawable drawable, float radius) {
		if (drawable == null) return;
		drawable.setCornerRadius(radius);
	}

	private void initBackgrounds() {
		// Auto-detect multiState if any pressed/disabled/individual corners/shadow exist
		if (!multiState && (
				shadowEnabled ||
						pressedColor != 0 || unableColor != 0 ||
						pressedGradientColor != 0 || unableGradientColor != 0 ||
						pressedStrokeColor != 0 || unableStrokeColor != 0 ||
						topLeftRadius != 0 || topRightRadius != 0 ||
						bottomRightRadius != 0 || bottomLeftRadius != 0)) {
			multiState = true;
		}

		// Outside multiState, pressedBackground and unableBackground stay null, and the apply
		// helpers skip null drawables.
		if (multiState) {
			normalBackground = new GradientDrawable();
			pressedBackground = new GradientDrawable();
			unableBackground = new GradientDrawable();
		} else {
			normalBackground = new GradientDrawable();
		}
	}

	private void applyStroke(GradientDrawable drawable, int width, int color) {
		if (drawable == null) return;
		drawable.setStroke(width, color);
	}

	private void applyStateBackground() {
		if (multiState) {
			// StateListDrawable uses the first matching entry, so pressed, focused and disabled
			// entries must precede the plain enabled one. Otherwise, an enabled and pressed view
			// would match the enabled entry. Each shadow call wraps the shared GradientDrawable in
			// a new LayerDrawable.
			stateDrawable.addState(stateSets[0], shadowEnabled ? createShadowLayer(pressedBackground, shadowColor) : pressedBackground);
			stateDrawable.addState(stateSets[1], shadowEnabled ? createShadowLayer(pressedBackground, shadowColor) : pressedBackground);
			stateDrawable.addState(stateSets[3], shadowEnabled ? createShadowLayer(unableBackground, unableShadowColor) : unableBackground);
			stateDrawable.addState(stateSets[2], shadowEnabled ? createShadowLayer(normalBackground, shadowColor) : normalBackground);
		} else {
			stateDrawable.addState(stateSets[2], shadowEnabled ? createShadowLayer(normalBackground, shadowColor) : normalBackground);
		}
		// setBackground needs API 16; older devices use the deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(stateDrawable);
		} else {
			setBackgroundDrawable(stateDrawable);
		}
	}

	private void applyAllFillColors() {
		applyFillColors(normalBackground, normalColor, normalGradientColor);
		applyFillColors(pressedBackground, pressedColor, pressedGradientColor);
		applyFillColors(unableBackground, unableColor, unableGradientColor);
	}

	/**
	 * Reapplies all three fills, which is harmless for null drawables.
	 */
	public void setNormalColors(@ColorInt int normalColor, @ColorInt int normalGradientColor) {
		this.normalColor = normalColor;
		this.normalGradientColor = normalGradientColor;
		applyAllFillColors();
	}

	/**
	 * Uniform radius on every existing drawable, replacing any per-corner radii.
	 */
	private void setRadius(@FloatRange(from = 0) float radius) {
		this.cornerRadius = radius;
		applyCornerRadius(normalBackground, this.cornerRadius);
		applyCornerRadius(pressedBackground, this.cornerRadius);
		applyCornerRadius(unableBackground, this.cornerRadius);
	}

	/**
	 * Relies on the measured height, which is why onMeasure calls it. round sets the radius to
	 * half the height, for example 120 px gives 60 for pill ends. autoRound rounds TL, TR and BL
	 * and leaves BR square. round takes precedence; with neither, nothing changes. Integer
	 * division rounds down, so 121 gives 60.
	 */
	private void setRound(boolean round) {
		this.round = round;
		int height = getMeasuredHeight();
		if (round) {
			setRadius(height / 2);
		} else if (autoRound) {
			applyCornerRadii(normalBackground, height / 2, height / 2, height / 2, 0);
			applyCornerRadii(pressedBackground, height / 2, height / 2, height / 2, 0);
			applyCornerRadii(unableBackground, height / 2, height / 2, height / 2, 0);
		}
	}

	private void applyStrokes() {
		applyStroke(normalBackground, this.normalStrokeWidth, this.normalStrokeColor);
		applyStroke(pressedBackground, this.pressedStrokeWidth, this.pressedStrokeColor);
		applyStroke(unableBackground, this.unableStrokeWidth, this.unableStrokeColor);
	}

	/**
	 * pressedColor is stored before setNormalColors so its single applyAllFillColors call paints
	 * both; the pressed gradient is unchanged.
	 */
	public void setNormalAndPressedColors(@ColorInt int normalColor, @ColorInt int normalGradientColor, @ColorInt int pressedColor) {
		this.pressedColor = pressedColor;
		setNormalColors(normalColor, normalGradientColor);
	}

	private void applyTextColors() {
		// Values follow stateSets rows: pressed and focused share pressedTextColor, then enabled,
		// then disabled.
		this.textColors = new ColorStateList(stateSets, new int[]{
				pressedTextColor,
				pressedTextColor,
				normalTextColor,
				unableTextColor});
		setTextColor(textColors);
	}


	//================================
	// Init & read attrs
	//================================

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonButton);

		this.textColors = getTextColors();
		int currentTextColor = getCurrentTextColor();

		// Defaults come from the existing text colors for each state; for example, a plain
		// android:textColor yields that one color for all three unless overridden.
		int defaultNormalText = this.textColors.getColorForState(stateSets[2], currentTextColor);
		int defaultPressedText = this.textColors.getColorForState(stateSets[0], currentTextColor);
		int defaultUnableText = this.textColors.getColorForState(stateSets[3], currentTextColor);

		// ===== Text colors =====
		normalTextColor = a.getColor(R.styleable.CommonButton_btn_normal_text_color, defaultNormalText);
		pressedTextColor = a.getColor(R.styleable.CommonButton_btn_pressed_text_color, defaultPressedText);
		unableTextColor = a.getColor(R.styleable.CommonButton_btn_unable_text_color, defaultUnableText);
		applyTextColors();

		// ===== Stroke =====
		normalStrokeWidth = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_normal_stroke_width, 0);
		pressedStrokeWidth = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_pressed_stroke_width, 0);
		unableStrokeWidth = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_unable_stroke_width, 0);

		normalStrokeColor = a.getColor(R.styleable.CommonButton_btn_normal_stroke_color, 0);
		pressedStrokeColor = a.getColor(R.styleable.CommonButton_btn_pressed_stroke_color, 0);
		unableStrokeColor = a.getColor(R.styleable.CommonButton_btn_unable_stroke_color, 0);

		// ===== Fill =====
		multiState = a.getBoolean(R.styleable.CommonButton_btn_multi_state, false);
		normalColor = a.getColor(R.styleable.CommonButton_btn_normal_color, 0);
		pressedColor = a.getColor(R.styleable.CommonButton_btn_pressed_color, 0);
		unableColor = a.getColor(R.styleable.CommonButton_btn_unable_color, 0);
		normalGradientColor = a.getColor(R.styleable.CommonButton_btn_normal_gradient_color, 0);
		pressedGradientColor = a.getColor(R.styleable.CommonButton_btn_pressed_gradient_color, 0);
		unableGradientColor = a.getColor(R.styleable.CommonButton_btn_unable_gradient_color, 0);

		// ===== Corner radius =====
		cornerRadius = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_corner_radius, 0);
		topLeftRadius = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_top_left_radius, 0);
		topRightRadius = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_top_right_radius, 0);
		bottomRightRadius = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_bottom_right_radius, 0);
		bottomLeftRadius = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_bottom_left_radius, 0);
		round = a.getBoolean(R.styleable.CommonButton_btn_round, false);
		autoRound = a.getBoolean(R.styleable.CommonButton_btn_auto_round, false);

		// ===== Center compound drawable =====
		centerCompoundDrawable = a.getBoolean(R.styleable.CommonButton_btn_center_drawable, false);

		// ===== Shadow =====
		shadowEnabled = a.getBoolean(R.styleable.CommonButton_btn_shadow_enabled, false);
		// Shadow fields are read only when enabled. Defaults: blur 25dp and bottom inset 15dp,
		// which at density 2 are 50 px and 30 px.
		if (shadowEnabled) {
			shadowColor = a.getColor(R.styleable.CommonButton_btn_shadow_color, this.normalColor);
			unableShadowColor = a.getColor(R.styleable.CommonButton_btn_unable_shadow_color, this.unableColor);
			shadowBlur = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_shadow_blur, dpToPx(25));
			shadowInsetLeft = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_shadow_inset_left, 0);
			shadowInsetTop = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_shadow_inset_top, 0);
			shadowInsetRight = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_shadow_inset_right, 0);
			shadowInsetBottom = a.getDimensionPixelOffset(R.styleable.CommonButton_btn_shadow_inset_bottom, dpToPx(15));
			shadowInsets = clampInsets(shadowInsetLeft, shadowInsetTop, shadowInsetRight, shadowInsetBottom);
		}

		// ===== Initialize background =====
		initBackgrounds();
		// Drawables must exist before colors, strokes and radii are applied to them.
		applyAllFillColors();
		applyStrokes();

		// Per-corner radii take precedence over cornerRadius.
		if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
			applyCornerRadii(normalBackground, this.topLeftRadius, this.topRightRadius, this.bottomLeftRadius, this.bottomRightRadius);
			applyCornerRadii(pressedBackground, this.topLeftRadius, this.topRightRadius, this.bottomLeftRadius, this.bottomRightRadius);
			applyCornerRadii(unableBackground, this.topLeftRadius, this.topRightRadius, this.bottomLeftRadius, this.bottomRightRadius);
		} else {
			setRadius(this.cornerRadius);
		}

		// The state entries hold these same GradientDrawable objects, so setters that mutate them
		// change the shown background.
		applyStateBackground();
		a.recycle();
	}

	/**
	 * Negative insets become 0; the order is left, top, right, bottom.
	 */
	public int[] clampInsets(int left, int top, int right, int bottom) {
		left = (left < 0) ? 0 : left;
		top = (top < 0) ? 0 : top;
		right = (right < 0) ? 0 : right;
		bottom = (bottom < 0) ? 0 : bottom;
		return new int[]{left, top, right, bottom};
	}

	public int dpToPx(float dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The cast truncates, so 15dp at density 2.625 gives 39.375 and then 39 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}

	/**
	 * Returns the live drawable used in the background, not a copy.
	 */
	public GradientDrawable getNormalBackground() {
		return normalBackground;
	}

	/**
	 * Discards the current StateListDrawable, including any reused XML states, and rebuilds the
	 * entries. New shadow layers pick up the current shadowColor, which existing layers captured
	 * when they were created.
	 */
	public void refreshBackground() {
		stateDrawable = new StateListDrawable();
		applyStateBackground();
	}

	/**
	 * Content width is text width plus the drawable's intrinsic width plus padding; the canvas
	 * shifts by half the leftover. For example, view 300, text 100, icon 24, padding 8 gives 132,
	 * so the shift is 84.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Drawable[] compoundDrawables = this.getCompoundDrawables();
		if (compoundDrawables != null && centerCompoundDrawable && compoundDrawables[0] != null) {
			Drawable leftDrawable = compoundDrawables[0];
			String text = this.getText().toString();
			TextPaint textPaint = this.getPaint();

			float width = textPaint.measureText(text);
			int drawablePadding = this.getCompoundDrawablePadding();

			width += leftDrawable.getIntrinsicWidth() + drawablePadding;
			float translateX = (getWidth() - width) / 2;
			canvas.translate(translateX, 0);
		}
		super.onDraw(canvas);
	}

	/**
	 * Runs after each measure because the height, and with it any round or autoRound radius, can
	 * change.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setRound(this.round);
	}

	/**
	 * Only stores the value; the visible shadow keeps its old color until refreshBackground.
	 */
	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
	}

	/**
	 * Gradient colors are kept; pressed and disabled fills apply only if their drawables exist.
	 */
	public void setStateColors(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int unableColor) {
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
		this.unableColor = unableColor;
		applyAllFillColors();
	}

	/**
	 * Each nonzero gradient color turns that state's fill into a left-to-right gradient.
	 */
	public void setStateColorsWithGradient(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int unableColor,
										   @ColorInt int normalGradientColor, @ColorInt int pressedGradientColor, @ColorInt int unableGradientColor) {
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
		this.unableColor = unableColor;
		this.normalGradientColor = normalGradientColor;
		this.pressedGradientColor = pressedGradientColor;
		this.unableGradientColor = unableGradientColor;
		applyAllFillColors();
	}
}
