/*
 * Static helpers for dial bitmaps. cropCircleAuto, toRgb565 and tint build new bitmaps from their
 * input, and scaleBitmap passes the work to Bitmap.createScaledBitmap with filtering on.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/** Bitmap shapes and pixel formats for dial images. */
public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The largest centred circle of the bitmap, transparent outside. */
    public static Bitmap cropCircleAuto(Bitmap bitmap) {
        // The diameter is the shorter side and the output keeps the full size, so a 300x200 image
        // gives a centred 200-pixel circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        // SRC_IN keeps image pixels only where the circle was drawn, so the circle has to be
        // painted before the image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Bitmap toRgb565(Bitmap bitmap) {
        // false makes the copy immutable; RGB 565 has no alpha, so any transparency is lost.
        return bitmap.copy(Bitmap.Config.RGB_565, false);
    }

    /** The bitmap in one colour, each pixel's alpha kept. */
    public static Bitmap tint(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Example: an opaque red pixel 0xFFFF0000 tinted with 0x0000FF becomes 0xFF0000FF; the
        // alpha of the colour argument is ignored.
        for (int i = 0; i < pixels.length; i++) pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
