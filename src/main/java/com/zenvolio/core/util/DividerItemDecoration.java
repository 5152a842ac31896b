/*
 * Draws dividers by reserving space in getItemOffsets and painting that same space in onDraw, so
 * both use one rule for which rows get a line.
 */
package com.zenvolio.core.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour and height between the rows of a vertical list, optionally above the
 * first row and below the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    private final int height;

    private final boolean headDivider;

    private final boolean footDivider;

    public DividerItemDecoration(Context context, int colorRes, int height, boolean headDivider, boolean footDivider) {
        paint.setColor(context.getResources().getColor(colorRes));
        this.height = height;
        this.headDivider = headDivider;
        this.footDivider = footDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every row but the last gets a gap below; the first gets one above only with headDivider,
        // and the last gets one below only with footDivider. With 3 rows and both flags false,
        // positions 0 and 1 get height below and position 2 gets none.
        outRect.set(0, position == 0 && headDivider ? height : 0, 0,
                position < state.getItemCount() - 1 || footDivider ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // Recomputing the offsets per child keeps each painted band exactly the size of its
            // gap; a new Rect is made on every pass.
            getItemOffsets(offsets, child, parent, state);
            c.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
        }
    }
}
