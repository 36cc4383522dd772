/*
 * Paged list of the user's coupons from /my/couponList, filtered by the "available" intent flag.
 * The base list screen takes its adapter, URL, request parameters and parser from here. parseList
 * reads each page's "list" string with Gson. The title bar's right text opens
 * EMUnusableCouponListActivity. Tapping a coupon opens its detail page only when it has a URL. The
 * empty state gets a coupon-specific image, text, size and color.
 */
package beltaria.ghana.main.ui.activity.c;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.c.EMCoupon;
import beltaria.ghana.main.ui.activity.EMUnusableCouponListActivity;
import beltaria.ghana.main.ui.adapter.EMCouponListAdapter;
import beltaria.ghana.main.ui.base.BaseListActivity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 优惠券
 */

public class EMCouponListActivity extends BaseListActivity {
    public static final String COUPON_LIST_EXTRA = "CouponListActivity";
    private EMCouponListAdapter couponListAdapter;
    private PopupWindow popupWindow;
    private View footerView;
    /**
     * Sent as the "available" request parameter; read from the intent at the start of initViews.
     */
    private boolean available;

    @Override
    public void initViews() {
        // Defaults to true when the extra is missing; set before super.initViews() runs.
        available = getIntent().getBooleanExtra("available",true);
        super.initViews();
        titleBar.setTitle(getResources().getString(R.string.coupon));
        titleBar.setRightText("Expired", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EMCouponListActivity.this,EMUnusableCouponListActivity.class));
            }
        });
        emptyImage.setImageResource(R.drawable.no_coupon);
        emptyText.setText(getString(R.string.no_coupon));
        emptyText.setTextSize(16);
        emptyText.setTextColor(getResources().getColor(R.color.home_product_item_date_color));
    }


    private void initPopup() {
        // Inflated with no parent view, then placed in a full-width, wrap-height popup that
        // neither takes focus nor closes on outside touches.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_coupon_list, null);
        footerView.findViewById(R.id.cl_unusable_coupon_entry).setOnClickListener((view) -> openUnusableCoupons(view));
        popupWindow = new PopupWindow(footerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // Showing is posted to recyclerView so it runs once the view is attached; showAtLocation
        // needs an attached anchor view.
        recyclerView.post(() -> showPopup());
    }

    private void openUnusableCoupons(View view) {
        startActivity(new Intent(this, EMUnusableCouponListActivity.class));
    }

    private void showPopup() {
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Created once and reused, so repeated createAdapter calls return the same instance.
        if(couponListAdapter == null) {
            couponListAdapter = new EMCouponListAdapter();
        }
        return couponListAdapter;
    }

    @Override
    public HashMap getRequestParams() {
        HashMap params = new HashMap();
        params.put("available",available);
        // page comes from the base list screen; each request asks for a page of 10 coupons.
        params.put("pageNum",page);
        params.put("pageSize",10);
        return params;
    }

    @Override
    public String getUrl() {
        return Constants.API_BASE_URL + "/my/couponList";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // BaseQuickAdapter.getItem returns null for an out-of-range position, which the early
        // return below handles.
        EMCoupon coupon =(EMCoupon) adapter.getItem(position);
        if(coupon == null)
            return;
        // A coupon with a blank or missing detail URL does nothing when tapped.
        if(!StringUtils.isBlank(coupon.getCouponDetailUrl())) {
            UIUtils.openH5Page(this, coupon.getCouponDetailUrl());
        }
    }

    @Override
    public int getTotalCount(JSONObject jsonObj) {
        return 0;
    }

    @Override
    public List<EMCoupon> parseList(JSONObject jsonObj) {
        if (jsonObj != null){
            try {
                // A response without a "list" key throws JSONException, which is printed and leads
                // to the null return, just as a null object does.
                return GsonTools.fromJson(jsonObj.getString("list"),
                        new TypeToken<List<EMCoupon>>() {}.getType());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
