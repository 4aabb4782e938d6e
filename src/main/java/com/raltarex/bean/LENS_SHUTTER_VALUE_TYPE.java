/*
 * Maps 13 shutter-speed constants to codes 0 to 12, with a label table indexed by the same code.
 */
package com.raltarex.bean;

public enum LENS_SHUTTER_VALUE_TYPE {
    SHUTTER_UNKNOWN(0),
    SHUTTER_1_25(1),
    SHUTTER_1_50(2),
    SHUTTER_1_75(3),
    SHUTTER_1_100(4),
    SHUTTER_1_125(5),
    SHUTTER_1_150(6),
    SHUTTER_1_200(7),
    SHUTTER_1_500(8),
    SHUTTER_1_1000(9),
    SHUTTER_1_2000(10),
    SHUTTER_1_4000(11),
    SHUTTER_1_8000(12);

    /**
     * Index n is the label for code n. For example, 5 gives "1/125", and 0 gives "UNKNOWN".
     */
    public static String[] LENS_SHUTTER_VALUE={"UNKNOWN", "1/25", "1/50", "1/75", "1/100", "1/125",
            "1/150", "1/200", "1/500", "1/1000", "1/2000", "1/4000", "1/8000"};

    private int value;

    LENS_SHUTTER_VALUE_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * An index of 13 or more returns "UNKNOWN". A negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getStrValue(int index) {
        return index < LENS_SHUTTER_VALUE.length ? LENS_SHUTTER_VALUE[index] : LENS_SHUTTER_VALUE[0];
    }
}
