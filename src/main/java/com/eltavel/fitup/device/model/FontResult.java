/*
 * Getter-only wrapper returning its FontInfo array as is.
 */
package com.eltavel.fitup.device.model;

/**
 * Reply of FitupHttpUtil.queryFonts.
 */
public class FontResult {
    private FontInfo[] fonts;

    public FontInfo[] getFonts() {
        return fonts;
    }
}
