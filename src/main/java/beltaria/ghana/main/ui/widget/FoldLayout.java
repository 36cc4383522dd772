/*
 * A vertical LinearLayout with a header, inflated from fold_header_layout, above a content
 * container holding item views. The container's height is animated between 0 and its measured
 * height. On the first measure, setupAnimators records the content height, builds the expand and
 * collapse animators, and collapses the content to 0. expand and collapse just start those
 * animators and update the expanded flag. setItems appends views and reports taps with their
 * index. Items should be added before the first measure, because the animators keep the height
 * from that pass.
 */
package beltaria.ghana.main.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import beltaria.ghana.main.R;

public class FoldLayout extends LinearLayout implements View.OnClickListener {

    private LinearLayout content;

    private ValueAnimator expandAnimator, collapseAnimator;
    /**
     * initialized makes sure the animators are built only once. expanded starts false, which
     * matches the collapsed content.
     */
    private boolean initialized, expanded;
    /**
     * Re-read on every measure, but only the first value is built into the animators.
     */
    private int contentHeight;
    private List<View> items;
    private int headerLayoutId;
    private OnItemClickListener itemClickListener;

    public FoldLayout(Context context) {
        this(context, null);
    }

    public FoldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoldLayout, defStyleAttr, 0);
        {
            // Falls back to -1 when the header attribute is missing.
            headerLayoutId = ta.getResourceId(R.styleable.FoldLayout_fold_header_layout, -1);
        }
        ta.recycle();
        init(context);
    }

    /**
     * Inflating with attachToRoot true returns this layout itself, so the click listener goes on
     * the whole FoldLayout rather than on the header view alone.
     */
    private void initLayout(Context context) {
        // 标题头
        LayoutInflater.from(context).inflate(headerLayoutId, this, true).setOnClickListener(this);
        // add content
        content = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        {
            // A divider is shown before the first item and between items, but not after the last
            // one.
            content.setShowDividers(SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_MIDDLE);
            content.setOrientation(VERTICAL);
        }
        addView(content, lp);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        initLayout(context);
    }

    /**
     * Runs from onMeasure after super, when the content's measured height is known. Later passes
     * return once initialized is set.
     */
    private void setupAnimators() {
        // expandAnimator,collapseAnimator
        contentHeight = content.getMeasuredHeight();
        if (initialized) {
            return;
        }
        // Example: if the content measures 300px, expand animates the height from 0 to 300 and
        // collapse from 300 to 0.
        expandAnimator = ValueAnimator.ofInt(0, contentHeight);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout params, which triggers a
                // relayout, so the content visibly grows or shrinks.
                LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                content.setLayoutParams(layoutParams);
            }
        });
        collapseAnimator = ValueAnimator.ofInt(contentHeight, 0);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                content.setLayoutParams(layoutParams);
            }
        });
        initialized = true;
        // Sets the height to 0 right after the animators capture the full height, so the layout
        // starts collapsed while the animators know the open height.
        hideContent();
    }

    // add items
    public void setItems(List<View> items) {
        // Views are appended to any already added, and positions restart at 0 on each call, so
        // calling this twice gives two items for each index.
        this.items = items;
        View item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            content.addView(item);
            // Copied into a local so each anonymous listener captures its own index.
            int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    // 隐藏子布局
    public void hideContent() {
        LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
        layoutParams.height = 0;
        content.setLayoutParams(layoutParams);
    }

    public void collapse() {
        // The flag flips as soon as the call is made, not when the animation finishes.
        expanded = false;
        // start collapse animation
        collapseAnimator.start();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        // start expand animation
        expandAnimator.start();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure must come first so content.getMeasuredHeight is current when the
        // animators read it.
        setupAnimators();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
