/*
 * Keeps the clear icon in the right compound drawable slot in step with focus and text: the focus
 * and text callbacks both call updateClearIcon, which shows the icon only while the field is
 * focused and not empty. onTouchEvent treats a release over that slot as a tap on the icon. The
 * icon is chosen once, in init, after the super constructor has run.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon on the right, shown while it has focus and text. Tapping the icon
 * empties the field. The right drawable from the layout is the icon, else the system one.
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Set once in init and null while the super constructor runs, which updateClearIcon checks
     * for.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable (left, top, right, bottom); a
        // drawable from the layout comes with its bounds already set.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables draws with the drawable's own bounds, so the fallback needs
            // them or it has zero size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged runs from the super constructor, before init
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? clearDrawable : null;
        // Comparing by identity skips setCompoundDrawables when the slot already holds the right
        // drawable, so typing does not reset the drawables on every character.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon sits in the band between the right padding and the total right padding; e.g.
        // width 400, total right padding 60 and padding 10 accept x from 341 to 389. The event
        // still goes to super so focus and cursor handling go on.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
