/*
 * RecyclerView decoration for a grid: getItemOffsets reserves the space and onDraw paints into it.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given width (px) and color along the right and bottom edge of each grid
 * cell.
 */
public class GridItemDivider extends RecyclerView.ItemDecoration {
    private final int dividerWidth;
    private final Paint paint;

    public GridItemDivider(int dividerWidth, int color) {
        this.dividerWidth = dividerWidth;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Reserves dividerWidth px to the right of and below every item, so every cell gets both
        // lines, including those in the last column and row.
        outRect.set(0, 0, dividerWidth, dividerWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are drawn, so the lines move with the items as they scroll.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float left = child.getLeft();
            float top = child.getTop();
            float right = child.getRight();
            float bottom = child.getBottom();
            // The right strip runs the item's height plus the width, so it also fills the corner
            // where the two lines meet.
            c.drawRect(right, top, right + dividerWidth, bottom + dividerWidth, paint);
            // The bottom strip spans only the item's own width, since the corner is already
            // covered.
            c.drawRect(left, bottom, right, bottom + dividerWidth, paint);
        }
    }
}
