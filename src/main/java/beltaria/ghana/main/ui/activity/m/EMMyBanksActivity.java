/*
 * Lists the user's bank cards and opens screens to add or edit one. Every onResume calls loadData,
 * which starts the refresh spinner and fetches the list under network code 1, so the list reloads
 * after returning from the add or modify screens. onSuccess parses the list with Gson and switches
 * between the RecyclerView and the empty view. Replies under code 3 (card removal) or code 4 start
 * another load. The spinner is turned off when request 1 finishes.
 */
package beltaria.ghana.main.ui.activity.m;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.interfaces.OnItemClickListener;
import beltaria.ghana.main.model.b.EMBankCard;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.a.EMAddBankActivity;
import beltaria.ghana.main.ui.adapter.EMMyBanksAdapter;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.widget.AutoSwipeRefreshLayout;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;

/**
 * 我的银行卡信息
 */
public class EMMyBanksActivity extends BaseActivity implements OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private EMMyBanksAdapter adapter;
    private AutoSwipeRefreshLayout refreshLayout;
    private TextView addCardButton;
    private RelativeLayout errorRootView;
    /**
     * Holds the last parsed list; it is replaced on each successful load.
     */
    private List<EMBankCard> bankCards;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_banks;
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getString(R.string.bank_card));
        // 滑动列表
        recyclerView = viewHelper.findView(R.id.activity_my_banks_rcy);
        UIUtils.setVerticalLayoutManager(this, recyclerView);
        // 刷新布局
        refreshLayout = viewHelper.findView(R.id.activity_my_banks_swf);
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeResources(R.color.blue_3F51B6_s);
        // Pull-to-refresh goes through the same loadData path as onResume.
        refreshLayout.setOnRefreshListener(this::reload);

        adapter = new EMMyBanksAdapter(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        // 添加银行卡
        viewHelper.setOnClickListener(R.id.bt_add_card, this);
        addCardButton = viewHelper.findView(R.id.bt_add_card);
        // 空视图
        errorRootView = viewHelper.findView(R.id.activity_my_banks_error_root_view);
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 请求结束
     *
     * @param requestCode 请求码
     */
    @Override
    public void onRequestFinished(int requestCode) {
        super.onRequestFinished(requestCode);
        if (requestCode == 1) {
            // Request 1 is the list load that loadData started with the spinner on.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the screen, including after the add and modify screens
        // close.
        loadData();
    }

    private void reload() {
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // 刷新
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }

        loadBankCards();
    }

    /**
     * 获取银行卡信息
     */
    private void loadBankCards() {
        netHelper.get(1, Constants.BANK_CARD_LIST_URL, null);
    }

    /**
     * 删除银行卡
     */
    private void removeCard(String bankCardId) {
        // The card ID goes in the URL path with an empty body; the reply comes back under code 3,
        // which reloads the list.
        netHelper.postBody(3, Constants.BASE_URL + "/card/removeCard/" + bankCardId, "", null);
    }

    @Override
    public void onSuccess(EMBaseResponse baseResponse, int requestCode) {
        super.onSuccess(baseResponse, requestCode);

        if (requestCode == 1) {
            if (baseResponse.isOk()) {
                String data = baseResponse.getData();
                if (data != null) {
                    bankCards = GsonTools.fromJson(data, new TypeToken<List<EMBankCard>>() {
                    }.getType());
                    // If parsing yields null, the method returns and the views keep their previous
                    // state.
                    if (bankCards == null)
                        return;
                    // 没有数据
                    if (bankCards.size() == 0) {
                        // An empty list hides the RecyclerView and shows the empty view; the
                        // adapter is not cleared and keeps its old items.
                        recyclerView.setVisibility(View.GONE);
                        errorRootView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        errorRootView.setVisibility(View.GONE);
                        adapter.setNewData(bankCards);
                    }
                }
            }
        }
        // 删除银行卡等操作成功后刷新列表
        else if (requestCode == 3 || requestCode == 4) {
            if (baseResponse.isOk()) {
                // Reloads through loadData so the spinner shows while the list is fetched again.
                loadData();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_modify) {
            EMBankCard bankCard = (EMBankCard) adapter.getItem(position);
            if (bankCard != null) {
                Intent intent = new Intent(this, EMModifyBankCardActivity.class);
                // The whole item is passed as a Serializable under "bankCard", the key
                // EMModifyBankCardActivity reads in initViews.
                intent.putExtra("bankCard", bankCard);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_card:
                Intent addCardIntent = new Intent(this, EMAddBankActivity.class);
                // The add screen is started without asking for a result; onResume reloads the list
                // when the user comes back.
                startActivity(addCardIntent);
                break;
        }
    }
}
