package com.eltavel.fitup.utils;

/**
 * Frame animation drawable of the scan screen; the frames are added by the screen
 * (android.graphics.drawable.AnimationDrawable with nothing added).
 */
public class AnimationDrawable extends android.graphics.drawable.AnimationDrawable {
}
