/*
 * The top-bar message entry: an icon plus a red dot, inflated from base_message_layout into this
 * FrameLayout. Callers set the icon, the dot's visibility and a target URL. A non-blank URL makes
 * the whole layout clickable. On a click, a logged-out user is sent to the mobile login screen;
 * otherwise the URL opens as an H5 page.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 类描述：  顶部状态栏 消息通知布局
 */
public class MessageLayout extends FrameLayout {
    private CommonButton redDot;
    private ImageView    messageImg;
    /**
     * This is read when the layout is clicked, not when the listener is attached.
     */
    private String       targetUrl;

    public MessageLayout(@NonNull Context context) {
        this(context, null);
    }

    public MessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.base_message_layout, this);

        redDot = findViewById(R.id.message_dot_red);
        messageImg = findViewById(R.id.message_img);
    }

    /**
     * 设置红点
     */
    public void setRedDotVisible(boolean isShow) {
        // INVISIBLE rather than GONE keeps the dot's space, so the icon does not move when the dot
        // is hidden.
        redDot.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }


    /**
     * 设置消息图标
     */
    public void setMessageImg(int resId) {
        messageImg.setImageResource(resId);
    }


    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        // A blank or null URL attaches no listener here, so the layout does not react to clicks
        // unless an earlier call attached one.
        if (!StringUtils.isBlank(targetUrl)) {
            setOnClickListener(this::onMessageClick);
        }
    }


    private void onMessageClick(View view) {
        // A logged-out user only gets the login screen; this code does not open the target URL
        // after login.
        if (!SharedPreferencesUtil.getInstance(getContext()).isLoginStatus()) {
            UIUtils.startIntent(new Intent(getContext(), EMLoginMobileActivity.class));
            return;
        }
        UIUtils.openH5Page(getContext(), targetUrl);
    }

}
