/*
 * Shows an optional checkbox line followed by clickable agreement links, laid out as a flowing,
 * wrapping row of TextViews. Styling is read once from XML attributes in the constructor.
 * setProtocols or setProtocolsWithProvider then discards all children and rebuilds them: first the
 * checkbox view when it is enabled, then one link view per item. onMeasure and onLayout share one
 * wrapping rule, with itemSpacing between items and lineSpacing between rows. Link taps go to the
 * OnProtocolClickListener when one is set; otherwise the item is read as a map and its URL is
 * opened as an H5 page.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.ScreenUtil;

public class AgreementsSection extends ViewGroup {
    /**
     * Default text beside the checkbox, replaced when the agreement_prefix attribute is present.
     */
    private String prefixText = "我已阅读并同意";
    private Context context;
    private int lineSpacing;
    private int itemSpacing;
    private boolean bold;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private boolean showCheckbox;
    private boolean underline;
    private int linkColor;
    private int textColor;
    /**
     * Created only when showCheckbox is true and a protocol list has been set; it is null until
     * then, and isChecked and setChecked handle that.
     */
    private TextView statusView;
    private int textSize;
    private OnProtocolClickListener protocolClickListener;

    public AgreementsSection(Context context) {
        this(context, null);
    }

    public AgreementsSection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreementsSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the attributes are skipped and context stays null, so every styling
        // field keeps its default.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        readAttributes(attrs);
    }

    private void addStatusView() {
        statusView = new TextView(context);
        // The leading spaces are part of the shown text, and the view starts selected, so the
        // agreement reads as accepted until it is tapped.
        statusView.setText("    " + prefixText);
        statusView.setClickable(true);
        statusView.setSelected(true);
        statusView.setCompoundDrawablePadding(AutoSizeUtils.dp2px(context, 10));
        statusView.setGravity(Gravity.TOP);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        statusView.setOnClickListener(view -> onStatusClicked(view));
        statusView.setTextColor(textColor);
        StateListDrawable drawable = createCheckDrawable(selectedDrawable, normalDrawable);
        // setCompoundDrawables draws with the bounds as given, so the intrinsic size must be set
        // first or the checkbox would have empty bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        statusView.setCompoundDrawables(drawable, null, null, null);
        addView(statusView);
    }

    private <T> void addProtocolView(T item, int position, ProtocolTextProvider<T> provider) {
        TextView protocolView = new TextView(context);
        if (underline) {
            protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        protocolView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        protocolView.setTextColor(linkColor);
        protocolView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        protocolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a listener set, it receives the view, the raw item and its index. Without
                // one, the item must be a HashMap: its first key is the title and its first value
                // is the URL to open, so a non-map item from setProtocolsWithProvider fails the
                // cast here.
                if (protocolClickListener != null)
                    protocolClickListener.onProtocolClick(protocolView, item, position);
                else {
                    String title = ((HashMap) item).keySet().toArray()[0].toString();
                    String url = ((HashMap) item).values().toArray()[0].toString();
                    HashMap map = new HashMap(2);
                    map.put("title", title);
                    map.put("url", url);
                    UIUtils.openH5Page(context, url);
                }
            }
        });
        addView(protocolView);
        // The provider receives the view itself, so it can style it as well as choose the text.
        protocolView.setText(provider.getItemText(protocolView, position, item));
    }

    private StateListDrawable createCheckDrawable(Drawable selectedDrawable, Drawable defaultDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        if (selectedDrawable != null) {
            // StateListDrawable uses the first state set that matches, so the selected entry must
            // come before the empty set, which matches every state.
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        drawable.addState(new int[]{}, defaultDrawable);
        return drawable;
    }

    private Drawable createOvalDrawable(boolean isFill, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(width, height);
        if (isFill) drawable.setColor(Color.parseColor("#979797"));
        else
            drawable.setStroke(ScreenUtil.dpToPx(1F), Color.parseColor("#979797"));
        return drawable;
    }

    /**
     * textSize is in sp with a default of 13. The spacing defaults of 3 and 8 are raw pixels.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AgreementsSection);
        // getInteger reads a plain number that is later applied as sp; for example, 13 gives 13sp
        // text.
        textSize = typedArray.getInteger(R.styleable.AgreementsSection_agreement_text_size, 13);
        String prefix = typedArray.getString(R.styleable.AgreementsSection_agreement_prefix);
        if (prefix != null) {
            prefixText = prefix;
        }
        bold = typedArray.getBoolean(R.styleable.AgreementsSection_agreement_bold, false);
        linkColor = typedArray.getColor(R.styleable.AgreementsSection_agreement_link_color, getResources().getColor(R.color.blue_3F51B6_s));
        textColor = typedArray.getColor(R.styleable.AgreementsSection_agreement_text_color, getResources().getColor(R.color.gray_737373));
        showCheckbox = typedArray.getBoolean(R.styleable.AgreementsSection_agreement_show_checkbox, true);
        underline = typedArray.getBoolean(R.styleable.AgreementsSection_agreement_underline, false);
        itemSpacing = typedArray.getDimensionPixelOffset(R.styleable.AgreementsSection_agreement_item_spacing, 3);
        lineSpacing = typedArray.getDimensionPixelOffset(R.styleable.AgreementsSection_agreement_line_spacing, 8);
        normalDrawable = typedArray.getDrawable(R.styleable.AgreementsSection_agreement_normal_drawable);
        selectedDrawable = typedArray.getDrawable(R.styleable.AgreementsSection_agreement_selected_drawable);
        // Fallback checkbox images are loaded only when the checkbox is shown, so with it hidden
        // both drawables may stay null; addStatusView is then never called.
        if (showCheckbox) {
            if (this.selectedDrawable == null) {
                this.selectedDrawable = ContextCompat.getDrawable(context, R.drawable.checkbox_selected);
            }
            if (this.normalDrawable == null) {
                this.normalDrawable = ContextCompat.getDrawable(context, R.drawable.checkbox_normal);
            }
        }
        typedArray.recycle();
    }

    private void onStatusClicked(View view) {
        // Tapping toggles the selected state, which is what isChecked reports.
        statusView.setSelected(!statusView.isSelected());
    }

    public TextView getStatusView() {
        return statusView;
    }

    public boolean isChecked() {
        // With no checkbox view, the agreement counts as accepted.
        return statusView != null ? statusView.isSelected() : true;
    }

    public <T> void setProtocolsWithProvider(List<T> protocols, ProtocolTextProvider<T> provider) {
        // Rebuilding creates a fresh status view, so any earlier tap is lost and the checkbox is
        // selected again.
        removeAllViews();
        if (showCheckbox) {
            addStatusView();
        }
        if (protocols != null) {
            int size = protocols.size();
            for (int i = 0; i < size; i++) {
                T protocol = protocols.get(i);
                addProtocolView(protocol, i, provider);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows start at the padding, and a child moves to a new row when its right edge plus the
        // right padding would pass the view width. Example: width 300, right padding 10, x 200 and
        // child width 100 give 310 > 300, so x returns to the left padding and y moves down by the
        // tallest child of the row plus lineSpacing.
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int maxWidth = r - l;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (maxWidth < x + child.getMeasuredWidth() + getPaddingRight()) {
                x = getPaddingLeft();
                y += lineSpacing + lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            // Spacing is added after every child, including the last one on a row; a wrap resets
            // x, so that trailing spacing is dropped.
            x += child.getMeasuredWidth() + itemSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int rawWidth = 0;
        int rawHeight = 0;
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        // Available width excludes padding here, while onLayout adds padding to x and compares
        // against the full width, so for a final width equal to the spec size the rows break at
        // the same children.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingHorizontal;
        int maxHeight = 0;
        int childCount = getChildCount();
        boolean newLine = true;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first child gets no leading spacing; every later child adds itemSpacing before
            // the fit test.
            if (!newLine) {
                rawWidth += itemSpacing;
            } else {
                newLine = false;
            }
            // Example: maxWidth 200, rawWidth 150 after spacing, child width 60 gives 210 > 200,
            // so the row closes and the child opens the next one.
            if (maxWidth < rawWidth + child.getMeasuredWidth()) {
                // Closing a row adds its tallest child plus lineSpacing to the height, keeps the
                // widest row as the width, and drops the spacing just added, so the child starts
                // the new row at zero.
                rawHeight += maxHeight + lineSpacing;
                width = Math.max(width, rawWidth);
                rawWidth = 0;
                maxHeight = 0;
                newLine = false;
            }
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            rawWidth += child.getMeasuredWidth();
        }
        // The last open row is never closed inside the loop, so its width and height are folded in
        // here.
        width = Math.max(width, rawWidth);
        height = rawHeight + maxHeight;
        // Padding is added back in measureWidth and measureHeight.
        int realWidth = measureWidth(widthMeasureSpec, width);
        int realHeight = measureHeight(heightMeasureSpec, height);
        setMeasuredDimension(realWidth, realHeight);
    }

    public void setChecked(boolean checked) {
        if (statusView != null) {
            statusView.setSelected(checked);
        }
    }

    public void setProtocolClickListener(OnProtocolClickListener mProtocolClickListener) {
        this.protocolClickListener = mProtocolClickListener;
    }

    /**
     * Each map supplies its first key as the link text; with a single entry per map, the key is
     * the label and the value is the URL opened by the default tap handler.
     */
    public <T> void setProtocols(List<HashMap<String, String>> protocols) {
        removeAllViews();
        if (showCheckbox) {
            addStatusView();
        }
        if (protocols != null) {
            int size = protocols.size();
            for (int i = 0; i < size; i++) {
                HashMap<String, String> protocol = protocols.get(i);
                addProtocolView(protocol, i, new AgreementsSection.ProtocolTextProvider<HashMap<String, String>>() {
                    @Override
                    public CharSequence getItemText(TextView textView, int index, HashMap<String, String> item) {
                        return item.keySet().toArray()[0].toString();
                    }
                });
            }
        }
    }

    private int measureWidth(int widthMeasureSpec, int desWidth) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int result;
        // EXACTLY takes the parent's size; AT_MOST caps content plus padding at the spec size;
        // UNSPECIFIED uses content plus padding. Example: content 180, padding 20 and AT_MOST 150
        // give 150. The result is never below the suggested minimum width.
        if (specMode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = desWidth + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return Math.max(result, getSuggestedMinimumWidth());
    }

    private int measureHeight(int measureSpec, int desHeight) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Same rule as measureWidth, applied to height and vertical padding.
            result = desHeight + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return Math.max(result, getSuggestedMinimumHeight());
    }

    /**
     * Receives the tapped link view, its item as passed to the setter, and its index in the list.
     */
    public interface OnProtocolClickListener {
        void onProtocolClick(TextView textView, Object o, int index);
    }

    /**
     * Supplies the text for each link; the TextView is passed in so the text can depend on the
     * view or adjust it.
     */
    public interface ProtocolTextProvider<T> {
        CharSequence getItemText(TextView textView, int index, T item);
    }
}
