/*
 * Adds a bank card. The user picks a bank in EMBankListActivity, enters the card number in
 * EMInputBankCardNumberActivity, fills in holder name and email, ticks the agreement box and
 * submits. On open, the screen requests the privacy agreement text as request 2 and shows a
 * check-data dialog. That reply ticks the box and turns the product text into a clickable
 * agreement link. onActivityResult fills the bank and card fields, and submitBankCard later reads
 * them. The submit reply, request 1, closes the screen with RESULT_OK on success. Taps, checkbox
 * changes, the entry source and submit results are each logged as "Add_bank_card" MobclickAgent
 * events.
 */
package beltaria.ghana.main.ui.activity.a;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBankListEntity;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.EMInputBankCardNumberActivity;
import beltaria.ghana.main.ui.activity.b.EMBankListActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.widget.MineItemView;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.ui.widget.c.CommonDialog;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.StringUtils;

public class EMAddBankActivity extends BaseActivity {
    private CommonButton submitButton;
    private TextView productTextView;
    private MineItemView bankListItem;
    private MineItemView bankNumberItem;
    private CheckBox agreementCheckBox;
    /**
     * Set from the chosen bank entity in onActivityResult; it stays 0 until a bank is picked.
     */
    private int bankId;
    /**
     * The bank item's displayed text, read in validateAndSubmit only to check that a bank was
     * chosen; the value actually sent is bankNameValue.
     */
    private String bankName;
    private String bankNameValue;
    private EditText holderNameEdit;
    private EditText emailEdit;
    private String holderName;
    private String email;
    private String bankCardNumber;
    /**
     * Derived from the chosen bank's account and card support flags, then passed to the card
     * number screen as its "cardType" extra.
     */
    private int accountSupportType;
    /**
     * Returned by the card number screen, -1 when that extra is missing, and sent as "cardType" on
     * submit.
     */
    private int cardType;
    /**
     * Never null after a bank is picked; an empty or null code from the entity becomes "".
     */
    private String bankCode;
    /**
     * Request codes of the bank list and card number screens, matched in onActivityResult.
     */
    private final int REQUEST_CODE_BANK_LIST = 1;
    private final int REQUEST_CODE_CARD_NUMBER = 2;

    private void requestPrivacyAgreement() {
        // Request id 2 routes the reply to the agreement branch of onSuccess.
        this.netHelper.get(2, Constants.ADD_BANK_PRIVACY_URL, null);
    }

    private void showCheckDataDialog() {
        (new CommonDialog(this)).setContent(this.getResources().getString(R.string.bank_add_check_data)).setCancelOnly(this.getResources().getString(R.string.i_know)).show(this.getSupportFragmentManager(), "showCheckDataDialog");
    }

    private void submitBankCard() {
        HashMap params = new HashMap();
        params.put("bankID", bankId);
        params.put("bankName", bankNameValue);
        params.put("bankCode", bankCode);
        // Spaces are removed only here, so "1234 5678 9012" is sent as "123456789012", while the
        // field still shows the spaced form.
        params.put("bankcardNo", bankCardNumber.replaceAll(" ", ""));
        params.put("holderName", holderName);
        params.put("email", email);
        params.put("cardType", cardType);
        // Request id 1 routes the reply to the submit branch of onSuccess.
        this.netHelper.postMap(1, Constants.ADD_BANK_CARD_URL, params, null);
    }

    private void validateAndSubmit() {
        bankName = bankListItem.getLeftText();
        bankCardNumber = bankNumberItem.getLeftText();
        holderName = holderNameEdit.getText().toString();
        email = emailEdit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(bankName)) {
            UIUtils.showToastCentered(this.getString(R.string.bank_add_no_choose_bank_name));
        } else if (TextUtils.isEmpty(bankCardNumber)) {
            UIUtils.showToastCentered(this.getString(R.string.add_bank_tip_2));
        } else if (TextUtils.isEmpty(holderName)) {
            UIUtils.showToastCentered(this.getString(R.string.add_bank_tip_3));
        } else if (TextUtils.isEmpty(email)) {
            UIUtils.showToastCentered(this.getString(R.string.add_bank_tip_5));
        } else if (!StringUtils.isEmailValid(email)) {
            UIUtils.showToastCentered(this.getString(R.string.app_mailbox_input_error));
        } else if (!agreementCheckBox.isChecked()) {
            UIUtils.showToastCentered(this.getString(R.string.add_bank_tip_6));
        } else {
            submitBankCard();
        }
    }

    @Override
    public void initViews() {
        this.titleBar.setTitle(this.getResources().getString(R.string.add_bank_title));
        submitButton = this.viewHelper.findView(R.id.activity_add_bank_btn);
        submitButton.setOnClickListener(this::onClick);
        productTextView = this.viewHelper.findView(R.id.activity_add_bank_product_tv);
        bankListItem = this.viewHelper.findView(R.id.activity_add_bank_list);
        bankListItem.setOnClickListener(this::onClick);
        bankNumberItem = this.viewHelper.findView(R.id.activity_add_bank_num);
        bankNumberItem.setOnClickListener(this::onClick);
        holderNameEdit = this.viewHelper.findView(R.id.activity_add_user_name);
        emailEdit = this.viewHelper.findView(R.id.activity_add_user_email);
        agreementCheckBox = this.viewHelper.findView(R.id.activity_add_bank_checkbox);
        this.requestPrivacyAgreement();
        this.showCheckDataDialog();
        // The listener only logs analytics and does not gate submission; validateAndSubmit reads
        // the box state itself.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HashMap<String, String> event = new HashMap<>();
                event.put("Privace_agreement", isChecked ? "Check" : "Uncheck");
                MobclickAgent.onEvent(EMAddBankActivity.this, "Add_bank_card", event);
            }
        });
        HashMap<String, String> event = new HashMap<>();
        // Any non-empty "formActivity" extra, whatever its value, logs the source as
        // "Loan_application"; no extra or an empty one logs "Bank_card_list".
        event.put("Source", TextUtils.isEmpty(this.getIntent().getStringExtra("formActivity")) ? "Bank_card_list" : "Loan_application");
        MobclickAgent.onEvent(this, "Add_bank_card", event);
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        // Request 1 is the card submission and request 2 is the agreement text; replies with other
        // ids get only the base handling.
        if (id != 1) {
            if (id == 2) {
                // If the listener from initViews is registered by then, this also logs a "Check"
                // event.
                agreementCheckBox.setChecked(true);
                // The link target is the "data" string inside the response's data object;
                // optString gives an empty string when that key is absent.
                UIUtils.setClickableText(this, productTextView, this.getResources().getString(R.string.add_bank_product), "“" + this.getString(R.string.privacy_agreement) + "”", response.getDataJSONObject().optString("data"), this.getString(R.string.privacy_agreement));
            }

        } else {
            // On a failed submit the screen stays open so the user can correct and resend; the
            // result event below is logged either way.
            if (response.isOk()) {
                this.setResult(RESULT_OK);
                this.finish();
            }

            HashMap event = new HashMap();
            // The logged result uses isNoToastOk rather than isOk; a failure is logged as "Fail:"
            // followed by the server message.
            event.put("Result", response.isNoToastOk() ? "Success" : "Fail:" + response.getMessage());
            MobclickAgent.onEvent(this, "Add_bank_card", event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case REQUEST_CODE_BANK_LIST:
                // A null data intent leaves the earlier bank choice in place.
                if (resultCode == RESULT_OK && data != null) {
                    // The selected bank comes back as a Parcelable under the key
                    // EMBankListActivity.BANK_LIST_EXTRA.
                    EMBankListEntity bankListEntity = data.getParcelableExtra(EMBankListActivity.BANK_LIST_EXTRA);
                    bankListItem.setLeftText(bankListEntity.getBankName());
                    bankId = bankListEntity.getBankID();
                    bankNameValue = bankListEntity.getBankName();
                    bankCode = TextUtils.isEmpty(bankListEntity.getBankCode()) ? "" : bankListEntity.getBankCode();
                    // Both flags 1 gives 3, account only gives 2, card only gives 1. Any other
                    // pair, such as both 0, keeps the previous value, which starts at 0.
                    if (bankListEntity.getAccountSupport() == 1 && bankListEntity.getCardSupport() == 1) {
                        accountSupportType = 3;
                    } else if (bankListEntity.getAccountSupport() == 1 && bankListEntity.getCardSupport() == 0) {
                        accountSupportType = 2;
                    } else if (bankListEntity.getAccountSupport() == 0 && bankListEntity.getCardSupport() == 1) {
                        accountSupportType = 1;
                    }
                }
                break;
            case REQUEST_CODE_CARD_NUMBER:
                if (resultCode == RESULT_OK && data != null) {
                    String cardNumber = data.getStringExtra("bank_number");
                    bankNumberItem.setLeftText(cardNumber);
                    // Replacing the card number also replaces cardType, so the two always come
                    // from the same return of the card number screen.
                    cardType = data.getIntExtra("cardType", -1);
                }
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch(viewId) {
            case R.id.activity_add_bank_list:
                MobclickAgent.onEvent(this, "Add_bank_card", "Click_choose_bank");
                Intent bankListIntent = new Intent(this, EMBankListActivity.class);
                this.startActivityForResult(bankListIntent, REQUEST_CODE_BANK_LIST);
                break;
            case R.id.activity_add_bank_num:
                // A bank must be chosen first because accountSupportType, sent as the "cardType"
                // extra, is derived from that bank.
                if (TextUtils.isEmpty(bankListItem.getLeftText())) {
                    UIUtils.showToastCentered(this.getResources().getString(R.string.bank_add_no_choose_bank_name));
                } else {
                    MobclickAgent.onEvent(this, "Add_bank_card", "Click_BankNo");
                    Intent cardNumberIntent = new Intent(this, EMInputBankCardNumberActivity.class);
                    cardNumberIntent.putExtra("cardType", accountSupportType);
                    this.startActivityForResult(cardNumberIntent, REQUEST_CODE_CARD_NUMBER);
                }
                break;
            case R.id.activity_add_bank_btn:
                MobclickAgent.onEvent(this, "Add_bank_card", "Click_submit");
                // Validation runs only on this button, so fields picked from the other screens are
                // checked as they stand at submit time.
                this.validateAndSubmit();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank;
    }
}
