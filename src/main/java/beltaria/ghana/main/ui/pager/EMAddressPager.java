/*
 * Shows one level of a region picker as a list: the base list pager requests the URL built from
 * regionId, parseList turns the response's "data" array into EMRegionEntity items, and
 * RegionAdapter renders each item's local name. A tap passes the chosen entity and this pager's
 * type back to the host EMChooseLocationActivity, so the context given to the constructor must be
 * that activity. Until setRegionId is called, regionId is 0 and the request path ends in /0.
 */
package beltaria.ghana.main.ui.pager;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMRegionEntity;
import beltaria.ghana.main.ui.activity.c.EMChooseLocationActivity;
import beltaria.ghana.main.ui.adapter.a.EMAutoBaseViewHolder;
import beltaria.ghana.main.ui.base.BaseListPager;
import beltaria.ghana.main.util.g.GsonTools;

public class EMAddressPager extends BaseListPager {
    /**
     * Tags that tell the host which level this pager serves; the value given to the constructor is
     * passed back unchanged in onRegionSelected.
     */
    public static final int PROVINCE_TYPE = 9999;
    public static final int CITY_TYPE = 9998;
    public static final int AREA_TYPE = 9997;

    private List<EMRegionEntity> provinceList;
    private List<EMRegionEntity> cityList;
    /**
     * Stored as a Context but cast to EMChooseLocationActivity on every item click, so any other
     * host throws ClassCastException.
     */
    private Context activity;
    private int pagerType;
    private int regionId;


    public EMAddressPager(Context context, int pagerType) {
        super(context);
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        this.pagerType = pagerType;
        activity = context;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new RegionAdapter();
    }

    @Override
    public String getUrl() {
        // With regionId 12 this yields API_BASE_URL followed by "/h5/region/queryAreaInfoById/12".
        return Constants.API_BASE_URL + "/h5/region/queryAreaInfoById/" + regionId;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, so the entity is the row just tapped.
        EMRegionEntity regionEntity = (EMRegionEntity) adapter.getData().get(position);
        ((EMChooseLocationActivity) activity).onRegionSelected(pagerType, regionEntity);
    }

    @Override
    public List<EMRegionEntity> parseList(JSONObject response) {
        List<EMRegionEntity> list = null;
        try {
            // The regions arrive as a JSON array string under "data", and the TypeToken keeps the
            // generic element type for Gson; if "data" is missing, getString throws, the trace is
            // printed and null is returned.
            list = GsonTools.fromJson(response.getString("data"), new TypeToken<List<EMRegionEntity>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int getTotalCount(JSONObject response) {
        // No total is read from the response, which fits load-more being switched off in initView.
        return 0;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView; one response carries the whole level, so paging is disabled.
        adapter.setEnableLoadMore(false);
    }

    /**
     * Binds each region to item_choose_region and shows only its local name in tv_name.
     */
    public class RegionAdapter extends BaseQuickAdapter<EMRegionEntity, EMAutoBaseViewHolder> {
        public RegionAdapter() {
            super(R.layout.item_choose_region);
        }

        @Override
        public void convert(EMAutoBaseViewHolder helper, EMRegionEntity item) {
            helper.setText(R.id.tv_name, item.getLocalName());
        }
    }
}
