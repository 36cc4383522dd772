/*
 * Collects a user's identity details and submits them: last, middle and first name, ID number, a
 * gender picked from a bottom sheet, a certificate type picked from a server-supplied list, and
 * front and back photos of the ID taken in EMIDCardCameraActivity. initViews fetches the
 * certificate types as request 2. The pickers and onActivityResult fill the shared fields
 * identityId, genderCode, frontBase64 and backBase64. The commit button runs validateInput and, if
 * it passes, posts everything as request 1. On a good reply onSuccess hands the parsed
 * IDCardEntity back to the caller and finishes.
 */
package beltaria.ghana.main.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.interfaces.OnItemClickListener;
import beltaria.ghana.main.model.EMCardTypeEntity;
import beltaria.ghana.main.model.IDCardEntity;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.adapter.b.EMCBottomDialogRecyclerViewAdapter;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.ui.widget.BottomDialog;
import beltaria.ghana.main.ui.widget.EdittextWithTips;
import beltaria.ghana.main.util.FileUtil;
import beltaria.ghana.main.util.KeyboardStateObserver;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.a.AuthCouponDialog;
import beltaria.ghana.main.util.g.GlideUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public class EMNewIdentityActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Serves as the intent extra key for both the incoming extra and the returned IDCardEntity,
     * and as the fragment tag for both bottom sheets.
     */
    public static final String IDENTITY_TAG          = "IdentityActivity";
    /**
     * The request code decides both the photoName sent to the camera ("front" or "reverse") and
     * which image and Base64 field onActivityResult fills.
     */
    private static final int    REQ_CODE_FRONT_PHOTO = 0x22B;//身份证正面
    private static final int    REQ_CODE_BACK_PHOTO  = 0x29A;//身份证背面

    private       EdittextWithTips lastNameInput;
    private       EdittextWithTips middleNameInput;
    private       EdittextWithTips firstNameInput;
    private       EdittextWithTips idCardInput;
    private       RelativeLayout   certificateTypeLayout;
    private       TextView         certificateTypeText;
    private       RelativeLayout   genderLayout;
    private       TextView         genderText;
    /**
     * Empty until a certificate type is picked, then the picked entry's identityId as text;
     * validateInput rejects it while empty.
     */
    private       String           identityId = "";
    private       ScrollView       scrollView;
    private       LinearLayout     faceTipsRootView;
    /**
     * Base64 of the captured front photo, null until onActivityResult receives one; a retake
     * replaces it.
     */
    private       String           frontBase64;
    /**
     * Base64 of the captured back photo, with the same null-until-captured rule as the front one.
     */
    private       String           backBase64;
    private       SharedPreferencesUtil                      preferencesUtil;
    /**
     * -1 means no gender chosen yet; onItemClick sets 1 for the first list entry and 2 for any
     * other, and that number is sent as "sex".
     */
    private       int                                        genderCode = -1;
    private       AuthCouponDialog                           couponDialog;
    private       boolean                                    isSubmitted = false;
    private       Timer                                      timer;
    private       TimerTask                                  timerTask;
    private       Dialog                                     loadingDialog      = null;
    private       List<String>                               genderList;
    private       BottomDialog                               genderDialog;
    /**
     * Null until request 2 succeeds; while null or empty, tapping the certificate-type row does
     * nothing.
     */
    private       List<EMCardTypeEntity>                     cardTypes;
    private       String                                     intentIdentityExtra;

    /**
     * Asks for the camera and storage permission groups. Only on grant does it log the click and
     * start EMIDCardCameraActivity for a result, using type as the request code. Denial shows a
     * toast, and going to settings or cancelling does nothing.
     */
    private void openIdCardCamera(final int type) {
        PermissionUtils.with("android.permission-group.CAMERA", "android.permission-group.STORAGE").setSimpleCallback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                //开始跳转到摄像头
                MobclickAgent.onEvent(EMNewIdentityActivity.this, "Identity_info",
                        type == REQ_CODE_FRONT_PHOTO ? "Click_Identity_front_pic" : "Click_Identity_back_pic");
                Intent intent = new Intent(EMNewIdentityActivity.this, EMIDCardCameraActivity.class);
                startActivityForResult(intent.putExtra("photoName", type == REQ_CODE_FRONT_PHOTO ? "front" : "reverse"), type);
            }
            @Override
            public void onDenied() {
                UIUtils.showToastCentered(getResources().getString(R.string.app_camera_permission));
            }
            @Override
            public void onGoSettings() { }
            @Override
            public void onCancel() { }
        }).request();
    }
    @Override
    public void initViews() {
        preferencesUtil = SharedPreferencesUtil.getInstance(this);
        titleBar.setTitle( getResources().getString(R.string.person_identify_info));
        // The two photo images and the commit button route to onClick; the gender and certificate
        // rows are wired a few lines below.
        viewHelper.setOnClickListener(R.id.activity_identity_back_image, this).setOnClickListener(R.id.bt_commit, this).setOnClickListener(R.id.activity_identity_face_image, this);
        lastNameInput = viewHelper.findView(R.id.LastName);
        idCardInput = viewHelper.findView(R.id.et_id_card);
        middleNameInput = viewHelper.findView(R.id.MiddleName);
        firstNameInput =  viewHelper.findView(R.id.FirstName);
        faceTipsRootView = viewHelper.findView(R.id.idcard_face_tips_root_view);
        certificateTypeLayout = viewHelper.findView(R.id.rl_certificate_type);
        certificateTypeText = viewHelper.findView(R.id.tv_certificate_type);
        genderLayout = viewHelper.findView(R.id.layout_identity_input_gender);
        genderText = viewHelper.findView(R.id.tv_gender);
        genderLayout.setOnClickListener(this);
        certificateTypeLayout.setOnClickListener(this);
        scrollView = viewHelper.findView(R.id.scroll_view);
        // The extra is kept only when present and non-empty, so intentIdentityExtra otherwise
        // stays null.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(IDENTITY_TAG)))
            intentIdentityExtra = getIntent().getStringExtra(IDENTITY_TAG);
        registerKeyboardObserver();
        // Loads the certificate types with no parameters as request 2; until it succeeds the
        // certificate picker is inert.
        netHelper.get(2, Constants.IDENTITY_TYPE_LIST_URL, null);

    }

    /**
     * Request id 1 is the form submission (from onClick) and request id 2 is the certificate type
     * list (from initViews).
     */
    @Override
    public void onSuccess(EMBaseResponse response, int requestId) {
        super.onSuccess(response, requestId);
        switch (requestId) {
            case 1:
                // Only a successful response that carries data is parsed. The entity is put into
                // the incoming intent under IDENTITY_TAG and returned with RESULT_OK, then the
                // screen closes; otherwise the user stays on the form.
                if (response.isOk() && response.getData() != null) {
                    IDCardEntity cardEntity = GsonTools.fromJson(response.getData(), IDCardEntity.class);
                    setResult(RESULT_OK, getIntent().putExtra(IDENTITY_TAG, cardEntity));
                    finish();
                }
                // Analytics runs whenever data is present, whether or not the request succeeded.
                // The Result value is "Success", or "Fail" directly followed by the server
                // message, chosen by isNoToastOk.
                if (response.getData() != null){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Result", response.isNoToastOk()?"Success":"Fail"+response.getMessage());
                    MobclickAgent.onEvent(this, "Identity_info", map);
                }
                break;
            case 2:
                // On failure cardTypes keeps its previous value, so the picker stays inert if it
                // was never loaded.
                if (response.isOk() && response.getData() != null) {
                    cardTypes = GsonTools.fromJsonByType(response.getData(), new TypeToken<List<EMCardTypeEntity>>() {
                    }.getType());
                }
                break;
        }
    }

    /**
     * Handles taps in the gender sheet only, since the certificate sheet has its own listener.
     * Position 0 gives genderCode 1 and, for example, position 1 gives 2. The row text becomes the
     * chosen label in the highlight color at size 16, and the sheet is dismissed if visible.
     * Nothing happens if the list was never loaded.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (genderList != null && genderList.size() > 0) {
            if (0 == position)
                genderCode = 1;
            else
                genderCode = 2;
            genderText.setTextColor(getResources().getColor(R.color.blue_title_bar));
            genderText.setTextSize(16);
            genderText.setText(genderList.get(position));
            if (genderDialog != null && !genderDialog.isHidden()) {
                genderDialog.dismiss();
            }
        }
    }

    private void scrollToBottom() {
        // Sets the vertical scroll offset to the bottom coordinate of faceTipsRootView, measured
        // within its parent.
        scrollView.scrollTo(0, faceTipsRootView.getBottom());
    }

    /**
     * 检测输入
     *
     * @return 输入是否全部有效
     */
    public boolean validateInput() {
        // Checks run in this order and stop at the first failure: last name, first name, ID
        // number, gender, certificate type, front photo, back photo. Middle name is never
        // required. TextUtils.isEmpty does not trim, so a field holding only spaces passes.
        String lastName = lastNameInput.getText().toString();
        String firstName = firstNameInput.getText().toString();
        String idCard = idCardInput.getText().toString();
        if (TextUtils.isEmpty(lastName)) {
            lastNameInput.resetState();
            UIUtils.showToastCentered(getString(R.string.identify_name_tip));
            return false;
        }
        if (TextUtils.isEmpty(firstName)) {
            firstNameInput.resetState();
            UIUtils.showToastCentered(getString(R.string.identify_first_name));
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            idCardInput.resetState();
            UIUtils.showToastCentered(getString(R.string.identify_idcard_tip));
            return false;
        }
        // A missing gender gives no toast; the gender row gets a red background instead.
        if (genderCode == -1) {
            genderLayout.setBackgroundResource(R.drawable.gender_bg_red);
            return false;
        }
        if (TextUtils.isEmpty(identityId)) {
            UIUtils.showToastCentered(getString(R.string.identify_idcard_type));
            return false;
        }
        if (TextUtils.isEmpty(frontBase64)) {
            UIUtils.showToastCentered(getString(R.string.identify_upload_phone_id_card_positive));
            // A missing front photo also jumps the form back to its top.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            return false;
        }
        if (TextUtils.isEmpty(backBase64)) {
            // The scroll is posted to the view's queue, so it runs after the current event
            // handling finishes rather than immediately.
            scrollView.post(() -> scrollToBottom());
            UIUtils.showToastCentered(getString(R.string.back_of_your_id_card));
            return false;
        }
        return true;
    }
    @Override
    public void finish() {
        // The return event is logged on every finish, including the one after a successful submit
        // and the one from the coupon dialog's close button.
        super.finish();
        MobclickAgent.onEvent(this, "Identity_info", "Click_return");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and data is expected to carry "photoPath". The file is shown
        // with corner radius 6 in the matching image and also read into Base64 for submission;
        // unknown request codes are ignored.
        if (resultCode == RESULT_OK) {
            String path = data.getStringExtra("photoPath");
            switch (requestCode) {
                case REQ_CODE_FRONT_PHOTO:
                    GlideUtils.getInstance().loadRoundedImage(this, new File(path), viewHelper.findView(R.id.activity_identity_face_image), 6);
                    frontBase64 = FileUtil.fileToBase64(new File(path));
                    break;
                case REQ_CODE_BACK_PHOTO:
                    GlideUtils.getInstance().loadRoundedImage(this, new File(path), viewHelper.findView(R.id.activity_identity_back_image), 6);
                    backBase64 = FileUtil.fileToBase64(new File(path));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_identity_face_image:
                openIdCardCamera(REQ_CODE_FRONT_PHOTO);
                break;
            case R.id.activity_identity_back_image:
                openIdCardCamera(REQ_CODE_BACK_PHOTO);
                break;
            case R.id.input_root_view:
                clearInputFocus();
                break;
            case R.id.bt_commit:
                // Nothing is sent unless validateInput passes, and validateInput shows its own
                // prompts.
                if (validateInput()) {
                    String lastName = lastNameInput.getText().toString();
                    String firstName = firstNameInput.getText().toString();
                    String middleName = middleNameInput.getText().toString();
                    MobclickAgent.onEvent(this,"Identity_info","Click_submit");
                    HashMap<String, Object> params = new HashMap<>();
                    // cerCode is forwarded unchanged from the intent that started this screen.
                    params.put("cerCode", getIntent().getStringExtra("cerCode"));
                    params.put("identityId", identityId);
                    // Only the ID number is trimmed; the names go as typed.
                    params.put("idCard", idCardInput.getText().toString().trim());
                    // Joined as last, first, middle with single spaces, so an empty middle name
                    // leaves a trailing space, e.g. "Doe John ".
                    params.put("name", lastName + " " + firstName + " " + middleName);
                    params.put("sex", genderCode);
                    params.put("idCardFrontBase64", frontBase64);
                    params.put("idCardBackBase64", backBase64);
                    // Sent as request 1, whose reply onSuccess handles.
                    netHelper.postMap(1, Constants.USER_OCR_INFO_URL, params, null);
                }
                break;
            case R.id.layout_identity_input_gender:
                // Each tap builds a new adapter and sheet, and genderDialog is replaced so that
                // onItemClick and onDestroy act on the latest one. The string array is turned into
                // a List<String> by a JSON round trip.
                EMCBottomDialogRecyclerViewAdapter genderDialogRecyclerViewAdapter = new EMCBottomDialogRecyclerViewAdapter();
                genderList = GsonTools.fromJsonByType(GsonTools.toJson(UIUtils.getStringArray(R.array.gender_list)), new TypeToken<List<String>>() {
                }.getType());
                genderDialog = new BottomDialog().setAdapter(genderDialogRecyclerViewAdapter).setTitle(getResources().getString(R.string.app_user_gender));
                genderDialogRecyclerViewAdapter.setNewData(genderList);
                genderDialogRecyclerViewAdapter.setOnItemClickListener(this);
                genderDialog.show(getSupportFragmentManager(), IDENTITY_TAG);
                break;
            case R.id.rl_certificate_type:
                // Taps are ignored until request 2 has filled cardTypes.
                if (null != cardTypes && cardTypes.size() > 0) {
                    EMCBottomDialogRecyclerViewAdapter certificateDialogRecyclerViewAdapter = new EMCBottomDialogRecyclerViewAdapter();
                    BottomDialog certificateDialog = new BottomDialog().setAdapter(certificateDialogRecyclerViewAdapter).setTitle(getResources().getString(R.string.auth_identity_type_of_certificate));
                    List<String> certificateList = new ArrayList<>();
                    // Labels are added in cardTypes order, so a position in the sheet indexes the
                    // same entry in cardTypes.
                    for (int i = 0; i < cardTypes.size(); i++) {
                        certificateList.add(cardTypes.get(i).getIdType());
                    }
                    certificateDialogRecyclerViewAdapter.setNewData(certificateList);
                    certificateDialogRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (cardTypes != null && cardTypes.size() > 0) {
                                // Concatenating with "" turns the entry's id into a String for the
                                // request, and a later pick overwrites an earlier one.
                                identityId = cardTypes.get(position).getIdentityId() + "";
                                certificateTypeText.setText(cardTypes.get(position).getIdType());
                                certificateTypeText.setTextColor(getResources().getColor(R.color.blue_title_bar));
                                certificateTypeText.setTextSize(16);
                                if (certificateDialog != null && !certificateDialog.isHidden()) {
                                    certificateDialog.dismiss();
                                }
                            }
                        }
                    });
                    certificateDialog.show(getSupportFragmentManager(), IDENTITY_TAG);

                }
                break;
        }
    }
    /**
     * Clears focus from each of the four text fields that is focusable; the keyboard observer
     * calls this when the keyboard hides.
     */
    private void clearInputFocus() {
        if (lastNameInput.isFocusable()) {
            lastNameInput.clearFocus();
        }
        if (middleNameInput.isFocusable()) {
            middleNameInput.clearFocus();
        }
        if (firstNameInput.isFocusable()) {
            firstNameInput.clearFocus();
        }
        if (idCardInput.isFocusable()) {
            idCardInput.clearFocus();
        }
    }

    /**
     * Only keyboard hiding is acted on, by dropping focus from the inputs.
     */
    private void registerKeyboardObserver() {
        KeyboardStateObserver.getInstance(this)
                .setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShown() { }
                    @Override
                    public void onKeyboardHidden() {
                        clearInputFocus();
                    }
                });
    }

    /**
     * 认证优惠券弹窗
     */
    private void showCouponDialog(boolean isSubmitSuccessTip, String couponText) {
        // Builds a WORKING-type coupon dialog marked not cancelable. Continue only closes it,
        // while Close also finishes the activity.
        couponDialog = new AuthCouponDialog(this, AuthCouponDialog.TYPE.WORKING).setup(isSubmitSuccessTip, couponText, "");
        couponDialog.setCancelable(false);
        couponDialog.setClickListener(new AuthCouponDialog.OnClickListener() {
            @Override
            public void onContinueClick(@NotNull View view) {
                if (couponDialog != null)
                    couponDialog.dismiss();
            }
            @Override
            public void onCloseClick(@NotNull View view) {
                if (couponDialog != null)
                    couponDialog.dismiss();
                finish();
            }
        });
        couponDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The gender sheet is dismissed only if it exists and is not hidden, and only then is the
        // field cleared.
        if (genderDialog != null && !genderDialog.isHidden()) {
            genderDialog.dismiss();
            genderDialog = null;
        }
    }
    @Override
    public int getLayoutId() {
        return  R.layout.activity_new_identity;
    }
}
