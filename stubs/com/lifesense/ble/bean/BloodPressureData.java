package com.lifesense.ble.bean;

/**
 * Stand-in for com.lifesense.ble.bean.BloodPressureData, of a vendor SDK that no registry serves:
 * one measurement of a blood-pressure monitor, as LsBleManager computes it from the raw one.
 */
public class BloodPressureData {
    private final double systolic;
    private final double diastolic;
    private final double meanArterialPressure;
    private final double pulseRate;
    private final long utc;
    private final String date;
    private final int userId;
    private final String deviceSelectedUnit;

    public BloodPressureData(double systolic, double diastolic, double meanArterialPressure, double pulseRate,
                             long utc, String date, int userId, String deviceSelectedUnit) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.meanArterialPressure = meanArterialPressure;
        this.pulseRate = pulseRate;
        this.utc = utc;
        this.date = date;
        this.userId = userId;
        this.deviceSelectedUnit = deviceSelectedUnit;
    }

    public double getSystolic() {
        return systolic;
    }

    public double getDiastolic() {
        return diastolic;
    }

    public double getMeanArterialPressure() {
        return meanArterialPressure;
    }

    public double getPulseRate() {
        return pulseRate;
    }

    /** Seconds since the epoch, by the monitor's clock. */
    public long getUtc() {
        return utc;
    }

    public String getDate() {
        return date;
    }

    public int getUserId() {
        return userId;
    }

    public String getDeviceSelectedUnit() {
        return deviceSelectedUnit;
    }

    @Override
    public String toString() {
        return systolic + "/" + diastolic + " (" + meanArterialPressure + ") pulse " + pulseRate + " at " + date
                + " user " + userId + " " + deviceSelectedUnit;
    }
}
