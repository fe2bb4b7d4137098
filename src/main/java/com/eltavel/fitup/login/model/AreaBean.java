/*
 * One selectable area holding just its name.
 */
package com.eltavel.fitup.login.model;

/**
 * A country or region in the area list.
 */
public class AreaBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
