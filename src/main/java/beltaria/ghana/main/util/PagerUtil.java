/*
 * Moves a pager's long-lived view into whichever container is asked to show it, then optionally
 * passes the pager the latest home data.
 */
package beltaria.ghana.main.util;

import android.view.View;
import android.view.ViewGroup;

import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.ui.base.BasePager;

/**
 * Shows one pager's view in a container.
 */
public class PagerUtil {

    /**
     * Root-view tags of the home card pagers.
     */
    public enum Tag {
        WORKABLE, VERIFY, WITHDRAW
    }

    /**
     * Puts the pager's view into the container in place of what it showed before, then hands
     * the home info to the pager. A null homeInfo only swaps the view.
     */
    public static void showPager(ViewGroup container, BasePager pager, EMHomeInfo homeInfo) {
        View view = pager.getView();
        // When the view is already the container's only child nothing is rebuilt, so repeated
        // calls with new data only refresh the pager.
        if (container.getChildCount() != 1 || container.getChildAt(0) != view) {
            container.removeAllViews();
            // A view can have only one parent, and addView throws if it still sits in another
            // container.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        if (homeInfo != null) {
            pager.onHomeInfo(homeInfo);
        }
    }
}
