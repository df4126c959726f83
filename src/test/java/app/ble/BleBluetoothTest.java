package app.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.dradanor.oplayerlibrary.bean.BluetoothLeDevice;
import com.dradanor.oplayerlibrary.sdk.FundoConnectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The link's listeners and the bond broadcasts that a pairing connect waits for. */
@RunWith(RobolectricTestRunner.class)
public class BleBluetoothTest {
    private final FundoConnectListener listener = new FundoConnectListener() {
        @Override
        public void onScanDevice(BluetoothLeDevice device) {
        }

        @Override
        public void onConnectState(int state) {
        }

        @Override
        public void onConnectDevice(BluetoothDevice device) {
        }

        @Override
        public void onCommand_d2a(byte[] data) {
        }
    };

    @Test
    public void listenersSetAgainAfterNoneHearTheBondAgain() {
        Application app = RuntimeEnvironment.getApplication();
        BleBluetooth bluetooth = new BleBluetooth(app);
        bluetooth.setListeners(new ArrayList<>(List.of(listener)));
        bluetooth.setListeners(new ArrayList<>());
        bluetooth.setListeners(new ArrayList<>(List.of(listener)));
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() instanceof BondStateReceiver
                        && wrapper.getIntentFilter().hasAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
                .count());
    }
}
