/*
 * Stand-in for the Bluetooth SDK's ImageValidateManager (com.realsil.sdk), which no registry
 * serves: whether an image suits the watch: 0 when it is for the watch's chip.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public class ImageValidateManager {
    public static int check(OtaDeviceInfo device, BinInfo image) {
        return device != null && image != null && device.icType == image.icType ? 0 : 1;
    }
}
