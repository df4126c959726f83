/*
 * Robolectric shadow that packs each pixel of an RGB_565 bitmap into two bytes when copying to a
 * buffer. Every other config falls through to the legacy shadow's four-byte copy. Alpha is
 * dropped, and each channel keeps only its top bits: red 5, green 6, blue 5.
 */
package host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * The phone's part: Robolectric's bitmaps copy their pixels out only at 4 bytes a pixel; here an
 * RGB 565 bitmap gives 2 bytes a pixel as Android does, each pixel least significant byte first.
 */
@Implements(Bitmap.class)
public class ShadowRgb565Bitmap extends ShadowLegacyBitmap {
    @Override
    @Implementation
    protected void copyPixelsToBuffer(Buffer dst) {
        if (getConfig() != Bitmap.Config.RGB_565) {
            super.copyPixelsToBuffer(dst);
            return;
        }
        // A buffer that is not a ByteBuffer throws ClassCastException here. The buffer needs width
        // * height * 2 bytes remaining, or put throws BufferOverflowException.
        ByteBuffer out = (ByteBuffer) dst;
        // Pixels go out row by row from the top, each row left to right, starting at the buffer's
        // current position.
        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < getWidth(); x++) {
                int color = getPixel(x, y);
                // Example: for 0xFF8040C0, red 0x80 gives 0x8000, green 0x40 gives 0x0200 and blue
                // 0xC0 gives 0x18, so pixel is 0x8218. The masks also remove the sign bits that
                // the arithmetic shift carries down from alpha.
                int pixel = (color >> 8 & 0xF800) | (color >> 5 & 0x07E0) | (color >> 3 & 0x1F);
                // The two byte puts write the low byte 0x18, then the high byte 0x82, whatever
                // byte order the ByteBuffer is set to.
                out.put((byte) pixel).put((byte) (pixel >> 8));
            }
        }
    }
}
