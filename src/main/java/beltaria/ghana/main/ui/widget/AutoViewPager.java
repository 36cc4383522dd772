/*
 * A ViewPager whose swiping can be switched off with setNoScroll, which makes both touch
 * interception and touch handling refuse events.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AutoViewPager extends ViewPager {
    private boolean noScroll = false;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the children, and the false from onTouchEvent
        // keeps the pager itself from paging.
        if (noScroll) return false;
        else return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) return false;
        else return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);

    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
