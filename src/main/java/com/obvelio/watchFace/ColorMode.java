/*
 * Lists the pixel formats with a name key and a numeric code, resolves either back to a constant,
 * and serialises the code into two bytes.
 */
package com.obvelio.watchFace;

public enum ColorMode {
  BW("BW", 0),    // 黑白
  GRAY2("GRAY2", 1),
  GRAY4("GRAY4", 2),
  RGB111("RGB111", 3),
  RGB222("RGB222", 4),
  RGB233("RGB233", 5),
  BGR233("BGR233", 6),
  RGB323("RGB323", 7),
  BGR323("BGR323", 8),
  RGB332("RGB332", 9),
  BGR332("BGR332", 10),
  RGB444("RGB444", 11),
  RGB555("RGB555", 12),
  BGR555("BGR555", 13),
  RGB565("RGB565", 14),
  BGR565("BGR565", 15),
  /**
   * Its key is GRAY8666, so lookup by name needs that string, not the constant's name.
   */
  RGB_GRAY8666("GRAY8666", 16),
  RGBA("RGBA", 17),
  ARGB("ARGB", 18),
  BGR222("BGR222", 19),
  BGRX2222("BGRX2222", 20),
  RGBX2222("RGBX2222", 21),
  RGBX4444("RGBX4444", 22),
  PNG("PNG", 23);    // PNG压缩格式
  private final int code;
  private final String key;

  private ColorMode(String key, int code) {
    this.code = code;
    this.key = key;
  }

  /**
   * Strings match the key after upper-casing, so "rgb565" gives RGB565; Integers match the code,
   * so 14 gives RGB565; anything else, including null or a Long, throws IllegalArgumentException.
   */
  public static ColorMode fromObject(Object colorModeObj) {
    if (colorModeObj instanceof String) {
      for (ColorMode colorMode : ArrayHelper.copyOf(values())) {
        if (colorMode.key.equals(colorModeObj.toString().toUpperCase())) {
          return colorMode;
        }
      }
      throw new IllegalArgumentException("Unknown ColorMode name: " + colorModeObj);
    } else if (colorModeObj instanceof Integer) {
      for (ColorMode colorMode : ArrayHelper.copyOf(values())) {
        if (colorMode.code == (Integer) colorModeObj) {
          return colorMode;
        }
      }
      throw new IllegalArgumentException("Unknown ColorMode value: " + colorModeObj);
    } else {
      throw new IllegalArgumentException("Unknown ColorMode object: " + colorModeObj);
    }
  }

  public int getCode() {
    return code;
  }

  public byte[] toBytes() {
    byte[] buffer = new byte[2];
    writeTo(buffer, 0);
    return buffer;
  }

  public void writeTo(byte[] buffer, int offset) {
    // The code is written as an unsigned 16-bit value at offset, so the buffer needs two bytes
    // from there.
    com.valbelia.bluetooth.utils.ByteUtils.Writer.putUInt16(buffer, offset, code);
  }

  public void writeTo(byte[] buffer) {
    writeTo(buffer, 0);
  }

  public String getKey() {
    return key;
  }
}
