/*
 * Points the list adapter's load-more footer at the app's own layout and at the ids in it that the
 * library shows for the loading, failed and ended states.
 */
package beltaria.ghana.main.ui.widget.c;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import beltaria.ghana.main.R;

public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }
}
