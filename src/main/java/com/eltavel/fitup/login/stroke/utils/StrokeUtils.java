/*
 * Reads a character-to-stroke table from an app asset into a map exactly once, inside the
 * constructor of a process-wide singleton, and answers lookups from that map. newInstance must run
 * before any lookup. Only the first caller's context is used, and only to open the asset.
 */
package com.eltavel.fitup.login.stroke.utils;

import android.content.Context;

import com.eltavel.fitup.login.stroke.bean.Stroke;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stroke totals of Chinese characters, read once from the asset "stroke/strokes.txt" (one
 * "codePoint,strokeSum" line per character). A character missing from the table (or the whole
 * table when the asset is absent) has no Stroke.
 */
public class StrokeUtils {
    public static final String ASSET = "stroke/strokes.txt";
    private static StrokeUtils instance;

    private final Map<String, Stroke> strokes = new HashMap<>();

    private StrokeUtils(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line without exactly one comma is skipped, e.g. a blank line or "20013,4,x". A
                // code that repeats keeps the value from its last line.
                String[] parts = line.split(",");
                if (parts.length == 2) {
                    // Keys are trimmed, so " 20013 , 4" is stored under "20013".
                    strokes.put(parts[0].trim(), new Stroke(parts[0].trim(), parts[1].trim()));
                }
            }
        } catch (IOException e) {
            // no table: every character is without a stroke total
        }
    }

    /**
     * Synchronized so that two threads cannot both build the table. Later calls ignore their
     * context argument.
     */
    public static synchronized StrokeUtils newInstance(Context context) {
        if (instance == null) {
            instance = new StrokeUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** The stroke total of the character with the code point (decimal text), or null. */
    public Stroke getStroke(String codePoint) {
        // The argument must match a trimmed key exactly, e.g. "20013", not " 20013" or "020013".
        return strokes.get(codePoint);
    }
}
