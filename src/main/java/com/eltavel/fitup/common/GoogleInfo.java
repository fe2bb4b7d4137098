/*
 * Holds a version number, API key and client id for each of three public fields, deepfit, wofit
 * and wofitpro.
 */
package com.eltavel.fitup.common;

public class GoogleInfo {
    public GoogleInfoDetail deepfit;
    public GoogleInfoDetail wofit;
    public GoogleInfoDetail wofitpro;

    public static class GoogleInfoDetail{
        public int app_version;
        public String google_api_key;
        public String google_client_id;
    }
}
