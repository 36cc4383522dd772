/*
 * An edit text that drives a separate TextView, named by the tips_view attribute and found in the
 * hosting activity when the field attaches. While text is present, the field's text is bold and
 * the tip view shows a copy of it. When the field is emptied, the text is no longer bold and the
 * tip view is hidden. Gaining focus hides the tip and switches to a transparent background.
 * resetState restores the outlined background and the hint colour and drops focus. The context
 * must be a BaseActivity, because onAttachedToWindow casts it.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.UIUtils;

public class EdittextWithTips extends AppCompatEditText {

    private Context context;
    private GradientDrawable normalBackground;
    /**
     * Set to -1 when the attribute is missing.
     */
    private int tipsResId;
    private TextView tipView;
    private boolean tipsEnabled;

    public EdittextWithTips(Context context) {
        this(context, null);
    }

    public EdittextWithTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdittextWithTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithTips);
        {
            if (null != ta) {
                tipsResId = ta.getResourceId(R.styleable.EdittextWithTips_tips_view, -1);
                ta.recycle();
            }
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        // An outline with 4dp corners and a 1dp stroke, used only when resetState is called.
        normalBackground = new GradientDrawable();
        normalBackground.setCornerRadius(UIUtils.dpToPxFloat(4.0f));
        normalBackground.setStroke((int) UIUtils.dpToPxFloat(1.0f), Color.parseColor("#FF6800"));

        GradientDrawable focusBackground = new GradientDrawable();
        focusBackground.setColor(getResources().getColor(R.color.transparent));

        OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Without a tip view both listeners do nothing, so background and bold changes
                // also stop happening.
                if (null == tipView) {
                    return;
                }
                // Any focus change hides the tip. Only gaining focus swaps the background and hint
                // colour, and losing focus leaves them as they are.
                tipView.setVisibility(View.GONE);
                if (hasFocus) {
                    setBackground(focusBackground);
                    setHintTextColor(Color.parseColor("#CDCDCD"));
                }
            }
        };
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null == tipView) {
                    return;
                }
                String str = getText().toString();
                if (str.length() > 0) {
                    getPaint().setFakeBoldText(true);// 加粗
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    getPaint().setFakeBoldText(false);// 删除字符后就取消加粗
                    tipView.setVisibility(View.GONE);
                }
                // When the field is emptied, the tip keeps its last text while hidden, so it
                // reappears with fresh text on the next keystroke.
                if (s.toString().length() > 0) {
                    tipView.setText(s.toString());
                }
            }
        };
        setOnFocusChangeListener(onFocusChangeListener);
        addTextChangedListener(textWatcher);
    }

    /**
     * Undoes the focus styling. clearFocus then fires the focus listener with hasFocus false,
     * which hides the tip.
     */
    public void resetState() {
        setBackground(normalBackground);
        setHintTextColor(Color.parseColor("#FF6800"));
        clearFocus();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The lookup happens at attach time, so the tip view must already be in the activity's
        // layout. With the -1 default no view matches and tipView stays null.
        tipView = ((BaseActivity) context).findViewById(tipsResId);
    }
}
