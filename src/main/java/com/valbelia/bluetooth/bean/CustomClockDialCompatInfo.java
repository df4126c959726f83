/*
 * Holds a watch dial's custom-dial support, screen size and raw preview bytes, all fixed at
 * construction. The round-screen flag is derived once from preview byte 15, and the preview is
 * shown as URL-safe Base64 in getPreviewDataBase64 and toString.
 */
package com.valbelia.bluetooth.bean;

import android.util.Base64;

@Deprecated
public class CustomClockDialCompatInfo {
    public final int dialId;
    public final boolean supportCustomDial;
    @Deprecated
    public final boolean supportChangeBackground;

    public final int screenW;
    public final int screenH;
    public final byte[] previewData;
    public final Boolean isCircleScreen;

    public CustomClockDialCompatInfo() {
        // Dial id -1 with no support flags, a 0x0 screen and no preview, so isCircleScreen is
        // null.
        this(-1);
    }

    public CustomClockDialCompatInfo(int dialId) {
        this(dialId, false, false, 0, 0);
    }

    public CustomClockDialCompatInfo(int dialId, boolean supportCustomDial, boolean supportChangeBackground, int screenW, int screenH) {
        this(dialId, supportCustomDial, supportChangeBackground, screenW, screenH, null);
    }

    public CustomClockDialCompatInfo(int dialId, boolean supportCustomDial, boolean supportChangeBackground, int screenW, int screenH, byte[] previewData) {
        this.dialId = dialId;
        this.supportCustomDial = supportCustomDial;
        this.supportChangeBackground = supportChangeBackground;
        this.screenW = screenW;
        this.screenH = screenH;
        this.previewData = previewData;
        // The flag needs at least 16 bytes; a null or shorter preview leaves it null, meaning
        // unknown.
        if (previewData == null || previewData.length <= 15) {
            this.isCircleScreen = null;
        } else {
            int intValue = previewData[15] & 0xFF;
            // Bit 0 clear means round: a byte of 0x02 gives true, 0x03 gives false.
            this.isCircleScreen = (intValue & 1) == 0;
        }
    }

    public String getPreviewDataBase64() {
        if (previewData == null || previewData.length == 0) {
            return "";
        }
        // URL_SAFE alone still wraps lines, so trim strips the line break at the end; breaks
        // inside long output remain.
        return Base64.encodeToString(previewData, Base64.URL_SAFE).trim();
    }

    @Override
    public String toString() {
        return "supportCustomDial=" + supportCustomDial + " supportChangeBackground=" + supportChangeBackground + " screen=" + screenW + "x" + screenH + " " + getPreviewDataBase64();
    }
}
