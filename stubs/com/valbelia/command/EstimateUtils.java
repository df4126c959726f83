/*
 * Stand-in for EstimateUtils of the L1 watch's vendor SDK (com.valbelia.command), which no
 * registry serves: calories from body weight and step count.
 */
package com.valbelia.command;

public class EstimateUtils {
    /** Metres a step, a common average stride. */
    private static final double STRIDE_M = 0.7;

    /** kcal for walking steps at weight kg: about 1.036 kcal per kg per km walked. */
    public static double calorie(int weight, int steps) {
        return weight * (steps * STRIDE_M / 1000) * 1.036;
    }
}
