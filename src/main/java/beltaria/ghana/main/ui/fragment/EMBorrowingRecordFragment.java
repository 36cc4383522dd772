/*
 * Lists the user's loan records through the shared list base class. It supplies the request URL,
 * the adapter and a parser that turns the response JSON into EMBorrowRecordEntity items. Loading
 * happens only while logged in, and paging is off. After each parse it sets the empty-state look
 * and tells an optional OnResultListener whether the list is empty. Tapping a record opens its
 * order details unless its loan status is 2, 5 or 6.
 */
package beltaria.ghana.main.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.interfaces.OnResultListener;
import beltaria.ghana.main.model.b.EMBorrowRecordEntity;
import beltaria.ghana.main.ui.activity.EMOrderDetailsActivity;
import beltaria.ghana.main.ui.activity.a.EMAuthCenterActivity;
import beltaria.ghana.main.ui.activity.b.EMBorrowActivity;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.adapter.b.EMBorrowingRecordAdapter;
import beltaria.ghana.main.ui.base.BaseListFragment;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * 借款记录模块
 */
public class EMBorrowingRecordFragment extends BaseListFragment {
    private SharedPreferencesUtil prefs;
    private EMBorrowingRecordAdapter recordAdapter;
    /**
     * Set by the hosting bill screen. When it is null, the empty-state reports are skipped.
     */
    private OnResultListener resultListener;

    /**
     * 无数据占位布局事件监听器
     *
     * @param v 视图
     */
    private void onEmptyClick(View v) {
        switch (prefs.getHomePageStatus()) {
            case 0:
                if (prefs.isLoginStatus()) {
                    startActivity(new Intent(getActivity(), EMAuthCenterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), EMLoginMobileActivity.class));
                }
                break;
            case 1:
                startActivityForResult(new Intent(getActivity(), EMBorrowActivity.class),
                        EMMainActivity.REQUEST_HOME_REFRESH);//借款模块主界面
                break;
        }
    }


    /**
     * 刷新
     */
    private void onRefresh() {
        loadData();
    }

    /**
     * 设置监听器
     *
     * @param onResultListener 监听
     */
    public void setResultListener(OnResultListener onResultListener) {
        this.resultListener = onResultListener;
    }

    /**
     * 请求参数
     *
     * @return HashMap
     */
    @Override
    public HashMap getParams() {
        return super.getParams();
    }


    /**
     * 返回适配器
     *
     * @return BaseQuickAdapter
     */
    @Override
    public BaseQuickAdapter createAdapter() {
        // Built once and reused, so later calls return the same adapter and its data.
        if (recordAdapter == null) {
            recordAdapter = new EMBorrowingRecordAdapter();
        }
        return recordAdapter;
    }

    @Override
    public String getUrl() {
        return Constants.LOAN_RECORD_LIST_URL;
    }

    /**
     * 列表项目点击事件监听
     *
     * @param adapter  适配器
     * @param view     视图
     * @param position 位置
     */
    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data list, and the item is cast to the borrow
        // record type.
        EMBorrowRecordEntity item = (EMBorrowRecordEntity) adapter.getData().get(position);
        // Statuses 2, 5 and 6 open nothing; every other status opens the details. For example,
        // status 3 with order id 1024 starts EMOrderDetailsActivity with extra orderID "1024".
        if ((item.getLoanStatus() != 2)
                && (item.getLoanStatus() != 6)
                && (5 != item.getLoanStatus())) {
            Intent orderDetail = new Intent(getActivity(), EMOrderDetailsActivity.class);//订单详情界面
            // Prefixing an empty string sends the id as a String extra.
            orderDetail.putExtra("orderID", "" + item.getOrderId());
            startActivity(orderDetail);
        }
    }

    @Override
    public int getTotalCount(String data) {
        return 0;
    }

    /**
     * 解析项目
     *
     * @param data 数据
     * @return List<EMBorrowRecordEntity>
     */
    @Override
    public List<EMBorrowRecordEntity> parseList(String data) {
        // Any pull-to-refresh spinner is stopped first, whether or not the response is usable.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (!TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<EMBorrowRecordEntity>>() {
            }.getType();
            List<EMBorrowRecordEntity> list = GsonTools.jsonToList(data, type);
            // A parsed but empty list gets a white background and reports empty. The retry button
            // stays hidden in both parsed cases.
            if (list.size() <= 0) {
                retryButton.setVisibility(View.GONE);
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
                if (resultListener != null) {
                    resultListener.onResult(R.drawable.bill_tab2_bg, true);
                }
            } else {
                retryButton.setVisibility(View.GONE);
                // A non-empty list sits on a light gray background and reports not empty, with the
                // first tab background.
                rootLayout.setBackgroundColor(getResources().getColor(R.color.gray_F4F4F4));
                if (resultListener != null) {
                    resultListener.onResult(R.drawable.bill_tab1_bg, false);
                }
            }
            return list;
        } else {
            // An empty or null response shows the retry button, whose tap runs onEmptyClick, and
            // reports empty; the method then returns null.
            retryButton.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            if (resultListener != null) {
                resultListener.onResult(R.drawable.bill_tab2_bg, true);
            }
        }
        return null;
    }

    @Override
    public boolean shouldLoadOnStart() {
        return true;
    }

    /**
     * 覆盖方法，用来规定emptyView的展示的内容
     */
    @Override
    public void initViews() {
        // Base setup runs first; the empty view, retry button and refresh layout are configured
        // after it.
        super.initViews();
        prefs = SharedPreferencesUtil.getInstance(getActivity());
        emptyImage.setImageResource(R.drawable.app_bg_not_borrow);
        emptyText.setText(getActivity().getResources().getString(R.string.borrow_not_bg_text));
        // The retry button doubles as the empty-state action and routes through onEmptyClick.
        retryButton.setOnClickListener(view -> onEmptyClick(view));
        // Pull-to-refresh goes through loadData, so it is login-gated too.
        refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void noOp() {
    }

    /**
     * 关闭加载更多
     *
     * @return false
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void loadData() {
        // When logged out, no request is made, and an active refresh spinner is stopped so it does
        // not keep spinning.
        if (SharedPreferencesUtil.getInstance(getActivity()).isLoginStatus()) {
            super.loadData();
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }
}
