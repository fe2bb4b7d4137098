/*
 * One third-party sign-in option: its index and the id of its logo image. Both are fixed once
 * constructed.
 */
package com.eltavel.fitup.login.model;

/**
 * A third-party sign-in choice and its logo.
 */
public class ThirdLogin {
    private int index;
    private int imgID;

    public ThirdLogin(int index, int imgID) {
        this.index = index;
        this.imgID = imgID;
    }

    public int getIndex() {
        return index;
    }

    public int getImgID() {
        return imgID;
    }
}
