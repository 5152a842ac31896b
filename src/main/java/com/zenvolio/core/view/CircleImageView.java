/*
 * Draws the normal ImageView content and then, if a badge has been set, draws the badge on top.
 * The setter stores the drawable and invalidates the view, and every onDraw recomputes the badge
 * bounds from the current size.
 */
package com.zenvolio.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An avatar with an optional badge drawn at its bottom right, a third of its size.
 */
public class CircleImageView extends ImageView {

    private Drawable rightBottomDrawable;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightBottomResource(int resId) {
        rightBottomDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the badge lands over it.
        super.onDraw(canvas);
        if (rightBottomDrawable != null) {
            // For example, a 40 by 40 view gives a size of 13 and bounds (27, 27, 40, 40);
            // HomeTabTest reads the badge colour at pixel (33, 33).
            int size = Math.min(getWidth(), getHeight()) / 3;
            rightBottomDrawable.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            rightBottomDrawable.draw(canvas);
        }
    }
}
