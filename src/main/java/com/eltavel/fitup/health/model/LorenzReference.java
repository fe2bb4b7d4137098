/*
 * Holds three int ids that are reachable only through getters. There is no constructor or setter
 * here, so every getter of a new instance returns 0.
 */
package com.eltavel.fitup.health.model;

/**
 * A reference picture (with its title) of the Lorenz plot explanation.
 */
public class LorenzReference {
    private int id;
    private int imgID;
    private int titleID;

    public int getId() {
        return id;
    }

    public int getImgID() {
        return imgID;
    }

    public int getTitleID() {
        return titleID;
    }
}
