/*
 * Turns an image into a circle by reusing the rounded-corner drawing with a radius of half the
 * shorter side.
 */
package com.zenvolio.core.image.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Crops the centre square of an image to a circle.
 */
public class CircleCropTransformation extends RoundedCornersTransformation {

    public CircleCropTransformation(Context context) {
        super(context, 0);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The output is size by size whatever outWidth and outHeight are; a 300x200 source gives a
        // 200x200 bitmap with radius 100, cropped 50 pixels in from each side.
        return round(pool, toTransform, size, size, size / 2f);
    }

    @Override
    public String getId() {
        return "CircleCropTransformation";
    }
}
