/*
 * Since the ordinals matter, new constants go after RING_HAND, which has ordinal 30, and none may
 * be moved or removed.
 */
package com.obvelio.watchFace.item;

/**
 * How an item draws its value. WatchFaceView also switches on the ordinals (2, 4, 8 and 24 to 26
 * for text, 4, 19 and 27 to 30 for clock hands), so the order is part of the format: the unnamed
 * places are held by STYLE_n.
 */
public enum ItemStyle {
    OUTER_ICON,
    SIMPLE_PROGRESS,
    OUTER_NUMSTRING,
    EVENT_DIAL_REFRESH,
    VALUE_WITH_UINT_NUMSTRING,
    DYNAMIC_FLUSH,
    /**
     * Each STYLE_n sits at ordinal n, e.g. STYLE_19 is 19, one of the hand ordinals.
     */
    STYLE_6,
    STYLE_7,
    OUTER_FLOATSTRING,
    STYLE_9,
    STYLE_10,
    STYLE_11,
    STYLE_12,
    STYLE_13,
    STYLE_14,
    STYLE_15,
    STYLE_16,
    STYLE_17,
    STYLE_18,
    STYLE_19,
    STYLE_20,
    STYLE_21,
    STYLE_22,
    STYLE_23,
    FIX_POS_NUMSTRING,
    OUTER_NUMSTRING_WITH_UNIT,
    FIX_POS_NUMSTRING_WITH_UNIT,
    POINT_LIST_HAND,
    ROTATED_HAND,
    ROTARY_HAND,
    RING_HAND
}
