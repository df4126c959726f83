/*
 * Translates sport ids in both directions between the watch's native numbering and the SDK's sport
 * types. mapSportType first passes the incoming id through SportTypes.fromInt, which turns any id
 * with no SportTypes entry into 18, and then switches on the result. mapSDKToNativeSportTypes
 * switches on the SDK enum and returns a native byte. The two methods are not inverses: several
 * ids collapse onto one type in each direction, so a value sent to the watch may read back as a
 * different SDK type.
 */
package com.melvilia.ts38.helpers;

import com.melvilia.ts38.helpers.enums.SportTypes;

import shared.enums.SDKSportTypes;

public class SportMapper {
    //native sport type -> SDK sport type
    public static int mapSportType(int sportType) {
        // Ids such as 7, 19 or 26 have no SportTypes entry, so fromInt gives 18 and the switch
        // lands on FREE_TRAINING.
        byte sportByte = SportTypes.fromInt(sportType);

        switch (sportByte) {
            case (byte) 0:
                return SDKSportTypes.WALKING.getValue();
            case (byte) 1:
                return SDKSportTypes.RUNNING.getValue();
            case (byte) 2:
                return SDKSportTypes.CYCLING.getValue();                                                    //骑行
            case (byte) 3:
                return SDKSportTypes.JUMP_ROPE.getValue();                                                  //绳跳
            case (byte) 4:
                return SDKSportTypes.BADMINTON.getValue();                                                  //羽毛球
            case (byte) 5:
                return SDKSportTypes.BASKETBALL.getValue();                                                 //篮球
            case (byte) 6:
                return SDKSportTypes.FOOTBALL.getValue();                                                   //足球
            case (byte) 8:
                return SDKSportTypes.CLIMBING.getValue();                                                    //爬山
            case (byte) 9:
                return SDKSportTypes.TENNIS.getValue();                                                     //网球
            case (byte) 11:
                return SDKSportTypes.GOLF.getValue();                                                       //高尔夫球
            case (byte) 12:
                return SDKSportTypes.YOGA.getValue();                                                       //瑜伽
            // ROWING_MACHINE shares id 13, so both it and FITNESS read back as FITNESS.
            case (byte) 13:
                return SDKSportTypes.FITNESS.getValue();
            case (byte) 15:
                return SDKSportTypes.BASEBALL.getValue();                                                   //棒球
            // Both 16 (ELLIPTICAL) and 17 (INDOOR_BIKE) read back as CYCLE_INSIDE, so the SDK side
            // cannot tell them apart.
            case (byte) 16:
                return SDKSportTypes.CYCLE_INSIDE.getValue();                                               //椭圆机
            case (byte) 17:
                return SDKSportTypes.CYCLE_INSIDE.getValue();                                               //椭圆机（新）
            // Read-back partner of RUN_INSIDE, which sends 27 through INDOOR_RUNNING; TREADMILL
            // also sends 27, so it reads back as RUN_INSIDE.
            case (byte) 27:
                return SDKSportTypes.RUN_INSIDE.getValue();                                                 //室内跑步
            // 10 (RUGBY) and 14 (DANCING) pass fromInt unchanged but have no case, so they also
            // fall to FREE_TRAINING, as 18 itself does.
            case (byte) 18://自由训练
            default:
                return SDKSportTypes.FREE_TRAINING.getValue();
        }
    }

    /**
     * Not an exact inverse of mapSportType, because several SDK types share one native id.
     * MARATHON sends 1 and reads back as RUNNING; HALF_MARATHON sends 2 and reads back as CYCLING.
     */
    public static byte mapSDKToNativeSportTypes(int sportType) {
        switch (SDKSportTypes.fromInt(sportType)) {
            case WALKING:
                return (byte) SportTypes.WALKING.getValue();          //步行全参
            case RUN_INSIDE:
                // INDOOR_RUNNING carries 27, the id that mapSportType maps back to RUN_INSIDE.
                return (byte) SportTypes.INDOOR_RUNNING.getValue();
            case CYCLING:
                return (byte) SportTypes.CYCLING.getValue();          //骑行
            case RUNNING:
                return (byte) SportTypes.RUNNING.getValue();          //跑步
            case CROSS_RUN:
                // Sends 16, which mapSportType returns as CYCLE_INSIDE, not CROSS_RUN.
                return (byte) SportTypes.ELLIPTICAL.getValue();       //交叉跑
            case CYCLE_INSIDE:
                // 17 is INDOOR_BIKE's id, so this type round-trips back to CYCLE_INSIDE.
                return 17;   //自行车（骑行机）
            case GOLF:
                return (byte) SportTypes.GOLF.getValue();             //高尔夫
            case FOOTBALL:
                return (byte) SportTypes.FOOTBALL.getValue();         //足球
            case JUMP_ROPE:
                // The SDK's JUMP_ROPE is SKIPPING natively, id 3, which mapSportType maps back to
                // JUMP_ROPE.
                return (byte) SportTypes.SKIPPING.getValue();         //跳绳
            case TENNIS:
                return (byte) SportTypes.TENNIS.getValue();           //网球
            case CLIMBING:
                return (byte) SportTypes.CLIMBING.getValue();         //爬山
            case BASKETBALL:
                return (byte) SportTypes.BASKETBALL.getValue();       //篮球
            case WALK_INSIDE:     //室内步行
                // 26 has no SportTypes entry, so it reads back as FREE_TRAINING.
                return 26;
            case BASEBALL:
                return (byte) SportTypes.BASEBALL.getValue();         //棒球
            case FITNESS:
                return (byte) SportTypes.FITNESS.getValue();
            case TREADMILL:
                return 27;    //跑步机
            case YOGA:
                return (byte) SportTypes.YOGA.getValue();             //瑜伽
            case SWIMMING:
                // 7 is likewise absent from SportTypes, so SWIMMING reads back as FREE_TRAINING.
                return 7;
            case HALF_MARATHON:
                return (byte) SportTypes.CYCLING.getValue();
            case MARATHON:
                return (byte) SportTypes.RUNNING.getValue();
            case ELLIPTICAL:
                // Reads back as CYCLE_INSIDE, the same as CROSS_RUN.
                return (byte) SportTypes.ELLIPTICAL.getValue();       //椭圆机
            case BADMINTON:
                return (byte) SportTypes.BADMINTON.getValue();        //羽毛球
            case FREE_TRAINING:
            default:
                // 18 is FREE_TRAINING's id, the same value fromInt falls back to for unknown
                // native ids.
                return 18;
        }
    }
}
