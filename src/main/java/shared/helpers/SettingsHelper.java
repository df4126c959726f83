package shared.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The firmware update's settings, kept in the app's preferences; each has a default until set.
 */
public class SettingsHelper {
    private final SharedPreferences preferences;

    public SettingsHelper(Context context) {
        preferences = context.getSharedPreferences("dfu_settings", Context.MODE_PRIVATE);
    }

    public boolean isDfuSuccessHintEnabled() {
        return preferences.getBoolean("dfu_success_hint", true);
    }

    public boolean isDfuHidDeviceEnabled() {
        return preferences.getBoolean("dfu_hid_device", false);
    }

    public int getDfuMaxReconnectTimes() {
        return preferences.getInt("dfu_max_reconnect_times", 3);
    }

    /** Empty for the watch's own OTA service. */
    public String getOtaServiceUUID() {
        return preferences.getString("ota_service_uuid", "");
    }

    /** Empty when images are not encrypted. */
    public String getDfuAesKey() {
        return preferences.getString("dfu_aes_key", "");
    }

    public boolean isDfuBreakpointResumeEnabled() {
        return preferences.getBoolean("dfu_breakpoint_resume", false);
    }

    public boolean isDfuAutomaticActiveEnabled() {
        return preferences.getBoolean("dfu_automatic_active", true);
    }

    public int getDfuLowBatteryThreshold() {
        return preferences.getInt("dfu_low_battery_threshold", 30);
    }

    public int getDfuBatteryLevelFormat() {
        return preferences.getInt("dfu_battery_level_format", 0);
    }

    public boolean isDfuThroughputEnabled() {
        return preferences.getBoolean("dfu_throughput", false);
    }

    public boolean isDfuMtuUpdateEnabled() {
        return preferences.getBoolean("dfu_mtu_update", true);
    }

    public boolean isDfuActiveAndResetAckEnabled() {
        return preferences.getBoolean("dfu_active_reset_ack", false);
    }

    public boolean isDfuConnectionParameterLatencyEnabled() {
        return preferences.getBoolean("dfu_connection_parameter_latency", false);
    }

    /** 0 or less picks the level recommended for the watch's chip. */
    public int getDfuBufferCheckLevel() {
        return preferences.getInt("dfu_buffer_check_level", 0);
    }

    /** 0 leaves the speed free. */
    public int getDfuSpeedControlLevel() {
        return preferences.getInt("dfu_speed_control_level", 0);
    }

    public boolean isWorkModePromptEnabled() {
        return preferences.getBoolean("work_mode_prompt", false);
    }
}
