/*
 * Static helpers that share no state. They make folders and files, copy a stream into a file, read
 * a whole file and work out bitmap decode options. Two bitmap operations are passed on to
 * BitmapUtils, and full-width text is folded to ASCII.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** File, text and bitmap helpers. */
public class AndroidUtils {

    /** The file dir/name, with its folder made. */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        // The result of mkdirs is not checked; it is also false when the folder already exists,
        // and the File is returned in either case.
        folder.mkdirs();
        return new File(folder, name);
    }

    public static void copyStream(InputStream in, File file) throws IOException {
        // Both streams close when the copy ends or fails, including the input the caller passed
        // in.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
        }
    }

    public static byte[] readFileBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            Logger.logException("readFileBytes " + path, e);
            // Null rather than an empty array marks failure, so callers need a null check.
            return null;
        }
    }

    /**
     * Options that decode the image at path at the smallest power-of-two size not below width x
     * height, two bytes a pixel (RGB 565), as the dial files take them.
     */
    public static BitmapFactory.Options decodeOptions(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtils.scaleBitmap(bitmap, width, height);
    }

    public static Bitmap tint(Bitmap bitmap, int color) {
        return BitmapUtils.tint(bitmap, color);
    }

    /** Full-width forms (U+FF01 to U+FF5E, U+3000) become their ASCII forms. */
    public static String toHalfWidth(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // U+3000 lies outside the FF01 block, so it is mapped on its own.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // 0xFEE0 is the fixed gap between the two blocks: U+FF21 becomes U+0041, 'A'.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
