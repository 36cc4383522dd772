/*
 * Certification center that lists the user's certification steps from the server in a
 * non-scrolling RecyclerView and shows progress as completed/required. initBinding must create the
 * data binding before initViews, which sets up pull-to-refresh and the adapter and asks for
 * contacts and other permissions through a dialog. onResume and pull-to-refresh both go through
 * loadData, startLoading and loadAuthInfo, which posts a GET with request id 2. onSuccess fills
 * the list, the progress text, identityJumpUrl and the bottom button. Tapping the identity step
 * opens EMNewIdentityActivity for a result, and an OK result opens identityJumpUrl. Other steps
 * open their H5 pages.
 */
package beltaria.ghana.main.ui.activity.a;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivityAuthCenterBinding;
import beltaria.ghana.main.model.a.EMAuthEntity;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.EMNewIdentityActivity;
import beltaria.ghana.main.ui.activity.b.EMBorrowActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.adapter.a.EMAuthCenterAdapter;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.ui.widget.ContactsPermissionDialog;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public class EMAuthCenterActivity extends BaseActivity {
    private ActivityAuthCenterBinding binding;
    private SharedPreferencesUtil prefs;
    private EMAuthCenterAdapter adapter;
    /**
     * The entity from the last successful load; it is replaced on each refresh.
     */
    private EMAuthEntity authEntity;
    /**
     * From the "productId" intent extra and null when absent. It controls whether the bottom
     * button shows, is forwarded to the borrow screen and is logged as the entry source.
     */
    private String productId;
    private static final int REQUEST_CODE_IDENTITY = 1001;
    /**
     * Empty until the first successful load; it becomes null when the step list has fewer than two
     * entries.
     */
    private String identityJumpUrl = "";

    /**
     * Static helpers that let the anonymous callbacks below reach the private requestPermission
     * and prefs.
     */
    public static void requestPermissionFor(EMAuthCenterActivity activity) {
        activity.requestPermission();
    }

    public static SharedPreferencesUtil getPrefs(EMAuthCenterActivity activity) {
        return activity.prefs;
    }

    /**
     * Pull-to-refresh entry point, which leads to loadAuthInfo through startLoading.
     */
    public void loadData() {
        this.startLoading();
    }

    private void onCertifyItemClick(EMAuthEntity.CertifyParamBean bean) {
        // The identity step (cerCode "1") opens only while it is the current step. Other steps
        // open when they are current or already done. A step that is neither current nor done does
        // nothing on tap.
        if (bean.isCurrentAuthFlag() && "1".equals(bean.getCerCode())) {
            Intent identityIntent = new Intent(this, EMNewIdentityActivity.class);
            identityIntent.putExtra("cerCode", bean.getCerCode());
            this.startActivityForResult(identityIntent, REQUEST_CODE_IDENTITY);
            MobclickAgent.onEvent(this, "Identity_info", "Click_Identity_info");
        } else if (!"1".equals(bean.getCerCode()) && (bean.isCurrentAuthFlag() || bean.isAuthFlag())) {
            UIUtils.openH5Page(this, bean.getCodeJumpUrl());
            String remark = bean.getRemark();
            // Remarks are matched by exact text to choose an analytics event, and any other remark
            // logs nothing.
            switch (remark) {
                case "紧急联系人":
                    MobclickAgent.onEvent(this, "Contact_info", "Click_Contact_info");
                    break;
                case "个人信息":
                    MobclickAgent.onEvent(this, "Personal_info", "Click_Personal_info");
                    break;
                case "职业信息":
                    MobclickAgent.onEvent(this, "Profession_info", "Click_Profession_info");
                    break;
                default:
                    break;
            }
        }
    }

    private void showRefresh() {
        binding.authSwipeRefreshLayout.setRefreshing(true);
    }

    private void onBorrowClick(View v) {
        Intent borrowIntent = new Intent(this, EMBorrowActivity.class);
        // The borrow screen is given this screen as its source and the product to borrow. This
        // screen then finishes, so back does not return here.
        borrowIntent.putExtra("formActivity", "AuthCenterActivity");
        borrowIntent.putExtra("productId", this.productId);
        this.startActivity(borrowIntent);
        this.finish();
    }

    private void onBackHomeClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "home");
        Intent mainIntent = new Intent(this, EMMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears screens stacked above an existing main activity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // HashMap is Serializable, so the whole map travels as one extra with page set to "home".
        mainIntent.putExtra("params_map", params);
        this.startActivity(mainIntent);
        this.finish();
    }

    private void loadAuthInfo() {
        // The spinner is posted so it shows after the layout is attached rather than during setup.
        // The request goes out after it, so an early answer cannot leave the spinner running.
        this.binding.authSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                EMAuthCenterActivity.this.showRefresh();
                // Request id 2 is the only id onSuccess handles.
                EMAuthCenterActivity.this.netHelper.get(2, Constants.USER_AUTH_INFO_URL, null);
            }
        });
    }

    private void showContactsPermissionDialog() {
        new ContactsPermissionDialog(this).setOnButtonClickListener(new ContactsPermissionDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {
                // Cancelling the permission dialog closes the screen without requesting anything.
                EMAuthCenterActivity.this.finish();
            }

            @Override
            public void onConfirm() {
                EMAuthCenterActivity.requestPermissionFor(EMAuthCenterActivity.this);
            }
        }).show();
    }

    private void requestPermission() {
        // Requests four permission groups together. Denial closes the screen, and a grant posts
        // event 9004 and stores the contacts flag in prefs. The settings and cancel callbacks do
        // nothing, which leaves the screen open.
        PermissionUtils.with(new String[]{"android.permission-group.CONTACTS", "android.permission-group.PHONE", "android.permission-group.LOCATION", "android.permission-group.STORAGE"}).setSimpleCallback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onDenied() {
                EMAuthCenterActivity.this.finish();
            }

            @Override
            public void onGranted() {
                EMAuthCenterActivity.this.postEvent(9004);
                EMAuthCenterActivity.getPrefs(EMAuthCenterActivity.this).setContacts(true);
            }

            @Override
            public void onGoSettings() {

            }

            @Override
            public void onCancel() {

            }
        }).request();
    }

    @Override
    public void initViews() {
        this.prefs = SharedPreferencesUtil.getInstance(this);
        this.productId = this.getIntent().getStringExtra("productId");
        this.adapter = new EMAuthCenterAdapter();
        this.titleBar.setTitle(this.getResources().getString(R.string.auth_title));
        this.binding.authSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(this.getResources().getColor(R.color.white));
        this.binding.authSwipeRefreshLayout.setColorSchemeResources(R.color.blue_3F51B6_s);
        this.binding.authSwipeRefreshLayout.setOnRefreshListener(() -> loadData());
        // The list never scrolls by itself because canScrollVertically always returns false.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        this.binding.authRecycler.setLayoutManager(layoutManager);
        this.binding.authRecycler.setAdapter(this.adapter);
        // Taps are sent to onCertifyItemClick, which decides per step whether anything opens.
        this.adapter.addItemClickListener((item) -> onCertifyItemClick(item));
        // Shown each time initViews runs, before any permission is requested.
        showContactsPermissionDialog();
        HashMap<String, String> event = new HashMap<>();
        // An absent productId is logged as an empty source rather than null.
        event.put("Source", TextUtils.isEmpty(this.productId) ? "" : this.productId);
        MobclickAgent.onEvent(this, "Certification_enter", event);
    }

    public void onLoadFailed() {
        if (this.binding.authSwipeRefreshLayout.isRefreshing()) {
            binding.authSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestError(Call call, Exception e, int id) {
        super.onRequestError(call, e, id);
        // Stops the spinner after any failed request, whatever its id, so a failed refresh does
        // not leave it spinning.
        if (this.binding.authSwipeRefreshLayout.isRefreshing()) {
            binding.authSwipeRefreshLayout.setRefreshing(false);
        }

    }

    public void startLoading() {
        this.loadAuthInfo();
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        if (id == 2) {
            // The spinner stops on every reply with id 2, even a failed one, before the data is
            // checked.
            if (this.binding.authSwipeRefreshLayout != null && this.binding.authSwipeRefreshLayout.isRefreshing()) {
                this.binding.authSwipeRefreshLayout.setRefreshing(false);
            }

            // A failed reply or one without data leaves the previous list, progress text and
            // button as they were.
            if (response.isOk() && response.getData() != null) {
                this.authEntity = GsonTools.fromJson(response.getData(), EMAuthEntity.class);
                this.adapter.setNewData(this.authEntity.getCertifyParamList());
                // Starts true, so an empty step list also counts as fully certified.
                boolean isAllAuth = true;
                Iterator iterator = this.authEntity.getCertifyParamList().iterator();

                while (iterator.hasNext()) {
                    EMAuthEntity.CertifyParamBean bean = (EMAuthEntity.CertifyParamBean) iterator.next();
                    if (!bean.isAuthFlag()) {
                        isAllAuth = false;
                        break;
                    }
                }

                if (isAllAuth) {
                    // When every step is done, the required count is shown on both sides. For
                    // example, 5 required shows "5/5" even if alreadyAuthNum says 4; otherwise the
                    // server counts are shown, such as "3/5".
                    this.binding.stepNumText.setText(this.authEntity.getRequireAuthNum() + "/" + this.authEntity.getRequireAuthNum());
                } else {
                    this.binding.stepNumText.setText(this.authEntity.getAlreadyAuthNum() + "/" + this.authEntity.getRequireAuthNum());
                }

                // Entry 1's URL is opened after the identity screen returns OK. A list without
                // entry 1 leaves no page to open.
                this.identityJumpUrl = this.authEntity.getCertifyParamList().size() < 2 ? null
                        : this.authEntity.getCertifyParamList().get(1).getCodeJumpUrl();
                // The button appears only when a productId was passed. Each load sets its label
                // and replaces its click listener, so the action follows the latest completion
                // state.
                if (!TextUtils.isEmpty(this.productId)) {
                    this.binding.authButton.setVisibility(View.VISIBLE);
                    if (isAllAuth) {
                        this.binding.authButton.setText(R.string.borrow_immediately);
                        this.binding.authButton.setOnClickListener(view -> onBorrowClick(view));
                    } else {
                        this.binding.authButton.setText(R.string.app_back_home);
                        this.binding.authButton.setOnClickListener(view -> onBackHomeClick(view));
                    }
                } else {
                    binding.authButton.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the URL stored by the latest load, which the next onResume reload then refreshes.
        if (requestCode == REQUEST_CODE_IDENTITY && resultCode == RESULT_OK) {
            MobclickAgent.onEvent(this, "Identity_info", "Click_Personal_info");
            UIUtils.openH5Page(this, this.identityJumpUrl);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, including after the identity
        // screen and H5 pages, so step states stay current.
        this.startLoading();
    }

    @Override
    public void initBinding(@Nullable Bundle savedInstanceState) {
        super.initBinding(savedInstanceState);
        // initViews uses the binding, so it must be set before any view setup.
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_auth_center);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        // The layout id given here is the one initBinding inflates through DataBindingUtil.
        return R.layout.activity_auth_center;
    }
}
