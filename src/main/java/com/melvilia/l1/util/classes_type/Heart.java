/*
 * Holds one heart-rate reading with the day, month, year, hour, minute and second it belongs to,
 * plus a separate numeric timestamp. The constructor sets every field and there are no setters, so
 * a reading never changes after it is built; toString prints all fields for logging.
 */
package com.melvilia.l1.util.classes_type;

public class Heart {
  private int day;
  private int minute;
  private int second;
  private int year;
  private int heartRate;
  private int month;
  private int hour;
  private double timestamp;

  /**
   * Arguments come in a mixed order (day, minute, second, year, heartRate, month, hour,
   * timestamp), so callers must match positions exactly, because swapping two ints still compiles.
   */
  public Heart(int day, int minute, int second, int year, int heartRate, int month, int hour, double timestamp) {
    this.day = day;
    this.minute = minute;
    this.second = second;
    this.year = year;
    this.heartRate = heartRate;
    this.month = month;
    this.hour = hour;
    this.timestamp = timestamp;
  }

  public int getDay() {
    return day;
  }

  public int getMinute() {
    return minute;
  }

  public int getSecond() {
    return second;
  }

  public int getYear() {
    return year;
  }

  public int getHeartRate() {
    return heartRate;
  }

  public int getMonth() {
    return month;
  }

  public double getTimestamp() {
    return timestamp;
  }

  public int getHour() {
    return hour;
  }

  @Override
  public String toString() {
    return "Heart{" +
      "day=" + day +
      ", minute=" + minute +
      ", second=" + second +
      ", year=" + year +
      ", hour=" + hour +
      ", heartRate=" + heartRate +
      ", month=" + month +
      ", timestamp=" + timestamp +
      '}';
  }
}
