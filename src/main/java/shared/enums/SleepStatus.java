/*
 * Three sleep states: awake, light sleep and deep sleep, with ordinals 0 to 2.
 */
package shared.enums;

public enum SleepStatus {
    awake,
    light_sleep,
    deep_sleep
}
