/*
 * Edits the card number as plain digits: each change strips the spaces, splices at a digit index
 * taken from the cursor, and formats the whole string again with StringUtils.formatWithSpaces
 * before setText.
 */
package beltaria.ghana.main.ui.widget.s;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import beltaria.ghana.main.util.s.StringUtils;

/**
 * Card number field fed by the number pad. Digits are kept in groups of four separated by spaces,
 * e.g. "1234 5678 90".
 */
public class SpaceEditText extends AppCompatEditText {

    public SpaceEditText(Context context) {
        super(context);
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Deletes the digit before the cursor.
     */
    public void deleteText() {
        String digits = getText().toString().replace(" ", "");
        int index = digitsBeforeCursor();
        // With no digit before the cursor the text stays as it is. E.g. "1234 5678" with the
        // cursor after the 5 gives index 5, drops that fifth digit and formats "1234678".
        if (index > 0) {
            setText(StringUtils.formatWithSpaces(digits.substring(0, index - 1) + digits.substring(index)));
        }
    }

    /**
     * Inserts the text at the cursor.
     */
    public void insertText(String text) {
        String digits = getText().toString().replace(" ", "");
        int index = digitsBeforeCursor();
        setText(StringUtils.formatWithSpaces(digits.substring(0, index) + text + digits.substring(index)));
    }

    /**
     * Counts digits, not characters, to the left of the cursor; a missing or out-of-range
     * selection such as -1 counts as the end.
     */
    private int digitsBeforeCursor() {
        String content = getText().toString();
        int cursor = getSelectionEnd();
        if (cursor < 0 || cursor > content.length()) {
            cursor = content.length();
        }
        return content.substring(0, cursor).replace(" ", "").length();
    }
}
