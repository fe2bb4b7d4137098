/*
 * Turns a name into lower-case ASCII letters for sorting contacts, using one ICU transliterator
 * that all callers share.
 */
package com.eltavel.fitup.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Pinyin of a name (Chinese characters written in Latin letters without tones, lower case,
 * without spaces), used to sort contacts; other characters stay as they are.
 */
public class PinyingUtils {
    private static Transliterator transliterator;

    public static String getPingYin(String name) {
        if (name == null) {
            return "";
        }
        // The lock covers both the lazy creation and each transliteration, so every thread uses
        // the single shared instance in turn.
        synchronized (PinyingUtils.class) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            // Latin-ASCII folds the accented Latin letters into plain ASCII. Locale.ROOT keeps the
            // lower-casing the same whatever the device language.
            return transliterator.transliterate(name).replace(" ", "").toLowerCase(Locale.ROOT);
        }
    }
}
