package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import shared.helpers.DateParser;

/**
 * Gathers sport records that arrive one per response(). It resolves them all when a 15 s timer
 * fires.
 */
public class HistorySport {

  private Promise promise;
  /**
   * Entries are only ever added, so records from earlier syncs come back again in later ones.
   */
  private HashMap<String, Sport> history = new HashMap<>();
  private ReactContext context;

  public HistorySport(ReactContext ctx){
    this.context = ctx;
  }

  public void send(ReadableMap data, Promise promise) {
    // A send() while a sync is pending is rejected and leaves the pending sync alone.
    if(this.promise ==  null) {
      this.promise = promise;
      byte[] command = null;
      if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
        command = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(
          4,
          DateParser.parseJSDateObjectToNativeDate(data)
        );
      } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2 ||
        KCTBluetoothManager.getInstance().getDeviceType() == 131074) {
        command = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack();
      }
      // The command is null for device types other than 1, 2 and 131074, and is sent anyway.
      KCTBluetoothManager.getInstance().sendCommand_a2d(command);
      // Each sync gets its own Timer thread. cancel() inside run() ends it after firing.
      Timer t = new Timer();
      // After 15000 ms, resolves with whatever has arrived. Records arriving later stay in history
      // for the next sync.
      t.schedule(new TimerTask() {
        @Override
        public void run() {
          if(HistorySport.this.promise != null) {
            HistorySport.this.promise.resolve(valuesSend());
            HistorySport.this.promise = null;
          }
          t.cancel();
        }
      }, 15000);
    } else {
      promise.reject(new Exception("Concurrency failure"));
    }
  }

  public void response(Object[] data) {
    try {
      // An empty-string data[0] is skipped. Any cast or unboxing failure drops the whole record;
      // it is printed, not thrown.
      if (!data[0].equals("")) {
        HashMap<String, Object> values = (HashMap<String, Object>) data[0];
        Sport sport = new Sport();

        // Swim records use "swim"-prefixed keys, so each field falls back to that key when the
        // plain one is absent.
        if (values.get("year") != null) {
          sport.year = (Integer) values.get("year");
        }else {
          sport.year = (Integer) values.get("swimYear");
        }

        if (values.get("day") != null) {
          sport.day = (Integer) values.get("day");
        }else {
          sport.day = (Integer) values.get("swimDay");
        }

        if (values.get("month") != null) {
          sport.month = (Integer) values.get("month");
        }else {
          sport.month = (Integer) values.get("swimMonth");
        }

        if (values.get("hour") != null) {
          sport.hour = (Integer) values.get("hour");
        }else {
          sport.hour = (Integer) values.get("swimHour");
        }

        if (values.get("minute") != null) {
          sport.minute = (Integer) values.get("minute");
        }else {
          sport.minute = (Integer) values.get("swimMinute");
        }

        if (values.get("second") != null) {
          sport.second = (Integer) values.get("second");
        }else {
          sport.second = (Integer) values.get("swimSecond");
        }

        if (values.get("sportTime") != null) {
          // Casting null to int throws, so a record lacking both keys is dropped.
          sport.sportTime = (int) values.get("sportTime");
        }else {
          sport.sportTime = (int) values.get("swimTime");
        }

        // Distance, steps and heart values have no swim fallback. Without them the record is
        // dropped.
        sport.sportDistance = (int) values.get("sportDistance");

        if (values.get("sportCalorie") != null) {
          // Integer division truncates, so 12345 becomes 12.
          sport.sportCalorie = (int) values.get("sportCalorie") / 1000;
        }else {
          sport.sportCalorie = (int) values.get("swimCalorie") / 1000;
        }
        sport.mode = (Integer) values.get("type");
        sport.sportStep = (int) values.get("sportStep");

        sport.maxHeart = (int) values.get("maxHeart");
        sport.avgHeart = (int) values.get("avgHeart");
        sport.minHeart = (int) values.get("minHeart");

        sport.maxStrideFrequency = (Integer) values.get("maxFrequency");
        sport.avgStrideFrequency = (Integer) values.get("avgFrequency");
        sport.minStrideFrequency = (Integer) values.get("minFrequency");

        if (values.get("maxPace") != null) {
          sport.maxPace = (Integer) values.get("maxPace");
        }else {
          sport.maxPace = (Integer) values.get("swimMaxPace");
        }

        if (values.get("avgPace") != null) {
          sport.avgPace = (Integer) values.get("avgPace");
        }else {
          sport.avgPace = (Integer) values.get("swimAvgPace");
        }

        if (values.get("minPace") != null) {
          sport.minPace = (Integer) values.get("minPace");
        }else {
          sport.minPace = (Integer) values.get("swimMinPace");
        }

        // The value must already be a Double. An Integer here throws ClassCastException.
        sport.startAltitude = (Double)values.get("startAltitudeNew");
        sport.endAltitude = (Double)values.get("endAltitudeNew");

        sport.swimmingStroke = ((Integer)values.get("paddlingNumber"));
        sport.swimmingEfficiency = (Integer)values.get("swimSwolf");

        sport.gpsNumber = (Integer)values.get("gpsNumber");

        sport.startHour = (Integer)values.get("startHour");
        sport.startMin = (Integer)values.get("startMin");
        sport.startSec = (Integer)values.get("startSec");
        sport.endHour = (Integer)values.get("endHour");
        sport.endMin = (Integer)values.get("endMin");
        sport.endSec = (Integer)values.get("endSec");

        if (values.get("hearRateList") != null){
          sport.heartRateArray = (ArrayList<HashMap<String, Object>>)values.get("hearRateList");
        }
        if (values.get("stepsList")!= null){
          sport.stepArray =  (ArrayList<HashMap<String, Object>>)values.get("stepsList");
        }
        if (values.get("gpsList")!= null){
          sport.gpsArray =  (ArrayList<Object>)values.get("gpsList");
        }
        if (values.get("kilometerSignList")!= null){
          sport.kilometreSignArray = (ArrayList<HashMap<String, Object>>)values.get("kilometerSignList");
        }
        if (values.get("paceList")!= null){
          sport.paceArray =  (ArrayList<HashMap<String, Object>>)values.get("paceList");
        }
        if (values.get("frequencyList")!= null){
          sport.strideFrequencyArray = (ArrayList<HashMap<String, Object>>)values.get("frequencyList");
        }
        if (values.get("swimDetailList")!= null){
          sport.swimmingArray = (ArrayList<HashMap<String, Object>>)values.get("swimDetailList");
        }

        // Key example: mode 1, 5 March 2024, 9:30:00 gives "1 2024-3-5 9:30:0". The first record
        // with a key wins, and repeats are ignored.
        if (!history.containsKey(sport.mode + " " + sport.year + "-" + sport.month + "-" + sport.day + " " + sport.hour + ":" + sport.minute + ":" + sport.second)) {
          history.put(sport.mode + " " + sport.year + "-" + sport.month + "-" + sport.day + " " + sport.hour + ":" + sport.minute + ":" + sport.second, sport);
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public WritableArray valuesSend(){
    WritableArray array = Arguments.createArray();
    for(Sport value : history.values()) {
      WritableMap sport = Arguments.createMap();
      sport.putInt("type", value.mode);

      Calendar calendar = Calendar.getInstance();
      // Calendar months are 0-based, so device month 3 becomes index 2. set() leaves MILLISECOND
      // at the current time's value. A null year or month throws on unboxing.
      calendar.set(value.year, value.month - 1, value.day, value.hour, value.minute, value.second);

      // Epoch milliseconds are sent as a double because the bridge map has no long setter.
      sport.putDouble("startDate", calendar.getTime().getTime());
      sport.putDouble("durationInSeconds", value.sportTime);
      sport.putInt("distanceInMeters", value.sportDistance);
      // Integer division, so 390 gives 6 and the remainder is dropped.
      sport.putInt("pace", value.avgPace / 60); // converter para minutos
      sport.putInt("steps", value.sportStep);
      // Already divided by 1000 in response(), so do not scale again.
      sport.putDouble("calories", value.sportCalorie); // convertido
      sport.putInt("maxHeartRate", value.maxHeart);
      sport.putInt("averageHeartRate", value.avgHeart);
      sport.putInt("minimumHeartRate", value.minHeart);

      array.pushMap(sport);
    }

    return  array;
  }

  /**
   * valuesSend() exports only some of these fields. The rest are parsed and held.
   */
  private class Sport {

    private int mode;
    private Integer year;
    private Integer month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private long sportTime;
    private  int sportDistance;
    private  int sportCalorie;
    private  Double startAltitude;
    private  Double endAltitude;
    private  int sportStep;

    private  int gpsNumber;

    private  int maxHeart;
    private  int avgHeart;
    private  int minHeart;
    private  Integer swimmingStroke;
    private  Integer swimmingEfficiency;
    private  Integer maxStrideFrequency;
    private  Integer avgStrideFrequency;
    private  Integer minStrideFrequency;

    private int maxPace;
    private int avgPace;
    private int minPace;
    private Integer startHour;
    private Integer startMin;
    private Integer startSec;
    private Integer endHour;
    private Integer endMin;
    private Integer endSec;
    private ArrayList<HashMap<String,Object>> heartRateArray;
    private ArrayList<HashMap<String,Object>> stepArray;
    private ArrayList<Object> gpsArray;
    private ArrayList<HashMap<String,Object>> kilometreSignArray;
    private ArrayList<HashMap<String,Object>> paceArray ;
    private ArrayList<HashMap<String,Object>> strideFrequencyArray ;
    private ArrayList<HashMap<String,Object>> swimmingArray ;
  }

}
