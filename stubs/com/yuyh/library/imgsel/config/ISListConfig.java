// Stand-in for the ImageSelector library com.yuyh.library.imgsel (not served): a small working replacement with only the members the app calls.
package com.yuyh.library.imgsel.config;

import android.content.Context;
import android.graphics.Color;

import java.io.Serializable;

/**
 * How pictures are picked: one or several (at most maxNum), with or without the camera as a
 * source, cropped or not, and the title of the picker screen.
 */
public class ISListConfig implements Serializable {
    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public int maxNum = 9;
    public boolean needCamera = true;
    public boolean needCrop;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 500;
    public int outputY = 500;
    public String title;
    public String allImagesText;
    /**
     * This stub never reads the colour fields, backResId or rememberSelected, because its
     * ISListActivity hands the choice to the system's picker, which draws its own screen. The
     * library reads them to style its own selector screen and to keep earlier selections marked.
     */
    public int titleColor = Color.WHITE;
    public int titleBgColor = Color.BLACK;
    public int statusBarColor = Color.BLACK;
    public int btnBgColor = Color.TRANSPARENT;
    public int btnTextColor = Color.WHITE;
    public int backResId = -1;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder(Context context) {
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int color) {
            config.btnBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            config.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder backResId(int resId) {
            config.backResId = resId;
            return this;
        }

        public Builder allImagesText(String text) {
            config.allImagesText = text;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
