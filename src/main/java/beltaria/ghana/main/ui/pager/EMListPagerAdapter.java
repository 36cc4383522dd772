/*
 * Feeds a fixed list of BasePager views to a ViewPager. Each page's key is the pager's own View,
 * added on instantiate and removed on destroy, and setPrimaryItem records the shown view for
 * getCurrentView.
 */
package beltaria.ghana.main.ui.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import beltaria.ghana.main.ui.base.BasePager;

public class EMListPagerAdapter extends PagerAdapter {
    private ArrayList<BasePager> pagers;

    private View currentView;//当前显示的View
    public EMListPagerAdapter(ArrayList<BasePager> pagers){
        this.pagers = pagers;
    }
    /**
     * Null until the ViewPager first calls setPrimaryItem.
     */
    public View getCurrentView() {
        return currentView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView(pagers.get(position).getView());
    }
    @Override
    public  int  getCount( ) {
        return  pagers.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position){
        // Index 0 inserts the view first among the container's children; returning the same View
        // as the key lets isViewFromObject match it by identity.
        container.addView(pagers.get(position).getView(),0);
        return  pagers.get(position).getView();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        //记录最新的currentView
        if (object instanceof View) {
            currentView = (View) object;
        } else if (object instanceof Fragment) {
            currentView = ((Fragment) object).getView();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return  view  ==  object;
    }

}
