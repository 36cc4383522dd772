/*
 * A title bar inflated from base_bar, holding a status-bar spacer, a back button, a title, an add
 * button, and optional right-side text and image. The title comes from the bar_title attribute or
 * from setTitle. Back taps go to the OnBackClickListener when one is set and otherwise finish the
 * hosting Activity; add taps go only to that same listener. The right-side views stay as inflated
 * until setRightText or setRightImage shows them and gives them a click handler.
 */
package beltaria.ghana.main.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.UIUtils;

public class BaseBarView extends RelativeLayout {
    public ImageView addImageView;
    private TextView titleView, rightTextView;
    private OnBackClickListener backClickListener;
    private ImageView rightImageView;
    private View statusBarView;
    private RelativeLayout barParent;

    public BaseBarView(@NonNull Context context) {
        super(context);
    }

    public BaseBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Only this constructor inflates the layout and finds the views; after the other two
        // constructors every view field is null, and only setTitle and setRightText check for
        // that.
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseBarView);
        String title = typedArray.getString(R.styleable.BaseBarView_bar_title);
        LayoutInflater.from(context).inflate(R.layout.base_bar, this, true);

        statusBarView = findViewById(R.id.v_status_bar);
        View backView = findViewById(R.id.iv_bar_back);
        titleView = findViewById(R.id.tv_bar_title);
        barParent = findViewById(R.id.rl_bar_parent);
        rightTextView = findViewById(R.id.right_tv);
        rightImageView = findViewById(R.id.right_iv);
        addImageView = findViewById(R.id.iv_bar_add);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        backView.setOnClickListener(view -> onBackClicked(context, view));
        addImageView.setOnClickListener(view -> onAddClicked(view));
        // The spacer takes the status bar height from UIUtils; hideStatusBar collapses it.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight()));
        typedArray.recycle();
    }

    public BaseBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onBackClicked(@NonNull Context context, View view) {
        if (backClickListener != null) {
            backClickListener.onBack();
        } else {
            // Without a listener, the back button closes the screen only when the context is an
            // Activity; other contexts ignore the tap.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    private void onAddClicked(View view) {
        // With no listener set, an add tap does nothing.
        if (backClickListener != null) {
            backClickListener.onAdd();
        }
    }

    public void hideBar() {
        // Hides the bar row but keeps the status-bar spacer unless hideStatusBar is also called.
        barParent.setVisibility(View.GONE);
    }

    public void hideStatusBar() {
        statusBarView.setVisibility(View.GONE);
    }

    public void setRightImage(int resId, OnClickListener onClickListener) {
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(resId);
        rightImageView.setOnClickListener(onClickListener);
    }

    public void setRightText(String rightText, OnClickListener onClickListener) {
        if (rightTextView != null) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
            rightTextView.setOnClickListener(onClickListener);
        }
    }

    public void setOnBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public interface OnBackClickListener {
        void onBack();
        void onAdd();
    }
}
