/*
 * Builds the module's parts around one UserBalance instance. StartModule pushes that instance to
 * the device manager, and SendDataWeightBalance reads it to compute BMI. The getters hand out
 * these same instances.
 */
package com.melvilia.weight.balance.HC900.mvc;

import com.facebook.react.bridge.ReactContext;
import com.melvilia.weight.balance.HC900.contract.EventMgr;

public class Controller {

    private final StartModule startModule;
    /**
     * This is a field initializer, so the instance exists before the constructor body passes it to
     * both parts.
     */
    private final UserBalance userBalance = new UserBalance();
    private final SendDataWeightBalance sendDataWeightBalance;

    public Controller(ReactContext context, EventMgr.Event events) {
        this.startModule = new StartModule(context, userBalance, events);
        this.sendDataWeightBalance = new SendDataWeightBalance(context, userBalance);
    }

    public StartModule getStartModule() {
        return startModule;
    }

    public SendDataWeightBalance getSendDataWeightBalance() {
        return sendDataWeightBalance;
    }

    public UserBalance getUserBalance() {return userBalance;}
}
