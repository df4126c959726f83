package cn.icomon.icdevicemanager.model.data;

/**
 * Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: one weighing, computed by
 * ICDeviceManager from the scale's raw reading and the user's profile.
 */
public class ICWeightData {
    public int weight_g;
    public double weight_kg;
    public double weight_lb;
    /** kg/m² from the user's height, to one decimal. */
    public double bmi;
    /** Ohms; null when the scale measured no impedance. */
    public Double imp;
}
