/*
 * Lets the user enter a bank card number or account number using an on-screen NumberPad instead of
 * the system keyboard. Digits go into a SpaceEditText and are mirrored into a text view. The
 * intent's "cardType" chooses the mode: 1 for card, 2 for account, and 3 or missing shows a tab
 * switch that defaults to account. The first onResume performs that setup through switchInputType,
 * which resets the text, hint, length filter, tab styling and cardType. Confirm checks for an
 * empty value and a minimum length, then returns "bank_number" and "cardType" as the result.
 * Tapping the field's right-hand drawable clears the input.
 */
package beltaria.ghana.main.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Method;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.ui.widget.numpad.NumberPad;
import beltaria.ghana.main.ui.widget.numpad.OnNumberClickListener;
import beltaria.ghana.main.ui.widget.s.SpaceEditText;
import beltaria.ghana.main.util.UIUtils;

public class EMInputBankCardNumberActivity extends BaseActivity implements OnNumberClickListener, View.OnTouchListener {

    private String inputNumber;
    private NumberPad numberPad;
    private SpaceEditText cardNumberEdit;
    private AppCompatTextView cardNumberText;
    private TextView accountTab;
    private TextView cardTab;
    private RelativeLayout cardTypeLayout;
    private TextView titleText;
    private CommonButton confirmButton;
    /**
     * Stays 0 until the first onResume finishes setup. Intent type 3 is stored as 2, so only 1 and
     * 2 are ever returned.
     */
    private int cardType; //1表示为卡片号 2表示为Account


    /**
     * Binds the views and routes tab and confirm clicks to onClick. It also blocks the system
     * keyboard so the field only receives NumberPad input.
     */
    @Override
    public void initViews() {
        numberPad = viewHelper.findView(R.id.activity_input_bank_card_number_key_bord);
        numberPad.setOnNumberClickListener(this);
        cardNumberEdit = viewHelper.findView(R.id.activity_input_bank_card_number_edt);
        cardNumberText = viewHelper.findView(R.id.activity_input_bank_card_number_tv);
        accountTab = viewHelper.findView(R.id.activity_input_bank_account);
        accountTab.setOnClickListener(this::onClick);
        cardTab = viewHelper.findView(R.id.activity_input_bank_card_number);
        cardTab.setOnClickListener(this::onClick);
        cardTypeLayout = viewHelper.findView(R.id.choose_card_type);
        titleText = viewHelper.findView(R.id.activity_input_bank_card_number_title);
        confirmButton = viewHelper.findView(R.id.activity_input_bank_card_number_btn);
        confirmButton.setOnClickListener(this::onClick);
        cardNumberEdit.setOnTouchListener(this);
        // Keep the system keyboard hidden; input comes from the number pad
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            cardNumberEdit.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // setShowSoftInputOnFocus is looked up by reflection. If the lookup or call fails,
            // only a stack trace is printed, and focusing the field may still bring up the
            // keyboard.
            try {
                Class cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(cardNumberEdit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each switch empties the field and resets the mirror text, so no digits carry over between
     * card and account mode. Both modes use the same maximum length, parsed from a string resource
     * with Integer.valueOf. Values other than 1, 2 and 3 change only the text and leave cardType
     * and tab styling as they were.
     */
    private void switchInputType(int type) {
        cardNumberEdit.setText("");
        cardNumberText.setText(getString(R.string.bank_input_card_number_default));
        cardNumberText.setHint(getString(R.string.bank_input_card_number_default));

        switch (type) {
            case 1:
                cardNumberEdit.setHint(getResources().getString(R.string.bank_input_title_card_number));
                cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(getString(R.string.bank_card_number_have_space)))});

                // The selected tab gets the thumb background and bold black 14sp text. The other
                // tab gets the track background and normal yellow 12sp text.
                cardTab.setBackgroundResource(R.drawable.switch_custom_thumb_off);
                cardTab.setTextColor(getResources().getColor(R.color.black_212121));
                cardTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                cardTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                accountTab.setBackgroundResource(R.drawable.switch_custom_track_off);
                accountTab.setTextColor(getResources().getColor(R.color.yellow_FFD133));
                accountTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                accountTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                cardType = 1;
                break;
            case 2:
            case 3:
                cardNumberEdit.setHint(getResources().getString(R.string.bank_input_title_account));
                cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(getString(R.string.bank_card_number_have_space)))});

                accountTab.setBackgroundResource(R.drawable.switch_custom_thumb_off);
                accountTab.setTextColor(getResources().getColor(R.color.black_212121));
                accountTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                accountTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                cardTab.setBackgroundResource(R.drawable.switch_custom_track_off);
                cardTab.setTextColor(getResources().getColor(R.color.yellow_FFD133));
                cardTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cardTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                cardType = 2;
                break;

        }
    }


    /**
     * After deleting, the mirror text is refreshed and the cursor is moved to the end so the next
     * digit appends.
     */
    @Override
    public void onDelete() {
        cardNumberEdit.deleteText();
        String str = cardNumberEdit.getText().toString();
        cardNumberText.setText(str);
        cardNumberEdit.setSelection(str.length());
    }

    /**
     * Inserts at the cursor and then moves it to the end, keeping input strictly append-only.
     */
    @Override
    public void onDigit(String text) {
        cardNumberEdit.insertText(text);
        cardNumberEdit.setSelection(cardNumberEdit.getText().length());
        cardNumberText.setText(cardNumberEdit.getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_input_bank_account:
                switchInputType(2);
                break;
            case R.id.activity_input_bank_card_number:
                switchInputType(1);
                break;
            case R.id.activity_input_bank_card_number_btn:
                String cardNumber = cardNumberEdit.getText().toString();
                if (TextUtils.isEmpty(cardNumber)) {
                    UIUtils.showToastCentered(cardType == 1 ? getString(R.string.bank_input_title_card_number) : getString(R.string.bank_input_title_account));
                } else if (cardNumber.length() < Integer.valueOf(getString(R.string.bank_card_min_number_have_space))) {
                    UIUtils.showToastCentered(getString(R.string.bank_card_number_min_num_tip));
                } else {
                    // Returns the launching intent itself, so its original extras go back along
                    // with the two new ones.
                    Intent intent = getIntent();
                    intent.putExtra("bank_number", cardNumber);
                    intent.putExtra("cardType", cardType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_bank_card_number;
    }

    /**
     * Clears the field only when setup happens, keeping typed input across later resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The screen is set up on the first resume only (cardType is 0 until then), so coming
        // back to it keeps the typed number and the chosen tab.
        if (cardType != 0) {
            return;
        }
        // A missing extra reads as -1, which leaves the default 3: tab chooser shown, account
        // selected.
        int type = 3;
        if (null != getIntent() && getIntent().getIntExtra("cardType", -1) != -1) {
            type = getIntent().getIntExtra("cardType", -1);

            // A type outside 1..3 sets no title and leaves cardType at 0. switchInputType then
            // also ignores it, so setup runs again on every resume.
            switch (type) {
                case 1:
                    titleBar.setTitle(getResources().getString(R.string.bankcard_number));
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.bank_input_title_card_number));
                    cardTypeLayout.setVisibility(View.GONE);
                    cardType = 1;
                    break;
                case 2:
                    titleBar.setTitle(getResources().getString(R.string.bank_account));
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.bank_input_title_account));
                    cardTypeLayout.setVisibility(View.GONE);
                    cardType = 2;
                    break;
                case 3:
                    titleBar.setTitle(getResources().getString(R.string.bank_input_title));
                    titleText.setVisibility(View.GONE);
                    cardTypeLayout.setVisibility(View.VISIBLE);
                    // Type 3 shows both tabs and preselects account, matching switchInputType's
                    // handling of 3.
                    cardType = 2;
                    break;
            }
        }
        switchInputType(type);
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. Without one, touches pass
     * straight through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable drawableRight = cardNumberEdit.getCompoundDrawables()[2];
        if (null == drawableRight) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The hit area is the drawable's width inside the right padding. For example, with width
        // 600, padding 20 and drawable 48, a release at x greater than 532 clears the field.
        if (event.getX() > cardNumberEdit.getWidth()
                - cardNumberEdit.getPaddingRight()
                - drawableRight.getIntrinsicWidth()) {
            cardNumberEdit.setText("");
            cardNumberText.setText("");
        }
        // Always returns false, so the EditText still handles the touch itself, for example cursor
        // placement.
        return false;
    }
}
