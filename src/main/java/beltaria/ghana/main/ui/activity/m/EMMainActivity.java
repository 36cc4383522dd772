/*
 * Hosts the main screen: three tabs (home, bill, mine) whose positions match the fragments shown
 * in fg_content. The bill tab requires login: selecting it while logged out jumps back to the
 * previous tab and opens the login screen. Incoming intents can open order details from a deep
 * link, switch tabs through a "page" entry in a serialized map, or start an activity named in
 * "redirect_page". Startup also checks Play services and fetches the Firebase instance token,
 * which is sent to the server only when it changed. Each resume while logged in uploads a blackbox
 * value, and back must be pressed twice within two seconds to exit.
 */
package beltaria.ghana.main.ui.activity.m;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.TabEntity;
import beltaria.ghana.main.ui.activity.EMOrderDetailsActivity;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.fragment.EMBillFragment;
import beltaria.ghana.main.ui.fragment.EMHomeFragment;
import beltaria.ghana.main.ui.fragment.EMMyFragment;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public class EMMainActivity extends BaseActivity implements OnTabSelectListener {
    /**
     * Request code for the login screen opened from the gated bill tab.
     */
    public static final int REQUEST_LOGIN = 11;
    /**
     * A RESULT_OK with this code sends the user back to the home tab in onActivityResult.
     */
    public static final int REQUEST_HOME_REFRESH = 12;
    private CommonTabLayout tabLayout;
    private SharedPreferencesUtil prefs;
    private EMHomeFragment homeFragment;
    private EMBillFragment billFragment;
    private EMMyFragment myFragment;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * initViews uses the same index into both icon arrays, so main_tabs must have at most three
     * entries.
     */
    private String[] tabTitles = UIUtils.getStringArray(R.array.main_tabs);
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Index i pairs with tabTitles[i] and selectedIcons[i]: 0 home, 1 cash, 2 my.
     */
    private int[] unselectedIcons = {R.mipmap.ico_home_default, R.mipmap.ico_cash_default, R.mipmap.ico_my_default};
    private int[] selectedIcons = {R.mipmap.ico_home_selected, R.mipmap.ico_cash_selected, R.mipmap.ico_my_selected};
    /**
     * Last position accepted by onTabSelect; a blocked selection uses it to switch back.
     */
    private int currentTab = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // check deep link
        handleDeepLink(intent);

        if (intent.getExtras() != null) {
            // A missing map ends the method. "home" switches only when another tab is showing,
            // while "bill" and "mine" switch only when logged in; the match ignores case.
            HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("params_map");
            if (params == null) return;
            String page = params.get("page");
            if ("home".equalsIgnoreCase(page)) {
                if (currentTab != 0) {
                    clickTab(0);
                }
            }
            if ("bill".equalsIgnoreCase(page)) {
                if (prefs.isLoginStatus()) {
                    clickTab(1);
                }
            }
            if ("mine".equalsIgnoreCase(page)) {
                if (prefs.isLoginStatus()) {
                    clickTab(2);
                }
            }

        }
    }

    @Override
    public void initViews() {
        initImmersionBar();
        prefs = SharedPreferencesUtil.getInstance(this);

        homeFragment = new EMHomeFragment();
        billFragment = new EMBillFragment();
        myFragment = new EMMyFragment();
        fragments.add(homeFragment);
        fragments.add(billFragment);
        fragments.add(myFragment);

        tabLayout = this.viewHelper.findView(R.id.mTabLayout);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        // Positions in tabEntities and fragments line up, so tab i shows fragments.get(i).
        tabLayout.setTabData(tabEntities, this, R.id.fg_content, fragments);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setIndicatorAnimEnable(false);
        // Only the launch intent is checked for a redirect; onNewIntent does not call this.
        redirectToActivity(getIntent());
        checkGooglePlayServices();
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);
        registerPushToken();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Simulates a tap on the tab view at index, so onTabSelect runs and its login gate applies;
     * this depends on the layout's first child being the row of tab views.
     */
    public void clickTab(int index) {
        ViewGroup tabView = (ViewGroup) tabLayout.getChildAt(0);
        tabView.getChildAt(index).performClick();
    }

    public int getCurrentTab() {
        return tabLayout.getCurrentTab();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private void checkGooglePlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Only errors the user can resolve start the fix flow; other failing results are ignored.
        if(result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.makeGooglePlayServicesAvailable(this);
            }
        }
    }

    /**
     * Compares the fetched token with the stored "PUSH_TOKEN": a match clears
     * "REFRESH_PUSH_TOKEN", a new token is stored and sets it. syncPushToken then posts only when
     * the flag is set. A failed task returns before preferences are touched.
     */
    private void registerPushToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            task.getException();
                            return;
                        }

                        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getApplicationContext());
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        String oldToken = sharedPreferencesUtil.getPreferences().getString("PUSH_TOKEN", "");
                        if (token.equals(oldToken)) {
                            sharedPreferencesUtil.getEditor().putBoolean("REFRESH_PUSH_TOKEN", false);
                            sharedPreferencesUtil.getEditor().commit();
                        } else {
                            sharedPreferencesUtil.getEditor().putString("PUSH_TOKEN", token);
                            sharedPreferencesUtil.getEditor().putBoolean("REFRESH_PUSH_TOKEN", true);
                            sharedPreferencesUtil.getEditor().commit();
                        }
                        syncPushToken();
                    }
                });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is consumed here; other back events go to
        // super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            long timeNow = System.currentTimeMillis();
            // Example: presses at 0 ms and 1500 ms exit the app; at 0 ms and 2500 ms the second
            // press shows the toast again and restarts the window.
            if(timeNow - lastBackPressTime > 2000L) {
                UIUtils.showToastCentered(getString(R.string.click_exit));
                lastBackPressTime = timeNow;
            } else {
                BaseActivity.exitApp();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTabSelect(int position) {
        // Only position 1 is gated. clickTab(currentTab) reselects the previous tab before login
        // opens, and currentTab is left unchanged.
        if (position == 1) {
            if (!prefs.isLoginStatus()) {
                clickTab(currentTab);
                goLogin();
                return;
            }
        }
        currentTab = position;
    }

    public void setCurrentTab(int currentTab) {
        tabLayout.setCurrentTab(currentTab);
    }

    @Override
    public void onTabReselect(int position) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Until myFragment exists, results are dropped completely, super included; otherwise the
        // mine fragment sees them first.
        if(myFragment == null) {
            return;
        }
        myFragment.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Setting currentTab first means the simulated click lands on a known state even if the
        // gate blocked something earlier.
        if(resultCode == RESULT_OK && requestCode == REQUEST_HOME_REFRESH) {
            currentTab = 0;
            clickTab(0);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only permission request code 1 is forwarded to the mine fragment.
        switch (requestCode) {
            case 1:
                myFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void syncPushToken() {
        // Posts under request code 1 only when registerPushToken marked the stored token as new.
        boolean refresh = prefs.getPreferences().getBoolean("REFRESH_PUSH_TOKEN", false);
        if (refresh) {
            String pushToken = prefs.getPreferences().getString("PUSH_TOKEN", "");
            Map<String, String> params = new HashMap<>();
            params.put("pushToken", pushToken);
            netHelper.postMap(1, Constants.API_BASE_URL + "/authentication/syncPushToken", params, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before initViews has assigned prefs.
        if (prefs != null && prefs.isLoginStatus()) {
            uploadBlackbox();
        }
    }

    private void uploadBlackbox() {
        Map<String, String> params = new HashMap<>();
        // Sends the stored blackbox value under request code 5 to its own URL.
        params.put("blackbox", prefs.getTongdunBlackbox());
        netHelper.postMap(5, Constants.BLACKBOX_URL, params, null);
    }

    // open order details from a deep link
    private void handleDeepLink(Intent intent) {
        // Only VIEW intents with a non-empty "page" query parameter count; order details open only
        // when "orderID" is also non-empty, built with the current top activity as context.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                if (TextUtils.isEmpty(data.getQueryParameter("page"))) {
                    return;
                }

                String orderID = data.getQueryParameter("orderID");
                if (!TextUtils.isEmpty(orderID)) {
                    Intent intentOrderDetail = new Intent(BaseActivity.getCurrentActivity(), EMOrderDetailsActivity.class);
                    intentOrderDetail.putExtra("orderID", orderID);
                    startActivity(intentOrderDetail);
                }
            }
        }
    }

    private void goLogin() {
        Intent intent = new Intent(this, EMLoginMobileActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void redirectToActivity(Intent intent) {
        if (intent == null) return;
        if (intent.hasExtra("redirect_page")) {
            try {
                // The extra must be a fully qualified class name resolved by reflection; an
                // unknown name is caught and ignored, and nothing is started.
                Intent newIntent = new Intent(this, Class.forName(intent.getStringExtra("redirect_page")));
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(newIntent);
            } catch (ClassNotFoundException e) {

            }
        }
    }

}
