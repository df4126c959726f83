/*
 * Stand-in for Yuwell's HemoglobinData (com.yuwell.analysis), which no registry serves: a hemoglobin reading,
 * named by GlsAnalyst's callback. The Glucose Measurement value carries none.
 */
package com.yuwell.analysis.data.gls;

public class HemoglobinData {
}
