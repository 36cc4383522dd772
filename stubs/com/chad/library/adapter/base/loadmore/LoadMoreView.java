/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView (com.github.CymChad:
 * BaseRecyclerViewAdapterHelper, JitPack only, not served by any registry here): the load-more
 * footer; subclasses name its layout and the loading / failed / end views it shows by state.
 */
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        setGone(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING);
        setGone(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        setGone(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private void setGone(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId != 0) {
            holder.setGone(viewId, visible);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
