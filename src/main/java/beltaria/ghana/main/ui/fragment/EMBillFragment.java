/*
 * Hosts the bill screen: a two-page pager holding the borrowing-record and repayment-record lists,
 * kept in step with a tab bar. Tapping a tab schedules a page switch after a short delay. The page
 * change then selects the tab and resizes the two tab titles. Each time the fragment becomes
 * visible after initViews, both child lists reload about 400 ms later, and only while the user is
 * logged in. The borrowing list reports back through onResult whether it had data.
 */
package beltaria.ghana.main.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;

import beltaria.ghana.main.R;
import beltaria.ghana.main.interfaces.OnResultListener;
import beltaria.ghana.main.model.TabEntity;
import beltaria.ghana.main.ui.base.BaseFragment;
import beltaria.ghana.main.ui.widget.AutoViewPager;
import beltaria.ghana.main.util.LogUtils;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * 账单详情模块界面
 */
public class EMBillFragment extends BaseFragment implements View.OnClickListener,
        OnTabSelectListener, ViewPager.OnPageChangeListener , OnResultListener, ViewPager.PageTransformer {
    /**
     * One TabEntity is built per entry of this string array, independent of the number of pages.
     */
    private String[] tabTitles = UIUtils.getStringArray(R.array.borrow_details_tabs);//标签标题
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Page order is fixed: index 0 holds borrowing records and index 1 repayment records.
     * onPageSelected depends on this two-page order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    private CommonTabLayout tabLayout;
    private AutoViewPager viewPager;
    private EMBorrowingRecordFragment borrowingFragment;
    private EMRepaymentRecordFragment repaymentFragment;

    /**
     * Passed to setTextSize, which treats them as sp.
     */
    private int selectedTextSize = 18;
    private int unselectedTextSize = 16;
    /**
     * Set at the end of initViews; until then onVisible skips the reload, because the child
     * fragments do not exist yet.
     */
    private boolean initialized = false;
    /**
     * The last empty-state flag reported by the borrowing list.
     */
    private boolean emptyFlag;

    public SharedPreferencesUtil prefs;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill;//账单详情fragment布局文件
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * FragmentPager-Adapter模式
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void initViews() {
        prefs = SharedPreferencesUtil.getInstance(getActivity());
        tabLayout = viewHelper.findView(R.id.tab_layout_borrow_details);
        viewPager = viewHelper.findView(R.id.fragment_bill_pager);
        // false keeps normal page drawing order; the transformer is this fragment's transformPage.
        viewPager.setPageTransformer(false, this);
        borrowingFragment = new EMBorrowingRecordFragment();
        repaymentFragment = new EMRepaymentRecordFragment();
        fragments.add(borrowingFragment);
        fragments.add(repaymentFragment);
        // Only the borrowing list reports its empty state back here.
        borrowingFragment.setResultListener(this);

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(this);
        // No page change has happened yet, so the first title's bold and size are applied by hand
        // below.
        tabLayout.setCurrentTab(0);
        // 设置默认选中的标签字体大小
        TextView titleView = tabLayout.getTitleView(0);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(selectedTextSize);
        initialized = true;
    }


    @Override
    public void onTabReselect(int position) {
    }

    /**
     * 当页面选中时调用
     *
     * @param position 当前页卡号
     */
    @Override
    public void onPageSelected(int position) {
        // Also reached when a swipe changes the page, which keeps the tab bar in step with the
        // pager.
        tabLayout.setCurrentTab(position);//设置当前页
        // Only two titles are sized: position 0 enlarges title 0, and any other position enlarges
        // title 1. For example, position 1 sets title 1 to 18 and title 0 to 16.
        if (position == 0) {
            tabLayout.getTitleView(0).setTextSize(selectedTextSize);
            tabLayout.getTitleView(1).setTextSize(unselectedTextSize);
        } else {
            tabLayout.getTitleView(1).setTextSize(selectedTextSize);
            tabLayout.getTitleView(0).setTextSize(unselectedTextSize);
        }
    }

    /**
     * A tab tap does not change the page directly; the switch runs about 190 ms later through
     * switchPageDelayed.
     */
    @Override
    public void onTabSelect(final int position) {
        switchPageDelayed(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(R.color.blue_title_bar)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 页面切换变换（计算结果未被使用）
     *
     * @param page     页
     * @param position 位置
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        float absPosition = Math.abs(position);
        float alphaValue = Math.abs(absPosition - 1);
    }

    /**
     * The drawable id is ignored; only the empty flag is kept.
     */
    @Override
    public void onResult(int drawable, boolean isNotData) {
        emptyFlag = isNotData;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        initImmersionBar();
        // The 400 ms delay comes from an RxJava timer, and its onError and onCompleted do nothing.
        if (initialized) {
            Observable.timer(400, TimeUnit.MILLISECONDS)
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            // the timer fires on a worker thread; the lists are loaded on the main thread
                            viewPager.post(() -> loadData());
                        }
                    });
        }
    }

    @Override
    public void loadData() {
        // Reads the login state fresh on each call; when logged out, neither child list is asked
        // to load.
        if (!SharedPreferencesUtil.getInstance(getActivity()).isLoginStatus())
            return;
        LogUtils.log("billFragment onRefreshData");

        // Each child checks login again in its own loadData before requesting.
        borrowingFragment.loadData();
        repaymentFragment.loadData();
    }


    @Override
    public boolean immersionBarEnabled() {
        return true;
    }


    /**
     * Starts a worker thread that waits 190 ms and then sends message code 255. The Handler built
     * here on the calling thread's looper turns that message into a smooth scroll to position.
     * Each call replaces both the thread and handler fields.
     */
    public void switchPageDelayed(final int position) {
        thread = new Thread(() -> {
            sendDelayedMessage();
        });
        thread.start();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 255) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        };


    }

    private void sendDelayedMessage() {
        try {
            // wait requires the fragment's own monitor to be held; it returns after 190 ms unless
            // notified or interrupted first.
            synchronized (this) {
                wait(190);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message message = new Message();
        // 255 is the only code handleMessage acts on.
        message.what = 255;
        handler.sendMessage(message);
    }


    private Handler handler;
    private Thread thread;
}
