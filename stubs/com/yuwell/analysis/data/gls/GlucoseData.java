/*
 * Stand-in for Yuwell's GlucoseData (com.yuwell.analysis), which no registry serves: a glucose
 * reading that GlsAnalyst read.
 */
package com.yuwell.analysis.data.gls;

public class GlucoseData {
    /** mg/dL, or mmol/L when the meter sent mol/L. */
    public double value;
}
