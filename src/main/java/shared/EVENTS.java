/*
 * Enumerates event kinds for device scanning and connection, sport sessions, realtime heart rate,
 * watch face upload, firmware updates, battery and glucose readings.
 */
package shared;

public enum EVENTS {
    SCANNED_DEVICES,
    BLOOD_PRESSURE_DATA,
    SCAN_COMPLETE,
    CONNECTED_DEVICE,
    DISCONNECTED_DEVICE,
    MOTION_FEEDBACK,
    RESUME_SPORT,
    END_SPORT,
    STOP_SPORT,
    REALTIME_HEART,
    ON_WATCHFACE_UPLOAD_PROGRESS,
    ON_FIRMWARE_UPDATE_ERROR,
    ON_FIRMWARE_UPDATE_SUCCESS,
    ON_FIRMWARE_UPDATE_PROGRESS,
    ON_BATTERY_INFO,
    ON_MEASURE_GLUCOSE,
}
