/*
 * Stand-in for Yuwell's UrineData (com.yuwell.analysis), which no registry serves: a urine test reading,
 * named by GlsAnalyst's callback. The Glucose Measurement value carries none.
 */
package com.yuwell.analysis.data.gls;

public class UrineData {
}
