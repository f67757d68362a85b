/*
 * Custom View that draws a list of strings as a wheel the user drags through. mCurrentSelected and
 * mMoveLen together define the scroll position. doMove adds finger travel to mMoveLen and moves
 * the selection one item per row crossed. onDraw lays out the rows around the middle from those
 * two values. A release drops the leftover offset and reports the selection, while setData and
 * setSelected change it without reporting.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker: the selected item is drawn large in the middle with its unit beside it,
 * its neighbours smaller and fainter above and below. Dragging moves the items; an item that
 * passes half the row spacing becomes the selected one, and on release the wheel settles on it
 * and reports it through onSelectListener.
 */
public class DatePickerView extends View {
    /**
     * Row spacing in dp, converted to px in the constructor. It also sets how far a drag must go
     * to change item.
     */
    private static final float ITEM_SPACE_DP = 40f;
    private static final float MAX_TEXT_SP = 22f;
    private static final float MIN_TEXT_SP = 14f;
    private static final float UNIT_TEXT_SP = 12f;
    /**
     * Opacity (out of 255) at the outer edge; a row exactly in the middle is drawn at 255.
     */
    private static final int MIN_ALPHA = 80;
    private static final int TEXT_COLOR = Color.parseColor("#56CAF0");

    /**
     * Starts empty, and touches and drawing do nothing until setData supplies items.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Index into mDataList of the middle item. While the list is not empty, wrap or the end stops
     * keep it in range.
     */
    private int mCurrentSelected;
    private String unitText = "";
    private boolean canScroll = true;
    private boolean isLoop = true;
    private onSelectListener mSelectListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemSpace;
    private final float maxTextSize;
    private final float minTextSize;
    /**
     * How far the items are dragged from rest, in px; positive is downwards.
     */
    private float mMoveLen;
    /**
     * Y of the previous touch event, so each move adds only the travel since that event.
     */
    private float mLastDownY;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp and sp values become px for this display; the sp sizes also follow the user's
        // font scale.
        itemSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_SPACE_DP, getResources().getDisplayMetrics());
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SP, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SP, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(TEXT_COLOR);
        mUnitPaint.setTextAlign(Paint.Align.LEFT);
        mUnitPaint.setColor(TEXT_COLOR);
        mUnitPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, UNIT_TEXT_SP, getResources().getDisplayMetrics()));
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * The list is kept, not copied, and is not changed by scrolling. The first item is selected.
     */
    public void setData(List<String> data) {
        mDataList = data;
        // Resetting to 0 keeps the index valid for the new list, which may be shorter than the old
        // one.
        mCurrentSelected = 0;
        mMoveLen = 0;
        updateDescription();
        invalidate();
    }

    /**
     * Selects the item at index without reporting it. An index outside the list is ignored.
     */
    public void setSelected(int index) {
        if (index >= 0 && index < mDataList.size()) {
            mCurrentSelected = index;
            mMoveLen = 0;
            updateDescription();
            invalidate();
        }
    }

    public void setUnitText(String unit) {
        unitText = unit;
        updateDescription();
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * With loop on, scrolling past the last item continues at the first and the other way round;
     * with loop off the wheel stops at both ends.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without scrolling or data the event goes to the base View, so this view does not claim
        // the gesture.
        if (!canScroll || mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Passes only the travel since the last event. For example, a finger moving from y
                // 100 to y 130 moves the items 30 px down.
                doMove(event.getY() - mLastDownY);
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doMove(event.getY() - mLastDownY);
                // What is left is under half a row, so settling at rest keeps the nearest item.
                mMoveLen = 0;
                invalidate();
                // Reports even when the item did not change, for example after a tap with no drag.
                performSelect();
                break;
        }
        // Returning true keeps the later move and up events coming to this view.
        return true;
    }

    private void doMove(float dy) {
        mMoveLen += dy;
        // Dragging down brings the previous item to the middle, dragging up the next one.
        while (mMoveLen > itemSpace / 2) {
            // Without loop the first item cannot give way. The offset is clamped to half a row and
            // the drag stops there.
            if (!isLoop && mCurrentSelected == 0) {
                mMoveLen = itemSpace / 2;
                break;
            }
            // Example with itemSpace 120 px and a 200 px drag down from rest: 200 > 60, so the
            // selection moves back one and the offset becomes 80. 80 > 60 again, so it moves back
            // once more and the offset is -40.
            mCurrentSelected = wrap(mCurrentSelected - 1);
            mMoveLen -= itemSpace;
        }
        while (mMoveLen < -itemSpace / 2) {
            if (!isLoop && mCurrentSelected == mDataList.size() - 1) {
                mMoveLen = -itemSpace / 2;
                break;
            }
            mCurrentSelected = wrap(mCurrentSelected + 1);
            mMoveLen += itemSpace;
        }
        updateDescription();
        invalidate();
    }

    private int wrap(int index) {
        int size = mDataList.size();
        // Adding size before the second modulo turns Java's negative remainder into a valid index.
        // For example, -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4. Callers reach this only with
        // a non-empty list, since size 0 would divide by zero.
        return ((index % size) + size) % size;
    }

    private void performSelect() {
        if (mSelectListener != null) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    private void updateDescription() {
        // The bound check covers an empty list, where index 0 has no item.
        if (mCurrentSelected < mDataList.size()) {
            setContentDescription(mDataList.get(mCurrentSelected) + " " + unitText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Rows from the middle to the edge, plus one so a partly shown row is drawn while
        // dragging. For example, height 400 and itemSpace 120 give centerY 200 and visible 2, so
        // rows -2 to 2 are drawn.
        int visible = (int) (centerY / itemSpace) + 1;
        for (int offset = -visible; offset <= visible; offset++) {
            int index = mCurrentSelected + offset;
            if (isLoop) {
                index = wrap(index);
            } else if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            // Every row shares the same drag offset, so the whole column moves together.
            float y = centerY + offset * itemSpace + mMoveLen;
            // The size and opacity fall off with the distance from the middle.
            float scale = centerY > 0 ? Math.max(0f, 1f - Math.abs(y - centerY) / centerY) : 1f;
            mPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            mPaint.setAlpha((int) (MIN_ALPHA + (255 - MIN_ALPHA) * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Centers the text's vertical extent on y instead of placing its baseline there.
            float baseline = y - (fm.top + fm.bottom) / 2f;
            String text = mDataList.get(index);
            canvas.drawText(text, centerX, baseline, mPaint);
            if (offset == 0 && unitText != null && !unitText.isEmpty()) {
                // The unit sits an eighth of a row past the right edge of the middle text, in the
                // unit's own fixed size.
                canvas.drawText(unitText, centerX + mPaint.measureText(text) / 2f + itemSpace / 8f, baseline, mUnitPaint);
            }
        }
    }
}
