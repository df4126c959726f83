package com.melvilia.ts38.helpers.enums;

/**
 * Native sport ids. They are not contiguous (7 is absent), and 13 is used twice.
 */
public enum SportTypes {

    WALKING(0),                 //步行（有氧）
    RUNNING(1),         //跑步（有氧）
    CYCLING(2),                 //骑行
    SKIPPING(3),                //跳绳
    BADMINTON(4),               //羽毛球
    BASKETBALL(5),              //篮球
    FOOTBALL(6),                //足球
    CLIMBING(8),                //爬山
    TENNIS(9),                  //网球
    RUGBY(10),                   //橄榄球
    GOLF(11),          //高尔夫
    YOGA(12),           //瑜伽
    FITNESS(13),       //有氧运动
    DANCING(14),       //跳舞
    BASEBALL(15),                //棒球
    ELLIPTICAL(16),             //椭圆机（老）
    INDOOR_BIKE(17),            //自行车（骑行机）
    INDOOR_RUNNING(27),  // 室内跑步
    FREE_TRAINING(18),                 //自由训练
    /**
     * Shares 13 with FITNESS, so the value alone cannot tell the two apart.
     */
    ROWING_MACHINE(13);    //划船机


    private final int value;

    SportTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the input unchanged when some entry carries it, otherwise 18. For example, 27 gives
     * 27 and 7 gives 18.
     */
    public static byte fromInt(int value) {
        for (SportTypes type : values()) {
            if (type.getValue() == value) {
                return (byte) type.getValue();
            }
        }
        return (byte) FREE_TRAINING.getValue();
    }
}
