/*
 * Sets up the realsil SDK once in the constructor, then connects to a device, validates an image
 * file and starts an OTA run from app settings. connectRemoteDevice asks the helper to connect.
 * When the helper reports code 512, the device info is stored and a message makes the handler pick
 * a work mode. loadBinImageInfo checks an image against that device info. setImageFilePath and
 * startOtaProcess fill the one shared DfuConfig and start the procedure. mState is written on
 * whichever thread the callbacks use, while view refreshes run later on mHandler's thread.
 */
package shared.helpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvilia.m1.services.EventEmitter;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.bluetooth.profile.BluetoothInputDeviceManager;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.DataConverter;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.RtkDfu;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.ImageValidateManager;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.BaseDfuAdapter;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.DfuHelper;
import com.realsil.sdk.dfu.utils.DfuUtils;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import shared.EVENTS;

/**
 * Drives a firmware update through the realsil DFU SDK. SDK callbacks set mState and are forwarded
 * to JS through eventEmitter, and view updates go through mHandler.
 */
public class FirmwareHandler<T extends DfuAdapter> {

    /**
     * Used for SDK initialisation, the DfuHelper instance and SettingsHelper.
     */
    private final Context mContext;

    /**
     * Created lazily; go through getDfuHelper so the callback is registered before use.
     */
    protected DfuHelper mDfuHelper;

    /**
     * A single lazily created config shared by setImageFilePath, changeWorkMode and
     * startOtaProcess, so values set earlier stay in place for the next start.
     */
    protected DfuConfig mDfuConfig;

    /**
     * Set when the helper reports state 512, and cleared on 1025 or 1026 unless an OTA is running.
     * Both loadBinImageInfo and startOtaProcess read it, and it may be null.
     */
    protected OtaDeviceInfo mOtaDeviceInfo;

    /**
     * Holds one of the STATE_* codes; isOtaProcessing tests only the 0x400 bit.
     */
    protected int mState = 0;

    protected BluetoothAdapter mBtAdapter;

    protected String mFilePath;

    protected BluetoothDevice mSelectedDevice;
    /**
     * Created with the no-argument Handler constructor, so it binds to the constructing thread's
     * Looper. Building this object on a thread without a Looper throws.
     */
    protected final Handler mHandler;
    /**
     * Assigned in initialize and read for every connection, start and work-mode choice.
     */
    public SettingsHelper settingsManager;

    /**
     * Gates the verbose ZLogger output.
     */
    private static final boolean D = true;
    private static final String TAG = "M1";
    /**
     * When true, startOtaProcess ignores the settings and uses buffer check level 16.
     */
    protected boolean isProductTest = false;

    /**
     * Only STATE_OTA_PROCESSING has the 0x400 bit set. The terminal codes 0x800 to 0x803 lack it,
     * so setting any of them ends isOtaProcessing.
     */
    public static final int STATE_INIT = 0x0;
    public static final int STATE_DEVICE_CONNECTING = 0x100;
    public static final int STATE_DEVICE_PREPARED = 0x200;
    public static final int STATE_OTA_PROCESSING = 0x400;
    public static final int STATE_OTA_SUCCESS = 0x801;
    public static final int STATE_OTA_ERROR = 0x802;
    public static final int STATE_OTA_BANKLINK_PROCESSING = 0x803;
    public static final int STATE_ABORTED = 0x800;

    /**
     * Set when the helper reports state 2.
     */
    public static final int STATE_INIT_OK = 0x1;

    /**
     * Message codes posted through sendMessage and handled in mHandler.
     */
    protected static final int MSG_CONNECTING_DEVICE = 1;
    protected static final int MSG_PROCESS_STATE_CHANGED = 2;
    protected static final int MSG_TARGET_INFO_CHANGED = 3;
    protected static final int MSG_TARGET_ERROR = 4;

    /**
     * Set by loadBinImageInfo. It is cleared when target info changes or when no image streams are
     * available.
     */
    protected BinInfo mBinInfo;

    /**
     * Receives the firmware success, error and progress events for JS.
     */
    protected EventEmitter eventEmitter;

    public FirmwareHandler(Context context, EventEmitter rawEventEmitter) {
        mContext = context;
        eventEmitter = rawEventEmitter;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every handled case calls refresh, which has an empty body in this class.
                switch (msg.what) {
                    case MSG_CONNECTING_DEVICE:
                        if (mSelectedDevice != null) {
                            Log.d(TAG, "handleMessage: " + mSelectedDevice.getAddress());
                        }
                        refresh();
                        break;
                    case MSG_PROCESS_STATE_CHANGED:
                        refresh();
                        break;
                    case MSG_TARGET_INFO_CHANGED:
                        // Dropping the loaded image info means an image must be loaded again
                        // against the new device info.
                        mBinInfo = null;
                        refresh();
                        // A work mode is chosen only when no OTA is running and device info
                        // exists. Passing false lets the settings-driven priority mode apply
                        // without a prompt.
                        if (!isOtaProcessing()) {
                            if (mOtaDeviceInfo != null) {
                                selectWorkMode(false);
                            }
                        }
                        break;
                }

                super.handleMessage(msg);
            }
        };
        // Runs after mHandler is assigned because helper callbacks post to it. mDfuHelperCallback
        // is a field initializer, so it already exists here.
        initialize();
    }
    /**
     * Delivery is asynchronous, so the handler reacts after the caller returns. A null handler is
     * only logged.
     */
    protected void sendMessage(Handler handler, int what) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            handler.sendMessage(msg);
        } else {
            ZLogger.w("handler is null");
        }
    }

    /**
     * mState is stored at once, so isOtaProcessing sees the new code before the posted refresh
     * runs. The log shows the move in hex, for example 0x0000 >> 0x0400.
     */
    protected void notifyProcessStateChanged(int state) {
        if (D)
            ZLogger.v(String.format(Locale.US, "mstate= 0x%04X >> 0x%04X", mState, state));
        mState = state;
        sendMessage(mHandler, MSG_PROCESS_STATE_CHANGED);
    }

    /**
     * Bit test: 0x400 gives true, while 0x801 & 0x400 is 0 and gives false.
     */
    public boolean isOtaProcessing() {
        if ((mState & STATE_OTA_PROCESSING) == STATE_OTA_PROCESSING) {
            return true;
        }
        return false;
    }
    protected DfuConfig getDfuConfig() {
        if (mDfuConfig == null) {
            mDfuConfig = new DfuConfig();
        }
        return mDfuConfig;
    }
    /**
     * The callback is registered only when this instance first obtains the helper.
     */
    public DfuHelper getDfuHelper() {
        if (mDfuHelper == null) {
            Log.d(TAG, "getDfuHelper: creating new DfuHelper");
            mDfuHelper = DfuHelper.getInstance(mContext);
            mDfuHelper.initialize(mDfuHelperCallback);
        }
        return mDfuHelper;
    }
    /**
     * RtkCore and RtkDfu are initialised before the helper is fetched. Bluetooth being absent is
     * only logged and does not stop setup.
     */
    public void initialize() {
        Log.d(TAG, "initialize: Initializing FirmwareHandler");
        RtkConfigure configure = new RtkConfigure.Builder().debugEnabled(true).logTag(TAG).build();
        RtkCore.initialize(mContext, configure);
        RtkDfu.initialize(mContext, true);
        // getDefaultAdapter returns null when the device has no Bluetooth.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        getDfuHelper();
        settingsManager = new SettingsHelper(mContext);
        if (mBtAdapter == null) {
            ZLogger.e(true, "Bluetooth Not Suppoerted !!!");
        }
        if (D)
            ZLogger.v("initialize");
    }
    private final BaseDfuAdapter.DfuHelperCallback mDfuHelperCallback = new BaseDfuAdapter.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            Log.d(TAG, "run: state changed: " + state);

            // The checks are independent ifs, not else-ifs. Codes 513 and 266 both map to
            // STATE_OTA_PROCESSING.
            if (state == 2) {
                notifyProcessStateChanged(FirmwareHandler.STATE_INIT_OK);
                Log.d(TAG, "onStateChanged: INIT OK");
            }
            if (state == 513) {
                notifyProcessStateChanged(FirmwareHandler.STATE_OTA_PROCESSING);
                Log.d(TAG, "onStateChanged: PROCESSING");
            }
            if (state == 266) {
                notifyProcessStateChanged(FirmwareHandler.STATE_OTA_PROCESSING);
                Log.d(TAG, "onStateChanged: READ IMAGE INFO");
            }
            // The device info is stored here, and the posted message then runs selectWorkMode on
            // the handler's thread.
            if (state == 512) {
                Log.d(TAG, "onStateChanged: prepared AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA" + getDfuHelper().getOtaDeviceInfo());
                mOtaDeviceInfo = getDfuHelper().getOtaDeviceInfo();
                sendMessage(mHandler, MSG_TARGET_INFO_CHANGED);
            }

            // Device info is kept during a running OTA, so these codes clear it only outside one.
            if (state == 1025
                    || state == 1026) {
                if (!isOtaProcessing()) {
                    mOtaDeviceInfo = null;
                    sendMessage(mHandler, MSG_TARGET_INFO_CHANGED);
                    Log.d(TAG, "onStateChanged: disconnected");
                }
            }

        }

        @Override
        public void onError(int type, int code) {
            Log.d(TAG,"onError: " + type + " code: " + code);
            notifyProcessStateChanged(FirmwareHandler.STATE_ABORTED);
            eventEmitter.sendEvent(EVENTS.ON_FIRMWARE_UPDATE_ERROR);
        }

        @Override
        public void onProcessStateChanged(int state, Throughput throughput) {
            super.onProcessStateChanged(state, throughput);
            if (state == 258) {
                eventEmitter.sendEvent(EVENTS.ON_FIRMWARE_UPDATE_SUCCESS);
                Log.d(TAG, "run: image active sucess" + state);
                if (settingsManager.isDfuSuccessHintEnabled()) {
                    notifyProcessStateChanged(FirmwareHandler.STATE_OTA_SUCCESS);
                } else {
                    notifyProcessStateChanged(FirmwareHandler.STATE_OTA_BANKLINK_PROCESSING);
                }
            } else if (state == 523) {
                Log.d(TAG, "run: active image" + state);
            } else if (state == 514) {
                Log.d(TAG, "run: progress started" + state);
            } else if (state == 521) {
                Log.d(TAG, "run: start dfu process" + state);
            } else if (state == 1) {
                eventEmitter.sendEvent(EVENTS.ON_FIRMWARE_UPDATE_SUCCESS);
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            // Only the progress value from DfuProgressInfo is sent to JS.
            eventEmitter.sendEvent(EVENTS.ON_FIRMWARE_UPDATE_PROGRESS, progressInfo.getProgress());
            Log.d(TAG, "onProgressChanged: " + progressInfo);
        }
    };

    /**
     * Validates the file against the current mOtaDeviceInfo, which may be null before a device is
     * prepared. Bank, section size and version checks are off and the IC check is on. mFilePath is
     * stored, but mDfuConfig is left unchanged; setImageFilePath writes the path into the config.
     */
    public boolean loadBinImageInfo(String filePath) throws DfuException {
        mFilePath = filePath;
        mBinInfo = BinFactory.loadImageBinInfo(new LoadParams.Builder()
                .setBankCheckEnabled(false)
                .setPrimaryIcType(3)
                .setFilePath(filePath)
                .setOtaDeviceInfo(mOtaDeviceInfo)
                .setIcCheckEnabled(true)
                .setIgnoreException(true)
                .setSectionSizeCheckEnabled(false)
                .setVersionCheckEnabled(false)
                .build());
        Log.d(TAG, "loadBinImageInfo: checking" + mBinInfo + ", " + mOtaDeviceInfo);
        // A non-zero result from ImageValidateManager.check means the image does not match the
        // device.
        if (ImageValidateManager.check(mOtaDeviceInfo, mBinInfo) != 0) {
            Log.d(TAG, "upgradeDeviceFirmwareVersion: BIN NOT AVAILABLE");
            return false;
        } else {
            // An empty non-null stream list clears mBinInfo and returns false. A null list is
            // treated as available and returns true.
            if (mBinInfo.supportBinInputStreams != null &&
                    mBinInfo.supportBinInputStreams.size() <= 0) {
                mBinInfo = null;
                Log.d(TAG, "upgradeDeviceFirmwareVersion: NO AVAILABLE BIN");
                return false;
            } else {
                Log.d(TAG, "upgradeDeviceFirmwareVersion: BIN AVAILABLE");
                return true;
            }
        }
    }

    public void refresh() {

    }
    /**
     * HID is detected only when the settings enable HID DFU; otherwise it stays false. The
     * reconnect count and local name come from settings and the shared config.
     */
    public void connectRemoteDevice(BluetoothDevice dev, boolean isHid) {
        mSelectedDevice = dev;
        sendMessage(mHandler, MSG_CONNECTING_DEVICE);

        boolean is_hid = false;

        if (settingsManager.isDfuHidDeviceEnabled()) {
            is_hid = BluetoothInputDeviceManager.isHidDevice(mSelectedDevice);
        }
        ZLogger.v("isHid:" + is_hid);

        ConnectParams.Builder builder = new ConnectParams.Builder()
                .address(mSelectedDevice.getAddress())
                .hid(is_hid)
                .reconnectTimes(settingsManager.getDfuMaxReconnectTimes())
                .localName(getDfuConfig().getLocalName());

        String serviceUuid = settingsManager.getOtaServiceUUID();
        // The stored string must be a valid UUID, or UUID.fromString throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(serviceUuid)) {
            builder.otaServiceUuid(UUID.fromString(serviceUuid));
        }

        // The connect result is only logged; progress comes back through the helper callback.
        Log.d(TAG, "connectRemoteDevice: " + getDfuHelper().connectDevice(builder.build()));
    }
    public void setImageFilePath(String filePath) {

        mFilePath = filePath;
        getDfuConfig().setFilePath(mFilePath);
    }
    /**
     * Needs a device from connectRemoteDevice first. mState is set to processing before the config
     * is built, so device info is kept if disconnect codes arrive.
     */
    public void startOtaProcess() {
        if (mSelectedDevice == null) {
            Log.d(TAG, "startOtaProcess: NO DEVICE");
            return;
        }
        notifyProcessStateChanged(FirmwareHandler.STATE_OTA_PROCESSING);
        String serviceUuid = settingsManager.getOtaServiceUUID();
        if (!TextUtils.isEmpty(serviceUuid)) {
            getDfuConfig().setOtaServiceUuid(serviceUuid);
        }

        String aesKey = settingsManager.getDfuAesKey();
        if (!TextUtils.isEmpty(aesKey)) {
            // The AES key setting is a hex string converted to bytes.
            getDfuConfig().setSecretKey(DataConverter.hex2Bytes(aesKey));
        }

        getDfuConfig().setChannelType(0);

        getDfuConfig().setAddress(mSelectedDevice.getAddress());
        getDfuConfig().setBreakpointResumeEnabled(settingsManager.isDfuBreakpointResumeEnabled());
        getDfuConfig().setAutomaticActiveEnabled(settingsManager.isDfuAutomaticActiveEnabled());
        getDfuConfig().setBatteryCheckEnabled(false);
        getDfuConfig().setLowBatteryThreshold(settingsManager.getDfuLowBatteryThreshold());
        getDfuConfig().setBatteryLevelFormat(settingsManager.getDfuBatteryLevelFormat());
        getDfuConfig().setVersionCheckEnabled(false);
        getDfuConfig().setIcCheckEnabled(false);
        getDfuConfig().setSectionSizeCheckEnabled(false);
        getDfuConfig().setThroughputEnabled(settingsManager.isDfuThroughputEnabled());
        getDfuConfig().setMtuUpdateEnabled(settingsManager.isDfuMtuUpdateEnabled());
        getDfuConfig().setWaitActiveCmdAckEnabled(settingsManager.isDfuActiveAndResetAckEnabled());
        getDfuConfig().setConParamUpdateLatencyEnabled(settingsManager.isDfuConnectionParameterLatencyEnabled());


        getDfuConfig().setFileLocation(0);

        // Without device info the protocol type falls back to 0.
        if (mOtaDeviceInfo != null) {
            getDfuConfig().setProtocolType(mOtaDeviceInfo.getProtocolType());
        } else {
            getDfuConfig().setProtocolType(0);
        }
        getDfuConfig().setLogLevel(1);
        // Product test forces level 16, and a positive setting is used as given. Otherwise the
        // level is the SDK's recommendation for the device's IC type, or 16 with no device info.
        // For example, a setting of 0 with device info present uses
        // DfuUtils.getRecommendBuffercheckLevel.
        if (isProductTest) {
            getDfuConfig().setBufferCheckLevel(16);
        } else {
            int bufferCheckLevel = settingsManager.getDfuBufferCheckLevel();
            if (bufferCheckLevel <= 0) {
                if (mOtaDeviceInfo != null) {
                    getDfuConfig().setBufferCheckLevel(DfuUtils.getRecommendBuffercheckLevel(mOtaDeviceInfo.icType));
                } else {
                    getDfuConfig().setBufferCheckLevel(16);
                }
            } else {
                getDfuConfig().setBufferCheckLevel(bufferCheckLevel);
            }
        }
        // Speed control is enabled only when the configured level yields a positive speed;
        // otherwise it is turned off with speed 0.
        int controlSpeed = DfuUtils.getControlSpeed(settingsManager.getDfuSpeedControlLevel());
        if (controlSpeed > 0) {
            getDfuConfig().setSpeedControlEnabled(true);
            getDfuConfig().setControlSpeed(controlSpeed);
        } else {
            getDfuConfig().setSpeedControlEnabled(false);
            getDfuConfig().setControlSpeed(0);
        }
        // A refused start emits the error event and sets STATE_OTA_ERROR, which clears the
        // processing bit.
        if (!getDfuHelper().startOtaProcedure(getDfuConfig())) {
            eventEmitter.sendEvent(EVENTS.ON_FIRMWARE_UPDATE_ERROR);
            Log.e(TAG, "startOtaProcess: OPERATION ERROR");
            notifyProcessStateChanged(FirmwareHandler.STATE_OTA_ERROR);
        }
    }

    /**
     * Only writes the shared config, so the mode takes effect at the next startOtaProcess.
     */
    public void changeWorkMode(int workMode) {
        getDfuConfig().setOtaWorkMode(workMode);
    }

    /**
     * When updateWorkMode is false and the prompt is disabled, the helper's priority mode for
     * argument 16 is used if it exists. Otherwise the supported-mode list decides: one entry is
     * applied, several leave the config's mode as it is, and a null or empty list sets mode 0.
     */
    protected void selectWorkMode(boolean updateWorkMode) {
        OtaModeInfo modeInfo = null;
        if (!updateWorkMode) {
            if (!settingsManager.isWorkModePromptEnabled()) {
                modeInfo = getDfuHelper().getPriorityWorkMode(16);
            }
            if (modeInfo != null) {
                ZLogger.v(String.valueOf(modeInfo.getWorkmode()));

                changeWorkMode(modeInfo.getWorkmode());
                return;
            }
        }
        List<OtaModeInfo> list = getDfuHelper().getSupportedModes();
        if (list != null && list.size() > 0) {
            modeInfo = list.get(0);
            // only a single supported mode is applied automatically
            if (list.size() == 1) {
                changeWorkMode(modeInfo.getWorkmode());
            }
        } else {
            changeWorkMode(0);
        }
    }

}
