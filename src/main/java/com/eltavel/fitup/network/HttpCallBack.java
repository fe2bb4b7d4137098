/*
 * Gives every request one listener shape: a success carrying the raw body text to parse, a server
 * failure with a message, or an unreachable server.
 */
package com.eltavel.fitup.network;

/**
 * Result of one request made through FitupHttpUtil. Every method is called on the main thread:
 * onStart before the request goes out, then exactly one of the other three.
 */
public interface HttpCallBack {

    void onStart();

    /** Any HTTP 2xx reply; the raw body text is handed over and the caller parses it itself. */
    void onSuccess(String response);

    /** The server answered with an HTTP error (or the request could not be built). */
    void onFail(String msg);

    /** The server could not be reached (no connection, refused, timed out). */
    void onNetWorkError();
}
