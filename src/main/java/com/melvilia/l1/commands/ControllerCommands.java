/*
 * Builds one instance of every command handler and lets the rest of the module reach them through
 * getters. Handlers such as Battery, Climate and ConfigsDevice keep their pending promise in a
 * field: send stores it and response settles it. The device reply must therefore reach the very
 * instance that sent the request. Each getter returns the instance created once here, which makes
 * that routing work. Every handler shares the React context passed to the constructor, except the
 * three built without arguments.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.ReactContext;
import com.melvilia.l1.commands.firmwareupdate.FirmwareUpdateController;

public class ControllerCommands {

    /**
     * Created at its declaration with no context, unlike the handlers built in the constructor. It
     * exists before the constructor body runs.
     */
    private PeriodTimeCountSteps periodTimeCountSteps = new PeriodTimeCountSteps();

    private Battery battery;

    private SynchronizeTime synchronizeTime;

    private SynchronizeFirmware synchronizeFirmware;

    private FindDevice findDevice;

    private ConfigsDevice configsDevice;

    private SynchronizeHistoryStep synchronizeHistoryStep;

    private SynchronizeSleepHistory synchronizeSleepHistory;

    private SynchronizeHeart synchronizeHeart;

    private Reset reset;

    private RequestPersonInfo requestPersonInfo;

    private SetInformationPerson setInformationPerson;

    private ConfigUnits configUnits;

    private RealtimeHeart realtimeHeart;

    private GetBodyTemperatureMonitoring getBodyTemperatureMonitoring;

    private NightMode nightMode;

    private NumberSN numberSN;

    private SetStep setStep;

    private SynchronizeBodyTemperature synchronizeBodyTemperature;

    private SetActivityGoal setActivityGoal;

    private IndexHistoryMove indexHistoryMove;

    private HistorySport historySport;

    private RealtimeStep realtimeStep;

    private FindMobile findMobile;

    private CameraCommands cameraCommands;

    private AlarmClock alarmClock;

    private ControllerSound controllerSound;

    private PushNotification pushNotification;

    private SetDeviceLanguageFormatHour setDeviceLanguageFormatHour;

    private HeartMonitoring heartMonitoring;

    private GetAlarm getAlarm;

    private Gesture gesture;

    private DisturbMode disturbMode;

    private Sedentary sedentary;

    private Drink drink;

    private Climate climate;

    private ClimateIndex climateIndex;

    private FirmwareUpdateController firmwareUpdateController;

    /**
     * Each handler is constructed once here. The fields are not final, but nothing in this class
     * reassigns them. For the handlers shown, the order of construction has no effect, since their
     * constructors only store the context.
     */
    public ControllerCommands(ReactContext context) {
        battery = new Battery(context);
        synchronizeTime = new SynchronizeTime(context);
        synchronizeFirmware = new SynchronizeFirmware(context);
        findDevice = new FindDevice(context);
        configsDevice = new ConfigsDevice(context);
        // SynchronizeHistoryStep, and further down HeartMonitoring, are built without the context.
        synchronizeHistoryStep = new SynchronizeHistoryStep();
        synchronizeSleepHistory = new SynchronizeSleepHistory(context);
        synchronizeHeart = new SynchronizeHeart(context);
        reset = new Reset(context);
        requestPersonInfo = new RequestPersonInfo(context);
        setInformationPerson = new SetInformationPerson(context);
        configUnits = new ConfigUnits(context);
        realtimeHeart = new RealtimeHeart(context);
        getBodyTemperatureMonitoring = new GetBodyTemperatureMonitoring(context);
        nightMode = new NightMode(context);
        numberSN = new NumberSN(context);
        setStep = new SetStep(context);
        synchronizeBodyTemperature = new SynchronizeBodyTemperature(context);
        setActivityGoal = new SetActivityGoal(context);
        indexHistoryMove = new IndexHistoryMove(context);
        historySport = new HistorySport(context);
        realtimeStep = new RealtimeStep(context);
        findMobile = new FindMobile(context);
        // CameraCommands has no send path and only emits events. Callers use its response methods
        // directly when the device triggers the camera.
        cameraCommands = new CameraCommands(context);
        // AlarmClock keeps a single promise slot. All alarm requests share this instance, so a
        // second send before the reply replaces the first promise.
        alarmClock = new AlarmClock(context);
        controllerSound = new ControllerSound(context);
        pushNotification = new PushNotification(context);
        setDeviceLanguageFormatHour = new SetDeviceLanguageFormatHour(context);
        heartMonitoring = new HeartMonitoring();
        getAlarm = new GetAlarm(context);
        gesture = new Gesture(context);
        disturbMode = new DisturbMode(context);
        sedentary = new Sedentary(context);
        drink = new Drink(context);
        // Climate and ClimateIndex each guard their own pending request. A weather send and a
        // climate index send can be pending at the same time, but two weather sends cannot.
        climate = new Climate(context);
        climateIndex = new ClimateIndex(context);
        firmwareUpdateController = new FirmwareUpdateController(context);
    }

    /**
     * Returns the shared instance, so the promise stored by its send is the one that a later
     * response call reads.
     */
    public DisturbMode getDisturbMode() {
        return disturbMode;
    }

    /**
     * The getters below follow the same rule. Each hands out the one instance made in the
     * constructor, so send and response must both go through them.
     */
    public Battery getBattery() {
        return battery;
    }

    /**
     * ConfigsDevice's response reads this instance's promise, so the settings reply must be
     * delivered to the object this getter returns.
     */
    public ConfigsDevice getConfigsDevice() {
        return configsDevice;
    }

    public PeriodTimeCountSteps getPeriodTimeCountSteps() {
        return periodTimeCountSteps;
    }

    public SynchronizeTime getSynchronizeTime() {
        return synchronizeTime;
    }

    public SynchronizeFirmware getSynchronizeFirmware() {
        return synchronizeFirmware;
    }

    public FindDevice getFindDevice() {
        return findDevice;
    }

    public SynchronizeHistoryStep getSynchronizeHistoryStep() {
        return synchronizeHistoryStep;
    }

    public SynchronizeSleepHistory getSynchronizeSleepHistory() {
        return synchronizeSleepHistory;
    }

    public SynchronizeHeart getSynchronizeHeart() {
        return synchronizeHeart;
    }

    public Reset getReset() {
        return reset;
    }

    public Gesture getGesture() {
        return this.gesture;
    }

    public RequestPersonInfo getRequestPersonInfo() {
        return requestPersonInfo;
    }

    public SetInformationPerson getSetInformationPerson() {
        return setInformationPerson;
    }

    public ConfigUnits getConfigUnits() {
        return configUnits;
    }

    public RealtimeHeart getRealtimeHeart() {
        return realtimeHeart;
    }

    public GetBodyTemperatureMonitoring getGetBodyTemperatureMonitoring() {
        return getBodyTemperatureMonitoring;
    }

    /**
     * FirmwareUpdateController lives in a subpackage but is held and shared in the same way as the
     * other handlers.
     */
    public FirmwareUpdateController getFirmwareUpdateController() {
        return firmwareUpdateController;
    }

    public NightMode getNightMode() {
        return nightMode;
    }

    public NumberSN getNumberSN() {
        return numberSN;
    }

    public SetStep getSetStep() {
        return setStep;
    }

    public SynchronizeBodyTemperature getSynchronizeBodyTemperature() {
        return synchronizeBodyTemperature;
    }

    public SetActivityGoal getSetActivityGoal() {
        return setActivityGoal;
    }

    public IndexHistoryMove getIndexHistoryMove() {
        return indexHistoryMove;
    }

    public HistorySport getHistorySport() {
        return historySport;
    }

    public RealtimeStep getRealtimeStep() {
        return realtimeStep;
    }

    public FindMobile getFindMobile() {
        return findMobile;
    }

    public CameraCommands getCameraCommands() {
        return cameraCommands;
    }

    public AlarmClock getAlarmClock() {
        return alarmClock;
    }

    public ControllerSound getControllerSound() {
        return controllerSound;
    }

    public PushNotification getPushNotification() {
        return pushNotification;
    }

    public SetDeviceLanguageFormatHour getSetDeviceLanguageFormatHour() {
        return setDeviceLanguageFormatHour;
    }

    public GetAlarm getGetAlarm() {
        return getAlarm;
    }

    public HeartMonitoring getHeartMonitoring() {
        return heartMonitoring;
    }

    public Sedentary getSedentary() {
        return sedentary;
    }

    public Drink getDrink() {
        return drink;
    }

    /**
     * Delivering a climate reply to this instance clears its pending promise. That is what lets
     * the next climate send pass the concurrency check.
     */
    public Climate getClimate() {
        return climate;
    }

    /**
     * Same pattern for the climate index: its response must reach this instance to clear the
     * guard.
     */
    public ClimateIndex getClimateIndex() {
        return climateIndex;
    }

}
