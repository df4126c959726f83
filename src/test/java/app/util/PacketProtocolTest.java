package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.dradanor.oplayerlibrary.sdk.FundoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Packets as PacketProtocol builds them, read back as FundoManager reads the watch's. */
@RunWith(RobolectricTestRunner.class)
public class PacketProtocolTest {
    private final FundoManager reader = FundoManager.getInstance();

    private static byte[] frame(int payloadLength) {
        byte[] payload = new byte[payloadLength];
        for (int i = 0; i < payloadLength; i++) payload[i] = (byte) (i * 7 + 3);
        return PacketProtocol.Companion.buildPacket(PacketProtocol.Companion.buildSimplePacket((byte) 0x0A, (byte) 0xA3, payload), 9);
    }

    @After
    public void sumMode() {
        PacketProtocol.Companion.setChecksumMode(0);
    }

    @Test
    public void framesReadBackWithTheSumAndTheCrcAndNotWhenAByteChanged() {
        for (int mode : new int[]{0, 1}) {
            PacketProtocol.Companion.setChecksumMode(mode);
            byte[] frame = frame(20);
            assertArrayEquals(Arrays.copyOfRange(frame, 8, frame.length), reader.commandCheck(frame));
            frame[20]++;
            assertNull(reader.commandCheck(frame));
        }
    }

    @Test
    public void aFrameInChunksReadsBackWhole() {
        byte[] frame = frame(300);
        assertNull(reader.commandCheck(Arrays.copyOfRange(frame, 0, 100)));
        assertNull(reader.commandCheck(Arrays.copyOfRange(frame, 100, 200)));
        assertArrayEquals(Arrays.copyOfRange(frame, 8, frame.length), reader.commandCheck(Arrays.copyOfRange(frame, 200, frame.length)));
    }

    @Test
    public void aFlashPacketCarriesItsSumHighByteFirst() {
        byte[] data = new byte[300];
        Arrays.fill(data, (byte) 0x11);
        byte[] packet = PacketProtocol.Companion.buildMultiPacket(2, 1, data.length, data);
        assertArrayEquals(new byte[]{0x13, (byte) 0xEC}, Arrays.copyOfRange(packet, 6, 8));
    }
}
