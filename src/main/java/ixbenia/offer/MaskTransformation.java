/*
 * Picasso transformation that clips a loaded image to the shape of a drawable mask. The mask is
 * drawn into a fresh ARGB bitmap of the source's size, and the source is then drawn over it with
 * SRC_IN, so source pixels survive only where the mask has alpha.
 */
package ixbenia.offer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Transformation;

public class MaskTransformation implements Transformation {
    public static Paint maskPaint = new Paint();
    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public Context context;
    public int maskId;

    public MaskTransformation(Context context, int maskId) {
        this.context = context.getApplicationContext();
        this.maskId = maskId;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Drawable drawable = context.getDrawable(maskId);
        if (drawable == null) {
            throw new IllegalArgumentException("maskId is invalid");
        }

        Canvas maskCanvas = new Canvas(mask);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(maskCanvas);

        maskCanvas.drawBitmap(bitmap, 0, 0, maskPaint);

        // Picasso expects the input to be recycled when a different bitmap is returned.
        bitmap.recycle();
        return mask;
    }

    @Override
    public String key() {
        // The key carries the mask's resource name, so images with different masks are cached
        // apart.
        return "MaskTransformation(maskId="
                + context.getResources().getResourceEntryName(maskId)
                + ")";
    }
}
