/*
 * ListView set up as a wheel: rows are exactly itemHeight tall with no dividers, the height is
 * forced to wheelSize rows, and the adapter pads the data with wheelSize / 2 blank rows on each
 * side. Because of that padding, the item at adapter position selection sits on the middle row
 * when position selection is at the top, so selection is both a data index and the position to
 * scroll to the top. setWheelAdapter and setWheelData both call refresh, which pushes data only
 * once both are set, and snap and row taps update selection.
 */
package beltaria.ghana.main.ui.widget.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import beltaria.ghana.main.ui.widget.wheelview.adapter.ArrayWheelAdapter;

/**
 * A wheel picker on a ListView: it shows wheelSize rows (3 by default), snaps to whole rows when
 * scrolling stops, and the item on the middle row is the selection. Tapping a row moves it to the
 * middle. Skins other than None draw two lines around the middle row.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    /**
     * Row height before density scaling; e.g. density 2.75 gives 110 px.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private ArrayWheelAdapter<T> wheelAdapter;
    private List<T> wheelData;
    private int wheelSize = 3;
    private Skin skin = Skin.None;
    /**
     * Index into wheelData of the item on the middle row, which is also the adapter position kept
     * at the top.
     */
    private int selection;
    private final int itemHeight;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#33B5E5"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Without dividers every row is exactly itemHeight apart, which snap and the lines in
        // dispatchDraw rely on.
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        // Without overscroll the first row cannot be pulled below the top edge.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Snapping only at idle leaves a fling alone until it stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(this::onRowClick);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
        refresh();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelData(List<T> data) {
        wheelData = data;
        // New data starts at its first item.
        selection = 0;
        refresh();
    }

    /**
     * The number of visible rows; an even number is made odd so that one row is in the middle.
     */
    public void setWheelSize(int wheelSize) {
        // E.g. 4 becomes 5, giving 2 blank rows on each side; requestLayout runs onMeasure again
        // for the new height.
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        refresh();
        requestLayout();
    }

    /**
     * The item on the middle row, or null without data.
     */
    public T getSelectionItem() {
        if (wheelData == null || wheelData.isEmpty()) {
            return null;
        }
        // The min keeps the index inside the list if the list has shrunk.
        return wheelData.get(Math.min(selection, wheelData.size() - 1));
    }

    private void refresh() {
        if (wheelAdapter != null && wheelData != null) {
            wheelAdapter.setData(wheelData, wheelSize / 2, itemHeight);
            // the row at the top is wheelSize / 2 rows above the selected one
            setSelection(selection);
        }
    }

    private void onRowClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the leading blanks gives the data index, and taps on blank rows are ignored.
        // setSelection(index) puts that position at the top, which brings the tapped item's row to
        // the middle.
        int index = position - wheelSize / 2;
        if (wheelData != null && index >= 0 && index < wheelData.size()) {
            selection = index;
            setSelection(index);
        }
    }

    /**
     * Moves the nearest whole row to the top, which puts its item wheelSize / 2 rows below on the
     * middle row.
     */
    private void snap() {
        View first = getChildAt(0);
        if (first == null || wheelData == null || wheelData.isEmpty()) {
            return;
        }
        int top = getFirstVisiblePosition();
        // If less than half of the first row is still visible, the next row is nearer; e.g.
        // itemHeight 110 with first visible 2 and its bottom at 40 px gives top 3 and selects item
        // 3.
        if (first.getBottom() < itemHeight / 2) {
            top++;
        }
        selection = Math.min(top, wheelData.size() - 1);
        // setSelection runs only when the list is not yet aligned, so a list that is already
        // snapped does not lay out again.
        if (first.getTop() != 0 || top != getFirstVisiblePosition()) {
            setSelection(selection);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by exactly wheelSize rows, while the width spec
        // passes through.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin != Skin.None) {
            // The lines mark the top and bottom of the middle row and are drawn after the children
            // so they lie over the text; e.g. wheelSize 3 and itemHeight 110 put them at 110 and
            // 220 px.
            int top = itemHeight * (wheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
