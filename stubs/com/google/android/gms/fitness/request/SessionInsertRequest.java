// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

/** A session with the data sets stored under it. */
public class SessionInsertRequest {
    private final Session session;
    private final List<DataSet> dataSets;

    private SessionInsertRequest(Session session, List<DataSet> dataSets) {
        this.session = session;
        this.dataSets = dataSets;
    }

    public Session getSession() {
        return session;
    }

    public List<DataSet> getDataSets() {
        return new ArrayList<>(dataSets);
    }

    public static class Builder {
        private Session session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public Builder addDataSet(DataSet dataSet) {
            dataSets.add(dataSet);
            return this;
        }

        /**
         * Only a missing session fails here; Google Fit also rejects a session without an end time
         * and data outside the session.
         */
        public SessionInsertRequest build() {
            if (session == null) {
                throw new IllegalStateException("Must set a session");
            }
            return new SessionInsertRequest(session, dataSets);
        }
    }
}
