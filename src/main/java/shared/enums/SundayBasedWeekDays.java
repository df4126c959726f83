/*
 * Declares seven weekday constants from dom to sab, so ordinal 0 is dom and 6 is sab.
 */
package shared.enums;

public enum SundayBasedWeekDays {
    // from sunday
    dom, seg, ter, qua, qui, sex, sab
}
