// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The fitness history: the points the app wrote. */
public class HistoryClient {
    private final List<DataPoint> points = new ArrayList<>();

    public synchronized Task<Void> insertData(DataSet dataSet) {
        points.addAll(dataSet.getDataPoints());
        // Returns a task already complete, whereas Google Fit completes it after the service call.
        return Tasks.forResult(null);
    }

    /** Replaces the points of the data set's type and source within the request's interval. */
    public synchronized Task<Void> updateData(DataUpdateRequest request) {
        DataSet set = request.getDataSet();
        for (Iterator<DataPoint> it = points.iterator(); it.hasNext(); ) {
            DataPoint p = it.next();
            if (p.getDataSource().equals(set.getDataSource()) && p.getStartTimeMillis() >= request.getStartTimeMillis()
                    && p.getEndTimeMillis() <= request.getEndTimeMillis()) {
                it.remove();
            }
        }
        points.addAll(set.getDataPoints());
        return Tasks.forResult(null);
    }

    /**
     * No Google Fit counterpart; history is read there through readData.
     */
    public synchronized List<DataPoint> getPoints() {
        return new ArrayList<>(points);
    }
}
