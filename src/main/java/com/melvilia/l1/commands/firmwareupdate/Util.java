/*
 * Static helpers for the firmware-update flow. They expand short Bluetooth ids into 128-bit UUID
 * strings and load a firmware file padded with zeros. They also copy a content Uri into the app's
 * external files directory under its display name and then send a zero progress event to JS. A
 * name that would resolve outside that directory is rejected before anything is written.
 */
package com.melvilia.l1.commands.firmwareupdate;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {
    static final String TAG = "Util";

    /**
     * Puts the id into the Bluetooth base UUID. Example: "abcd" becomes
     * "0000abcd-0000-1000-8000-00805f9b34fb", which only parses if the id is four hex digits.
     */
    static final String getUUID(String id) {
        StringBuffer sb = new StringBuffer("0000");
        sb.append(id).append("-0000-1000-8000-00805f9b34fb");
        return sb.toString();
    }

    /**
     * Reads the whole file and returns it zero-padded to a multiple of 128 bytes. A failed open or
     * read is thrown to the caller.
     */
    static final byte[] readSourceFileBin(File file) throws IOException {
        ByteArrayOutputStream bos = null;
        try {
            InputStream fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int bytesRead = -1;
            // read returns -1 at end of stream; a return of 0 writes nothing and the loop goes on.
            while ((bytesRead = fis.read(b, 0, b.length)) >= 0) {
                bos.write(b, 0, bytesRead);
            }
            fis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Precise rethrow lets ex, typed Exception, leave a method that declares only
            // IOException, because the try block can only throw IOException or unchecked
            // exceptions.
            throw ex;
        }

        byte[] original = bos.toByteArray();
        Log.i(TAG, "orignal len:" + original.length);

        int patched_length;

        // Pad the image up to a multiple of 128 bytes
        if ((original.length % 128) != 0) {
            // Example: 1000 bytes gives 1000 % 128 = 104, so 128 - 104 = 24 bytes are added, for
            // 1024.
            patched_length = original.length + (128 - ( original.length % 128));
        } else {
            patched_length = original.length;
        }

        Log.i(TAG, "patched_length:" + patched_length);
        // A new Java array is zero-filled, so every byte past the original length stays 0.
        byte[] data_to_burn = new byte[patched_length];

        for(int i = 0; i < original.length; i++){
            data_to_burn[i] = original[i];
        }
        Log.i(TAG, "Binary data size : " + patched_length);
        return data_to_burn;
    }

    /**
     * Queries the media DATA column for the Uri. If the resolver returns no cursor, it falls back
     * to the Uri's own path.
     */
    private String getRealPathFromURI(Uri contentUri, Context mContext) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) return contentUri.getPath();
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String realPath = cursor.getString(column_index);
        cursor.close();
        return realPath;
    }

    /**
     * Writes to a file named after the Uri's display name, so an existing file with that name is
     * truncated and overwritten. The context must be a ReactContext, or the cast after the copy
     * throws.
     */
    public static File copyFileFromUri(Context mContext, Uri uri) throws IOException, FileNotFoundException{
        File outputFile = resolveInDir(mContext.getExternalFilesDir(null), getFileName(mContext, uri));

        InputStream inputStream = mContext.getContentResolver().openInputStream(uri);

        OutputStream outputStream = new FileOutputStream(outputFile);

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }

        outputStream.close();
        inputStream.close();

        DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = ((ReactContext) mContext)
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

        // Once the copy finishes, JS is told that progress is 0.
        eventEmitter.emit("ON_FIRMWARE_UPDATE_PROGRESS", 0);

        return outputFile;
    }

    /**
     * Only the last name component is kept, so "../fw.bin" becomes "fw.bin". A name of ".."
     * survives getName, but its canonical parent is not the canonical base directory, so it is
     * rejected with IOException. With a null dir, the base is the canonical current directory.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File base = (dir != null ? dir : new File("")).getCanonicalFile();
        File file = new File(dir, new File(name).getName());
        File parent = file.getCanonicalFile().getParentFile();
        if (parent == null || !parent.equals(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * For a content Uri, the provider's DISPLAY_NAME is used. Otherwise, or when the query gives
     * no row, the text after the last '/' is used, e.g. "/sdcard/fw/app.bin" gives "app.bin".
     */
    public static String getFileName(Context context, Uri fileUri) {
        String displayName = null;
        if (fileUri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(fileUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    displayName = cursor.getString(columnIndex);
                }
            }
        }

        if (displayName == null) {
            displayName = fileUri.getPath();
            int cut = displayName.lastIndexOf('/');
            if (cut != -1) {
                displayName = displayName.substring(cut + 1);
            }
        }

        return displayName;
    }

    /**
     * Keeps the low 8 bits as an unsigned value; for example, -1 gives 255.
     */
    public final static short getUint8(short b) {
        return ((short) (b & 0xff));
    }

}
