/*
 * An EditText that draws its text as one character per fixed-size box, not as a normal text line.
 * The constructor reads the box size, spacing, background drawable and length from the
 * CodeEditText styleable, installs a length filter, and hides the usual background and cursor.
 * onMeasure widens the view so every box fits, and onDraw paints the box backgrounds, then each
 * character centred in its box. When the text reaches maxLength, onTextChanged hides the keyboard
 * and tells the listener; appendText and deleteLast let a custom keypad edit the text through
 * setText.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import beltaria.ghana.main.R;

/**
 * 验证码输入框
 */
public class MCaptcharEditText extends AppCompatEditText {

    /**
     * Box size in pixels, read as dimensions in the constructor; 60 when the attribute is absent.
     */
    private int boxHeight;
    private int boxWidth;
    /**
     * Both the number of boxes drawn and the input length limit; 4 unless code_max_length
     * overrides it.
     */
    private int maxLength = 4;
    private int spacing = 20;
    /**
     * Captured from the current text colour at the start of onDraw and used by drawText.
     */
    private int textColor;
    /**
     * Drawn behind every box; when null, only the characters are drawn.
     */
    private Drawable boxBackground;

    /**
     * Shared scratch rect: drawBoxes uses it as the box rectangle, and drawText overwrites it with
     * each character's measured bounds.
     */
    private final Rect textBounds = new Rect();

    public MCaptcharEditText(Context context) {
        this(context, null);
    }

    public MCaptcharEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCaptcharEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CodeEditText);

        attributes.getIndexCount();

        // CodeEditText attribute indices: box height, box width, spacing, background, length
        boxHeight = (int) attributes.getDimension(R.styleable.CodeEditText_code_box_height, 60);
        boxWidth = (int) attributes.getDimension(R.styleable.CodeEditText_code_box_width, 60);
        spacing = (int) attributes.getDimension(R.styleable.CodeEditText_code_spacing, 20);

        boxBackground = attributes.getDrawable(R.styleable.CodeEditText_code_box_background);
        maxLength = attributes.getInteger(R.styleable.CodeEditText_code_max_length, 4);

        attributes.recycle();

        // The LengthFilter cuts typed or set text at maxLength characters, so the text never needs
        // more boxes than are drawn.
        setMaxLength(maxLength);
        // Disable copy paste
        setLongClickable(false);

        // With a transparent background and no cursor, only what onDraw paints is visible.
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
    }


    /**
     * Draws boxBackground maxLength times and shifts the canvas right by boxWidth + spacing after
     * each box, so with width 60 and spacing 20 the boxes start at x = 0, 80, 160 and 240.
     */
    private void drawBoxes(Canvas canvas) {
        textBounds.left = 0;
        textBounds.top = 0;
        textBounds.right = boxWidth;
        textBounds.bottom = boxHeight;

        int restoreCount = canvas.getSaveCount();
        canvas.save();

        // Draw the box background at each box position
        for (int i = 0; i < maxLength; ++i) {
            if (boxBackground != null) {
                boxBackground.setBounds(textBounds);
                boxBackground.draw(canvas);
            }
            float dx = textBounds.right + spacing;
            canvas.save();
            canvas.translate(dx, 0);
        }

        canvas.restoreToCount(restoreCount);
        canvas.translate(0, 0);

        // Update text bounds for the next pass
        final int len = Math.max(0, getEditableText().length());
        // Moves textBounds to the slot of the next empty box: with 2 characters, width 60 and
        // spacing 20, left = 120 + 40 = 160 and right = 220.
        textBounds.left = len * boxWidth + len * spacing;
        textBounds.right = textBounds.left + boxWidth;
    }

    private void drawText(Canvas canvas) {
        int restoreCount = canvas.getSaveCount();
        canvas.translate(0, 0);

        final int len = getEditableText().length();

        // Draw each character in a box
        for (int i = 0; i < len; ++i) {
            String c = String.valueOf(getEditableText().charAt(i));
            TextPaint textPaint = getPaint();
            textPaint.setColor(textColor);
            // getTextBounds measures the glyph relative to its origin, so centerX and height
            // describe the character alone.
            textPaint.getTextBounds(c, 0, 1, textBounds);

            // Box i starts at i*(boxWidth+spacing), and adding half the box width minus the glyph
            // centre centres the glyph: for i=1, width 60, spacing 20 and centerX 10, dx = 80 + 30
            // - 10 = 100.
            int dx = (i * (boxWidth + spacing)) + (boxWidth / 2) - textBounds.centerX();
            // The baseline sits half the glyph height below the canvas middle, which roughly
            // centres the glyph vertically.
            canvas.drawText(c, dx, canvas.getHeight() / 2 + textBounds.height() / 2, textPaint);
        }

        canvas.restoreToCount(restoreCount);
    }

    /**
     * It returns false without calling super, so no text context-menu action runs on this view.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Disable cut, copy & paste
        return false;
    }


    /**
     * super.onDraw is not called, so the normal text rendering never appears; textColor is read
     * first so that drawText uses the colour set on the view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        textColor = getCurrentTextColor();
        setTextColor(Color.TRANSPARENT);
        setTextColor(textColor);
        drawBoxes(canvas);
        drawText(canvas);
    }

    /**
     * Keeps the framework's measurement but raises the height to at least boxHeight and the width
     * to the span of all boxes, with spacing only between boxes: 4 boxes of 60 with spacing 20
     * need 4*60 + 3*20 = 300 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w, h;
        w = getMeasuredWidth();
        h = getMeasuredHeight();

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        h = (h < boxHeight) ? boxHeight : h;
        int expectedW = maxLength * boxWidth + (maxLength - 1) * spacing;

        if (w < expectedW) {
            w = expectedW;// Adjust expected...
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(w, wMode),
                MeasureSpec.makeMeasureSpec(h, hMode));
    }

    /**
     * 设置验证码长度
     * @param maxLength
     */
    private void setMaxLength(int maxLength) {
        // A limit of 0 still installs a filter, which rejects every character.
        if (maxLength >= 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            setFilters(filters);
        }else{
            setFilters(new InputFilter[0]);// if maxLength is negative, sets the maximum length to infinity.
        }
    }

    public interface OnTextFinishListener{
        void onTextFinished(CharSequence sequence, int length);
    }

    /*用于监听用户输入*/
    public OnTextFinishListener textFinishListener;
    /**
     * Runs on every change, including the setText calls from appendText and deleteLast. Because
     * the filter blocks longer text, length equal to maxLength means the code is complete;
     * deleting a character and retyping it fires the listener again.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if(getEditableText().length() == maxLength){
            hideKeyboard();
            if(textFinishListener != null){
                textFinishListener.onTextFinished(getEditableText().toString(), maxLength);

            }
        }
    }

    /**
     * The length filter truncates any characters beyond maxLength when the joined text is set.
     */
    public void appendText(String text) {
        CharSequence textSequence = getText();
        textSequence = textSequence + text;
        setText(textSequence);
    }

    /**
     * Empty text is left unchanged.
     */
    public void deleteLast(){
        if(getText().length() > 0) {
            CharSequence textSequence = getText().subSequence(0, getText().length() - 1);
            setText(textSequence);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.textFinishListener = listener;
    }

}
