/*
 * A star-rating prompt built on CommonDialog. getLayoutId supplies the layout. initView binds the
 * views and fills the message with the app name. initData wires the two buttons, skipping any that
 * have not been bound yet. Both buttons dismiss the dialog and log an "Evaluate_old_user" event to
 * MobclickAgent. Confirm also passes the star value to the optional listener.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.CommonDialog;
import beltaria.ghana.main.util.t.TDevice;

public class RatingDialog extends CommonDialog {

    private View             confirmButton;
    private View             cancelButton;
    private TextView         contentView;
    /**
     * This is optional. When it is null, confirm only dismisses the dialog and logs the event.
     */
    private OnCertainButtonClickListener listener;
    private MyRatingBar ratingBar;

    public RatingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rating;
    }

    @Override
    public void initData() {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this::onConfirmClick);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this::onCancelClick);
        }
    }

    private void onConfirmClick(View view) {
        dismiss();
        Map<String, Object> map = new HashMap<>();
        // The star value is recorded as text after "Star:".
        map.put("Click_submit", "Star:"+ratingBar.getStarStep());
        MobclickAgent.onEventObject(context, "Evaluate_old_user", map);
        if (listener != null) {
            // The toast and the callback happen only when a listener is set.
            Toast.makeText(context,""+ratingBar.getStarStep(),Toast.LENGTH_SHORT).show();
            listener.onCertainButtonClick(ratingBar.getStarStep());
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        Map<String,Object> map = new HashMap<>();
        // The cancel event has a key with an empty value.
        map.put("Click_cancel","");
        MobclickAgent.onEventObject(context, "Evaluate_old_user", map);
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.dialog_common_content);
        ratingBar = findViewById(R.id.ratingBar);
        cancelButton = findViewById(R.id.dialog_common_cancel);
        confirmButton = findViewById(R.id.dialog_common_confirm);
        // The invest_evaluate string is formatted with the app name as its argument.
        contentView.setText(context.getString(R.string.invest_evaluate, TDevice.getAppName(context)));
    }

    public interface OnCertainButtonClickListener {
        public abstract void onCertainButtonClick(float rating);
    }

    /**
     * The dialog is returned so this call can be chained after the constructor.
     */
    public RatingDialog setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

}
