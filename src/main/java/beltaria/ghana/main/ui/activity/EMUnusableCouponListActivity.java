/*
 * Shows a paged list of the user's coupons on top of BaseListActivity, which drives the loading.
 * This class supplies what the base needs: the adapter, the endpoint URL, the request parameters
 * and the list parser. The "available" intent extra is stored once in initViews and sent with
 * every page request. Each reply's "list" field is turned into EMCoupon objects with Gson.
 */
package beltaria.ghana.main.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.c.EMCoupon;
import beltaria.ghana.main.ui.adapter.EMUnusableCouponListAdapter;
import beltaria.ghana.main.ui.base.BaseListActivity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;

public class EMUnusableCouponListActivity extends BaseListActivity {
    public static final String TAG = "UnusableCouponListActivity";
    /**
     * Copied from the "available" intent extra and sent unchanged as the "available" parameter of
     * each page request.
     */
    private boolean available;
    private EMUnusableCouponListAdapter unusableCouponAdapter;

    @Override
    public void initViews() {
        // A missing extra means false. This is read before super.initViews() so the field is
        // already set if the base class asks getRequestParams() for a first load.
        this.available = this.getIntent().getBooleanExtra("available", false);
        super.initViews();
        this.titleBar.setTitle(this.getResources().getString(R.string.unusable_coupon));
        this.emptyImage.setImageResource(R.drawable.no_coupon);
        this.emptyText.setText(this.getString(R.string.no_unusable_coupon));
        this.emptyText.setTextSize(16);
        this.emptyText.setTextColor(this.getResources().getColor(R.color.home_product_item_date_color));
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Created on the first call only, so later calls return the same adapter instance.
        if (this.unusableCouponAdapter == null) {
            this.unusableCouponAdapter = new EMUnusableCouponListAdapter();
        }

        return this.unusableCouponAdapter;
    }

    @Override
    public HashMap getRequestParams() {
        // A new map is built on each call, so pageNum takes the base class's current page value at
        // request time, while pageSize stays fixed at 10.
        HashMap params = new HashMap();
        params.put("available", this.available);
        params.put("pageNum", this.page);
        params.put("pageSize", 10);
        return params;
    }

    @Override
    public String getUrl() {
        return Constants.API_BASE_URL + "/my/couponList";
    }

    @Override
    public List<EMCoupon> parseList(JSONObject response) {
        if (response != null) {
            try {
                // getString turns the "list" value into JSON text, and the anonymous TypeToken
                // keeps the List<EMCoupon> element type for Gson. A missing "list" throws
                // JSONException, which is printed, and the method returns null, as it also does
                // for a null response.
                return GsonTools.fromJsonByType(response.getString("list"), new TypeToken<List<EMCoupon>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void setupRecyclerView() {
        super.setupRecyclerView();
        // Runs after the base setup, so this layout manager call is applied last.
        UIUtils.setVerticalLayoutManager(this, this.recyclerView);
    }

    @Override
    public int getTotalCount(JSONObject response) {
        // Returns 0 whatever the response holds; the response is not read.
        return 0;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
    }
}
