/*
 * Lists the user's repayment records through the shared list base class. It supplies the URL, an
 * adapter and a JSON parser for EMRepaymentRecordEntity items. Requests go out only while logged
 * in; paging is off and item taps do nothing. Unlike the borrowing list, parsing changes no views
 * and reports to no listener.
 */
package beltaria.ghana.main.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMRepaymentRecordEntity;
import beltaria.ghana.main.ui.adapter.r.EMRepaymentRecordAdapter;
import beltaria.ghana.main.ui.base.BaseListFragment;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * 还款记录模块
 */

public class EMRepaymentRecordFragment extends BaseListFragment {
    private EMRepaymentRecordAdapter recordAdapter;

    @Override
    public void loadData() {
        // When logged out, no request is made, and an active refresh spinner is stopped instead.
        if (SharedPreferencesUtil.getInstance(getActivity()).isLoginStatus()) {
            super.loadData();
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Created once with the activity and reused on later calls.
        if (recordAdapter == null) {
            recordAdapter = new EMRepaymentRecordAdapter(getActivity());//还款明细适配器
        }
        return recordAdapter;
    }

    /**
     * 返回请求URL
     *
     * @return Constants.REPAY_RECORD_URL
     */
    @Override
    public String getUrl() {
        return Constants.REPAY_RECORD_URL;
    }


    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public int getTotalCount(String data) {
        return 0;
    }

    @Override
    public List<EMRepaymentRecordEntity> parseList(String data) {
        // Empty or null data yields null rather than an empty list, and no refresh spinner is
        // stopped here.
        if (!TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<EMRepaymentRecordEntity>>() {
            }.getType();
            return GsonTools.jsonToList(data, type);
        }
        return null;
    }

    /**
     * 设置空页面的图片与文字
     */
    @Override
    public void initViews() {
        // Base setup runs first; only the empty image and text are customised afterwards.
        super.initViews();
        emptyImage.setImageResource(R.drawable.app_bg_not_repayment);
        emptyText.setText(getActivity().getResources().getString(R.string.repayment_not_bg_text));
    }

    private void noOp() {
    }

    @Override
    public boolean shouldLoadOnStart() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

}
