/*
 * Shows a bottom sheet with an optional title, a list backed by a BaseQuickAdapter, and a cancel
 * view. The chained setters only store values in fields. onCreateView reads those fields once,
 * when it applies them to the inflated views, so they must be set before the fragment's view is
 * created. onStart then styles the dialog window: transparent background, bottom animation,
 * padding, and full width with wrap-content height pinned to the bottom edge. dismiss swallows
 * failures, so the cancel and title handlers can call it freely.
 */
package beltaria.ghana.main.ui.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.UIUtils;

public class BottomDialog extends DialogFragment {

    /**
     * Attached to the RecyclerView only inside onCreateView, so calling setAdapter later does not
     * change a list that is already showing.
     */
    private BaseQuickAdapter adapter;

    private RecyclerView recyclerView;
    private String title;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Zero means the title keeps the size from the layout. TextView.setTextSize treats any other
     * value as scaled pixels.
     */
    private int textSize;

    /**
     * Applied through the paint's fake-bold flag, which thickens glyphs without swapping the
     * typeface, so it combines with a custom typeface.
     */
    private boolean bold = false;

    private Typeface typeface;
    private TextView titleView;
    private View cancelView;
    private onTitleClickListener titleClickListener;
    /**
     * Passed as-is to the title's setVisibility in onCreateView, so View.GONE removes the title
     * row.
     */
    private int visibility = View.VISIBLE;

    /**
     * With no listener set, tapping the title does nothing and the sheet stays open. With a
     * listener, the sheet is dismissed before onTitleClick runs.
     */
    private void onTitleClicked(View v) {
        if (titleClickListener != null) {
            dismiss();
            titleClickListener.onTitleClick();
        }
    }

    /**
     * Any exception thrown while the fragment dismisses is caught and dropped, so a dismiss that
     * fails leaves the sheet open and raises no error.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignore) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.dialog_bottom, container);
        recyclerView = rootView.findViewById(R.id.dialog_bottom_rcy);
        titleView = rootView.findViewById(R.id.dialog_bottom_title);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        // The vertical layout manager is set before the adapter, so the RecyclerView can lay out
        // items as soon as it receives them.
        UIUtils.setVerticalLayoutManager(getContext(), recyclerView);
        // A null or empty title leaves whatever text the layout defines.
        if (null != titleView && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (null != adapter) {
            recyclerView.setAdapter(adapter);
        }
        if (null != titleView) {
            // The click handler is always installed, and onTitleClicked decides whether anything
            // happens.
            titleView.setOnClickListener(this::onTitleClicked);
        }
        if (null != titleView && null != typeface) {
            titleView.setTypeface(typeface);
        }
        if (null != titleView) {
            titleView.getPaint().setFakeBoldText(bold);
        }
        if (null != titleView && textSize != 0) {
            titleView.setTextSize(textSize);
        }

        titleView.setVisibility(visibility);

        // Goes through the overridden dismiss, so any exception during teardown is swallowed here
        // as well.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is configured in onStart rather than onCreateView because the dialog's window
        // attributes are applied when it is shown.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.AnimBottom);
        // Padding fields default to 0, so the sheet touches the screen edges unless setPadding
        // was called.
        window.getDecorView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, height wrapped to content and anchored to the bottom centre, so the sheet
        // spans the screen horizontally and rises only as tall as its list.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    /**
     * Each chained setter returns this, so configuration reads as one expression before show.
     */
    public BottomDialog setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public BottomDialog setTitleClickListener(
            onTitleClickListener titleClickListener
    ) {
        this.titleClickListener = titleClickListener;
        return this;
    }

    public BottomDialog setPadding(
            int left,
            int top,
            int right,
            int bottom
    ) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    public BottomDialog setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public BottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomDialog setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public BottomDialog setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot be chained. Its value reaches
     * the title only at the next onCreateView.
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setGravity(int gravity) {

    }

    /**
     * Called after the sheet has already been dismissed, as onTitleClicked orders it.
     */
    public interface onTitleClickListener {

        void onTitleClick();

    }
}
