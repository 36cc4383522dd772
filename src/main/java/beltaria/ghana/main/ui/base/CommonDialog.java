/*
 * Base dialog that wraps a subclass's layout in a shared frame made of a parent layout, a content
 * container and a close button. onCreate sets the frame, inflates getLayoutId() into the
 * container, optionally forces the frame's width, wires the close button, and then calls initView
 * and initData in that order. Subclasses supply the layout and the two init methods, and may
 * override onCloseClick.
 */
package beltaria.ghana.main.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import beltaria.ghana.main.R;

/**
 * 通用的dialog基础类
 */

public abstract class CommonDialog extends Dialog {
	public final Context context;
	private LinearLayout parentLayout;
	private RelativeLayout container;//dialog内容的容器
	public View closeButton;//关闭按钮


	public CommonDialog(@NonNull Context context) {
		super(context, R.style.CommonDialog);
		this.context=context;
	}
    /**
     * 0 means "no content layout": a subclass whose getLayoutId returns 0 gets an empty container.
     */
    private int defaultLayoutId = 0;// 默认布局id
    private int dialogWidth = 0;// 对话框宽度，为0时不修改


    /**
     * The width is copied straight into LayoutParams.width, so it is either a pixel size or a
     * constant such as MATCH_PARENT.
     */
    public CommonDialog(@NonNull Context context, int width) {
        super(context, R.style.CommonDialog);
        this.context=context;
        this.dialogWidth = width;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The frame must be set and its views found before the content is added, because
        // addToContainer, the width change and the close listener all use those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        setCanceledOnTouchOutside(false);
        parentLayout = findViewById(R.id.ll_parent);
        container = findViewById(R.id.rl_dialog_container);
        closeButton = findViewById(R.id.iv_dialog_common_close);

        if (getLayoutId() != defaultLayoutId) {// 添加布局
            addToContainer(View.inflate(context, getLayoutId(), null));
        }
        if (dialogWidth != 0) {
            ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
            params.width = dialogWidth;
            parentLayout.setLayoutParams(params);
        }
        // 默认的关闭按钮监听
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onCloseClick runs, so the hook sees a dialog that
                // is already closed.
                dismiss();
                onCloseClick();
            }
        });
        // initView runs after the content is inflated into the container, so subclasses can look
        // up their own views there. initData comes after initView.
        initView();
        initData();
    }

    /**
     * Returns this so that calls can be chained.
     */
    private CommonDialog addToContainer(View view) {
        container.addView(view);
        return this;
    }

    public abstract int getLayoutId();
    /**
     * 完成dialog的初始化
     */
    public abstract void initView();

    /**
     * 关闭按钮的回调
     */
    public void onCloseClick(){
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
