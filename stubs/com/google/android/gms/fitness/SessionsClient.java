// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** The sessions (sleep) the app wrote. */
public class SessionsClient {
    private final List<SessionInsertRequest> sessions = new ArrayList<>();

    public synchronized Task<Void> insertSession(SessionInsertRequest request) {
        sessions.add(request);
        return Tasks.forResult(null);
    }

    /**
     * Not in Google Fit, where sessions are read through readSession.
     */
    public synchronized List<SessionInsertRequest> getSessions() {
        return new ArrayList<>(sessions);
    }
}
