/*
 * A 3-by-4 keypad drawn directly on a canvas, with digits 1–9, a blank cell, 0 and a delete icon
 * on the bottom row. onSizeChanged computes the cell centres. onTouchEvent uses selectKeyAt to
 * pick the touched cell, and pressAnimator enlarges that key's text through setDynamicTextSize
 * while onDraw redraws it. Lifting the finger inside the cell reports a digit or a delete to the
 * listener.
 */
package beltaria.ghana.main.ui.widget.numpad;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.UIUtils;

public class NumberPad extends View {

    private float[] columnCenters = new float[3];
    private float[] rowCenters = new float[4];
    private float cellWidth;
    private float cellHeight;
    private float margin;
    private boolean pressed;
    private boolean touchActive;
    private OnNumberClickListener listener;
    /**
     * The selected column and row stay -1 when no key is selected, and onDraw highlights the cell
     * where both match.
     */
    private int selectedColumn = -1;
    private int selectedRow = -1;
    private int highlightedKey;
    private boolean idle = true;
    public Rect pressedBounds = new Rect();
    public Bitmap deleteIcon;
    private Paint textPaint;
    private Paint highlightPaint;
    private float dynamicTextSize;
    private float baselineOffset;
    /**
     * It animates the "dynamicTextSize" property by reflection, so setDynamicTextSize and
     * getDynamicTextSize must keep these names.
     */
    private ObjectAnimator pressAnimator;

    public NumberPad(Context context) {
        this(context, null);
    }

    public NumberPad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deleteIcon = UIUtils.scaleBitmap(getResources(), R.drawable.app_ic_num_pad_delete, UIUtils.dpToPx(context, 22));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(UIUtils.getColorCompat(context, R.color.white));
        textPaint.setTextSize(UIUtils.spToPx(30));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(UIUtils.getColorCompat(context, R.color.white));
        dynamicTextSize = UIUtils.spToPx(30);
        highlightPaint.setTypeface(Typeface.DEFAULT_BOLD);
        highlightPaint.setTextSize(dynamicTextSize);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setStyle(Paint.Style.FILL);

        Rect rect = new Rect();
        textPaint.getTextBounds("8", 0, 1, rect);
        // This glyph measurement is subtracted from each row centre to place the text baseline.
        baselineOffset = rect.top + rect.bottom;
        pressAnimator = ObjectAnimator.ofFloat(this, "dynamicTextSize", UIUtils.spToPx(40));
        pressAnimator.setDuration(100);
        pressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                idle = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                idle = true;
                if (!touchActive) {
                    selectedColumn = -1;
                    selectedRow = -1;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                idle = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Numbers cells row by row from 1. Cell 10, bottom left, has no key, cell 11 is 0, and cell 12
     * is returned as is.
     */
    private int keyAt(int col, int row) {
        int key = 1 + row * 3 + col;
        if (key == 10) return -1;
        if (key == 11) key = 0;
        return key;
    }

    /**
     * The fields this.selectedColumn and this.selectedRow may change even when the result is
     * false. A touch in the margin between cells, or exactly on a cell edge, matches nothing
     * because the comparisons are strict.
     */
    private boolean selectKeyAt(float x, float y) {
        boolean selected = false;
        boolean selectedColumn = false;
        boolean selectedRow = false;
        for (int i = 0; i < columnCenters.length; i++) {
            if (x > columnCenters[i] - cellWidth / 2 && x < columnCenters[i] + cellWidth / 2) {
                pressedBounds.left = (int) (columnCenters[i] - cellWidth / 2);
                pressedBounds.right = (int) (columnCenters[i] + cellWidth / 2);
                this.selectedColumn = i;
                selectedColumn = true;
            }
        }

        for (int i = 0; i < rowCenters.length; i++) {
            if (y > rowCenters[i] - cellHeight / 2 && y < rowCenters[i] + cellHeight / 2) {
                pressedBounds.top = (int) (rowCenters[i] - cellHeight / 2);
                pressedBounds.bottom = (int) (rowCenters[i] + cellHeight / 2);
                this.selectedRow = i;
                selectedRow = true;
            }
        }

        if (selectedColumn && selectedRow) selected = true;

        return selected;
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        this.listener = listener;
    }

    public float getDynamicTextSize() {
        return dynamicTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int row = 0; row < rowCenters.length; row++) {
            for (int column = 0; column < columnCenters.length; column++) {
                int key = 1 + row * 3 + column;
                // Cell 10 stays blank, and cell 12 gets no text because the delete icon stands in
                // for it.
                if (key == 10) continue;
                if (key == 12) {
                    highlightedKey = key;
                    continue;
                }
                if (key == 11) key = 0;
                canvas.drawBitmap(deleteIcon, columnCenters[2] - deleteIcon.getWidth() / 2, rowCenters[3] - deleteIcon.getHeight() / 2 / 3, textPaint);
                // The touched cell is drawn with the bold paint at the animated size, instead of
                // the normal paint.
                if (selectedColumn == column && selectedRow == row) {
                    highlightedKey = key;
                    // 绘制highlightPaint
                    highlightPaint.setTextSize(dynamicTextSize);
                    canvas.drawText("" + key, columnCenters[selectedColumn], rowCenters[selectedRow] - baselineOffset, highlightPaint);
                    continue;
                }
                canvas.drawText("" + key, columnCenters[column], rowCenters[row] - baselineOffset, textPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The margin surrounds the cells on every side, so 4 margins span the width and 5 the
        // height. With width 330 and margin 15, cellWidth is 90 and the column centres are 60, 165
        // and 270.
        cellWidth = (getMeasuredWidth() - 4 * margin) / 3;
        cellHeight = (getMeasuredHeight() - 5 * margin) / 4;
        for (int column = 0; column < columnCenters.length; column++) {
            columnCenters[column] = column * cellWidth + cellWidth / 2 + margin * (column + 1);
        }
        for (int row = 0; row < rowCenters.length; row++) {
            rowCenters[row] = row * cellHeight + cellHeight / 2 + margin * (row + 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = selectKeyAt(event.getX(), event.getY());
                // Claiming the DOWN event keeps the MOVE and UP events coming to this view.
                if (pressed) {
                    touchActive = true;
                    pressAnimator.start();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean found = pressedBounds.contains((int) event.getX(), (int) event.getY());
                // The animation only runs when the finger crosses the pressed cell's edge. Leaving
                // the cell shrinks the text back, and a release outside it sends nothing.
                if (pressed != found) {
                    if (found) {
                        pressAnimator.start();
                        pressed = true;
                    } else {
                        pressAnimator.reverse();
                        pressed = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressAnimator.reverse();
                    // This uses the same numbering as keyAt. Row 3, column 2 gives 12, which is
                    // delete, while 10 (the blank cell) matches neither branch and is ignored.
                    int key = selectedRow * 3 + (selectedColumn + 1);
                    if (key == 11) key = 0;
                    if (key <= 9) {
                        if (listener != null) listener.onDigit(key + "");
                    } else if (key == 12) {
                        if (listener != null) listener.onDelete();
                    }
                }
                pressed = false;
                touchActive = false;
                // Emptying the bounds keeps a later MOVE from matching the old cell.
                pressedBounds.setEmpty();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called by pressAnimator on each frame, and invalidate redraws the key at the new size.
     */
    public void setDynamicTextSize(float dynamicTextSize) {
        this.dynamicTextSize = dynamicTextSize;
        invalidate();
    }
}
