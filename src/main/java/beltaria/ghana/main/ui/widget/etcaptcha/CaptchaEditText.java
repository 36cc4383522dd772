/*
 * A row of one-character cells for typing a code, where text is pushed in through inputCharacter
 * and deleteLast rather than typed into the cells. The cells are built on the first size change,
 * then positioned side by side in onLayout. Each change to a cell's text goes through
 * afterTextChanged, which moves the shared cursorIndex. onDraw reads that index to draw each
 * cell's underline as filled, current or empty. startBlinking toggles the current cell's underline
 * colour once a second until the first cell has text. The listener gets the joined text once every
 * cell is filled.
 */
package beltaria.ghana.main.ui.widget.etcaptcha;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.UIUtils;

/**
 * The methods that index editTexts (inputCharacter, clear, deleteLast, startBlinking's task) need
 * the view to have been sized first, because the cells only exist after onSizeChanged.
 */
public class CaptchaEditText extends LinearLayout implements TextWatcher {

    private Paint basePaint;
    private Paint activePaint;
    private List<EditText> editTexts = new ArrayList<>();
    private Context context;
    private float cellWidth;
    private float cellHeight;
    private int textSize;
    private int textColor;
    private int normalColor;
    private int activeColor;
    private float spacing;
    private int captchaLength;
    private static final float lineWidth = UIUtils.dpToPxFloat(1);
    /**
     * Index of the cell that takes the next character, from 0 to captchaLength; it equals
     * captchaLength once every cell is filled, so inputCharacter ignores further input.
     */
    public int cursorIndex;
    private CaptchaInputListener listener;
    /**
     * Created once per view and cancelled on detach; a cancelled Timer rejects new tasks, so
     * startBlinking must not run after detachment.
     */
    private Timer timer;
    private TimerTask blinkTask;
    public CaptchaEditText(Context context) {
        this(context, null);
    }

    public CaptchaEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        textSize = UIUtils.spToPx(26);
        textColor = Color.WHITE;
        normalColor = UIUtils.getColorCompat(context, R.color.gray_ebebeb);
        activeColor = UIUtils.getColorCompat(context, R.color.yellow_ECCE09);
        spacing = UIUtils.dpToPxFloat(10);
        // The hard-coded values above are the fallbacks for any attribute the layout leaves out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CaptchaEdittext, defStyleAttr, 0);
        textSize = typedArray.getDimensionPixelSize(R.styleable.CaptchaEdittext_captcha_text_size, textSize);
        textColor = typedArray.getColor(R.styleable.CaptchaEdittext_captcha_text_color, textColor);
        normalColor = typedArray.getColor(R.styleable.CaptchaEdittext_captcha_normal_color, normalColor);
        activeColor = typedArray.getColor(R.styleable.CaptchaEdittext_captcha_active_color, activeColor);
        captchaLength = typedArray.getInt(R.styleable.CaptchaEdittext_captcha_length, 4);
        // The spacing is read as whole pixels, so a fractional default is truncated.
        spacing = typedArray.getDimensionPixelSize(R.styleable.CaptchaEdittext_captcha_spacing, (int) spacing);
        typedArray.recycle();
        timer = new Timer();
        initPaints();
        // Without this a ViewGroup skips onDraw, and the underlines would never appear.
        setWillNotDraw(false);
    }

    private void createEditTexts(Context context) {
        for (int i = 0; i < captchaLength; i++) {
            EditText editText = new EditText(context);
            editText.setBackground(null);
            // Each cell holds at most one character.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            editText.setTextColor(textColor);
            editText.setGravity(Gravity.CENTER);
            // TYPE_NULL keeps the system keyboard from editing the cells, so text only arrives
            // through setText calls from this class.
            editText.setInputType(InputType.TYPE_NULL);
            editText.setMinHeight((int) cellHeight);
            editText.setMinWidth((int) cellWidth);
            editText.setTag(i);
            editText.setMaxLines(1);
            editText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Every cell shares this one watcher, so afterTextChanged rescans all cells rather
            // than relying on which cell changed.
            editText.addTextChangedListener(this);
            addView(editText);
            editTexts.add(editText);
        }
    }

    private void initPaints() {
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setStrokeWidth(UIUtils.dpToPxFloat(1));
        basePaint.setTextAlign(Paint.Align.CENTER);
        basePaint.setStyle(Paint.Style.FILL);
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setStrokeWidth(UIUtils.dpToPxFloat(1));
        activePaint.setTextAlign(Paint.Align.CENTER);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(activeColor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A length of 1 means a cell was just filled. The scan puts the cursor on the first empty
        // cell, so with cells "1","2","","" the cursor becomes 2.
        if (s.length() == 1) {//输入数字情况
            for (int i = 0; i < editTexts.size(); i++) {
                String inputContent = editTexts.get(i).getText().toString();
                if (inputContent.length() == 0) {
                    cursorIndex = i;
                    break;
                } else if (i == captchaLength - 1) {
                    listener.onCaptchaInput(getCaptchaStr());
                    cursorIndex++;
                }
            }
        } else {//删除情况
            // A cell was cleared, so the scan runs from the end to find the last filled cell and
            // puts the cursor just after it. With cells "1","2","","" the cursor becomes 2, and
            // with all cells empty it becomes 0.
            for (int i = editTexts.size() - 1; i >= 0; i--) {
                String inputContent = editTexts.get(i).getText().toString();
                if (inputContent.length() == 1) {
                    cursorIndex = i + 1;
                    break;
                } else if (i == 0) {
                    cursorIndex = 0;
                }
            }
        }
    }

    /**
     * 输入内容设定
     *
     * @param s 输入内容
     */
    public void inputCharacter(String s) {
        // The filled cell's watcher then moves the cursor to the next empty cell.
        if (cursorIndex < captchaLength)
            editTexts.get(cursorIndex).setText(s);
    }


    /**
     * 获取验证码输入字符串
     *
     * @return 验证码字符串
     */
    public String getCaptchaStr() {
        // Cells are joined in order, and empty cells add nothing.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < editTexts.size(); i++)
            stringBuilder.append(editTexts.get(i).getText().toString());
        return stringBuilder.toString();
    }

    /**
     * 清除所有输入内容
     */
    public void clear() {
        // Each setText("") takes the deletion path in afterTextChanged, so the cursor ends at 0.
        for (int i = editTexts.size() - 1; i >= 0; i--) {
            editTexts.get(i).setText("");
        }
        editTexts.get(0).requestFocus();
    }

    /**
     * 删除最后一个输入
     */
    public void deleteLast() {
        // This clears the cell just before the cursor, and the watcher then moves the cursor back.
        // For example, a cursor of 3 clears cell 2 and becomes 2.
        if (editTexts.get(0).getText().length() > 0)
            editTexts.get(cursorIndex - 1).setText("");
    }

    public void startBlinking() {
        // Cancelling and purging the old task keeps two tasks from toggling the colour against
        // each other.
        if (blinkTask != null) {
            blinkTask.cancel();
            timer.purge();
        }
        blinkTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activePaint.getColor() == normalColor)
                            activePaint.setColor(activeColor);
                        else
                            activePaint.setColor(normalColor);
                        // Blinking stops once the first cell has text, and the colour set on this
                        // last run stays.
                        if (editTexts.get(0).getText().toString().length() > 0)
                            blinkTask.cancel();
                        invalidate();
                    }
                });
            }
        };
        timer.schedule(blinkTask, 0, 1000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        basePaint.setStrokeWidth(lineWidth);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(UIUtils.dpToPxFloat(1));
        // The underlines sit along the bottom edge of the cells, which onLayout sizes to
        // cellHeight.
        float lineY = cellHeight;
        for (int i = 0; i < editTexts.size(); i++) {
            EditText editText = editTexts.get(i);
            // Cells before the cursor are filled and use activeColor. The cursor's cell uses
            // activePaint, whose colour startBlinking toggles, and the cells after it use
            // normalColor.
            if (cursorIndex > i) {
                basePaint.setColor(activeColor);
                canvas.drawLine(editText.getLeft(), lineY, editText.getRight(), lineY, basePaint);
            } else if (cursorIndex == i) {
                canvas.drawLine(editText.getLeft(), lineY, editText.getRight(), lineY, activePaint);
            } else {
                basePaint.setColor(normalColor);
                canvas.drawLine(editText.getLeft(), lineY, editText.getRight(), lineY, basePaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childLeft;
        // This replaces LinearLayout's placement, putting cell i at i × (cellWidth + spacing).
        // With width 340, length 4 and spacing 10, cellWidth is 77.5 and cell 2 starts at 175.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            final View child = getChildAt(i);
            childLeft = (int) (spacing * i + (cellWidth) * i);
            child.layout(childLeft, 0, (int) (cellWidth + childLeft), (int) cellHeight);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellWidth = (getMeasuredWidth() - (captchaLength - 1) * spacing) / captchaLength;
        // Cells are 1.4 times as tall as they are wide, capped by the view height.
        cellHeight = Math.min((cellWidth * 1.4f), h);
        // Cells are built on the first size change, because their minimum size depends on the
        // width computed above. Later size changes keep the cells and what they hold.
        if (editTexts.isEmpty()) createEditTexts(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer's thread would otherwise run on, and a blink task keep the Activity.
        timer.cancel();
    }

    public void setListener(CaptchaInputListener listener) {
        this.listener = listener;
    }
}
