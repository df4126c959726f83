/*
 * Base for OTA states. Subclasses send through the injected CommandSender, record progress with
 * setState, and override handleAck and handlePacket. By default these only log or do nothing.
 * startDeviceInfoQuery swaps in an empty DeviceInfo, so replies from an earlier query are not
 * mixed into the new one.
 */
package app.ota;

import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.core.logger.ZLogger;

/**
 * An OTA state: stateId names it, currentState is the step reached. It sends its commands through
 * the command sender and keeps what the device's replies tell in the device info.
 */
public abstract class OtaBaseState {

    /** Sends one command to the device; false when it could not be sent. */
    public interface CommandSender {
        boolean sendCmd(short opcode, byte[] parameters);
    }

    protected int stateId;
    protected int currentState;
    /**
     * Null until setCommandSender is called.
     */
    private CommandSender commandSender;
    private DeviceInfo deviceInfo = new DeviceInfo();

    public CommandSender getCommandSender() {
        return commandSender;
    }

    public void setCommandSender(CommandSender commandSender) {
        this.commandSender = commandSender;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    protected void setState(int state) {
        // The log line is written before the assignment, so it shows both the old step and the new
        // one.
        ZLogger.v("state " + stateId + ": " + currentState + " -> " + state);
        currentState = state;
    }

    /** A new query gathers its info afresh. */
    public void startDeviceInfoQuery() {
        // Anyone who got the earlier object from getDeviceInfo keeps it; later replies go only to
        // the new one.
        deviceInfo = new DeviceInfo();
    }

    public void handleAck(AckPacket ackPacket) {
        ZLogger.v("ack " + ackPacket.getToAckId() + " status " + ackPacket.getStatus());
    }

    public void handlePacket(TransportLayerPacket packet) {
    }
}
