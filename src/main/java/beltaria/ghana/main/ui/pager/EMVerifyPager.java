/*
 * Shows either the under-review or the failed state on the home page, chosen by the status in the
 * EMHomeInfo passed to onHomeInfo. initView tags the root view with PagerUtil.Tag.VERIFY and
 * caches the icon and the fail button, so it must run before onHomeInfo. Status 2 hides the button
 * and shows the waiting text; status 3 shows the failure icon, an optional due-date tip and a
 * button that opens the redirect URL. Any other status leaves the views unchanged.
 */
package beltaria.ghana.main.ui.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.ui.base.BasePager;
import beltaria.ghana.main.util.PagerUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.StringUtils;
import beltaria.ghana.main.util.t.TimeUtil;

public class EMVerifyPager extends BasePager {

    private ImageView icon;
    private View verifyFailButton;

    public EMVerifyPager(Context context) {
        super(context, R.layout.pager_homepage_verify);
    }

    /**
     * Wraps an existing view instead of inflating pager_homepage_verify.
     */
    public EMVerifyPager(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onHomeInfo(EMHomeInfo homeInfo) {
        switch (homeInfo.getStatus()) {
            case 2:
                verifyFailButton.setVisibility(View.GONE);
                icon.setImageResource(R.drawable.home_under_review_icon);
                // The tip is the waiting text joined directly to the reviewing tip, with no
                // separator.
                viewHelper.setText(R.id.tv_title, context.getString(R.string.home_reviewing))
                        .setText(R.id.tv_tip, context.getString(R.string.home_waiting) + UIUtils.getString(R.string.home_reviewing_tip))
                        .setVisible(R.id.tv_tip, true);
                break;
            case 3:
                icon.setImageResource(R.drawable.home_failed_icon);
                viewHelper.setText(R.id.tv_title, context.getString(R.string.home_regret));

                if (homeInfo.isShowDueDate()) {
                    // getDueDate is parsed with Long.valueOf, so a non-numeric value throws
                    // NumberFormatException; the result is formatted with the pattern dd-MM-yyyy
                    // and placed in the highlighted tip.
                    String date = TimeUtil.formatDate(Long.valueOf(homeInfo.getDueDate()), "dd-MM-yyyy");
                    viewHelper.setText(R.id.tv_tip, this.context.getString(R.string.home_borrow_failure)
                            + StringUtils.formatHighlighted(R.string.home_reviewing_tip1, UIUtils.getColorCompat(context, R.color.white_ceFFFFFF)
                            , true, date)).setVisible(R.id.tv_tip, true);
                } else {
                    // INVISIBLE rather than GONE keeps the tip's space, so the layout does not
                    // shift.
                    viewHelper.findView(R.id.tv_tip).setVisibility(View.INVISIBLE);
                }

                verifyFailButton.setVisibility(View.VISIBLE);
                // Each status-3 update installs a new listener that reads that update's homeInfo;
                // an empty redirect URL makes the tap do nothing.
                verifyFailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(homeInfo.getRedirectUrl())) {
                            UIUtils.openH5Page(EMVerifyPager.this.context, homeInfo.getRedirectUrl());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        getView().setTag(PagerUtil.Tag.VERIFY);
        icon = viewHelper.findView(R.id.iv_icon);
        verifyFailButton = viewHelper.findView(R.id.btn_verify_fail);
    }
}
