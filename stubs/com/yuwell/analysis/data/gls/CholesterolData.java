/*
 * Stand-in for Yuwell's CholesterolData (com.yuwell.analysis), which no registry serves: a cholesterol reading,
 * named by GlsAnalyst's callback. The Glucose Measurement value carries none.
 */
package com.yuwell.analysis.data.gls;

public class CholesterolData {
}
