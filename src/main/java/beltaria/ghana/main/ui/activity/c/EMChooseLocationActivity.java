/*
 * Two-step picker in which the user chooses a province and then a city, returning both in one
 * EMLocationEntity. The province and city pages sit in a pager in that order. onRegionSelected
 * receives each choice and fills the shared location object. A province moves the pager to the
 * city page; a city sets the result under "locationResult" and closes. Back steps to the previous
 * page before leaving.
 */
package beltaria.ghana.main.ui.activity.c;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMRegionEntity;
import beltaria.ghana.main.model.l.EMLocationEntity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.base.BasePager;
import beltaria.ghana.main.ui.pager.EMAddressPager;
import beltaria.ghana.main.ui.pager.EMListPagerAdapter;
import beltaria.ghana.main.ui.widget.AutoViewPager;

/**
 * 地址二级联动
 */

public class EMChooseLocationActivity extends BaseActivity {

	private AutoViewPager viewPager;
	private ArrayList<BasePager> pagers = new ArrayList<>();
	private EMAddressPager provincePager;
	private EMAddressPager cityPager;
	private EMListPagerAdapter pagerAdapter;
    private EMLocationEntity location;

	@Override
	public void initViews() {
		titleBar.setTitle(getString(R.string.address_title));
		location = new EMLocationEntity();
		viewPager = viewHelper.findView(R.id.vp_location);

		provincePager = new EMAddressPager(this, EMAddressPager.PROVINCE_TYPE);
		cityPager = new EMAddressPager(this, EMAddressPager.CITY_TYPE);

		pagers.add(provincePager);
		pagers.add(cityPager);
		pagerAdapter = new EMListPagerAdapter(pagers);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setNoScroll(true);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 监听地区选择点击事件
	 */
	public void onRegionSelected(int type, EMRegionEntity region) {
		switch (type) {
			case EMAddressPager.PROVINCE_TYPE: // 选中省份
				// The city page gets the province id before it is shown; then onEmpty runs on the
				// page now current, which is the city page.
				cityPager.setRegionId(region.getId());
                location.setProvinceName(region.getLocalName());
                location.setProvinceId(region.getId());
				viewPager.setCurrentItem(1);
				pagers.get(viewPager.getCurrentItem()).onEmpty();
				break;
			case EMAddressPager.CITY_TYPE: // 选中城市
                location.setCityName(region.getLocalName());
                location.setCityId(region.getId());
                // The province fields set earlier are still in location, so the result carries
                // province and city together.
                setResult(RESULT_OK, getIntent().putExtra("locationResult", location));
                finish();
				break;

		}
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_location;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// From the city page, back returns to the province page instead of closing; the key
			// event is consumed in both cases.
			if (viewPager.getCurrentItem() > 0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls onEmpty on whichever page is visible at that moment.
        pagers.get(viewPager.getCurrentItem()).onEmpty();
    }

}
