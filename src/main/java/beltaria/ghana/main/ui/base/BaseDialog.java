/*
 * Dialog using the CommonDialog style, configured through a Builder. The setters store the content
 * view, decor padding, size, gravity, cancel button id and outside-touch flag, and create applies
 * them all in one pass. setView must be called before create, which uses that view both as the
 * content and for the cancel button lookup.
 */
package beltaria.ghana.main.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import beltaria.ghana.main.R;

/**
 * 由 Builder 设置布局、边距、宽高与位置的对话框
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int left, top, right, bottom;
        /**
         * Width and height default to wrap content; pass MATCH_PARENT or pixel sizes to
         * setWidthAndHeight instead.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * -1 means keep the window's own gravity; create overrides it only when a gravity was set.
         */
        private int gravity = -1;
        /**
         * 0 means there is no cancel button, because 0 is never a valid view id.
         */
        private int cancelId;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 取消按钮id，create 时找到该按钮并设置点击关闭
         */
        public Builder setCancelId(int cancelId) {
            this.cancelId = cancelId;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public BaseDialog create() {
            final BaseDialog dialog = new BaseDialog(context);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (cancelId != 0) {
                View cancel = view.findViewById(cancelId);
                if (cancel != null) {
                    // This calls dismiss, not cancel, so a cancel listener set on the dialog does
                    // not fire from this button.
                    cancel.setOnClickListener(v -> dialog.dismiss());
                }
            }
            Window window = dialog.getWindow();
            // Padding on the decor view insets the content within the window. For example,
            // setPadding(40, 0, 40, 0) with a MATCH_PARENT width leaves a 40-pixel margin on each
            // side.
            window.getDecorView().setPadding(left, top, right, bottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            if (gravity != -1) {
                lp.gravity = gravity;
            }
            // The attributes are written back in one setAttributes call, so the size and gravity
            // take effect together.
            window.setAttributes(lp);
            return dialog;
        }
    }
}
