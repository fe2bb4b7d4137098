/*
 * Holds one language option for a picker: a flag id and two display strings. All three are set
 * once in the constructor and only read afterwards.
 */
package com.eltavel.fitup.setup.model;

/**
 * An app language choice: flag image, name and name in the language itself.
 */
public class AppLanguage {
    private int flagID;
    private String name;
    private String name2;

    public AppLanguage(int flagID, String name, String name2) {
        this.flagID = flagID;
        this.name = name;
        this.name2 = name2;
    }

    public int getFlagID() {
        return flagID;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }
}
