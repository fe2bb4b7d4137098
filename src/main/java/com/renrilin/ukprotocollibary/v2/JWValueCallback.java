/*
 * Typed success callback that also carries the JWErrorCallback contract.
 */
package com.renrilin.ukprotocollibary.v2;

public abstract class JWValueCallback<T> implements JWErrorCallback{
    public abstract void onSuccess(T value);
}
