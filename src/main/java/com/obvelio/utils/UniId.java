/*
 * Provides one persistent identifier per app install, kept in two places: an IdStore entry and a
 * file named uniId under the external files directory stuff. getInstance builds a single instance
 * from the application context, and getId resolves the value once and caches it. resolveId prefers
 * the store, then the file, then a fresh random value, and writes the chosen value back to
 * whichever copy differs.
 */
package com.obvelio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valbelia.bluetooth.utils.IdStore;
import com.valbelia.bluetooth.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.UUID;

public class UniId {
  private static final String TAG = "UniId";
  private static volatile UniId instance;
  private final Context appContext;
  private final File stuffDir;
  private String cachedId;

  private UniId(Context context) {
    // Holding the application context keeps the singleton from retaining a shorter-lived context.
    appContext = context.getApplicationContext();
    stuffDir = appContext.getExternalFilesDir("stuff");
    if (stuffDir == null)
      Log.e(TAG, "Context.getExternalFilesDir(\"stuff\") \" return null");
  }

  public static String get(Context context) {
    return getInstance(context).getId();
  }

  public static UniId getInstance(Context context) {
    if (instance == null) {
      synchronized (UniId.class) {
        if (instance == null) {
          instance = new UniId(context);
        }
      }
    }
    return instance;
  }

  public String getId() {
    if (TextUtils.isEmpty(this.cachedId)) {
      // Double-checked locking: the second check stops two threads that both saw an empty cache
      // from resolving twice.
      synchronized (this) {
        if (TextUtils.isEmpty(this.cachedId)) {
          this.cachedId = resolveId();
        }
      }
    }
    return this.cachedId;
  }

  private String generateId() {
    UUID uuid = UUID.randomUUID();
    byte[] bytes = new byte[16];
    ByteBuffer bb = ByteBuffer.wrap(bytes);
    bb.putLong(uuid.getMostSignificantBits());
    bb.putLong(uuid.getLeastSignificantBits());
    // Sixteen bytes encode to 24 Base64 characters ending in ==; trim drops the trailing newline
    // the encoder adds, and removing = leaves 22 URL-safe characters.
    return Base64.encodeToString(bb.array(), Base64.URL_SAFE).trim().replace("=", "");
  }

  private String resolveId() {
    String storedId = IdStore.getId(this.appContext);

    File idFile = null;
    String stuff = null;
    if (this.stuffDir != null) {
      idFile = new File(this.stuffDir, "uniId");
      if (idFile.getParentFile() == null) {
        idFile = null;
      }
    }
    if (idFile != null && idFile.exists()) {
      try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(idFile)))) {
        stuff = br.readLine();
        if (!TextUtils.isEmpty(stuff)) {
          stuff = stuff.trim().replace("=", "");
        }
      } catch (Exception e) {
        Log.e(TAG, "read \"" + idFile + "\" failure", e);
      }
    }

    String uniId = null;
    // A candidate shorter than six characters is treated as absent.
    if (storedId != null && storedId.length() >= 6) {
      uniId = storedId;
    } else if (stuff != null && stuff.length() >= 6) {
      uniId = stuff;
    }
    if (uniId == null)
      uniId = generateId();

    // Write back to the id store ...
    if (!uniId.equals(storedId))
      IdStore.saveId(this.appContext, uniId);

    // The file is rewritten only when its content differs and external storage gave a directory;
    // failures are logged and the identifier is still returned.
    if (!uniId.equals(stuff) && idFile != null) {
      // Save to file
      try {
        File parentFile = idFile.getParentFile();
        if (!parentFile.exists() && !parentFile.mkdirs()) {
          Log.e(TAG, "mkdirs \"" + parentFile + "\" failure");
        }

        try (FileOutputStream out = new FileOutputStream(idFile)) {
          out.write((uniId + "\r\n").getBytes("UTF-8"));
        } catch (Throwable t) {
          Log.e(TAG, "save to \"" + idFile + "\" failure: " + t, t);
        }
      } catch (Throwable t) {
        Log.e(TAG, "createNewFile \"" + idFile + "\" failure: " + t, t);
      }
    }
    return uniId;
  }
}
