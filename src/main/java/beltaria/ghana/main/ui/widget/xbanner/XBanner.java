/*
 * The constructor builds the ViewPager and the point row, and setData then installs a new pager
 * adapter for the item list with one point view per item. The pager's page change listener keeps
 * the points on the current page and forwards every event to the listener from
 * setOnPageChangeListener. BannerPagerAdapter builds the pages, calls the XBannerAdapter from
 * loadImage to fill each one, and wires clicks to the item click listener. Auto play runs on a
 * main-thread Handler that posts the same task again after each move until stopAutoPlay removes
 * it.
 */
package beltaria.ghana.main.ui.widget.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import beltaria.ghana.main.ui.widget.xbanner.entity.SimpleBannerInfo;
import beltaria.ghana.main.ui.widget.xbanner.transformers.Transformer;

/**
 * Banner carousel: a ViewPager with one page per item and a row of indicator points at the
 * bottom. Each page is inflated from the layout given to setData (an ImageView for setBannerData)
 * and filled by the XBannerAdapter. Auto play moves to the next page every five seconds and wraps
 * around at the end.
 */
public class XBanner extends RelativeLayout {
    private static final int AUTO_PLAY_INTERVAL = 5000;

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    /**
     * Bound to the main looper, so playNext always changes the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in stopAutoPlay finds every posted copy.
     */
    private final Runnable autoPlayTask = this::playNext;
    /**
     * Never null: setData replaces a null list with an empty one, and startAutoPlay, playNext and
     * the pager adapter all read its size.
     */
    private List<? extends SimpleBannerInfo> data = new ArrayList<>();
    /**
     * 0 makes pages plain ImageViews, which is what setBannerData sets.
     */
    private int layoutResId;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlayAble = true;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The points move before the outside listener runs, so that listener sees them
                // already updated.
                updatePoints(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        // Points start centred at the bottom, 10 dp up; setPointPosition can move them.
        pointParams.bottomMargin = dp(10);
        addView(pointLayout, pointParams);
    }

    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
    }

    /**
     * One page per item, each inflated from layoutResId.
     */
    public void setData(int layoutResId, List<? extends SimpleBannerInfo> models) {
        this.layoutResId = layoutResId;
        data = models == null ? new ArrayList<SimpleBannerInfo>() : models;
        // A new adapter on each call makes the pager build every page again for the new list.
        viewPager.setAdapter(new BannerPagerAdapter());
        // The old points are dropped so their count always matches the items: one 6 dp view with 3
        // dp on each side per item.
        pointLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            pointLayout.addView(point, params);
        }
        // The colours are set only in updatePoints, so the new points have no background until
        // this runs.
        updatePoints(0);
    }

    /**
     * One ImageView page per item.
     */
    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        // Layout id 0 is what makes instantiateItem build an ImageView instead of inflating a
        // layout.
        setData(0, models);
    }

    public void setPointsIsVisible(boolean visible) {
        pointLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 0 puts the points at the left, 1 in the centre and 2 at the right.
     */
    public void setPointPosition(int position) {
        // Rules from the constructor or an earlier call are removed first so that only one
        // horizontal rule applies; any value other than 0 or 2 centres the points.
        LayoutParams params = (LayoutParams) pointLayout.getLayoutParams();
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(CENTER_HORIZONTAL);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.addRule(position == 0 ? ALIGN_PARENT_LEFT : position == 2 ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        // Both side margins are 10 dp, so points aligned left or right keep off the edge.
        params.leftMargin = params.rightMargin = dp(10);
        pointLayout.setLayoutParams(params);
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    /**
     * Starts auto play when it is enabled and there is more than one page.
     */
    public void startAutoPlay() {
        // Clearing first means repeated calls leave one pending task rather than moving pages
        // twice as often.
        stopAutoPlay();
        if (autoPlayAble && data.size() > 1) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    private void playNext() {
        if (data.size() > 1) {
            // Wraps with modulo: with 4 pages, page 3 moves to (3 + 1) % 4 = 0. Posting again here
            // keeps the cycle going, and once the list has one item or none the task stops posting
            // itself.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Transformer.Default keeps the ViewPager's own slide.
     */
    public void setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(false, null);
    }

    private void updatePoints(int selected) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            // Every call gives each point a fresh oval: the selected index is opaque white and the
            // rest are translucent, and an index with no point leaves none selected.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            pointLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5, so 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the banner's current list; setData installs a new adapter each time it sets a
            // new list.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view;
            if (layoutResId != 0) {
                view = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view = imageView;
            }
            // Model and position are captured when the page is built, so a click reports the item
            // that page was made for.
            final Object model = data.get(position);
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(XBanner.this, model, v, position);
                }
            });
            // Only pages built after loadImage was called are filled; a page built earlier stays
            // as inflated until the pager builds it again.
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, view, position);
            }
            // PagerAdapter needs instantiateItem to add the page to the container; destroyItem
            // removes it when the pager drops the page.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
