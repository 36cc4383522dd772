/*
 * Fragment version of the paged list. loadData posts request id 1 for the first page, and the
 * adapter's load-more calls onLoadMoreRequested, which posts id 2; both always use POST with
 * getParams. onSuccess parses the raw data string, replacing the list for id 1 and appending to it
 * for id 2, and onRequestFinished stops the spinner or re-enables refresh. lastPageSize from the
 * newest page gates further requests. Views and the adapter come from initViews, which the base
 * class calls on each view creation.
 */
package beltaria.ghana.main.ui.base;

import android.view.View;
import android.widget.Button;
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

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.widget.AutoSwipeRefreshLayout;
import beltaria.ghana.main.ui.widget.c.CustomLoadMoreView;
import beltaria.ghana.main.util.LogUtils;
import beltaria.ghana.main.util.UIUtils;

/**
 * 列表逻辑封装（Fragment版）
 */
public abstract class BaseListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Starts at 1, is reset by loadData and grows by one per non-empty page. It is not added to
     * the request here, so getParams must carry it if the server needs it.
     */
    public int page = 1;

    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public RelativeLayout rootLayout;
    public Button retryButton;
    public LinearLayout headerLayout;
    public View emptyView;
    public AutoSwipeRefreshLayout refreshLayout;
    public TextView emptyText;
    public ImageView emptyImage;
    private int totalCount;
    /**
     * This is the size of the latest page, or 0 after an empty one. onLoadMoreRequested() compares it with 10 to
     * decide whether another page may exist.
     */
    private int lastPageSize;

    public abstract BaseQuickAdapter createAdapter();

    public abstract String getUrl();

    /**
     * This and parseList both get the response's data as a string, not a JSON object.
     */
    public abstract int getTotalCount(String data);

    public abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);

    public abstract List<?> parseList(String data);

    @Override
    public int getLayoutId() {
        return R.layout.view_base_list;
    }

    private void onRefresh() {
        loadData();
    }

    public void setupRecyclerView() {
        UIUtils.setVerticalLayoutManager(getActivity(), recyclerView);
    }

    public boolean shouldLoadOnStart() {
        return false;
    }


    @Override
    public void onRequestError(Call call, Exception e, int id) {
        super.onRequestError(call, e, id);
        switch (id) {
            case 2:
                // Only a further-page failure marks the load-more footer as failed.
                this.adapter.loadMoreFail();
                break;
        }
    }

    @Override
    public void loadData() {
        page = 1;
        // Creates the NetHelper if loadData runs before onCreateView has set it up.
        if (netHelper == null) {
            LogUtils.log("baseListFragment netHelp = null");
            initNetHelper();
        }
        if (!this.netHelper.isRequestable(getUrl())) {
            LogUtils.log("baseListFragment !netHelper.checkUrl(getUrl())");
            return;
        }
        // Before initViews there is no adapter, so nothing is requested; page has still been reset
        // to 1.
        if (adapter == null) {
            LogUtils.log("baseListFragment mAdapter = null");
            return;
        }
        adapter.setEnableLoadMore(false);
        // Always POST here, with whatever getParams returns, null included; the Activity version
        // uses GET when there are no params.
        netHelper.postMap(1, getUrl(), getParams(), null);
    }

    public HashMap getParams() {
        return null;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        switch (id) {
            case 1:
                // Only code 200 counts as success; other codes go to handleError and the list
                // stays as it was.
                if (response.getCode() == 200) {
                    List<?> items = parseList(response.getData());
                    totalCount = getTotalCount(response.getData());
                    if (items != null && items.size() > 0) {
                        lastPageSize = items.size();
                        page = page + 1;
                        adapter.setNewData(items);
                    } else {
                        lastPageSize = 0;
                        // An empty first page clears the list, so the adapter shows emptyView.
                        adapter.setNewData(new ArrayList());
                    }
                } else {
                    handleError(response);
                }
                break;

            case 2:
                if (response.getCode() == 200) {
                    List<?> items = parseList(response.getData());
                    this.totalCount = getTotalCount(response.getData());
                    if (items != null && items.size() > 0) {
                        this.lastPageSize = items.size();
                        adapter.addData(items);
                        adapter.loadMoreComplete();
                        this.page += 1;
                    } else {
                        this.lastPageSize = 0;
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
        if (!this.netHelper.isRequestable(getUrl())) {
            this.adapter.loadMoreFail();
            return;
        }
        // A page shorter than 10 items counts as the last: after 10 items another page is
        // requested, while after 9 or 0 load-more ends.
        if (this.lastPageSize == 0 || this.lastPageSize < 10 || !isLoadMoreEnabled()) {
            this.adapter.loadMoreEnd(false);
            return;
        }
        // Pull-to-refresh stays off while a further page loads, and id 2 in onRequestFinished turns
        // it back on.
        refreshLayout.setEnabled(false);
        netHelper.postMap(2, getUrl(), getParams(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With shouldLoadOnStart true, the list reloads on every resume instead of once in
        // initViews.
        if (shouldLoadOnStart()) {
            loadData();
        }
    }

    @Override
    public void initViews() {
        // Created first, since the lookups and setup below attach to it.
        adapter = createAdapter();
        this.recyclerView = this.viewHelper.findView(R.id.mRecyclerView);
        this.rootLayout = this.viewHelper.findView(R.id.view_base_list_root);
        this.headerLayout = this.viewHelper.findView(R.id.base_list_header);
        this.retryButton = this.viewHelper.findView(R.id.view_base_list_btn);
        this.refreshLayout = this.viewHelper.findView(R.id.mSwipeRefreshLayout);
        adapter.setOnLoadMoreListener(this, recyclerView);

        // Needs an attached activity for its inflater; refreshLayout only supplies layout params.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_empty, refreshLayout, false);
        emptyText = UIUtils.findView(emptyView, R.id.tvEmpty);
        emptyImage = UIUtils.findView(emptyView, R.id.ivEmpty);
        adapter.setEmptyView(emptyView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        this.refreshLayout.setColorSchemeColors(UIUtils.getColorCompat(getActivity(), R.color.blue_3F51B6_s));
        this.refreshLayout.setOnRefreshListener(() -> onRefresh());
        setupRecyclerView();
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClicked(adapter, view, position);
            }
        });
        // By default the first page loads here, and this runs again on each view creation.
        if (!shouldLoadOnStart()) {
            loadData();
        }
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The base class calls onRequestFinished from the callback's onAfter hook, so the end-of-request
     * handling lives here.
     */
    @Override
    public void onRequestFinished(int id) {
        super.onRequestFinished(id);
        switch (id) {
            case 1:
                // The first-page request has ended, so the spinner stops and load-more, which
                // loadData disabled, is allowed again.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                break;

            case 2:
                refreshLayout.setEnabled(true);
                break;
        }
    }
}
