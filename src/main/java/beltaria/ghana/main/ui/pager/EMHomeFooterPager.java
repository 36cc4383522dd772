/*
 * Wraps the pager_home_footer layout and lets the host attach a click handler to its button; it
 * keeps no state.
 */
package beltaria.ghana.main.ui.pager;

import android.content.Context;
import android.view.View;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.BasePager;

public class EMHomeFooterPager extends BasePager {
    public EMHomeFooterPager(Context context) {
        super(context, R.layout.pager_home_footer);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        // Sets the listener on home_footer_btn, so each call replaces the previous listener.
        viewHelper.findView(R.id.home_footer_btn).setOnClickListener(listener);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
