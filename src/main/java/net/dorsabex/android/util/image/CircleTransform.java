/*
 * Crops a Picasso image to its centred square and paints that square through a clamped shader into
 * a circle on a transparent bitmap, recycling the bitmaps it no longer needs.
 */
package net.dorsabex.android.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to a circle, e.g. for user photos.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // Square side is the shorter edge, centred on the longer one: 200 by 100 gives size 100, x
        // 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can hand back the source itself when the crop covers it whole; recycling it
        // then would free the pixels still to be drawn.
        if (squared != source) {
            source.recycle();
        }

        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        // Picasso expects the source recycled when a new bitmap is returned; when squared is the
        // source, this call does it.
        squared.recycle();
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
