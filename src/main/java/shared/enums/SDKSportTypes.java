/*
 * Pairs each sport constant with an integer code. Codes 1 to 28 run in sequence, while VOLLEYBALL
 * and BASEBALL use 50 and 51 even though they are declared earlier. fromInt turns a code back into
 * its constant.
 */
package shared.enums;

public enum SDKSportTypes {
    WALKING(1),
    RUNNING(2),
    RUN_INSIDE(3),
    CLIMBING(4),
    CROSS_RUN(5),
    HALF_MARATHON(6),
    MARATHON(7),
    JUMP_ROPE(8),
    BADMINTON(9),
    BASKETBALL(10),
    CYCLING(11),
    SKATING(12),
    FITNESS(13),
    YOGA(14),
    TENNIS(15),
    PINGPONG(16),
    FOOTBALL(17),
    SWIMMING(18),
    SEX(19),
    CYCLE_INSIDE(20),
    WALK_INSIDE(21),
    VOLLEYBALL(50),
    BASEBALL(51),
    FREE_TRAINING(22),
    TREADMILL(23),
    PADDLE(24),
    ELLIPTICAL(25),
    STAIRS(26),
    OTHER(27),
    GOLF(28);

    private final int value;

    SDKSportTypes(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order. A code with no match, such as 0 or 29, falls back
     * to OTHER, which also owns code 27.
     */
    public static SDKSportTypes fromInt(int value) {
       for (SDKSportTypes type : SDKSportTypes.values()) {
           if (type.getValue() == value) {
               return type;
           }
       }

       return SDKSportTypes.OTHER;
    }
}
