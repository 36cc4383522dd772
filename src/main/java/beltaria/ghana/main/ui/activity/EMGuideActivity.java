/*
 * Runs a first-launch walkthrough. Each entry of guideImages becomes one full-screen ImageView,
 * paged in a ViewPager with this activity as the page listener. Scroll callbacks show the start
 * button only on the last page. Tapping it opens the main screen, clears the first-start flag and
 * closes the task's activities, while Back exits the app.
 */
package beltaria.ghana.main.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.adapter.EMGuidancePageAdapter;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public class EMGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * The order of these drawables is the page order, and the array length decides which page
     * shows the start button.
     */
    private static final int[] guideImages;

    private List<View> pageViews;
    private EMGuidancePageAdapter pageAdapter;
    private TextView startButton;
    private ViewPager viewPager;


    static {
        guideImages = new int[]{R.drawable.bg_guide_1, R.drawable.bg_guide_2, R.drawable.bg_guide_3, R.drawable.bg_guide_4};
    }


    private void initPages() {
        try {
            pageViews = new ArrayList<>();
            ImageView imageView;
            // One LayoutParams instance is shared by every page, and FIT_XY stretches each image
            // to fill the pager whatever its aspect ratio.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < guideImages.length; i++) {
                imageView = new ImageView(this);
                imageView.setLayoutParams(mParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(guideImages[i]);
                pageViews.add(imageView);
            }
            pageAdapter = new EMGuidancePageAdapter(pageViews);
            viewPager.setAdapter(pageAdapter);
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.1f)
                .statusBarAlpha(0.0f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {
        // Both views must be found before initPages runs, since it sets the adapter on viewPager
        // and its scroll callbacks touch startButton.
        viewPager = viewHelper.findView(R.id.activity_guidance_viewpager);
        startButton = viewHelper.findView(R.id.activity_guidance_starthome);
        startButton.setOnClickListener(this);
        initPages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_guidance_starthome:
                // The main screen is started before finishAffinity, so it is already launched when
                // this activity and those below it in the task close; the first-start flag is
                // cleared in between.
                startActivity(new Intent(this, EMMainActivity.class));
                SharedPreferencesUtil.getInstance(this).setFirstStart(false);
                finishAffinity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and routed to exitApp, so the guide never steps back to an earlier
            // screen.
            BaseActivity.exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the index of the leftmost visible page, so with four images the button shows
        // only at position 3. Dragging back from the last page drops position to 2 and hides the
        // button at once.
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
