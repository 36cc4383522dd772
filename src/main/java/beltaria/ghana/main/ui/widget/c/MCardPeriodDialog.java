/*
 * Wraps a BaseDialog that shows two wheels, months 1 to 12 and years 2019 to 2030, and reports the
 * chosen pair when the confirm view is tapped. The constructor builds the view and the dialog at
 * once; callers set a listener with setOnSelectedListener and then call show. Confirm passes both
 * selected items as strings to the listener and dismisses the dialog, while the builder wires the
 * cancel view by its id.
 */
package beltaria.ghana.main.ui.widget.c;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.BaseDialog;
import beltaria.ghana.main.ui.helper.ViewHelper;
import beltaria.ghana.main.ui.widget.wheelview.adapter.ArrayWheelAdapter;
import beltaria.ghana.main.ui.widget.wheelview.widget.WheelView;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.ScreenUtil;

public class MCardPeriodDialog {

    private BaseDialog dialog;
    private Context context;
    /**
     * onConfirm calls this without a null check, so it must be set before the user can confirm.
     */
    private OnSelectedListener listener;
    private ViewHelper viewHelper;

    /**
     * 监听
     */

    public interface OnSelectedListener {
        /**
         * month receives the selected month and year receives the selected year. Both are plain
         * strings such as "3" and "2025".
         */
        void onSelected(String month, String year);

    }

    public MCardPeriodDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    private void setupDialog() {
        BaseDialog.Builder dialogBuilder = new BaseDialog.Builder(context);

        View dialogView = UIUtils.inflateView(R.layout.dialog_card_period);
        viewHelper = new ViewHelper(context, dialogView);
        List<String> months = new ArrayList<>();
        // Months are unpadded strings, for example "3", not "03".
        for (int i = 1; i <= 12; i++) {
            months.add("" + i);
        }
        List<String> years = new ArrayList<>();
        // Twelve years, 2019 through 2030 inclusive.
        for (int i = 2019; i <= 2030; i++) {
            years.add("" + i);
        }
        WheelView month = viewHelper.findView(R.id.wv_month);
        month.setWheelAdapter(new ArrayWheelAdapter(context));
        month.setSkin(WheelView.Skin.Holo);
        month.setWheelData(months);
        // The month wheel shows 3 rows; the year wheel keeps the wheel's default size.
        month.setWheelSize(3);

        WheelView year = viewHelper.findView(R.id.wv_year);
        year.setWheelAdapter(new ArrayWheelAdapter(context));
        year.setSkin(WheelView.Skin.Holo);
        year.setWheelData(years);

        TextView confirm = viewHelper.findView(R.id.update_dialog_sure);
        // The lambda captures both wheels, so confirm reads their selection at tap time.
        confirm.setOnClickListener(v -> onConfirm(month, year, v)); /*确认*/

        // 创建Dialog
        dialog = dialogBuilder
                .setView(dialogView) /*设置布局*/

                /*设置边距为0*/
                .setPadding(0, 0, 0, 0)

                /*设置弹窗宽度*/
                .setWidthAndHeight((int) (ScreenUtil.screenWidth * 0.73f), ViewGroup.LayoutParams.WRAP_CONTENT)

                /*设置居中*/
                .setGravity(Gravity.CENTER)

                /*设置取消按钮id，内部会根据id找到取消按钮并设置点击事件*/
                .setCancelId(R.id.update_dialog_cancel)

                /*设置点击阴影区域弹窗不消失*/
                .setCanceledOnTouchOutside(false)

                /*生成弹窗*/
                .create();
        // The back key closes the dialog, but touches outside it do not.
        dialog.setCancelable(true);
    }

    private void onConfirm(final WheelView month, final WheelView year, View v) {
        // The casts hold because both wheels were filled with String lists.
        listener.onSelected((String) month.getSelectionItem(), (String) year.getSelectionItem());
        dismiss();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public BaseDialog getDialog() {
        return dialog;
    }

    public ViewHelper getViewHelper() {
        return viewHelper;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The context must be an Activity for this cast. Nothing is shown while the activity is
        // finishing, and a dialog that is already visible is not shown twice.
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }


}
