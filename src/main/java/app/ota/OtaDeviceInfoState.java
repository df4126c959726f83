/*
 * Runs a chained query against the device. A device-info request leads to an image-version
 * request, then an image-size request answered by opcode 1544, then a status request answered by
 * opcode 0x0019 carrying the battery level. Each response handler stores its bytes in the shared
 * device info, moves currentState to the next step and sends the next command. Any failed send, a
 * status 1 or 2 acknowledgement for the pending step, or the final battery reply sets state 16.
 */
package app.ota;

import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.DataConverter;

import java.util.Locale;

import listener.OtaEventListener;

/**
 * Queries the device info, the image versions, the image session sizes and the
 * battery level one after another, each step started by the previous response.
 */
public class OtaDeviceInfoState extends OtaBaseState implements OtaEventListener {

    public OtaDeviceInfoState() {
        // stateId labels this state object and is separate from currentState, which the handlers
        // below move through 1, 3, 2 and 16.
        stateId = 17;
    }

    @Override
    public void handleAck(AckPacket ackPacket) {
        super.handleAck(ackPacket);
        int cmdId = ackPacket.getToAckId();
        byte status = ackPacket.getStatus();
        // Status 1 or 2 counts as unsupported, but it only stops the chain when currentState
        // matches that command's step.
        switch (cmdId) {
            case 24:
                ZLogger.v("ACK-CMD_GET_STATUS");
                if (status == 2 || status == 1) {
                    ZLogger.w("CMD_GET_STATUS not support");
                    if (currentState == 2) {
                        setState(16);
                    }
                }
                break;
            case 1536:
                ZLogger.v("ACK-CMD_OTA_GET_DEVICE_INFO");
                if (status == 2 || status == 1) {
                    ZLogger.w("CMD_OTA_GET_DEVICE_INFO not support");
                    if (currentState == 1) {
                        setState(16);
                    }
                }
                break;
            case 1546:
                ZLogger.v("ACK-CMD_OTA_IMAGE_SIZE_INFO");
                if (status == 2 || status == 1) {
                    ZLogger.w("CMD_OTA_IMAGE_SIZE_INFO not support");
                    if (currentState == 3) {
                        setState(16);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void startDeviceInfoQuery() {
        super.startDeviceInfoQuery();
        // Command 1536 is sent with no payload; if it cannot be sent no reply will come, so the
        // chain stops at once in state 16.
        boolean isSend = getCommandSender().sendCmd((short) 1536, null);
        if (!isSend) {
            ZLogger.d(true, getDeviceInfo().toString());
            setState(16);
        }
    }

    @Override
    public void handlePacket(TransportLayerPacket packet) {
        super.handlePacket(packet);
        int opcode = packet.getOpcode();
        byte[] opcodePayload = packet.getPayload();
        byte[] parameters = packet.getParameters();

        ZLogger.d(String.format(Locale.US, "[0x%04X >>] %s", opcode,
                DataConverter.bytes2HexWithSeparate(parameters)));
        switch (opcode) {
            case 1536: {
                getDeviceInfo().setInfo(parameters);
                ZLogger.v(getDeviceInfo().toString());
                // State 1 marks the image-version request as pending; a failed send skips all
                // remaining steps.
                setState(1);
                boolean couldSend = getCommandSender().sendCmd((short) 1537, null);
                if (!couldSend) {
                    ZLogger.v(getDeviceInfo().toString());
                    setState(16);
                }
                break;
            }
            case 1537: {
                getDeviceInfo().appendImageVersionBytes(parameters);
                ZLogger.v(getDeviceInfo().toString());
                setState(3);
                boolean couldSend = getCommandSender().sendCmd((short) 1546, null);
                if (!couldSend) {
                    ZLogger.v(getDeviceInfo().toString());
                    setState(16);
                }
                break;
            }
            // Parameters {2, 0x64} give battery level 100. A one-byte {2} still finishes without
            // setting a level, and any other first byte leaves currentState at 2.
            case 0x0019: {
                if (currentState != 2) {
                    break;
                }
                if (parameters != null && parameters.length > 0 && parameters[0] == 2) {
                    if (parameters.length > 1) {
                        int level = parameters[1] & 0xff;
                        getDeviceInfo().setBatteryLevel(level);
                    }
                    setState(16);
                }
                break;
            }
            // The reply to request 1546 arrives as opcode 1544; an empty payload adds no sizes but
            // still moves on to the status request.
            case 1544: {
                if (currentState != 3) {
                    break;
                }
                if (parameters != null && parameters.length > 0) {
                    getDeviceInfo().appendImageSessionSizeBytes(parameters);
                    ZLogger.v(getDeviceInfo().toString());
                }

                setState(2);
                // Payload byte 2 matches the first byte that the 0x0019 handler requires before it
                // reads the level.
                boolean couldSend = getCommandSender().sendCmd((short) 24,
                        new byte[]{2});
                if (!couldSend) {
                    ZLogger.v(getDeviceInfo().toString());
                    setState(16);
                }
                break;
            }
        }
    }
}
