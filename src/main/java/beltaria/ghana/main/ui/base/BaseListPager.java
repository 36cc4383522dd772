/*
 * Pager version of the paged list, built on BasePager with the view_base_list layout. onEmpty
 * fetches the first page by GET as request id 1, and pull-to-refresh also goes through onEmpty.
 * onLoadMoreRequested posts id 2 with getParams for a further page. onResponse replaces the list
 * for id 1 and appends to it for id 2, while onAfter and onFinish stop the spinner and restore
 * load-more or refresh. lastPageSize from the newest page decides whether a further page is
 * requested.
 */
package beltaria.ghana.main.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.widget.AutoSwipeRefreshLayout;
import beltaria.ghana.main.ui.widget.c.CustomLoadMoreView;
import beltaria.ghana.main.util.UIUtils;

/**
 * 列表逻辑封装（Pager版）
 */
public abstract class BaseListPager extends BasePager implements BaseQuickAdapter.RequestLoadMoreListener {
    public int page = 1;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public LinearLayout headerLayout;
    public View emptyView;
    public AutoSwipeRefreshLayout refreshLayout;
    public TextView emptyText;
    public ImageView emptyImage;
    public RelativeLayout rootLayout;
    private int totalCount;
    /**
     * Size of the newest page, or 0 after an empty one; onLoadMoreRequested reads it.
     */
    private int lastPageSize;

    public BaseListPager(Context context) {
        // The layout passed here holds the ids that initView looks up.
        super(context, R.layout.view_base_list);
    }

    public abstract BaseQuickAdapter createAdapter();

    public abstract String getUrl();

    /**
     * This and parseList both get the response's data object.
     */
    public abstract int getTotalCount(JSONObject data);

    public abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);

    public abstract List<?> parseList(JSONObject data);

    public void setupRecyclerView() {
        UIUtils.setVerticalLayoutManager(context, recyclerView);
    }

    /**
     * Refresh reuses onEmpty, so a pull does the same first-page GET.
     */
    private void onPullToRefresh() {
        onEmpty();
    }

    @Override
    public void onResponse(EMBaseResponse response, int id) {
        switch (id) {
            case 1: // 刷新数据
                if (response.getCode() == 200) {
                    List<?> items = parseList(response.getDataJSONObject());
                    totalCount = getTotalCount(response.getDataJSONObject());
                    if (items != null && items.size() > 0) {
                        lastPageSize = items.size();
                        // page goes up only on a non-empty page, for example from 1 to 2.
                        page += 1;
                        adapter.setNewData(items);
                    } else {
                        lastPageSize = 0;
                        // An empty first page clears the list, so the adapter shows emptyView.
                        adapter.setNewData(new ArrayList<>());
                    }
                } else {
                    // Non-200 codes go to onBaseResponse and leave the list unchanged.
                    onBaseResponse(response);
                }
                break;
            case 2: // 加载更多
                if (response.getCode() == 200) {
                    List<?> items = parseList(response.getDataJSONObject());
                    totalCount = getTotalCount(response.getDataJSONObject());
                    if (items != null && items.size() > 0) {
                        lastPageSize = items.size();
                        adapter.addData(items);
                        adapter.loadMoreComplete();
                        page += 1;
                    } else {
                        lastPageSize = 0;
                        adapter.loadMoreEnd();
                    }
                } else {
                    // Unlike the Activity and Fragment versions, a non-200 further page also marks
                    // load-more as failed before the response is passed on.
                    adapter.loadMoreFail();
                    onBaseResponse(response);
                }
                break;
        }
    }

    public HashMap getParams() {
        return null;
    }

    @Override
    public void onLoadMoreRequested() {
        if (!netHelper.isRequestable(getUrl())) {
            adapter.loadMoreFail();
            return;
        }
        // A page shorter than 10 items ends paging: after 10 items another page is requested,
        // while after 6 or 0 load-more ends.
        if (lastPageSize == 0 || lastPageSize < 10 || !isLoadMoreEnabled()) {
            adapter.loadMoreEnd(false);
            return;
        }
        // Refresh stays off while a further page loads, and onAfter turns it back on for id 2.
        refreshLayout.setEnabled(false);
        // Unlike the first page, which onEmpty fetches by GET, a further page is posted with
        // getParams.
        netHelper.postMap(2, getUrl(), getParams(), null);
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void initView() {
        // Created first, since the setup below attaches listeners and views to it.
        adapter = createAdapter();
        recyclerView = viewHelper.findView(R.id.mRecyclerView);
        rootLayout = viewHelper.findView(R.id.view_base_list_root);
        viewHelper.findView(R.id.view_base_list_root);
        refreshLayout = viewHelper.findView(R.id.mSwipeRefreshLayout);
        headerLayout = viewHelper.findView(R.id.base_list_header);
        // Turns on the adapter's item animation as rows appear.
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, recyclerView);
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, refreshLayout, false);
        emptyText = UIUtils.findView(emptyView, R.id.tvEmpty);
        emptyImage = UIUtils.findView(emptyView, R.id.ivEmpty);
        adapter.setEmptyView(emptyView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        refreshLayout.setColorSchemeResources(R.color.blue_3F51B6_s);
        refreshLayout.setOnRefreshListener(() -> onPullToRefresh());
        setupRecyclerView();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClicked(adapter, view, position);
            }
        });
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Stops a spinner that is still running when the request finishes.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Id 1 is the first-page load from onEmpty. Id 2 is the further-page load from onLoadMoreRequested().
     */
    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        switch (id) {
            case 1:
                refreshLayout.setRefreshing(false);
                // The first-page load has ended, so load-more, which onEmpty turned off, is
                // allowed again.
                adapter.setEnableLoadMore(true);
                break;

            case 2:
                refreshLayout.setEnabled(true);
                break;
        }
    }

    @Override
    public void onRequestError(Call call, Exception e, int id) {
        super.onRequestError(call, e, id);
        switch (id) {
            // Only a further-page failure is reported to the adapter.
            case 2:
                adapter.loadMoreFail();
                break;
        }
    }

    /**
     * This resets page to 1 and fetches the first page by GET without params, as request id 1.
     * Load-more stays off until onAfter handles id 1. A request that cannot go out stops the
     * refresh spinner and leaves page as it was.
     */
    @Override
    public void onEmpty() {
        if (!netHelper.isRequestable(getUrl())) {
            refreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        adapter.setEnableLoadMore(false);
        netHelper.get(1, getUrl(), null);
    }

}
