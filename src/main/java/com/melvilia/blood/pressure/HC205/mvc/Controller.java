/*
 * Creates and owns one DataUser and one BloodPressure for a React context, handing them out so the
 * module and the scanner share the same instances.
 */
package com.melvilia.blood.pressure.HC205.mvc;

import com.facebook.react.bridge.ReactContext;

public class Controller {
    private DataUser dataUser;
    private BloodPressure bloodPressure;

    public Controller(ReactContext context) {
        this.dataUser = new DataUser();
        this.bloodPressure = new BloodPressure(context);
    }

    public DataUser getDataUser() {
        return dataUser;
    }

    public BloodPressure getBloodPressure() {
        return bloodPressure;
    }
}
