/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mostly horizontal, so
 * horizontally scrolling children keep it instead of it starting a refresh. The down position is
 * stored on ACTION_DOWN and each move is compared with it. The horizontal flag holds for the rest
 * of the gesture and is cleared by the next down, up or cancel.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float downY, downX;
    private boolean isHorizontalSwipe;

    public AutoSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes the slop in pixels directly instead of from ViewConfiguration.
     */
    public AutoSwipeRefreshLayout(final Context context, final int touchSlop) {
        super(context);
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_UP:
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe) {
                    return false;
                }

                final float newY = ev.getY();
                final float newX = ev.getX();
                final float dy = Math.abs(newY - downY);
                final float dx = Math.abs(newX - downX);
                // Example: slop 8, dx 20 and dy 5 count as horizontal; dx 6 falls through to the
                // superclass whatever dy is.
                if (dx > touchSlop && dx > dy) {
                    isHorizontalSwipe = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwipe = false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
