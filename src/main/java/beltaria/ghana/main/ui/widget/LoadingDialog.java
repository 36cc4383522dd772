/*
 * A modal loading dialog showing a looping library animation and an optional message. The window
 * size is fixed from ScreenUtil.screenWidth. show starts the animation and dismiss stops it. Both
 * swallow exceptions, so calling them when the window cannot be shown or removed does nothing
 * visible.
 */
package beltaria.ghana.main.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldoublem.loadingviewlib.view.LVCircularSmile;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.s.ScreenUtil;

public class LoadingDialog extends Dialog {

    private LVCircularSmile smileView;
    private TextView messageView;
    private AnimationDrawable animation;
    private ImageView icon;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingdialog);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.base_view_loading, null);
        messageView = v.findViewById(R.id.tv_message);
        setContentView(v);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The window is 40% of the screen width wide and 26% of it high. For example, a 1080px
        // screen gives 432 by 280, since 280.8 is truncated.
        params.width = (int) (ScreenUtil.screenWidth * 0.4);
        params.height = (int) (ScreenUtil.screenWidth * 0.26);
        this.getWindow().setAttributes(params);

        smileView = v.findViewById(R.id.lv_circularSmile);
        smileView.setViewColor(Color.WHITE);
    }

    public void setMessageRes(int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.GONE);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // The animation stops only if super.dismiss succeeded. If dismissal throws, the stop
            // is skipped along with it.
            smileView.stopAnim();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // The animation starts only after super.show returns normally, so a failed show leaves
            // it idle.
            smileView.startAnim(2200);
        } catch (Exception ignore) {

        }
    }
}
