/*
 * Holds one recorded workout: a start timestamp, hour-minute start and end pairs, a type and
 * totals, min/avg/max groups, record counts, and lists of detail beans. Every field is a plain
 * mutable value set on its own. No method checks that a count matches its list's size, that min ≤
 * avg ≤ max, or that the end follows the start. The class only moves values between whoever parses
 * the data and whoever reads or logs it.
 */
package com.dradanor.oplayerlibrary.bean;

import java.util.List;

public class SportModel {
    /**
     * Has no initializer, so it is false until setHasGps runs. Nothing ties it to gpsCount or
     * gpsList, so callers must keep the three consistent themselves.
     */
    private boolean hasGps;
    /**
     * The year through second fields form a full start timestamp, while startHour and startMinute
     * repeat the hour and minute. The two are set separately and can disagree.
     */
    private int year;// 开始运动时间
    private int month;// 开始运动时间
    private int day;// 开始运动时间
    private int hour;// 开始运动时间
    private int minute;// 开始运动时间
    private int second;// 开始运动时间
    private int startHour;// 开始运动时间
    private int startMinute;// 开始运动时间
    /**
     * With only an hour and a minute, an end earlier than the start (start 23:40, end 00:20)
     * cannot be told apart from a workout that crosses midnight. The duration is kept separately
     * in sportTime.
     */
    private int endHour;// 结束运动时间
    private int endMinute;// 结束运动时间
    private int sportType = 0;//运动类型
    private int sportTime = 0;//运动时长
    private int sportDistance = 0;//运动距离
    private int sportStep = 0;//运动步数
    /**
     * The only fractional total; every other total is an int.
     */
    private float sportCalorie = 0;
    /**
     * Heart, frequency and pace each come as max, avg and min ints that default to 0. An unset
     * group therefore reads as all zeros rather than as missing.
     */
    private int maxHeart = 0;
    private int avgHeart = 0;
    private int minHeart = 0;
    private int maxFrequency = 0;
    private int avgFrequency = 0;
    private int minFrequency = 0;
    private int maxPace = 0;
    private int avgPace = 0;
    private int minPace = 0;
    /**
     * These counts are stored apart from the lists below. For example, gpsCount can hold 120 while
     * gpsList is still null, so use the list's own size when iterating.
     */
    private int gpsCount = 0;
    private int hrCount = 0;
    private int kilometerCount = 0;
    private int stepCount = 0;
    /**
     * Has no matching list field in this class.
     */
    private int detailsCount = 0;
    /**
     * All five lists start as null, not empty, and the setters keep the caller's list by
     * reference. Callers must check for null and should not change a list after passing it in.
     */
    private List<String> gpsList = null;
    private List<KilometerBean> kilometerList = null;
    private List<StepBean> stepList = null;
    private List<HeartRateBean> heartList = null;
    /**
     * Filled only through setSwimBeanList, so it stays null for any workout where no swim data was
     * set.
     */
    private List<SwimBean> swimBeanList = null;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getSportType() {
        return sportType;
    }

    public int getSportTime() {
        return sportTime;
    }

    public int getSportDistance() {
        return sportDistance;
    }


    public int getSportStep() {
        return sportStep;
    }

    /**
     * Returns the float total as stored; nothing here rounds it.
     */
    public float getSportCalorie() {
        return sportCalorie;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public int getMinHeart() {
        return minHeart;
    }

    public int getMaxFrequency() {
        return maxFrequency;
    }

    public int getAvgFrequency() {
        return avgFrequency;
    }

    public int getMinFrequency() {
        return minFrequency;
    }

    public int getMaxPace() {
        return maxPace;
    }

    public int getAvgPace() {
        return avgPace;
    }

    public int getMinPace() {
        return minPace;
    }

    public int getGpsCount() {
        return gpsCount;
    }

    public int getHrCount() {
        return hrCount;
    }


    /**
     * Returns the stored stepCount, which is distinct from the sportStep total. Neither value is
     * derived from stepList.
     */
    public int getStepCount() {
        return stepCount;
    }

    public int getDetailsCount() {
        return detailsCount;
    }

    public List<String> getGpsList() {
        return gpsList;
    }

    public List<KilometerBean> getKilometerList() {
        return kilometerList;
    }

    public List<StepBean> getStepList() {
        return stepList;
    }

    public List<HeartRateBean> getHeartList() {
        return heartList;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setSportDistance(int sportDistance) {
        this.sportDistance = sportDistance;
    }

    public void setSportStep(int sportStep) {
        this.sportStep = sportStep;
    }

    public void setSportCalorie(float sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    public void setMaxFrequency(int maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    public void setAvgFrequency(int avgFrequency) {
        this.avgFrequency = avgFrequency;
    }

    public void setMinFrequency(int minFrequency) {
        this.minFrequency = minFrequency;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    public void setMinPace(int minPace) {
        this.minPace = minPace;
    }

    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    public void setHrCount(int hrCount) {
        this.hrCount = hrCount;
    }


    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setDetailsCount(int detailsCount) {
        this.detailsCount = detailsCount;
    }

    public void setGpsList(List<String> gpsList) {
        this.gpsList = gpsList;
    }

    public void setKilometerList(List<KilometerBean> kilometerList) {
        this.kilometerList = kilometerList;
    }

    public void setStepList(List<StepBean> stepList) {
        this.stepList = stepList;
    }

    public void setHeartList(List<HeartRateBean> heartList) {
        this.heartList = heartList;
    }

    public boolean isHasGps() {
        return hasGps;
    }

    public void setHasGps(boolean hasGps) {
        this.hasGps = hasGps;
    }

    /**
     * Not derived from kilometerList. A caller that sets the list should also set this count if
     * readers rely on it.
     */
    public int getKilometerCount() {
        return kilometerCount;
    }

    public void setKilometerCount(int kilometerCount) {
        this.kilometerCount = kilometerCount;
    }


    public List<SwimBean> getSwimBeanList() {
        return swimBeanList;
    }

    public void setSwimBeanList(List<SwimBean> swimBeanList) {
        this.swimBeanList = swimBeanList;
    }

    /**
     * Concatenates every field, including whole lists through their elements' toString. The output
     * grows with the list sizes and shows null for unset lists.
     */
    @Override
    public String toString() {
        return "SportModel{" +
                "hasGps=" + hasGps +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", sportType=" + sportType +
                ", sportTime=" + sportTime +
                ", sportDistance=" + sportDistance +
                ", sportStep=" + sportStep +
                ", sportCalorie=" + sportCalorie +
                ", maxHeart=" + maxHeart +
                ", avgHeart=" + avgHeart +
                ", minHeart=" + minHeart +
                ", maxFrequency=" + maxFrequency +
                ", avgFrequency=" + avgFrequency +
                ", minFrequency=" + minFrequency +
                ", maxPace=" + maxPace +
                ", avgPace=" + avgPace +
                ", minPace=" + minPace +
                ", gpsCount=" + gpsCount +
                ", hrCount=" + hrCount +
                ", kilometerCount=" + kilometerCount +
                ", stepCount=" + stepCount +
                ", detailsCount=" + detailsCount +
                ", gpsList=" + gpsList +
                ", kilometerList=" + kilometerList +
                ", stepList=" + stepList +
                ", heartList=" + heartList +
                ", swimBeanList=" + swimBeanList +
                '}';
    }
}
