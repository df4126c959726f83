package app.ble;

/** Held by BleBluetooth for the UART link; nothing is called on it. */
public class UartHelper {
}
