/*
 * Stand-in for the Bluetooth SDK's LoadParams (com.realsil.sdk), which no registry serves: where
 * and how to load a firmware image.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public class LoadParams {
    public final String filePath;
    public final OtaDeviceInfo otaDeviceInfo;

    private LoadParams(String filePath, OtaDeviceInfo otaDeviceInfo) {
        this.filePath = filePath;
        this.otaDeviceInfo = otaDeviceInfo;
    }

    public static class Builder {
        private String filePath;
        private OtaDeviceInfo otaDeviceInfo;

        public Builder setFilePath(String path) { filePath = path; return this; }
        public Builder setOtaDeviceInfo(OtaDeviceInfo info) { otaDeviceInfo = info; return this; }
        public Builder setBankCheckEnabled(boolean enabled) { return this; }
        public Builder setPrimaryIcType(int icType) { return this; }
        public Builder setIcCheckEnabled(boolean enabled) { return this; }
        public Builder setIgnoreException(boolean ignore) { return this; }
        public Builder setSectionSizeCheckEnabled(boolean enabled) { return this; }
        public Builder setVersionCheckEnabled(boolean enabled) { return this; }

        public LoadParams build() {
            return new LoadParams(filePath, otaDeviceInfo);
        }
    }
}
