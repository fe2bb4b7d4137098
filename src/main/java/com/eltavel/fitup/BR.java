/*
 * These constants are what setVariable compares variableId against and what onFieldChange compares
 * fieldId against; the app mapper's BR_NAMES turns both back into names.
 */
package com.eltavel.fitup;

/**
 * Ids of the data-binding variables and bindable properties (kept by hand, no annotation
 * processor): 0 means "all properties", 1 is the "viewModel" variable of every binding.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
