// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

/** Which image file to check, and how. */
public class LoadParams {
    final String filePath;
    final String fileSuffix;

    private LoadParams(String filePath, String fileSuffix) {
        this.filePath = filePath;
        this.fileSuffix = fileSuffix;
    }

    public static class Builder {
        private String filePath;
        private String fileSuffix;
        private boolean icCheckEnabled;
        private OtaDeviceInfo otaDeviceInfo;
        private int primaryIcType;
        private boolean sectionSizeCheckEnabled;
        private boolean versionCheckEnabled;

        public Builder setFilePath(String value) {
            this.filePath = value;
            return this;
        }

        public Builder setFileSuffix(String value) {
            this.fileSuffix = value;
            return this;
        }

        public Builder setIcCheckEnabled(boolean value) {
            this.icCheckEnabled = value;
            return this;
        }

        public Builder setOtaDeviceInfo(OtaDeviceInfo value) {
            this.otaDeviceInfo = value;
            return this;
        }

        public Builder setPrimaryIcType(int value) {
            this.primaryIcType = value;
            return this;
        }

        public Builder setSectionSizeCheckEnabled(boolean value) {
            this.sectionSizeCheckEnabled = value;
            return this;
        }

        public Builder setVersionCheckEnabled(boolean value) {
            this.versionCheckEnabled = value;
            return this;
        }

        /**
         * Only the path and suffix are kept; the IC, device, section-size and version settings are
         * dropped, so BinFactory here checks just existence, size and suffix.
         */
        public LoadParams build() {
            return new LoadParams(filePath, fileSuffix);
        }
    }
}
