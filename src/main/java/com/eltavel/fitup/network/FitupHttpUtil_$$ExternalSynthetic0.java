/*
 * Declares an empty public class with no fields or methods.
 */
package com.eltavel.fitup.network;

public class FitupHttpUtil_$$ExternalSynthetic0 {
}
