// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.util;

/**
 * Step-based estimates used when the watch gives no distance or calories.
 */
public class SportUtil {

    /**
     * Distance in km for the steps, with a stride of 41.5 % of the height in cm.
     */
    public static double getDistance1(int step, double heightCm) {
        if (step <= 0 || heightCm <= 0) {
            return 0;
        }
        double strideM = heightCm * 0.415 / 100.0;
        return step * strideM / 1000.0;
    }

    /**
     * Calories (kcal) for the steps: distance in km x 1.036 x a body weight estimated from the height
     * (Broca: (height - 100) x 0.9 for men, x 0.85 for women).
     */
    public static float getKcal0(int step, double heightCm, boolean isMan) {
        double weightKg = Math.max(heightCm - 100.0, 30.0) * (isMan ? 0.9 : 0.85);
        return (float) (getDistance1(step, heightCm) * 1.036 * weightKg);
    }
}
