/*
 * Edits an existing bank card passed in as the "bankCard" extra: it fills the form from that card
 * and sends the whole card back to the server. The bank is picked in one screen (activity request
 * 1) and the card number is entered in another (activity request 2). onActivityResult writes their
 * results into bankCard and supportType, and the number screen can only be opened once a bank name
 * is shown. On submit, validateInput copies the form into bankCard and checks it, then
 * updateBankCard posts it under network code 1; an OK reply returns RESULT_OK and closes the
 * screen. Network code 2 carries the agreement text, which fills productText and ticks the
 * agreement box.
 */
package beltaria.ghana.main.ui.activity.m;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.HashMap;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBankCard;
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

/**
 * 银行卡修改
 */
public class EMModifyBankCardActivity extends BaseActivity {

    private CommonButton submitButton;
    private TextView productText;
    private EditText emailEdit;
    private CheckBox agreementCheckBox;
    private MineItemView bankListItem;
    private MineItemView cardNumberItem;
    private EditText holderNameEdit;
    /**
     * These are activity request codes for startActivityForResult. They are separate from the
     * network codes 1 and 2 passed to netHelper, which onSuccess tells apart.
     */
    private final int requestBankList = 1;
    private final int requestCardNumber = 2;
    /**
     * 当前选择的银行卡支持的类型
     */
    private int supportType;
    /**
     * 银行卡
     */
    private EMBankCard bankCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    public void initViews() {
        // Reads the card the list screen put under "bankCard". The next line and every prefill
        // below use it directly, so this extra is required.
        bankCard = (EMBankCard) getIntent().getSerializableExtra("bankCard");
        // Starts from the card's saved type, so the number screen still gets a value when no new
        // bank is picked.
        supportType = bankCard.getCardType();

        titleBar.setTitle(getResources().getString(R.string.modify_card_title));

        submitButton = viewHelper.findView(R.id.activity_add_bank_btn);
        submitButton.setOnClickListener(this);

        productText = viewHelper.findView(R.id.activity_add_bank_product_tv);

        // 协议
        netHelper.get(2, Constants.BASE_URL + "/app/info/agreement/BORROW_AGGREMENT", null);

        // 选择银行
        bankListItem = viewHelper.findView(R.id.activity_add_bank_list);
        bankListItem.setOnClickListener(this);
        bankListItem.setLeftText(bankCard.getBankName());
        // 银行卡号
        cardNumberItem = viewHelper.findView(R.id.activity_add_bank_num);
        cardNumberItem.setOnClickListener(this);
        cardNumberItem.setLeftText(bankCard.getBankcardNo());
        // 姓名
        holderNameEdit = viewHelper.findView(R.id.activity_add_user_name);
        holderNameEdit.setText(bankCard.getHolderName());
        // 邮箱
        emailEdit = viewHelper.findView(R.id.activity_add_user_email);
        emailEdit.setText(bankCard.getEmail());
        // 协议
        agreementCheckBox = viewHelper.findView(R.id.activity_add_bank_checkbox);

        // 显示校验提示框
        showCheckDataDialog();

        // Uses network code 2, the same code as the agreement request above. Each reply runs the
        // agreement branch of onSuccess, and the one that arrives last sets the final text.
        loadAgreement();
    }

    /**
     * 加载协议
     *
     */
    private void loadAgreement() {
        netHelper.get(2, Constants.PRIVACY_AGREEMENT_URL, null);
    }

    /**
     * 修改银行卡信息
     *
     */
    private void updateBankCard() {
        // Every field comes from bankCard, not from the views, so this relies on validateInput
        // having just copied the form into it. supportType itself is not sent; cardType is
        // whatever the number screen last returned, or the card's saved type.
        HashMap params = new HashMap<>();
        params.put("id", bankCard.getId());
        params.put("userId", bankCard.getUserId());
        params.put("bankID", bankCard.getBankID());
        params.put("bankName", bankCard.getBankName());
        params.put("cardType", bankCard.getCardType());
        params.put("bankcardNo", bankCard.getBankcardNo());
        params.put("holderName", bankCard.getHolderName());
        params.put("bankMobile", bankCard.getBankMobile());
        params.put("validTime", bankCard.getValidTime());
        params.put("email", bankCard.getEmail());
        params.put("bankCode", bankCard.getBankCode());
        // The reply arrives in onSuccess under code 1.
        netHelper.postMap(1, Constants.UPDATE_BANK_CARD_URL, params, null);
    }

    /**
     * 显示校验数据提示框
     *
     */
    private void showCheckDataDialog() {
        String content = getResources().getString(R.string.bank_add_check_data);
        new CommonDialog(this).setContent(content)
                .setCancelOnly(getResources().getString(R.string.i_know))
                .show(getSupportFragmentManager(), "showCheckDataDialog");
    }

    @Override
    public void onSuccess(EMBaseResponse baseResponse, int requestCode) {
        super.onSuccess(baseResponse, requestCode);
        if (requestCode == 2) {
            // 协议
            agreementCheckBox.setChecked(true);
            String cover = getResources().getString(R.string.add_bank_product);
            String target = "“" + getString(R.string.privacy_agreement) + "”";
            // The agreement content is the "data" field of the response JSON; optString does not
            // throw when that field is absent.
            String replace = baseResponse.getDataJSONObject().optString("data");
            String link = getString(R.string.privacy_agreement);
            UIUtils.setClickableText(this, productText, cover, target, replace, link);
        } else if (requestCode == 1) {
            if (baseResponse.isOk()) {
                // Only an OK reply closes the screen; on failure the form stays open with the
                // user's edits.
                setResult(RESULT_OK);
                finish();
            }

        }
    }

    /**
     * 校验输入
     *
     */
    private void validateInput() {
        // 银行名称
        bankCard.setBankName(bankListItem.getLeftText());
        // 银行卡号
        bankCard.setBankcardNo(cardNumberItem.getLeftText());
        // 持卡人
        bankCard.setHolderName(holderNameEdit.getText().toString().trim());
        // 邮箱
        bankCard.setEmail(emailEdit.getText().toString());

        // The form values are already in bankCard before these checks, so a failed check still
        // leaves bankCard changed. The holder name is trimmed, but the email is taken as typed.
        // Checks run in this order and stop at the first failure with a toast: bank name, card
        // number, holder name, email present, email format, agreement ticked.
        if (TextUtils.isEmpty(bankCard.getBankName())) {
            UIUtils.showToastCentered(getString(R.string.bank_add_no_choose_bank_name));
            return;
        }
        if (TextUtils.isEmpty(bankCard.getBankcardNo())) {
            UIUtils.showToastCentered(getString(R.string.add_bank_tip_2));
            return;
        }
        if (TextUtils.isEmpty(bankCard.getHolderName())) {
            UIUtils.showToastCentered(getString(R.string.add_bank_tip_3));
            return;
        }
        if (TextUtils.isEmpty(bankCard.getEmail())) {
            UIUtils.showToastCentered(getString(R.string.add_bank_tip_5));
            return;
        }
        if (!StringUtils.isEmailValid(bankCard.getEmail())) {
            UIUtils.showToastCentered(getString(R.string.app_mailbox_input_error));
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            UIUtils.showToastCentered(getString(R.string.add_bank_tip_6));
            return;
        }

        updateBankCard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestBankList) {
            if (resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        EMBankListEntity bankListEntity = data.getParcelableExtra(EMBankListActivity.BANK_LIST_EXTRA);
                        // The bank list screen returns an EMBankListEntity under BANK_LIST_EXTRA.
                        // Its ID, name and code replace the card's values, and the numeric bank ID
                        // is stored as a String.
                        bankListItem.setLeftText(bankListEntity.getBankName());
                        // 更新银行信息
                        bankCard.setBankID(String.valueOf(bankListEntity.getBankID()));
                        bankCard.setBankName(bankListEntity.getBankName());
                        bankCard.setBankCode(bankListEntity.getBankCode());

                        // 账户与卡均支持
                        if ((bankListEntity.getAccountSupport() == 1) && (bankListEntity.getCardSupport() == 1)) {
                            // The chain maps the two flags to supportType: both 1 gives 3, account
                            // only gives 2, card only gives 1. For example, accountSupport 1 with
                            // cardSupport 0 yields 2. When both flags are 0, no branch matches and
                            // the previous supportType stays.
                            supportType = 3;
                        }
                        // 仅支持账户
                        else if ((bankListEntity.getAccountSupport() == 1) && (bankListEntity.getCardSupport() == 0)) {
                            supportType = 2;
                        }
                        // 仅支持卡
                        else if ((bankListEntity.getAccountSupport() == 0) && (bankListEntity.getCardSupport() == 1)) {
                            supportType = 1;
                        }
                    }
                }

            }
        }
        // 输入银行卡号页面
        else if (requestCode == requestCardNumber) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String cardNumber = data.getStringExtra("bank_number");
                    // The number shown in this view is what validateInput later copies into
                    // bankCard.
                    cardNumberItem.setLeftText(cardNumber);
                    // The number screen reports the chosen type under "cardType"; if that extra is
                    // missing, -1 is stored as the card's type.
                    int cardType = data.getIntExtra("cardType", -1);
                    bankCard.setCardType(cardType);
                }
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_bank_btn:
                validateInput();
                break;
            case R.id.activity_add_bank_list:
                Intent bankList = new Intent(this, EMBankListActivity.class);
                startActivityForResult(bankList, requestBankList);
                break;
            case R.id.activity_add_bank_num:
                // A bank must be shown first, because supportType, which the number screen is
                // given, comes from the chosen bank or from the card's saved type.
                if (TextUtils.isEmpty(bankListItem.getLeftText())) {
                    UIUtils.showToastCentered(getResources().getString(R.string.bank_add_no_choose_bank_name));
                } else {
                    Intent inputNumber = new Intent(this, EMInputBankCardNumberActivity.class);
                    // supportType is sent under "cardType", the same key the number screen uses to
                    // reply with the chosen type.
                    inputNumber.putExtra("cardType", supportType);
                    startActivityForResult(inputNumber, requestCardNumber);
                }
                break;
        }
    }
}
