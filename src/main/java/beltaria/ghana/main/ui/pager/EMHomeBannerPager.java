/*
 * Drives the home-page image carousel. initView finds the XBanner and installs a loader that
 * fetches each slide's image URL with Glide. bindBanner converts the home info's banner list into
 * slide models, starts auto-play and routes taps to the matching jump URL in an H5 page, while
 * onStop halts auto-play. initView must run before bindBanner or onStop, because both use the
 * xBanner field it sets.
 */
package beltaria.ghana.main.ui.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.model.c.EMCustomViewsInfo;
import beltaria.ghana.main.ui.base.BasePager;
import beltaria.ghana.main.ui.widget.xbanner.XBanner;
import beltaria.ghana.main.ui.widget.xbanner.transformers.Transformer;
import beltaria.ghana.main.util.UIUtils;

public class EMHomeBannerPager extends BasePager {

    /**
     * Null until initView runs.
     */
    private XBanner xBanner;

    public EMHomeBannerPager(Context context) {
        super(context, R.layout.pager_home_banner);
    }


    private void initBannerAdapter() {
        // The loader runs once per slide; model is one of the EMCustomViewsInfo objects handed to
        // setData in bindBanner, which is why the cast holds.
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = view.findViewById(R.id.img);
                // Raises the image above its sibling views in the item layout, so it draws on top.
                imageView.bringToFront();
                Glide.with(context).load(((EMCustomViewsInfo) model).getXBannerUrl())
                        .into(imageView);
            }
        });
        xBanner.setPointPosition(1);
    }

    public void bindBanner(EMHomeInfo homeInfo) {
        ImageView bannerImg = viewHelper.findView(R.id.home_footer_bannerImg);
        if ((homeInfo.getStatus() == 3)
                && !TextUtils.isEmpty(homeInfo.getImgUrl())) {
            //borrow fail
            bannerImg.setVisibility(View.GONE);
        } else {
            bannerImg.setVisibility(View.GONE);
        }

        // With a null or empty list nothing is set up, so any earlier carousel keeps its slides
        // and listeners.
        if (homeInfo.getBannerList() != null && !homeInfo.getBannerList().isEmpty()) {
            List<EMCustomViewsInfo> viewsList = new ArrayList<>();
            // Slides are built in list order, so slide i maps to banner entry i; the click
            // listener relies on this to find the jump URL by position.
            for (int i = 0; i < homeInfo.getBannerList().size(); i++) {
                viewsList.add(new EMCustomViewsInfo(homeInfo.getBannerList().get(i).getMarketImage()));
            }

            xBanner.setData(R.layout.item_home_banner, viewsList);
            xBanner.setPointsIsVisible(true);
            xBanner.startAutoPlay();
            // Every callback is empty, so page changes trigger nothing.
            xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    // Reads the homeInfo captured by this bind, so taps use the banner list from
                    // the latest call that had banners.
                    String jumpUrl = homeInfo.getBannerList().get(position).getJumpUrl();
                    // Banners without a jump URL are display-only.
                    if (TextUtils.isEmpty(jumpUrl)) {
                        return;
                    }
                    UIUtils.openH5Page(context, jumpUrl);
                }
            });
        }
    }

    @Override
    public void initView() {
        xBanner = viewHelper.findView(R.id.banner3);
        xBanner.setPageTransformer(Transformer.Default); //Default：正常滑动
        // The loader is installed here, before bindBanner can call setData.
        initBannerAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume does not restart auto-play; in this file only bindBanner calls startAutoPlay.
        xBanner.stopAutoPlay();
    }
}
