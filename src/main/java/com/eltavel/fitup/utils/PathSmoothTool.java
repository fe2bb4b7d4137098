/*
 * Smooths a GPS track in two stages. pathOptimize runs kalman intensity times, each run taking the
 * previous run's output, and then simplify marks which points to keep using the recursive mark and
 * distanceToLine. The filter state lives only inside one kalman call; intensity is the only
 * instance state and is set before pathOptimize is called.
 */
package com.eltavel.fitup.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a recorded GPS track for drawing: a simple Kalman filter run intensity times over the
 * points, then points that lie within a few metres of the straight line between their neighbours
 * are dropped (Douglas-Peucker).
 */
public class PathSmoothTool {
    /** Metres a point may stray from the simplified line before it is kept. */
    private static final double TOLERANCE_METERS = 0.5;
    /** Process noise against measurement noise of the Kalman filter. */
    private static final double PROCESS_NOISE = 1e-6;
    private static final double MEASUREMENT_NOISE = 4e-6;

    /**
     * setIntensity keeps this at 1 or more; each extra run smooths the track further.
     */
    private int intensity = 3;

    public void setIntensity(int intensity) {
        this.intensity = Math.max(1, intensity);
    }

    public List<LatLng> pathOptimize(List<LatLng> points) {
        if (points == null || points.size() <= 2) {
            // With two points or fewer there is nothing to smooth, and the same list object (or
            // null) comes back, not a copy.
            return points;
        }
        List<LatLng> filtered = new ArrayList<>(points);
        for (int i = 0; i < intensity; i++) {
            filtered = kalman(filtered);
        }
        return simplify(filtered);
    }

    private static List<LatLng> kalman(List<LatLng> points) {
        List<LatLng> out = new ArrayList<>(points.size());
        double lat = points.get(0).latitude;
        double lng = points.get(0).longitude;
        // p starts far above both noise terms, so the first gain is almost 1 and the second point
        // is taken nearly as measured.
        double p = 1;
        out.add(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            p += PROCESS_NOISE;
            // The gain settles where p stops changing. With these noise values, p + PROCESS_NOISE
            // approaches about 2.56e-6 and k about 0.39, so each output moves roughly 39% of the
            // way from the previous estimate toward the new point.
            double k = p / (p + MEASUREMENT_NOISE);
            lat += k * (points.get(i).latitude - lat);
            lng += k * (points.get(i).longitude - lng);
            p *= (1 - k);
            // Latitude and longitude are filtered separately with the same gain; the first point
            // is passed through unchanged.
            out.add(new LatLng(lat, lng));
        }
        return out;
    }

    private static List<LatLng> simplify(List<LatLng> points) {
        boolean[] keep = new boolean[points.size()];
        // Endpoints are always kept, so the simplified track starts and ends where the filtered
        // one does.
        keep[0] = true;
        keep[points.size() - 1] = true;
        mark(points, 0, points.size() - 1, keep);
        List<LatLng> out = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (keep[i]) {
                out.add(points.get(i));
            }
        }
        return out;
    }

    private static void mark(List<LatLng> points, int first, int last, boolean[] keep) {
        // Adjacent indices have no point between them to test.
        if (last <= first + 1) {
            return;
        }
        double max = 0;
        int index = first;
        for (int i = first + 1; i < last; i++) {
            double d = distanceToLine(points.get(i), points.get(first), points.get(last));
            if (d > max) {
                max = d;
                index = i;
            }
        }
        // The farthest point beyond the tolerance is kept and splits the span into two parts,
        // which are checked in turn. If no interior point strays more than 0.5 m, all of them are
        // dropped.
        if (max > TOLERANCE_METERS) {
            keep[index] = true;
            mark(points, first, index, keep);
            mark(points, index, last, keep);
        }
    }

    /** Metres from p to the segment a-b, on a local flat projection. */
    private static double distanceToLine(LatLng p, LatLng a, LatLng b) {
        double mPerDegLat = 111320.0;
        // A degree of longitude shrinks with latitude; at 60° it is about 55660 m, half the 111320
        // m used for latitude. The scale is taken at a's latitude.
        double mPerDegLng = 111320.0 * Math.cos(Math.toRadians(a.latitude));
        double ax = 0, ay = 0;
        double bx = (b.longitude - a.longitude) * mPerDegLng;
        double by = (b.latitude - a.latitude) * mPerDegLat;
        double px = (p.longitude - a.longitude) * mPerDegLng;
        double py = (p.latitude - a.latitude) * mPerDegLat;
        double len2 = bx * bx + by * by;
        // t is the projection of p onto a-b, clamped to 0..1, so the distance is to the segment
        // rather than to the infinite line. When a and b coincide, len2 is 0 and the distance is
        // to a.
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
        double dx = px - (ax + t * bx);
        double dy = py - (ay + t * by);
        return Math.sqrt(dx * dx + dy * dy);
    }
}
