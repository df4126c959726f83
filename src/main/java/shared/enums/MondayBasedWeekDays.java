/*
 * Declares seven weekday constants from dom to seg, so ordinal 0 is dom and 6 is seg.
 */
package shared.enums;

public enum MondayBasedWeekDays {
    dom, sab, sex, qui, qua, ter, seg
}
