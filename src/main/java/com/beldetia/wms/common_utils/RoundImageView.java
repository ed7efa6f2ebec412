/*
 * Draws the ImageView's drawable as a filled circle. onDraw gets a bitmap from getBitmap, scales
 * it so its shorter side matches the circle's diameter, centres it, and paints the circle with a
 * clamped BitmapShader. getBitmap uses a BitmapDrawable's own bitmap. Any other drawable is
 * rendered once into a bitmap that is cached against that drawable object.
 */
package com.beldetia.wms.common_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image centre-cropped into the largest circle that fits inside the
 * padding.
 */
public class RoundImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * The drawable last rendered by getBitmap, and the result. They are reused while getDrawable
     * returns the same object.
     */
    private Drawable cachedDrawable;
    private Bitmap cachedBitmap;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no image or the padding leaves no room.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = getBitmap(drawable, width, height);
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        float diameter = Math.min(width, height);
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        // Scaling by the shorter side makes the image cover the whole circle. A 200x100 bitmap in
        // an 80 px circle scales by 0.8 to 160x80, and 40 px of width is cut off evenly on both
        // sides.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());

        shaderMatrix.setScale(scale, scale);
        // Shifts the scaled bitmap so its centre lands on the circle's centre.
        shaderMatrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f,
                centerY - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(centerX, centerY, diameter / 2f, paint);
    }

    private Bitmap getBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == cachedDrawable && cachedBitmap != null) {
            return cachedBitmap;
        }
        // A drawable with no intrinsic size is rendered at the padded content size.
        int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // The drawable's bounds are saved and restored around the off-screen draw, so the bounds
        // the ImageView gave it are unchanged afterwards.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(bitmapCanvas);
        drawable.setBounds(bounds);
        cachedDrawable = drawable;
        cachedBitmap = bitmap;
        return bitmap;
    }
}
