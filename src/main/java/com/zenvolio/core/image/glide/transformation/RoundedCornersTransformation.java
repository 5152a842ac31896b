/*
 * Produces a rounded, centre-cropped copy through Glide's BitmapTransformation hook: transform
 * passes the requested size to the shared round method, which subclasses also call with their own
 * size and radius. getId includes the radius, so results with different radii are cached apart.
 */
package com.zenvolio.core.image.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the centre of an image to the size asked for and rounds its corners with the given radius
 * in pixels.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radius;

    public RoundedCornersTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return round(pool, toTransform, outWidth, outHeight, radius);
    }

    /**
     * The source scaled to cover width x height and cropped to its centre, its corners rounded with
     * the radius.
     */
    protected static Bitmap round(BitmapPool pool, Bitmap source, int width, int height, float radius) {
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // CLAMP repeats edge pixels if the shader is sampled outside the image, which the cover
        // scaling below keeps from showing.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Taking the larger ratio makes the source cover the whole target. A 400x200 source into
        // 100x100 gives scale max(0.25, 0.5) = 0.5, so it becomes 200x100, and the translate moves
        // it left by 50 to centre it.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(" + radius + ")";
    }
}
