// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {
    private static final HistoryClient history = new HistoryClient();
    private static final SessionsClient sessions = new SessionsClient();

    /**
     * Ignores both arguments; Google Fit clients act for the given account.
     */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return history;
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return sessions;
    }
}
