/*
 * Lets the user supply a hand-held photo, either from a camera screen or from a gallery pick
 * followed by the system crop, then encodes it to Base64 and posts it with loan fields taken from
 * the launching intent. On start, and again after each new photo, it asks the server whether more
 * liveness attempts are allowed (request code 2), and the answer gates taps on the photo slot.
 * Submitting uses request code 1. A status-1 answer starts a countdown that sets RESULT_OK and
 * finishes, while any other outcome re-enables the submit button. photoBase64 is the state shared
 * between capture and submit, and outputUri links startCrop to its result.
 */
package beltaria.ghana.main.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.interfaces.OnItemClickListener;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.l.EMLivenessResultEntity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.ui.widget.BaseBarView;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.util.FileUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GlideUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 手持时时视频认证上传身份证
 */

public class EMNewHandentityPhotoActivity extends BaseActivity implements OnItemClickListener {

    public static final String IDENTITY_TAG = "IdentityActivity";
    private RelativeLayout successLayout;
    private RelativeLayout failedLayout;
    private ProgressBar progressBar;
    private TextView successText;
    private TextView failText;
    private TextView failReasonText;
    /**
     * Built once in initViews and subscribed only in onUploadSuccess, so each success starts a
     * fresh run of ticks.
     */
    private Observable<Long> countDown;

    /**
     * Holds the countdown subscription. onCountDownTick checks it before acting, and onDestroy
     * disposes it.
     */
    private Disposable countDownDisposable;   // 3秒倒数的
    /**
     * Passed to requestCameraCapture and matched in onActivityResult. The code chooses the Umeng
     * event label and the photoName extra sent to the camera screen.
     */
    private static final int REQUEST_CODE_FRONT = 0x22b;//正面请求码
    private static final int REQUEST_CODE_BACK = 0x29a;//反面请求码

    private String defaultPhotoValue = "";

    private CommonButton commitButton;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private int unsetCode = -1;
    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Null or empty means no photo yet. It is filled by the camera or crop result and checked
     * before submitting.
     */
    private String photoBase64;
    /**
     * Stays 2 unless the intent carries "ptype". It chooses the camera for 2 and the gallery for
     * any other value.
     */
    private int pageType = 2;   //ptype  2――拍照；其他――从相册选择
    /**
     * Starts true so taps work before the server answers. The request-code-2 response overwrites
     * it.
     */
    private boolean livenessAllowed = true;
    /**
     * Set only after a status-1 upload and cleared on failure. The title-bar back reports
     * RESULT_OK only while it is true.
     */
    private boolean uploadSuccess = false;
    private String pendingPhotoPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_handidentity;
    }

    @Override
    public void initViews() {
        if (getIntent().hasExtra("ptype")) {
            pageType = getIntent().getIntExtra("ptype", 2);
        }
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        titleBar.setTitle(getResources().getString(R.string.hand_person_identify_info));
        // The hardware back key is swallowed in dispatchKeyEvent, so this callback and the
        // countdown are the only exits.
        titleBar.setOnBackClickListener(new BaseBarView.OnBackClickListener() {
            @Override
            public void onBack() {
                if (uploadSuccess) {
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onAdd() {

            }
        });
        // All three views route to onClick. The back image has no case there and falls through to
        // default.
        viewHelper
                .setOnClickListener(R.id.hand_activity_identity_back_image, this)
                .setOnClickListener(R.id.hand_bt_commit, this)
                .setOnClickListener(R.id.hand_activity_identity_face_image, this);
        commitButton = viewHelper.findView(R.id.hand_bt_commit);
        scrollView = viewHelper.findView(R.id.hand_scroll_view);

        // Request code 2 asks whether liveness attempts remain. onSuccess case 2 stores the answer
        // in livenessAllowed.
        netHelper.get(2, Constants.LIVING_AUTH_LIMIT_URL, null);
        successLayout = viewHelper.findView(R.id.layout_success);
        failedLayout = viewHelper.findView(R.id.layout_failed);
        failedLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        progressBar = viewHelper.findView(R.id.hand_progress);
        successText = viewHelper.findView(R.id.hand_tvsuccess);
        failText = viewHelper.findView(R.id.hand_tvfail);
        failReasonText = viewHelper.findView(R.id.hand_tvfail_reason);
        // Only creates the observable. Nothing ticks until onUploadSuccess subscribes.
        countDown = UIUtils.countdownObservable(3L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hand_activity_identity_face_image:
                // Once the server reports the limit as reached, taps only show a toast and open
                // neither camera nor gallery.
                if (livenessAllowed) {
                    if (2 == pageType) {
                        requestCameraCapture(REQUEST_CODE_FRONT);
                    } else {
                        pickImageFromGallery();
                    }
                } else {
                    UIUtils.showToastCentered(getString(R.string.borrow_livenessLimit));
                }
                break;
            //文件上传
            case R.id.hand_bt_commit:
                // Blocks submitting before any photo has been captured or cropped.
                if (TextUtils.isEmpty(photoBase64)) {
                    UIUtils.showToastCentered(getString(R.string.identify_upload_phone_id_card_positive));
                    return;
                }
                // Disabled to stop duplicate posts. It is re-enabled by onLivenessFailed or when
                // the countdown reaches zero.
                commitButton.setEnabled(false);
                submitIdentity();
                break;
            default:
                break;
        }
    }

    private static final int REQUEST_CODE_PICK_IMAGE = 1000;    //相册获取图片
    private static final int REQUEST_CODE_CROP_IMAGE = 1001;    //裁剪图片
    /**
     * Written by startCrop and read when the crop result arrives, so a second crop started before
     * the first returns would replace it.
     */
    private Uri outputUri;

    //上传手持图片
    private void submitIdentity() {
        // Precondition: the intent must carry "userCouponId" and "where". getStringExtra returns
        // null when they are absent, and calling equals on null throws NullPointerException.
        HashMap<String, String> entityMap = new HashMap<>();
        entityMap.put("livingPhotoBase64", photoBase64);
        entityMap.put("productId", getIntent().getStringExtra("productId"));
        entityMap.put("loanPeriod", getIntent().getStringExtra("loanPeriod"));
        entityMap.put("loanNum", getIntent().getStringExtra("loanNum"));
        entityMap.put("loanUsage", getIntent().getStringExtra("loanUsage"));
        entityMap.put("applyMoney", getIntent().getStringExtra("applyMoney"));
        entityMap.put("bankCardId", getIntent().getStringExtra("bankCardId"));
        entityMap.put("signUrl", getIntent().getStringExtra("signUrl"));
        // The sentinel "-1" is sent as an empty string. Any other value is passed through
        // unchanged.
        entityMap.put("userCouponId", getIntent().getStringExtra("userCouponId").equals("-1") ? "" : getIntent().getStringExtra("userCouponId"));
        entityMap.put("knownAppSource", getIntent().getStringExtra("where").equals("-1") ? "" : getIntent().getStringExtra("where"));
        // Request code 1 routes the response to the upload branch of onSuccess.
        netHelper.postMap(1, Constants.USER_HOLDING_PHOTO_URL, entityMap, null);
    }

    private void startCrop(Uri uri) {
        // A gallery result with no data URI ends here without cropping.
        if (uri == null) {
            return;
        }

        // Asks the system crop for a square 1:1 region scaled to 320 by 320 and written as JPEG to
        // outputUri.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        //com.android.camera.action.CROP这个action是用来裁剪图片用的
        //设置数据
        intent.putExtra("crop", "true");
        //宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪后生成图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        //裁剪区的大小可以调整
        intent.putExtra("scale", true);
        //不使用圆形裁剪
        intent.putExtra("circleCrop", false);

        //设置裁剪区域的图片的输出地址(输出格式是jpg)
        String outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
        // Each crop gets a new file named by the current time in milliseconds under the external
        // storage root.
        outputUri = Uri.parse("file:///" + outputPath);
        intent.putExtra("output", outputUri);
        //设置输出图片的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the down and the up event of the back key, so the user cannot leave this
        // way mid-upload.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;    // 拦截返回键
        }
        return super.dispatchKeyEvent(event);
    }

    private void onUploadSuccess() {
        // 3秒后返回
        UIUtils.showToastCentered("upload success");
        uploadSuccess = true;
        // Every tick goes to onCountDownTick, and the returned disposable is kept for the guard
        // there and for onDestroy.
        countDownDisposable = countDown.subscribe(this::onCountDownTick);

        postEvent(9001);
    }

    /**
     * If the observable emits 3, 2, 1, 0, the first three values update successText with the
     * seconds left and 0 finishes the screen. A tick delivered before subscribe returns sees a
     * null disposable and is dropped.
     */
    private void onCountDownTick(Long secondsLeft) throws Exception {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            if (secondsLeft == 0) {
                commitButton.setEnabled(true);
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                successText.setText(StringUtils.formatColoredString(R.string.liveness_success_count_down_home, UIUtils.getColorCompat(this, R.color.blue_1D47D5), secondsLeft));
            }
        }
    }

    private void onLivenessFailed(String reason) {
        // Clearing the flag stops the title-bar back from reporting RESULT_OK after a failed
        // retry.
        uploadSuccess = false;
        // 恢复申请按钮的状态
        commitButton.setEnabled(true);
    }

    /**
     * 跳转到照真页面
     *
     * @param requestCode requestCode
     */
    private void requestCameraCapture(int requestCode) {
        // On grant the camera screen opens. On denial only a toast is shown, and cancel or
        // settings do nothing.
        PermissionUtils.with(android.Manifest.permission_group.CAMERA, android.Manifest.permission_group.STORAGE)
                .setSimpleCallback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        MobclickAgent.onEvent(EMNewHandentityPhotoActivity.this, "Identity_info",
                                requestCode == REQUEST_CODE_FRONT ? "Click_Identity_front_pic" : "Click_Identity_back_pic");
                        Intent intent = new Intent(EMNewHandentityPhotoActivity.this, EMIDCardCameraActivity.class);
                        // The camera screen is expected to answer with a "photoPath" extra, which
                        // onActivityResult reads.
                        startActivityForResult(intent.putExtra("photoName", requestCode == REQUEST_CODE_FRONT ? "frontface" : "backface"), requestCode);
                    }

                    @Override
                    public void onDenied() {
                        UIUtils.showToastCentered(getResources().getString(R.string.app_camera_permission));
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onGoSettings() {

                    }
                }).request();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onSuccess(EMBaseResponse baseResponse, int requestCode) {
        super.onSuccess(baseResponse, requestCode);
        // Request code 1 is the photo upload and 2 is the attempt-limit check.
        switch (requestCode) {
            case 1:
                //上传图片
                try {
                    if (baseResponse.isOk()) {
                        EMLivenessResultEntity livenessResult = GsonTools.fromJson(baseResponse.getData(), EMLivenessResultEntity.class);
                        // Status 1 counts as success. Any other status shows the server's msg and
                        // re-enables submitting.
                        if (livenessResult.getStatus() == 1) {
                            onUploadSuccess();
                        } else {
                            UIUtils.showToastCentered(livenessResult.getMsg());
                            onLivenessFailed(livenessResult.getMsg());
                        }
                    } else {
                        onLivenessFailed("network error");
                        UIUtils.showToastCentered(UIUtils.getString(R.string.liveness_failure));
                    }
                } catch (Exception e) {
                    onLivenessFailed("undefined error");
                    e.printStackTrace();
                    UIUtils.showToastCentered(UIUtils.getString(R.string.liveness_failure));
                }
                break;
            case 2:
                if (baseResponse.isOk()) {
                    // optBoolean yields false when the key is missing. A non-OK response leaves
                    // the previous value in place.
                    livenessAllowed = baseResponse.getDataJSONObject().optBoolean("data");
                }
                break;
        }
    }

    /**
     * 检查照片是否设置
     */
    public boolean validatePhoto() {
        if (TextUtils.isEmpty(photoBase64)) {
            UIUtils.showToastCentered(getString(R.string.identify_upload_phone_id_card_positive));
            // Scrolls scrollView back to the top after warning that no photo is set.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Logged on every finish, whether the user leaves through the title bar or the countdown
        // ends.
        MobclickAgent.onEvent(this, "Identity_info", "Click_return");
    }

    /**
     * 从相册中选择图片
     */
    public void pickImageFromGallery() {
        // 激活系统图库，选择一张图片
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image comes back as a content URI in the result intent and is handed to
        // startCrop.
        startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous photo and photoBase64 stay.
        if (resultCode == RESULT_OK) {
            // The crop writes to outputUri and may answer with no intent at all.
            if (data == null) {
                data = new Intent();
            }
            // Only the camera path supplies this extra. For the front case a null path makes new
            // File throw.
            String photoPath = data.getStringExtra("photoPath");
            switch (requestCode) {
                case REQUEST_CODE_FRONT://正面身份证
                    // Re-checks the attempt limit after each new photo so livenessAllowed stays
                    // current.
                    netHelper.get(2, Constants.LIVING_AUTH_LIMIT_URL, null);
                    ImageView identityFrontImage = viewHelper.findView(R.id.hand_activity_identity_face_image);
                    ViewGroup.LayoutParams layoutParams = identityFrontImage.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    identityFrontImage.setLayoutParams(layoutParams);
                    GlideUtils.getInstance().loadRoundedImage(EMNewHandentityPhotoActivity.this, new File(photoPath), identityFrontImage, 6);
                    // Encodes the whole file at photoPath, not the rounded preview.
                    photoBase64 = FileUtil.fileToBase64(new File(photoPath));
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    // The crop starts first and its result arrives later under
                    // REQUEST_CODE_CROP_IMAGE.
                    startCrop(data.getData());
                    netHelper.get(2, Constants.LIVING_AUTH_LIMIT_URL, null);
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    data.getExtras();
                    // Reads the crop output through outputUri. Any exception is swallowed, which
                    // leaves the old image and photoBase64 in place.
                    try (InputStream in = getContentResolver().openInputStream(outputUri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageView faceImage = viewHelper.findView(R.id.hand_activity_identity_face_image);
                        ViewGroup.LayoutParams params = faceImage.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        faceImage.setLayoutParams(params);
                        GlideUtils.getInstance().loadBitmap(EMNewHandentityPhotoActivity.this, bitmap, faceImage, 6);
                        // Re-encodes the decoded bitmap, so the uploaded bytes come from FileUtil
                        // rather than from the crop file.
                        photoBase64 = FileUtil.bitmapToBase64(bitmap);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownDisposable != null) {
            // Stops the ticks so finish and setText are not called on a destroyed screen.
            countDownDisposable.dispose();
        }
    }
}
