/*
 * Runs a loan application form: the user sets an amount, usage, payout card and referral source,
 * ticks the agreement, and is then sent through identity checks that end in submission. Startup
 * asks for location permission, and only a grant fetches the form data. Every server call carries
 * a numeric id, and onSuccess routes each response by that id, filling borrowEntity, signControl,
 * whereList and the coupon state that the rest of the class reads. The amount field is reformatted
 * as it is typed, and each edit recomputes the interest estimate and fetches coupons again. Child
 * screens report back through onActivityResult keyed by the REQUEST_CODE constants, and a
 * RESULT_OK from the final step closes this screen with RESULT_OK.
 */
package beltaria.ghana.main.ui.activity.b;

import ai.advance.liveness.lib.LivenessBitmapCache;
import ai.advance.liveness.sdk.activity.LivenessActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.umeng.analytics.MobclickAgent;

import io.branch.referral.util.BranchEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMPayMethodEntity;
import beltaria.ghana.main.model.HearWhere;
import beltaria.ghana.main.model.a.EMAppSignControlVo;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.b.EMBorrowEntity;
import beltaria.ghana.main.model.c.EMCouponList;
import beltaria.ghana.main.model.l.EMLoanCouponEntity;
import beltaria.ghana.main.ui.activity.EMH5WebViewActivity;
import beltaria.ghana.main.ui.activity.EMHandSignContractActivity;
import beltaria.ghana.main.ui.activity.EMNewHandentityPhotoActivity;
import beltaria.ghana.main.ui.activity.l.EMLivenessResultActivity;
import beltaria.ghana.main.ui.adapter.EMBottomDialogWhereRecyclerViewAdapter;
import beltaria.ghana.main.ui.adapter.b.EMCBottomDialogRecyclerViewAdapter;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.fragment.EMCouponDialogFragment;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.ui.widget.BottomDialog;
import beltaria.ghana.main.ui.widget.LivenessTipDialog;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.d.DeviceUtil;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StatusBarUtil;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * Implements TextWatcher so the amount field reports its edits to onTextChanged and
 * afterTextChanged here. Clicks from every form row are handled in onClick, because each row
 * registers this activity as its listener.
 */
public class EMBorrowActivity extends BaseActivity implements TextWatcher {

    private RelativeLayout useLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout repaymentDueLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout whereLayout;
    private TextView periodText;
    private TextView cardText;
    private TextView useText;
    private TextView repaymentDueText;
    private TextView productTv;
    private TextView couponText;
    private TextView whereText;
    private CheckBox agreeCheckBox;
    private EditText amountEdit;
    private ImageView plusImage;
    private ImageView minusImage;
    private String productId;
    /**
     * Current amount as a plain number without separators. It is set from the maximum on the first
     * fill, from the plus and minus buttons, and from every edit of the field.
     */
    private double loanAmount;
    private int loanPeriod;
    private int loanDays;
    private int loanUsage;
    /**
     * Value of the chosen referral source. It defaults to the first entry of whereList when that
     * list arrives.
     */
    private int where;
    /**
     * -1 means no coupon is chosen, and it is then sent to child screens as the string "-1". Each
     * coupon list response for a new amount resets it to -1.
     */
    private int couponId = -1;
    /**
     * While -1, the inventoryId parameter of the repayment trial link is left empty.
     */
    private int inventoryId = -1;
    /**
     * Set only by a RESULT_OK for REQUEST_CODE_RETURN. The next borrow info response then
     * refreshes just the card row and keeps the user's entries; fillBorrowInfo clears the flag
     * again.
     */
    private boolean needReload = false;
    //签字URL
    private String signUrl = "";
    /**
     * Null until response id 2 arrives. While it is null, checkInput requests it again and blocks
     * submission, so the user has to tap apply once more.
     */
    private EMAppSignControlVo signControl;
    private EMBorrowEntity borrowEntity;
    /**
     * 0 means no payout card is bound, and checkInput rejects that.
     */
    private int bankCardId;
    private SharedPreferencesUtil prefs;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Taken from borrowEntity and refreshed by response id 6 after each liveness attempt. When
     * false, the liveness screen is refused with a toast.
     */
    private boolean livenessAllowed;
    private LocationManager locationManager;
    private MyLocationListener locationListener;
    /**
     * A value of 1 routes submission through the liveness check; any other value routes it through
     * the identity photo screen.
     */
    private int handheldShow;
    private String limitTip;
    /**
     * Null until response id 7 arrives. loadData requests it only while it is null or empty, so
     * later reloads reuse it.
     */
    private List<HearWhere> whereList;
    /**
     * Request codes for child screens. onActivityResult acts on them only when the result code is
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_RETURN = 1001;
    private static final int REQUEST_CODE_OCR_LIVENESS = 1002;
    private static final int REQUEST_CODE_RESULT = 1003;
    private static final int REQUEST_CODE_CONTRACT = 1004;
    private static final int REQUEST_CODE_PAY_METHOD = 1005;
    private static final int REQUEST_CODE_HANDLE_PHOTO = 1006;

    /**
     * Closes the picker, shows the chosen source and stores its value. It also clears the red
     * error frame that checkInput may have set on the row.
     */
    private void onWhereSelected(final BottomDialog whereDialog, View view, int position) {
        whereDialog.dismiss();
        whereText.setText(whereList.get(position).getName());
        where = whereList.get(position).getValue();
        setLayoutError(whereLayout, false);
    }

    /**
     * Posts request id 4 for the coupons valid at the given amount. needDialog is set before
     * posting, and the id 4 response sets it back to false, updates the coupon row and drops any
     * earlier choice.
     */
    private void requestCoupons(String loanAmount) {
        needDialog = true;
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("loanAmount", loanAmount);
        netHelper.postMap(4, Constants.LOAN_COUPON_LIST, params, null);
    }

    /**
     * Fills the form from borrowEntity after response id 1. A first fill shows the credit range,
     * starts the amount at the upper limit, preselects the first usage and copies the liveness and
     * handheld flags. A reload refreshes only the payout card.
     */
    private void fillBorrowInfo() {
        if (borrowEntity == null) {
            return;
        }

        // The agreement box starts ticked. The listener is attached earlier, in initViews, so this
        // also logs a "Check" event.
        agreeCheckBox.setChecked(true);

        if(!needReload) {
            //授信信息
            String limitUnit = getString(R.string.app_currency_unit);
            limitTip = UIUtils.getString(R.string.borrow_limit_tip, limitUnit + StringUtils.formatThousands("" + borrowEntity.getLimitBegin()), limitUnit + StringUtils.formatThousands("" + borrowEntity.getLimitEnd()));
            viewHelper.setText(R.id.tv_limit_tip, limitTip);


            //贷款金额界面
            loanAmount = Double.valueOf(borrowEntity.getLimitEnd());
            updateAmountButtons();
            repaymentDueText.setText("Estimated interest " + getString(R.string.app_currency_unit) + " "
                    + StringUtils.calculateInterest("" + loanAmount, borrowEntity.getDayRate(), "" + borrowEntity.getLoanDays(), 2));

            amountEdit.setText(StringUtils.formatThousands("" + borrowEntity.getLimitEnd()));
            amountEdit.setSelection(amountEdit.getText().length());
            amountEdit.addTextChangedListener(this);

            loanPeriod = borrowEntity.getLoanPeriod();
            loanDays = borrowEntity.getLoanDays();
            viewHelper.setOnClickListener(R.id.bt_borrow, this);
            periodText.setText(UIUtils.getString(R.string.borrow_period_days, borrowEntity.getLoanPeriod(), borrowEntity.getLoanDays()));

            // Assumes the usage list has at least one entry. The first entry is preselected so the
            // usage check in checkInput passes without opening the picker.
            useText.setText(borrowEntity.getLoanUsage().get(0).getName());
            loanUsage = borrowEntity.getLoanUsage().get(0).getValue();
            // A card status of 1 means a payout card is bound, and its name and id are used.
            // Otherwise the row prompts the user to add a card and bankCardId stays 0, which
            // blocks checkInput.
            cardText.setText(borrowEntity.getCardStatus() == 1 ? borrowEntity.getWithdrawName() : getString(R.string.add_bank_button_bottom));
            bankCardId = borrowEntity.getCardStatus() == 1 ? borrowEntity.getWithdrawId() : 0;
            livenessAllowed = borrowEntity.isLivenessLimit();
            handheldShow = borrowEntity.getHandheldShow();
            // The coupon row is clickable only when the product reports loan coupons. A later id 4
            // response can change this for each amount.
            couponLayout.setClickable(borrowEntity.isHasLoanCoupon());

            couponText.setText(TextUtils.isEmpty(borrowEntity.getProductCouponDesc()) ? "" : borrowEntity.getProductCouponDesc());
        } else {
            // On a reload the amount, usage and coupon are left as the user set them, and only the
            // card, which may have just been bound, is taken again.
            cardText.setText(borrowEntity.getCardStatus() == 1 ? borrowEntity.getWithdrawName() : getString(R.string.add_bank_button_bottom));
            bankCardId = borrowEntity.getCardStatus() == 1 ? borrowEntity.getWithdrawId() : 0;
            needReload = false;
        }
    }

    /**
     * Logs events 9003 and 9002, then asks for camera permission. Only a grant opens the identity
     * photo screen, with type 3, handheldShow as "ptype" and every application value as a string
     * extra. Its RESULT_OK comes back as REQUEST_CODE_RESULT and closes this screen; denial or
     * cancel leaves the form open with no message.
     */
    private void startIdentityPhoto() {
        postEvent(9003);
        postEvent(9002);

        PermissionUtils.with("android.permission-group.CAMERA").setSimpleCallback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(EMBorrowActivity.this, EMNewHandentityPhotoActivity.class);
                intent.putExtra("ptype", handheldShow);
                intent.putExtra("type", 3);
                intent.putExtra("productId", productId);
                intent.putExtra("loanPeriod", "" + loanPeriod);
                intent.putExtra("loanNum", "" + loanDays);
                intent.putExtra("loanUsage", "" + loanUsage);
                intent.putExtra("applyMoney", "" + loanAmount);
                intent.putExtra("bankCardId", "" + bankCardId);
                intent.putExtra("signUrl", "" + signUrl);
                intent.putExtra("userCouponId", "" + couponId);
                intent.putExtra("where", "" + where);
                startActivityForResult(intent, REQUEST_CODE_RESULT);
            }

            @Override
            public void onGoSettings() {}

            @Override
            public void onCancel() {}

            @Override
            public void onDenied() {}
        }).request();
    }

    /**
     * Shows a tip dialog first; only its go button asks for camera permission. The liveness
     * screen's RESULT_OK comes back as REQUEST_CODE_OCR_LIVENESS, which forwards the user to the
     * result screen.
     */
    private void startLiveness() {
        postEvent(9003);
        postEvent(9002);
        new LivenessTipDialog(this).setButtonClickListener(new LivenessTipDialog.ButtonClickListener() {
            @Override
            public void onGoLiveness() {
                MobclickAgent.onEvent(EMBorrowActivity.this, "OCR", "Click_ocr_confirm");
                PermissionUtils.with("android.permission-group.CAMERA").setSimpleCallback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The permission can be granted while the server-side flag is false; in
                        // that case only a centred toast is shown and nothing is opened.
                        if (livenessAllowed) {
                            startActivityForResult(new Intent(EMBorrowActivity.this, LivenessActivity.class),
                                    REQUEST_CODE_OCR_LIVENESS);
                        } else {
                            UIUtils.showToastCentered(getString(R.string.borrow_livenessLimit));
                        }
                    }

                    @Override
                    public void onGoSettings() {}

                    @Override
                    public void onCancel() {}

                    @Override
                    public void onDenied() {}
                }).request();
            }
        }).show();
    }

    /**
     * Sends the same application values as startIdentityPhoto, all as strings, with the caller's
     * type (3 after liveness). It shares REQUEST_CODE_RESULT, so either path ends the same way.
     */
    private void startLivenessResult(int type) {
        Intent intent = new Intent(this, EMLivenessResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("productId", productId);
        intent.putExtra("loanPeriod", "" + loanPeriod);
        intent.putExtra("loanNum", "" + loanDays);
        intent.putExtra("loanUsage", "" + loanUsage);
        intent.putExtra("applyMoney", "" + loanAmount);
        intent.putExtra("bankCardId", "" + bankCardId);
        intent.putExtra("signUrl", "" + signUrl);
        intent.putExtra("userCouponId", "" + couponId);
        intent.putExtra("where", "" + where);
        startActivityForResult(intent, REQUEST_CODE_RESULT);
    }

    /**
     * Only swaps the plus and minus images; clicks are still accepted and onClick clamps the
     * amount itself. With limits 500 and 3000, an amount of 3000 greys out plus and an amount of
     * 500 greys out minus.
     */
    private void updateAmountButtons() {
        if (borrowEntity == null) {
            return;
        }
        if (loanAmount < Double.parseDouble(borrowEntity.getLimitEnd())) {
            plusImage.setImageResource(R.drawable.borrow_amount_add_able);
        } else {
            plusImage.setImageResource(R.drawable.borrow_amount_add_unable);
        }
        if (loanAmount > Double.parseDouble(borrowEntity.getLimitBegin())) {
            minusImage.setImageResource(R.drawable.borrow_amount_delete_able);
        } else {
            minusImage.setImageResource(R.drawable.borrow_amount_delete_unable);
        }
    }

    /**
     * Opens the card binding page in the web view with show_add set to 1. The chosen card returns
     * as a JSON extra under REQUEST_CODE_PAY_METHOD, and nothing happens if the entity has no URL.
     */
    private void openPayMethod() {
        if (TextUtils.isEmpty(borrowEntity.getWithdrawUrl())) {
            return;
        }
        Intent intent = new Intent(this, EMH5WebViewActivity.class);
        intent.putExtra("h5_url", borrowEntity.getWithdrawUrl());
        intent.putExtra("show_add", 1);
        startActivityForResult(intent, REQUEST_CODE_PAY_METHOD);
    }

    /**
     * Does nothing until borrow info has loaded. When checkInput fails, it has already flagged the
     * field or opened the step still needed.
     */
    private void applyBorrow() {
        if (borrowEntity == null) {
            return;
        }
        if (checkInput()) {
            if (1 == handheldShow) {
                MobclickAgent.onEvent(this, "Loan_application", "Click_Apply");
                startLiveness();
            } else {
                startIdentityPhoto();
            }
        }
    }

    /**
     * Fetches the agreement link as id 3, and the response turns part of the product text into a
     * clickable link.
     */
    private void requestLoanAgreement() {
        netHelper.get(3, Constants.LOAN_AGREEMENT + "/0", null);
    }

    /**
     * Callers reach this only after the location permission is granted, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startLocation() {
        locationListener = new MyLocationListener();
        locationManager = (LocationManager) getSystemService("location");
        // With both GPS and network off, the form cannot go on. Either dialog button closes the
        // screen; the positive one opens the location settings first.
        if (!locationManager.isProviderEnabled("gps") && !locationManager.isProviderEnabled("network")) {
            new AlertDialog.Builder(this).setMessage(R.string.app_no_gps_tip)
                    .setPositiveButton(R.string.app_open_gps, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    finish();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(true).create().show();
            return;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(true);
        criteria.setSpeedRequired(true);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        // A single fix is requested only if an enabled provider matches the criteria. GPS is
        // preferred, then network, then passive, and the listener stops updates once it has a fix.
        if (locationManager.getBestProvider(criteria, true) != null) {
            if (locationManager.isProviderEnabled("gps")) {
                locationManager.requestSingleUpdate("gps", locationListener, null);
            } else if (locationManager.isProviderEnabled("network")) {
                locationManager.requestSingleUpdate("network", locationListener, null);
            } else if (locationManager.isProviderEnabled("passive")) {
                locationManager.requestSingleUpdate("passive", locationListener, null);
            }
        }
    }

    /**
     * Posts request id 2 with an empty body. Its response fills signControl, which decides whether
     * a hand-signed contract is needed.
     */
    private void requestSignControl() {
        netHelper.postBody(2, Constants.SIGN_CONTROL, "", null);
    }

    /**
     * Location is required. Any form of denial closes the screen, and only a grant loads the form
     * through loadData.
     */
    private void requestLocationPermission() {
        PermissionUtils.with("android.permission-group.LOCATION").setSimpleCallback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGoSettings() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onDenied() {
                finish();
            }

            @Override
            public void onGranted() {
                startLocation();
                loadData();
            }
        }).request();
    }

    /**
     * Runs on each apply tap before the input checks. The string passed to the FMAgent callback is
     * stored in preferences, replacing any earlier one.
     */
    private void initBlackBox() {
        Map<String, Object> options = new HashMap<>();
        options.put(FMAgent.OPTION_DOMAIN, Constants.FM_DOMAIN);
        options.put(FMAgent.OPTION_BLACKBOX_MAXSIZE, 5120);
        FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, options, new FMCallback() {
            @Override
            public void onEvent(String blackbox) {
                prefs.setTongdunBlackbox(blackbox);
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking the row in red or
     * showing a toast. The last two checks can start work instead: a missing signControl is
     * requested again, and a required contract opens the signing screen, whose result carries on
     * the application.
     */
    private boolean checkInput() {
        // The field shows separators, so they are removed before parsing; for example, 1, then the
        // separator, then 500 becomes 1500.
        String amount = amountEdit.getText().toString().trim().replace(getString(R.string.app_amount_break), "");
        if (TextUtils.isEmpty(periodText.getText().toString())) {
            Toast.makeText(this, "period is null", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(useText.getText().toString())) {
            setLayoutError(useLayout, true);
            return false;
        }
        if (bankCardId == 0) {
            setLayoutError(cardLayout, true);
            return false;
        }
        if (TextUtils.isEmpty(whereText.getText().toString())) {
            setLayoutError(whereLayout, true);
            return false;
        }
        if (TextUtils.isEmpty(amount)) {
            UIUtils.showToastCentered(getString(R.string.borrow_input_amount_tip_1));
            return false;
        }
        // Bounds are inclusive: with limits 500 and 3000, both 500 and 3000 pass, while 499 and
        // 3001 are rejected.
        if (Double.valueOf(amount) < Double.valueOf("" + borrowEntity.getLimitBegin())) {
            UIUtils.showToastCentered(UIUtils.getString(R.string.borrow_input_amount_tip_2, borrowEntity.getLimitBegin()));
            return false;
        }
        if (Double.valueOf(amount) > Double.valueOf("" + borrowEntity.getLimitEnd())) {
            UIUtils.showToastCentered(UIUtils.getString(R.string.borrow_input_amount_tip_3, borrowEntity.getLimitEnd()));
            return false;
        }
        // The amount must be a whole multiple of the step: with a step of 100, 1250 leaves 50 and
        // is rejected, while 1200 leaves 0 and passes.
        if (new BigDecimal(amount).remainder(new BigDecimal(borrowEntity.getDimensionality())).doubleValue() != 0.0) {
            UIUtils.showToastCentered(UIUtils.getString(R.string.borrow_input_amount_tip_4, borrowEntity.getDimensionality()));
            return false;
        }
        if (!agreeCheckBox.isChecked()) {
            UIUtils.showToastCentered(UIUtils.getString(R.string.add_bank_tip_6));
            return false;
        }
        // The user must tap apply again once response id 2 has filled signControl.
        if (signControl == null) {
            requestSignControl();
            return false;
        }
        // A contract is needed only once: when signUrl comes back from the signing screen, later
        // taps skip this step.
        if (signControl.isContractShow() && TextUtils.isEmpty(signUrl)) {
            Intent intent = new Intent(this, EMHandSignContractActivity.class);
            intent.putExtra("signContent", signControl.getContractContent());
            startActivityForResult(intent, REQUEST_CODE_CONTRACT);
            return false;
        }
        return true;
    }

    /**
     * Closes the picker, stores the chosen usage value and clears the row's error frame. The
     * position indexes usageList, the same list the picker's names were built from.
     */
    private void onUsageSelected(final BottomDialog usageDialog, final List<EMBorrowEntity.LoanUsageBean> usageList, View view, int position) {
        usageDialog.dismiss();
        useText.setText(usageList.get(position).getName());
        loanUsage = usageList.get(position).getValue();
        setLayoutError(useLayout, false);
    }

    /**
     * Binds the views and click listeners, then starts the permission flow that loads the form. It
     * also logs whether the screen was opened from home or from certification, based on whether
     * the formActivity extra is present.
     */
    @Override
    public void initViews() {
        prefs = SharedPreferencesUtil.getInstance(this);
        titleBar.setTitle(getString(R.string.borrow_page_title));
        productId = getIntent().getStringExtra("productId");
        amountEdit = viewHelper.findView(R.id.et_amount);
        StatusBarUtil.setLightMode(this, true);
        plusImage = viewHelper.findView(R.id.layout_plus);
        minusImage = viewHelper.findView(R.id.layout_minus);
        viewHelper.setOnClickListener(R.id.layout_plus, this).setOnClickListener(R.id.layout_minus, this);
        agreeCheckBox = viewHelper.findView(R.id.activity_borrow_checkbox);
        productTv = viewHelper.findView(R.id.activity_borrow_product_tv);
        useLayout = viewHelper.findView(R.id.tv_use_layout);
        cardLayout = viewHelper.findView(R.id.card_layout);
        couponLayout = viewHelper.findView(R.id.tv_coupon);
        couponText = viewHelper.findView(R.id.right_coupon);
        couponLayout.setOnClickListener(this);
        repaymentDueLayout = viewHelper.findView(R.id.repayment_due_layout);
        whereLayout = viewHelper.findView(R.id.rl_where);
        periodText = viewHelper.findView(R.id.tv_period);
        useText = viewHelper.findView(R.id.tv_use);
        cardText = viewHelper.findView(R.id.tv_card);
        repaymentDueText = viewHelper.findView(R.id.tv_repayment_due);
        whereText = viewHelper.findView(R.id.tv_where);
        useLayout.setOnClickListener(this);
        whereLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        repaymentDueLayout.setOnClickListener(this);
        // Borrow info and the where list are loaded from this permission callback through
        // loadData, not directly here.
        requestLocationPermission();
        // Sign control and the agreement link are requested without waiting for the location
        // permission.
        requestSignControl();
        requestLoanAgreement();
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, Object> map = new HashMap<>();
                map.put("Loan_agreement", isChecked ? "Check" : "Uncheck");
                MobclickAgent.onEventObject(EMBorrowActivity.this, "Loan_application", map);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // An empty or missing formActivity extra counts as "Home"; any other value counts as
        // "Certification".
        map.put("Source", TextUtils.isEmpty(getIntent().getStringExtra("formActivity")) ? "Home" : "Certification");
        MobclickAgent.onEvent(this, "Loan_application", map);
    }

    /**
     * Stores the chosen coupon ids and shows its description in the highlight colour. The id 4
     * response resets the colour to black and the ids to -1.
     */
    public void onCouponSelected(String couponDesc, int couponId, int inventoryId) {
        this.couponId = couponId;
        this.inventoryId = inventoryId;
        couponText.setTextColor(UIUtils.getColorCompat(this, R.color.red_FF8C00));
        couponText.setText(TextUtils.isEmpty(couponDesc) ? "" : couponDesc);
    }

    /**
     * Runs after the location grant and again after REQUEST_CODE_RETURN. It resolves the saved
     * location and posts request id 1 for borrow info.
     */
    @Override
    public void loadData() {
        super.loadData();
        // The && checks bind tighter than ||, so a fresh fix is requested when both coordinates
        // are empty or both equal "00.0000". Otherwise the stored strings are parsed and handed to
        // DeviceUtil.
        if (TextUtils.isEmpty(prefs.getLatitude()) && TextUtils.isEmpty(prefs.getLongitude())
                || "00.0000".equals(prefs.getLatitude()) && "00.0000".equals(prefs.getLongitude())) {
            startLocation();
        } else {
            DeviceUtil.saveLocation(this, Double.valueOf(prefs.getLatitude()), Double.valueOf(prefs.getLongitude()));
        }
        netHelper.postBody(1, Constants.BORROW_INFO + productId, "", null);
        // The source list is fetched as id 7 only while it has not loaded, so a reload keeps the
        // list.
        if (whereList == null || whereList.size() <= 0) {
            netHelper.get(7, Constants.HEAR_WHERE_LIST, null);
        }
    }

    /**
     * Routes responses by request id. Ids 1 to 4 and 6 need an OK response, id 7 is handled
     * separately, and id 5 is logged whether or not it succeeded.
     */
    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        // Ids 9002 and 9003 are the numbers passed to postEvent and need no handling here.
        if (id != 9002 && id != 9003 && response.isOk()) {
            if (id == 1) {
                borrowEntity = GsonTools.fromJson(response.getData(), EMBorrowEntity.class);
                fillBorrowInfo();
            } else if (id == 2) {
                signControl = GsonTools.fromJson(response.getData(), EMAppSignControlVo.class);
            } else if (id == 3) {
                // The agreement URL comes from the data field of the response body and becomes the
                // link target of the quoted agreement name within the product text.
                UIUtils.setClickableText(this, productTv, getResources().getString(R.string.login_check_agree),
                        "\u201c" + getString(R.string.loan_agreement) + "\u201d",
                        response.getDataJSONObject().optString("data"), getString(R.string.loan_agreement));
            } else if (id == 4) {
                needDialog = false;
                if (response.getData() != null) {
                    EMLoanCouponEntity entity = GsonTools.fromJson(response.getData(), EMLoanCouponEntity.class);
                    ArrayList<EMCouponList> couponVoList = entity != null ? entity.couponVoList : null;
                    if (couponVoList != null && couponVoList.size() > 0) {
                        couponLayout.setClickable(true);
                        couponText.setText(UIUtils.getString(R.string.use_num_coupon, couponVoList.size()));
                    } else {
                        couponLayout.setClickable(false);
                        couponText.setText(UIUtils.getString(R.string.no_coupon));
                    }
                    couponText.setTextColor(UIUtils.getColorCompat(this, R.color.black_212121));
                    // The coupon picked for the old amount is dropped with its text.
                    couponId = -1;
                    inventoryId = -1;
                }
            } else if (id == 6) {
                // Refreshes the flag after a liveness attempt, so a later attempt sees the
                // server's current limit.
                livenessAllowed = response.getDataJSONObject().optBoolean("data");
            }
        }
        // The first source becomes the default, so the where check in checkInput passes without
        // opening the picker.
        if (7 == id && response.isOk()) {
            whereList = GsonTools.fromJsonList(response.getData(), HearWhere.class);
            if (whereList != null && whereList.size() > 0) {
                whereText.setText(whereList.get(0).getName());
                where = whereList.get(0).getValue();
            }
        }
        // Logs Success, or Fail with the server message, under the Loan_application event.
        if (5 == id) {
            HashMap<String, String> map = new HashMap<>();
            map.put("Result", response.isNoToastOk() ? "Success" : "Fail:" + response.getMessage());
            MobclickAgent.onEvent(this, "Loan_application", map);
        }
    }

    /**
     * Runs after onTextChanged has reformatted the field. It parses the amount without separators
     * and requests coupons for it. An emptied field sets the amount to 0.0 and skips the coupon
     * request.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            loanAmount = Double.valueOf(amountEdit.getText().toString()
                    .replace(getString(R.string.app_amount_break), ""));
            requestCoupons(String.valueOf(loanAmount));
        } else {
            loanAmount = 0.0;
        }
        // The interest estimate is recomputed on every edit, including when the field is empty and
        // the amount is 0.0.
        repaymentDueText.setText("Estimated interest " + getString(R.string.app_currency_unit)
                + StringUtils.calculateInterest("" + loanAmount, borrowEntity.getDayRate(), "" + borrowEntity.getLoanDays(), 2));
    }

    /**
     * Every close logs Click_return, including closes after a location refusal and after a
     * completed application.
     */
    @Override
    public void finish() {
        super.finish();
        MobclickAgent.onEvent(this, "Loan_application", "Click_return");
    }

    /**
     * Ignores every result other than RESULT_OK, so a cancelled child screen leaves the form
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RETURN:
                    needReload = true;
                    loadData();
                    break;
                // Always moves on to the result screen with type 3 and logs whether the liveness
                // cache reports success. It then posts id 6 to refresh livenessAllowed.
                case REQUEST_CODE_OCR_LIVENESS: {
                    startLivenessResult(3);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("OCR_result", LivenessBitmapCache.isSuccess() ? "Success" : "Fail:" + LivenessBitmapCache.getErrorMsg());
                    MobclickAgent.onEvent(this, "OCR", map);
                    netHelper.postBody(6, Constants.LIVENESS_LIMIT, "", null);
                    break;
                }
                // The final step succeeded, so RESULT_OK is passed to this screen's caller and
                // this screen closes.
                case REQUEST_CODE_RESULT:
                    setResult(RESULT_OK);
                    finish();
                    break;
                // Stores the signed contract URL and continues on the same branch as applyBorrow,
                // without running checkInput again.
                case REQUEST_CODE_CONTRACT:
                    signUrl = data.getStringExtra("signUrl");
                    if (1 == handheldShow) {
                        MobclickAgent.onEvent(this, "Loan_application", "Click_Apply");
                        startLiveness();
                        break;
                    }
                    startIdentityPhoto();
                    break;
                // The chosen card arrives as JSON. A blank extra or a failed parse leaves the card
                // row unchanged, and a withdraw id of 0 marks the row as an error.
                case REQUEST_CODE_PAY_METHOD: {
                    if (TextUtils.isEmpty(data.getStringExtra("payMethod"))) {
                        return;
                    }
                    EMPayMethodEntity entity = GsonTools.fromJson(data.getStringExtra("payMethod"),
                            EMPayMethodEntity.class);
                    if (entity == null) {
                        return;
                    }
                    cardText.setText(entity.getBankName());
                    bankCardId = entity.getWithdrawId();
                    setLayoutError(cardLayout, bankCardId == 0);
                    break;
                }
                case REQUEST_CODE_HANDLE_PHOTO:
                    System.out.println("TO_HANDLE_PHOTO_CODE");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles every row click. Rows that need borrow info or a source list ignore the tap until
     * that data has loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_borrow: {
                // Logs the Branch APPLY event and refreshes the device data on every tap, before
                // the input checks run.
                new BranchEvent("APPLY").logEvent(this);
                initBlackBox();
                applyBorrow();
                break;
            }
            case R.id.card_layout: {
                if (borrowEntity == null) {
                    return;
                }
                openPayMethod();
                HashMap<String, String> map = new HashMap<>();
                map.put("Bank_card", borrowEntity.getCardStatus() == 1 ? "Change_bank_card" : "Bind_bank_card");
                MobclickAgent.onEvent(this, "Loan_application", map);
                break;
            }
            case R.id.layout_minus: {
                if (borrowEntity != null) {
                    // Steps down by the step size but never below the lower limit: with a limit of
                    // 500 and a step of 100, 700 becomes 600 and 550 becomes 500. setText then
                    // runs the watcher, which reformats the field and requests coupons.
                    if (loanAmount >= Double.valueOf(borrowEntity.getLimitBegin()) + Double.valueOf(borrowEntity.getDimensionality())) {
                        loanAmount -= Double.valueOf(borrowEntity.getDimensionality());
                        amountEdit.setText(String.valueOf(new BigDecimal(loanAmount).intValue()));
                    } else {
                        loanAmount = Double.valueOf(borrowEntity.getLimitBegin());
                        amountEdit.setText(String.valueOf(new BigDecimal(loanAmount).intValue()));
                    }
                    updateAmountButtons();
                }
                break;
            }
            case R.id.layout_plus: {
                if (borrowEntity != null) {
                    // Steps up but never above the upper limit: with a limit of 3000 and a step of
                    // 100, 2800 becomes 2900 and 2950 becomes 3000.
                    if (loanAmount <= Double.valueOf(borrowEntity.getLimitEnd()) - Double.valueOf(borrowEntity.getDimensionality())) {
                        loanAmount += Double.valueOf(borrowEntity.getDimensionality());
                        amountEdit.setText(String.valueOf(new BigDecimal(loanAmount).intValue()));
                    } else {
                        loanAmount = Double.valueOf(borrowEntity.getLimitEnd());
                        amountEdit.setText(String.valueOf(new BigDecimal(loanAmount).intValue()));
                    }
                    updateAmountButtons();
                }
                break;
            }
            case R.id.repayment_due_layout:
                // Appends the amount without separators, then &inventoryId= and the coupon
                // inventory id, or nothing when it is -1, to the trial URL and opens it as a web
                // page.
                if (borrowEntity != null && !TextUtils.isEmpty(borrowEntity.getCaculationUrl())) {
                    StringBuilder builder = new StringBuilder().append(borrowEntity.getCaculationUrl())
                            .append(amountEdit.getText().toString().trim().replace(getString(R.string.app_amount_break), ""))
                            .append("&inventoryId=");
                    UIUtils.openH5Page(this, builder.append(inventoryId != -1 ? Integer.valueOf(inventoryId) : "").toString());
                    MobclickAgent.onEvent(this, "Loan_application", "Click_repayment_trial");
                }
                break;
            case R.id.rl_where: {
                // With no source list loaded, the click is ignored and no dialog opens.
                if (whereList != null && whereList.size() > 0) {
                    String title = getResources().getString(R.string.where);
                    EMBottomDialogWhereRecyclerViewAdapter adapter = new EMBottomDialogWhereRecyclerViewAdapter();
                    BottomDialog dialog = new BottomDialog().setAdapter(adapter).setTitle(title);
                    adapter.setNewData(whereList);
                    adapter.setOnItemClickListener((itemView, position) -> onWhereSelected(dialog, itemView, position));
                    dialog.show(getSupportFragmentManager(), title);
                    break;
                }
                return;
            }
            case R.id.tv_coupon: {
                // An empty amount stops the coupon dialog with the same prompt that checkInput
                // uses. The dialog receives the product id as an int, the amount and the current
                // choice.
                String amount = amountEdit.getText().toString().trim().replace(getString(R.string.app_amount_break), "");
                if (TextUtils.isEmpty(amount)) {
                    UIUtils.showToastCentered(getString(R.string.borrow_input_amount_tip_1));
                    return;
                }
                new EMCouponDialogFragment(Integer.valueOf(productId), amount, couponId)
                        .show(getSupportFragmentManager(), "BorrowActivity");
                break;
            }
            case R.id.tv_use_layout: {
                if (borrowEntity == null) {
                    return;
                }
                // The picker shows names only; onUsageSelected maps the tapped position back to
                // the same list to read the value.
                List<EMBorrowEntity.LoanUsageBean> usageList = borrowEntity.getLoanUsage();
                List<String> names = new ArrayList<>();
                for (EMBorrowEntity.LoanUsageBean bean : usageList) {
                    names.add(bean.getName());
                }
                String title = getResources().getString(R.string.borrow_usage);
                EMCBottomDialogRecyclerViewAdapter adapter = new EMCBottomDialogRecyclerViewAdapter();
                BottomDialog dialog = new BottomDialog().setAdapter(adapter).setTitle(title);
                adapter.setNewData(names);
                adapter.setOnItemClickListener((itemView, position) -> onUsageSelected(dialog, usageList, itemView, position));
                dialog.show(getSupportFragmentManager(), title);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rewrites the field with a separator between groups of three digits and caps the value at the
     * upper limit. The listener is removed around each setText so the rewrite does not call this
     * method again.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String text = charSequence.toString();
        String amountBreak = getString(R.string.app_amount_break);
        String formatted = "";
        String digits = text.replace(amountBreak, "");
        // A lone "." is replaced by "0" in the field too, so the amount parses everywhere it is read.
        if (!TextUtils.isEmpty(digits) && ".".equals(digits)) {
            digits = "0";
            amountEdit.removeTextChangedListener(this);
            amountEdit.setText(digits);
            amountEdit.addTextChangedListener(this);
        }
        // A value above the maximum is replaced by the maximum: with an upper limit of 3000,
        // typing 5000 shows 3, then the separator, then 000.
        if (!TextUtils.isEmpty(digits) && Double.valueOf(digits) > Double.valueOf(borrowEntity.getLimitEnd())) {
            digits = borrowEntity.getLimitEnd();
        }
        // insert a separator before every group of three digits
        int groupCount = digits.length() / 3;
        if (digits.length() >= 3) {
            int headLength = digits.length() % 3;
            if (headLength == 0) {
                groupCount = digits.length() / 3 - 1;
                headLength = 3;
            }
            for (int index = 0; index < groupCount; index++) {
                formatted = formatted + digits.substring(0, headLength) + getString(R.string.app_amount_break) + digits.substring(headLength, 3);
                digits = digits.substring(3, digits.length());
            }
            String result = formatted + digits;
            amountEdit.removeTextChangedListener(this);
            amountEdit.setText(result);
            amountEdit.addTextChangedListener(this);
        }
        // Keeps the cursor at the end after each rewrite, since the added separators shift
        // positions.
        amountEdit.setSelection(amountEdit.getText().length());
    }

    /**
     * Frames a row in red when isError is true and clears the frame otherwise. Picker choices and
     * card results call it with false to undo checkInput's marking.
     */
    public void setLayoutError(RelativeLayout layout, boolean isError) {
        if (isError) {
            layout.setBackgroundResource(R.drawable.bg_borrow_error);
        } else {
            layout.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_borrow;
    }

    /**
     * Receives the single fix requested by startLocation. It saves the coordinates as strings in
     * preferences, which loadData reads on the next run.
     */
    public final class MyLocationListener implements LocationListener {
        private MyLocationListener() {}

        @Override
        public void onLocationChanged(Location location) {
            prefs.setLatitude("" + location.getLatitude());
            prefs.setLongitude("" + location.getLongitude());
            // Re-reads the stored strings, so the value saved matches what loadData later reuses.
            DeviceUtil.saveLocation(EMBorrowActivity.this, Double.valueOf(prefs.getLatitude()),
                    Double.valueOf(prefs.getLongitude()));
            // Stops updates after the first fix, so only one location is saved per request.
            locationManager.removeUpdates(locationListener);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("EMBorrowActivity", "onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e("EMBorrowActivity", "onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e("EMBorrowActivity", "onStatusChanged" + status);
        }
    }
}
