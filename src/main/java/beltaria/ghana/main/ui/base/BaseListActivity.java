/*
 * Drives a paged list screen built on a BaseQuickAdapter with pull-to-refresh. loadData sends
 * request id 1 for the first page. The adapter's load-more calls onLoadMoreRequested, which sends
 * id 2 for a further page. Both requests go by GET when there are no params, or by POST with
 * getRequestParams. onSuccess replaces the list for id 1 and appends to it for id 2, while
 * onRequestFinished stops the spinner or re-enables refresh. lastPageSize, set from each page,
 * decides whether a further page is requested. Subclasses supply the URL, adapter, parsing and
 * item clicks.
 */
package beltaria.ghana.main.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 列表逻辑封装（Activity版）
 */
public abstract class BaseListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Starts at 1, is reset to 1 by loadData and goes up by one after each non-empty page, so
     * after a full first page it is 2. The requests here send only getRequestParams, so any page
     * number sent must come from that map.
     */
    public int page = 1;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public LinearLayout headerLayout, extraLayout;
    public View emptyView;
    public TextView emptyText;
    public LinearLayout listLayout;
    public ImageView emptyImage;
    public AutoSwipeRefreshLayout refreshLayout;
    private int totalCount;
    /**
     * This is the size of the latest page, or 0 after an empty one. onLoadMoreRequested() uses it to decide whether
     * to ask for more.
     */
    private int lastPageSize;


    public abstract BaseQuickAdapter createAdapter();

    public abstract String getUrl();

    /**
     * This and parseList both receive the response's data object.
     */
    public abstract int getTotalCount(JSONObject data);

    public abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);

    public abstract List<?> parseList(JSONObject data);

    @Override
    public int getLayoutId() {
        return R.layout.view_base_list_activity;
    }


    @Override
    public void initViews() {
        // The adapter is created first, because the setup calls that follow use it.
        adapter = createAdapter();
        recyclerView = viewHelper.findView(R.id.mRecyclerView);
        refreshLayout = viewHelper.findView(R.id.mSwipeRefreshLayout);
        listLayout = viewHelper.findView(R.id.layout_list_activity);
        headerLayout = viewHelper.findView(R.id.base_list_header);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // refreshLayout is passed only for layout params, since attachToRoot is false; the adapter
        // shows this view when the list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty, refreshLayout, false);
        emptyText = UIUtils.findView(emptyView, R.id.tvEmpty);
        emptyImage = UIUtils.findView(emptyView, R.id.ivEmpty);
        adapter.setEmptyView(emptyView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(1);
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeResources(R.color.blue_3F51B6_s);
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        setupRecyclerView();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClicked(adapter, view, position);
            }
        });
        // By default the first load happens here, once; when shouldLoadOnStart is true, onResume
        // loads instead, on every resume.
        if (!shouldLoadOnStart()) {
            loadData();
        }
    }

    private void onRefresh() {
        loadData();
    }

    public void setupRecyclerView() {
        UIUtils.setVerticalLayoutManager(this, recyclerView);
    }

    public boolean shouldLoadOnStart() {
        return false;
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Id 1 is the first-page request from loadData. Id 2 is the further-page request from onLoadMoreRequested().
     */
    @Override
    public void onRequestFinished(int id) {
        super.onRequestFinished(id);
        switch (id) {
            case 1:
                // After the first-page request ends, the spinner stops and load-more, which
                // loadData turned off, is turned back on.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                break;

            case 2:
                // This re-enables pull-to-refresh, which onLoadMoreRequested() disabled while a further page was
                // loading.
                refreshLayout.setEnabled(true);
                break;
        }
    }


    @Override
    public void onRequestError(Call call, Exception e, int id) {
        super.onRequestError(call, e, id);
        switch (id) {
            // Only a further-page failure is reported to the adapter; a failed first page leaves
            // the list as it was.
            case 2:
                this.adapter.loadMoreFail();
                break;
        }
    }

    @Override
    public void loadData() {
        // page is reset before the requestable check, so it becomes 1 even when no request goes
        // out.
        page = 1;
        if (!netHelper.isRequestable(getUrl())) return;
        adapter.setEnableLoadMore(false);
        // With no params the list is fetched by GET; otherwise the params map is POSTed.
        // getRequestParams is called twice here, so both calls must return the same params.
        if (getRequestParams() == null) {
            netHelper.get(1, getUrl(), null);
        } else {
            netHelper.postMap(1, getUrl(), getRequestParams(), null);
        }
    }

    public HashMap getRequestParams() {
        return null;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        switch (id) {
            case 1:
                // Only code 200 counts as success; any other code goes to handleError and leaves
                // the list untouched.
                if (response.getCode() == 200) {
                    List<?> items = parseList(response.getDataJSONObject());
                    totalCount = getTotalCount(response.getDataJSONObject());
                    if (items != null && items.size() > 0) {
                        lastPageSize = items.size();
                        page += 1;
                        adapter.setNewData(items);
                    } else {
                        lastPageSize = 0;
                        // An empty first page clears the list, so the adapter shows emptyView.
                        adapter.setNewData(new ArrayList<>());
                    }
                } else {
                    handleError(response);
                }
                break;

            case 2:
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
                        // An empty further page ends load-more.
                        adapter.loadMoreEnd();
                    }
                } else {
                    handleError(response);
                }
                break;
        }
    }


    @Override
    public void onLoadMoreRequested() {
        if (!netHelper.isRequestable(getUrl())) {
            this.adapter.loadMoreFail();
            return;
        }
        // A page shorter than 10 items is taken as the last: after 10 items another page is
        // requested, while after 7 or 0 load-more ends.
        if (this.lastPageSize == 0 || this.lastPageSize < 10 || !isLoadMoreEnabled()) {
            this.adapter.loadMoreEnd(false);
            return;
        }
        // Refresh stays off while the further page loads, so a pull cannot start a first-page
        // request at the same time.
        refreshLayout.setEnabled(false);
        if (getRequestParams() == null) {
            netHelper.get(2, getUrl(), null);
        } else {
            netHelper.postMap(2, getUrl(), getRequestParams(), null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldLoadOnStart()) {
            loadData();
        }
    }
}
