/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemClickListener (a
 * SimpleClickListener; com.github.CymChad:BaseRecyclerViewAdapterHelper, JitPack only, not served
 * by any registry here). Added with RecyclerView.addOnItemTouchListener: a tap (touch down and up
 * on a row) reports onSimpleItemClick(adapter, row view, position). Taps on the empty view or the
 * load-more footer are ignored, and a tap on a child registered with
 * BaseViewHolder.addOnClickListener is left to that child's click.
 */
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return onTap(ev);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Unlike the library's SimpleClickListener, only single taps are handled here. Long presses
     * are never reported, and this listener never sets the row pressed, so it gives no
     * pressed-state feedback of its own.
     */
    private boolean onTap(MotionEvent e) {
        View pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (pressedView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return false;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(pressedView);
        int type = vh.getItemViewType();
        if (!(vh instanceof BaseViewHolder) || type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.EMPTY_VIEW) {
            return false;
        }
        for (Integer childClickViewId : ((BaseViewHolder) vh).getChildClickViewIds()) {
            View childView = pressedView.findViewById(childClickViewId);
            if (childView != null && childView.isEnabled() && inRangeOfView(childView, e)) {
                return false;
            }
        }
        onSimpleItemClick((BaseQuickAdapter) recyclerView.getAdapter(), pressedView, vh.getLayoutPosition());
        return true;
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        if (!view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + view.getWidth()
                && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + view.getHeight();
    }
}
