// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.model.enums;

public enum DeviceLanguage {
    LANGUAGE_SAMPLE_CHINESE, LANGUAGE_TRADITIONAL_CHINESE, LANGUAGE_ENGLISH, LANGUAGE_JAPANESE, LANGUAGE_KOREAN, LANGUAGE_GERMAN, LANGUAGE_RUSSIAN, LANGUAGE_SPANISH, LANGUAGE_ITALIAN, LANGUAGE_FRENCH, LANGUAGE_PORTUGUESE, LANGUAGE_SWEDISH, LANGUAGE_TURKISH
}
