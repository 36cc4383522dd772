/*
 * Shows a frameless dialog fragment with a content text, an optional cancel button, an optional
 * confirm button and a divider between them, all configured through chained setters before it is
 * shown. The setters only store values in fields. onCreateView inflates or reuses the root view,
 * finds the child views by id and applies those values. onStart then centres the window at 85% of
 * the screen width with the stored padding. Cancel dismisses the dialog and then notifies its
 * listener, while confirm only notifies, so the dialog stays open unless the confirm listener
 * closes it.
 */
package beltaria.ghana.main.ui.widget.c;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.UIUtils;

public class CommonDialog extends DialogFragment {
    /**
     * -1 means no layout was given, so onCreateView inflates R.layout.dialog_common instead.
     */
    private int layoutRes = -1;
    private boolean showConfirm = true;
    private boolean showCancel = true;
    private boolean showDivider = true;
    private String confirmText;
    private String cancelText;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    private View rootView;
    private View dividerView;

    /**
     * -1 leaves the content view's own gravity; any other value is passed to TextView.setGravity
     * in onCreateView.
     */
    private int contentGravity = -1;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private OnCertainButtonClickListener certainClickListener;
    private onCancelClickListener cancelClickListener;
    private SpannableStringBuilder contentText;
    private boolean confirmEnabled = true;
    /**
     * -1 means no color was set: the confirm text falls back to R.color.white and the button is
     * forced enabled at creation.
     */
    private int confirmTextColor = -1;
    /**
     * Only read by setConfirmTextColor; onCreateView resolves colors through getContext() instead.
     */
    private Context context;


    /**
     * Used when the fragment is re-created after rotation or a process restore.
     */
    public CommonDialog() {
    }

    public CommonDialog(Context context, int layoutRes) {
        setStyle(STYLE_NO_FRAME, R.style.common_dialog_style);
        this.layoutRes = layoutRes;
        this.context = context;
    }

    public CommonDialog(Context context, int layoutRes, int style, int contentGravity) {
        setStyle(STYLE_NO_FRAME, style);
        this.layoutRes = layoutRes;
        this.context = context;
        this.contentGravity = contentGravity;
    }

    /**
     * The given view becomes the root in place of an inflated layout; children are still looked up
     * by the dialog_common ids, so only views carrying those ids get text, visibility and click
     * handling.
     */
    public CommonDialog(Context context, View view) {
        setStyle(STYLE_NO_FRAME, R.style.common_dialog_style);
        this.context = context;
        rootView = view;
    }


    private void onConfirmClick(View view) {
        if (null != certainClickListener) {
            certainClickListener.onCertainClick();
        }
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closing.
     */
    private void onCancelClick(View view) {
        dismissDialog();
        if (null != cancelClickListener) {
            cancelClickListener.onCancel();
        }
    }

    public CommonDialog setContent(SpannableStringBuilder content) {
        this.contentText = content;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.contentText = new SpannableStringBuilder(content);
        return this;
    }


    /**
     * Both this and setDismissOnTouch go through DialogFragment.setCancelable, which governs
     * back-press and outside-touch dismissal together.
     */
    public CommonDialog setDismissable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommonDialog setOnCancelClickListener(onCancelClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    public CommonDialog setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
        this.certainClickListener = listener;
        return this;
    }

    /**
     * Hides the confirm button and the divider when the views are built, leaving a single button.
     */
    public CommonDialog setCancelOnly(String cancelText) {
        this.cancelText = cancelText;
        showConfirm = false;
        showDivider = false;
        return this;
    }

    public CommonDialog setConfirmOnly(String confirmText) {
        this.confirmText = confirmText;
        showCancel = false;
        showDivider = false;
        return this;
    }

    public CommonDialog setContentPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public TextView getContentView() {
        return contentView;
    }

    public void dismissDialog() {
        dismiss();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view passed to the constructor is reused as is; otherwise the layout is inflated on
        // each call.
        if (rootView == null) {
            rootView = inflater.inflate(layoutRes == -1 ? R.layout.dialog_common : layoutRes, container, false);
        }
        contentView = rootView.findViewById(R.id.dialog_common_content);
        cancelView = rootView.findViewById(R.id.dialog_common_cancel);
        confirmView = rootView.findViewById(R.id.dialog_common_confirm);
        dividerView = rootView.findViewById(R.id.dialog_common_v_line);
        if (dividerView != null) dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // cancelView and contentView are used without a null check when their text or gravity is
        // set, so a custom layout needs those ids whenever cancel text, content text or content
        // gravity is given.
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (confirmView != null) {
            // The stored color value goes through the same UIUtils.getColorCompat lookup as the
            // R.color.white default.
            confirmView.setTextColor(UIUtils.getColorCompat(getContext(), confirmTextColor == -1 ? R.color.white : confirmTextColor));
        }
        if (confirmView != null) {
            // The stored enabled flag only takes effect here when a confirm text color was also
            // set; with confirmTextColor at -1 the button is always enabled at creation.
            confirmView.setEnabled(confirmTextColor == -1 ? true : confirmEnabled);
        }
        if (contentText != null) {
            contentView.setText(contentText);
        }
        if (confirmView != null) {
            confirmView.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
            confirmView.setOnClickListener(v -> {
                onConfirmClick(v);
            });
        }
        if (contentGravity != -1) {
            contentView.setGravity(contentGravity);
        }
        if (cancelView != null) {
            cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
            cancelView.setOnClickListener(v -> {
                onCancelClick(v);
            });
        }
        return rootView;
    }

    //设置dialog的大小
    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists, so the padding and size set through the setters
        // before showing are applied here.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getDecorView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();   // 获取对话框当前的参数值
        lp.gravity = Gravity.CENTER;
        // For example a display 1080 pixels wide gives a dialog 918 pixels wide; the height
        // follows the content.
        lp.width = (int) (dm.widthPixels * 0.85);    // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;                    // 高度
        dialogWindow.setAttributes(lp);
    }

    public CommonDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public CommonDialog setDismissOnTouch(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public interface onCancelClickListener {
        void onCancel();
    }

    /**
     * 确认事件
     */
    public interface OnCertainButtonClickListener {
        /**
         * Called on each confirm click; the click itself does not dismiss the dialog.
         */
        void onCertainClick();
    }

    public CommonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Applies at once if the view exists; otherwise the value is stored for onCreateView, subject
     * to the text color rule there.
     */
    public void setConfirmEnabled(boolean enabled) {
        confirmEnabled = enabled;
        if (null != confirmView) confirmView.setEnabled(enabled);
    }

    /**
     * Updates a built confirm view at once using the context passed to the constructor; before
     * creation the value is only stored for onCreateView.
     */
    public void setConfirmTextColor(int color) {
        confirmTextColor = color;
        if (null != confirmView) confirmView.setTextColor(UIUtils.getColorCompat(context, color));
    }

    public CommonDialog(Context context) {
        setStyle(STYLE_NO_FRAME, R.style.common_dialog_style);
        this.context = context;
    }

    /**
     * Same as the one-argument constructor, but also stores the gravity applied to the content
     * text.
     */
    public CommonDialog(int gravity, Context context) {
        setStyle(STYLE_NO_FRAME, R.style.common_dialog_style);
        this.context = context;
        contentGravity = gravity;
    }

    public CommonDialog(Context context, View view, int style) {
        setStyle(STYLE_NO_FRAME, style);
        rootView = view;
        this.context = context;
    }
}
