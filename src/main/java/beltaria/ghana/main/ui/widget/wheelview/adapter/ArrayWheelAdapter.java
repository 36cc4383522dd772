/*
 * Feeds WheelView's ListView: WheelView calls setData, which swaps the list and refreshes the
 * rows, and a row position maps to a data index by subtracting blankCount. Rows are TextViews made
 * at the given height and then reused, and blank rows show empty text.
 */
package beltaria.ghana.main.ui.widget.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a WheelView: each item's toString() in a centred TextView. Blank rows above and below
 * the data let the first and last items reach the middle row.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so getCount and getItem work before setData is called.
     */
    private List<T> data = new ArrayList<>();
    private int blankCount;
    private int itemHeight;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called by WheelView with the data, the blank rows on each side and the row height in px.
     */
    public void setData(List<T> data, int blankCount, int itemHeight) {
        this.data = data;
        this.blankCount = blankCount;
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // E.g. 5 items and blankCount 1 give 7 rows: rows 0 and 6 are blank and row 1 shows item
        // 0.
        return data.size() + blankCount * 2;
    }

    /**
     * The item on the row, or null for a blank row.
     */
    @Override
    public T getItem(int position) {
        int index = position - blankCount;
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // setTextSize(float) takes scaled pixels.
            textView.setTextSize(16);
            // The height is fixed when a row is made and a reused convertView keeps it;
            // WheelView's snapping and lines assume every row is exactly itemHeight tall.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        T item = getItem(position);
        // Blank rows get empty text so a reused row does not keep showing its previous item.
        textView.setText(item == null ? "" : item.toString());
        return textView;
    }
}
