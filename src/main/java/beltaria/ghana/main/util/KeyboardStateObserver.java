/*
 * The constructor registers a global layout listener on the content view, so every layout pass
 * measures the visible window frame and compares it with the last height seen. A change in height
 * goes to the listener as keyboard shown or hidden. getInstance builds a new observer on each
 * call, each with its own registration.
 */
package beltaria.ghana.main.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches the window's visible height to tell when the soft keyboard is shown or hidden.
 */
public class KeyboardStateObserver {

    private final View contentView;
    /**
     * 0 until the first layout, which is how onGlobalLayout tells the first pass apart.
     */
    private int lastUsableHeight;
    private OnKeyboardVisibilityListener listener;

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public static KeyboardStateObserver getInstance(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * The keyboard counts as shown when it takes more than a quarter of the root height. The
     * first layout only records the height.
     */
    private void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        // Layouts that leave the visible height unchanged report nothing, so the listener hears
        // only transitions.
        if (usableHeight == lastUsableHeight) {
            return;
        }
        boolean firstLayout = lastUsableHeight == 0;
        // The height is stored before the listener check, so it stays current even while no
        // listener is set.
        lastUsableHeight = usableHeight;
        if (firstLayout || listener == null) {
            return;
        }
        int rootHeight = contentView.getRootView().getHeight();
        // E.g. with a root of 2000 px, visible 1200 leaves 800 > 500, so shown; visible 1900
        // leaves 100, so hidden.
        if (rootHeight - usableHeight > rootHeight / 4) {
            listener.onKeyboardShown();
        } else {
            listener.onKeyboardHidden();
        }
    }
}
