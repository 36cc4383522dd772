/*
 * Pager adapter over a fixed list of prebuilt page views. Each view is itself the page key: it is
 * added to the container when the pager shows it and removed when the pager drops it.
 */
package beltaria.ghana.main.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Guide pages: one page per view in the list.
 */
public class EMGuidancePageAdapter extends PagerAdapter {
    /**
     * The list is held, not copied; changing it afterwards needs notifyDataSetChanged, or the
     * pager keeps the old count.
     */
    private final List<View> pageViews;

    public EMGuidancePageAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This test works because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view can have only one parent, so destroyItem must remove a page before the same view
        // can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
