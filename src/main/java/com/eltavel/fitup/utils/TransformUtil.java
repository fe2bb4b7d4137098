/*
 * Computes a latitude and longitude offset for a coordinate from fixed polynomial and sine series,
 * and tests whether a point lies outside a fixed latitude and longitude box. delta shifts the
 * point by 105 degrees of longitude and 35 of latitude and feeds it to transformLat and
 * transformLon. It then scales their raw results into degrees with the constants a and ee.
 */
package com.eltavel.fitup.utils;

/**
 * 地图偏移转换
 */
public class TransformUtil {
    private static double pi = 3.14159265358979324;
    private static double a = 6378137.0;
    private static double ee = 0.00669342162296594323;
    public static boolean outOfChina(double lat, double lng) {
        // True when either coordinate falls outside its range; values exactly on a bound count as
        // inside.
        return (lng < 72.004 || lng > 137.8347) || ((lat < 0.8293 || lat > 55.8271));
    }

    public static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs (x));
        ret += (20.0 * Math.sin (6.0 * x * pi) + 20.0 * Math.sin (2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin (y * pi) + 40.0 * Math.sin (y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin (y / 12.0 * pi) + 320 * Math.sin (y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin (6.0 * x * pi) + 20.0 * Math.sin (2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin (x * pi) + 40.0 * Math.sin (x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin (x / 12.0 * pi) + 300.0 * Math.sin (x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    public static double[] delta(double lat, double lng) {
        double[] latlng = new double[2];
        // Both series take the shifted longitude as x and the shifted latitude as y, so swapping
        // the arguments changes the result.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLon(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin (radLat);
        // magic depends on latitude, so the same raw series values give different degree offsets
        // at different latitudes; dLng is further divided by cos(radLat), and the pair is returned
        // as [dLat, dLng].
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        latlng[0] = dLat;
        latlng[1] = dLng;
        return latlng;
    }
}
