/*
 * Shows a vertical list of banks loaded from the bank dictionary URL and hands the tapped bank
 * back to the screen that opened it. The base list screen gets its adapter, URL and parser from
 * here. parseList turns the response's "data" string into bank entities with Gson. onItemClicked
 * puts the chosen entity into the launching intent under BANK_LIST_EXTRA, sets an OK result and
 * closes.
 */
package beltaria.ghana.main.ui.activity.b;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBankListEntity;
import beltaria.ghana.main.ui.adapter.b.EMBankListAdapter;
import beltaria.ghana.main.ui.base.BaseListActivity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;

/**
 * 银行列表
 */

public class EMBankListActivity extends BaseListActivity {
    public static final String BANK_LIST_EXTRA = "BankListActivity";
    private EMBankListAdapter bankListAdapter;

    @Override
    public void initViews() {
        super.initViews();
        titleBar.setTitle(getResources().getString(R.string.bank_list_title));
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // The adapter is kept in a field at the moment it is created.
        return bankListAdapter = new EMBankListAdapter();
    }

    @Override
    public String getUrl() {
        return Constants.BANK_DICT_LIST_URL;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, so the cast assumes every item is an
        // EMBankListEntity.
        EMBankListEntity bank = (EMBankListEntity) adapter.getData().get(position);
        setResult(RESULT_OK, getIntent().putExtra(BANK_LIST_EXTRA, bank));
        finish();
    }

    @Override
    public int getTotalCount(JSONObject jsonObj) {
        return 0;
    }

    @Override
    public List<EMBankListEntity> parseList(JSONObject jsonObj) {
        if (jsonObj != null){
            try {
                // A missing "data" key throws JSONException, which is printed and falls through to
                // the null return; a null object also returns null.
                return GsonTools.fromJson(jsonObj.getString("data"),
                        new TypeToken<List<EMBankListEntity>>() {}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setupRecyclerView() {
        super.setupRecyclerView();
        UIUtils.setVerticalLayoutManager(this, recyclerView);
    }

}
