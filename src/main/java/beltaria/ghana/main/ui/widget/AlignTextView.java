/*
 * Draws plain String text itself, line by line from the TextView's Layout, spreading each wrapped
 * line's spare width evenly between its characters so both edges line up. The final line, lines
 * ending in a newline and one-character lines are drawn left-aligned. Text that is not a String,
 * such as styled spans, falls back to normal TextView drawing.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AlignTextView extends AppCompatTextView {
    private boolean justify = false;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextColor(context, attrs);
    }

    private void drawJustifiedLine(final Canvas canvas, String string, float lineBase, float fontWidth) {
        if (string.length() < 1) return;
        float offsetX = getPaddingLeft();
        boolean isLineEnd = string.charAt(string.length() - 1) == '\n';
        int sumSpace = string.length() - 1;
        // A line ending in a newline closes a paragraph, and a single character has no gap to
        // widen, so both are drawn as they are.
        if (isLineEnd || sumSpace == 0)
            canvas.drawText(string, offsetX, lineBase, getPaint());
        else {
            int width = getMeasuredWidth();
            // Spare width is split over the gaps between characters. Example: measured width 300,
            // no padding, text width 240 and seven characters give 60 / 6 = 10 extra pixels after
            // each character.
            float intervalSpace = (width - fontWidth - getPaddingLeft() - getPaddingRight()) / sumSpace;
            for (int i = 0; i < string.length(); i++) {
                String key = String.valueOf(string.charAt(i));
                float width_key = StaticLayout.getDesiredWidth(key, getPaint());
                canvas.drawText(key, offsetX, lineBase, getPaint());
                offsetX += width_key + intervalSpace;
            }
        }
    }

    private void initTextColor(Context context, AttributeSet attrs) {
        int color = getCurrentTextColor();
        // Re-applies the current color so the overridden setTextColor copies it into the paint
        // that onDraw uses.
        setTextColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }
        String string = (String) text;
        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineBase = layout.getLineBaseline(i) + getPaddingTop();
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            // With justify set and only one line, that line is justified; otherwise the last line
            // is drawn plainly and ends the loop.
            if (justify && layout.getLineCount() == 1) {
                String text_line = string.substring(start, end);
                float fontWidth = StaticLayout.getDesiredWidth(string, start, end, getPaint());
                drawJustifiedLine(canvas, text_line, lineBase, fontWidth);
            } else {
                if (i == (layout.getLineCount() - 1)) {
                    // substring(start) takes the rest of the string, and the return stops drawing
                    // after this line.
                    String text_line = string.substring(start);
                    canvas.drawText(text_line, getPaddingLeft(), lineBase, getPaint());
                    return;
                }
                String text_line = string.substring(start, end);
                float fontWidth = StaticLayout.getDesiredWidth(string, start, end, getPaint());
                drawJustifiedLine(canvas, text_line, lineBase, fontWidth);
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // onDraw draws with getPaint directly, so the paint must carry the same color.
        getPaint().setColor(color);
    }
}
