/*
 * A ScrollView that reports each scroll change to one optional listener. It passes itself with the
 * new and old x and y offsets, after the base class has handled the scroll.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollView scrollView,
                              int x, int y,
                              int oldx, int oldy);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null stops the callbacks.
     */
    private ScrollViewListener scrollListener = null;


    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base handling runs first, so the listener sees the view already at its new offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }
}
