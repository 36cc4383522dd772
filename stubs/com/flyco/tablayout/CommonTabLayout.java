/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib 2.1.2, not
 * served by any registry here), built in code and reading no XML attributes. As in the library it
 * is a FrameLayout whose child 0 is the row of tabs; each tab shows its icon above its title, the
 * selected tab in the selected icon and text colour. A tap on another tab selects it and calls
 * onTabSelect, a tap on the current one calls onTabReselect. With setTabData(list, activity,
 * containerViewId, fragments) the fragments are added to the container and only the current
 * tab's fragment is shown. No indicator is drawn.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final LinearLayout mTabsContainer;
    private final ArrayList<TextView> mTitleViews = new ArrayList<>();
    private final ArrayList<ImageView> mIconViews = new ArrayList<>();
    private int mCurrentTab;
    /**
     * Fixed here, with no setters. The library reads these colours from its tl_textSelectColor and
     * tl_textUnselectColor attributes and lets them be changed in code.
     */
    private int mTextSelectColor = Color.parseColor("#3F51B6");
    private int mTextUnselectColor = Color.parseColor("#999999");
    private OnTabSelectListener mListener;
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    /** Adds the fragments to the container (all hidden) and shows the current tab's one. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        mFragmentManager = fa.getSupportFragmentManager();
        mFragments = fragments;
        for (Fragment fragment : fragments) {
            mFragmentManager.beginTransaction().add(containerViewId, fragment).hide(fragment).commit();
        }
        showFragment(0);
        setTabData(tabEntitys);
    }

    private void showFragment(int index) {
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                mFragmentManager.beginTransaction().show(fragment).commit();
            } else {
                mFragmentManager.beginTransaction().hide(fragment).commit();
            }
        }
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        mTitleViews.clear();
        mIconViews.clear();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            LinearLayout tabView = new LinearLayout(getContext());
            tabView.setOrientation(LinearLayout.VERTICAL);
            tabView.setGravity(Gravity.CENTER);
            ImageView iconView = new ImageView(getContext());
            // None of the library's text size, tab padding or icon size attributes are applied, so
            // the title and icon keep the plain TextView and ImageView defaults.
            TextView titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(mTabEntitys.get(i).getTabTitle());
            tabView.addView(iconView);
            tabView.addView(titleView);
            tabView.setTag(i);
            tabView.setOnClickListener(this::onTabClick);
            mTabsContainer.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            mTitleViews.add(titleView);
            mIconViews.add(iconView);
        }
        updateTabSelection(mCurrentTab);
    }

    private void onTabClick(View v) {
        int position = (Integer) v.getTag();
        if (mCurrentTab != position) {
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTitleViews.size(); i++) {
            boolean isSelect = i == position;
            CustomTabEntity tabEntity = mTabEntitys.get(i);
            mTitleViews.get(i).setTextColor(isSelect ? mTextSelectColor : mTextUnselectColor);
            int icon = isSelect ? tabEntity.getTabSelectedIcon() : tabEntity.getTabUnselectedIcon();
            ImageView iconView = mIconViews.get(i);
            iconView.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
            if (icon != 0) {
                iconView.setImageResource(icon);
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection(currentTab);
        if (mFragments != null) {
            showFragment(currentTab);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public TextView getTitleView(int tab) {
        return mTitleViews.get(tab);
    }

    public void setIndicatorAnimEnable(boolean indicatorAnimEnable) {
        // No indicator is drawn, so there is nothing to animate.
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }
}
