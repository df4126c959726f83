package app.ota;

import static org.junit.Assert.assertEquals;

import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device-info query's steps as the device's answers drive them. */
@RunWith(RobolectricTestRunner.class)
public class OtaDeviceInfoStateTest {
    @Test
    public void aRefusedInfoStepEndsTheQuery() {
        OtaDeviceInfoState state = new OtaDeviceInfoState();
        state.setCommandSender((opcode, parameters) -> true);
        state.startDeviceInfoQuery();
        state.handlePacket(new TransportLayerPacket(1536, new byte[]{1, 2}));
        state.handleAck(new AckPacket(1536, (byte) 2));
        assertEquals(16, state.currentState);
    }
}
