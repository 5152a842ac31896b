/*
 * Draws the image as ImageView does, then strokes a rounded rectangle over it using borderPaint,
 * rx and ry. Each setter invalidates the view, so the next draw uses the new value. No border
 * appears until setBorderWidth has given the stroke a positive width.
 */
package com.zenvolio.app.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a border of the given colour and width, its corners rounded with rx and ry.
 */
public class AnimationRatioImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float rx;

    private float ry;

    public AnimationRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRx(float rx) {
        this.rx = rx;
        invalidate();
    }

    public void setRy(float ry) {
        this.ry = ry;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke straddles its path, so the rectangle is inset by half the width to keep the
        // whole stroke inside the view. Example: a width of 4 on a 100 by 60 view gives a
        // rectangle from 2,2 to 98,58.
        float half = borderPaint.getStrokeWidth() / 2;
        if (half > 0) {
            canvas.drawRoundRect(new RectF(half, half, getWidth() - half, getHeight() - half), rx, ry, borderPaint);
        }
    }
}
