/*
 * Computes body mass index from kilograms and centimetres, to two decimals; for example, 80 kg and
 * 180 cm give 24.69.
 */
package com.melvilia.weight.balance.HC900.util;

public class CalcWeightBalance {

    public static double IMC(double weight, double heightCM) {
        double height = heightCM / 100;
        double bmi = (weight * 100) / Math.pow(height, 2);
        return Math.round(bmi) / 100.0;
    }

}
