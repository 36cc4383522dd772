/*
 * A RecyclerView that caps its height at a max_height value read from XML. When that value is
 * positive, onMeasure swaps the parent's height spec for an AT_MOST spec of that size before the
 * normal measure pass. Only the two XML constructors read the attribute, so a view built in code
 * keeps the cap at 0 and measures as usual.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import beltaria.ghana.main.R;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Cap in pixels. Zero, or a negative value such as match_parent or wrap_content from
     * getLayoutDimension, turns the cap off.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightRecyclerView);
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_max_height,
                maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // This replaces the parent's spec entirely. For example, an EXACTLY 200 spec with
            // maxHeight 300 becomes AT_MOST 300.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
