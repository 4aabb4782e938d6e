/*
 * Maps 26 iris constants to codes 0x0 to 0x19, and keeps a parallel label table whose index is the
 * same code.
 */
package com.raltarex.bean;

public enum LENS_IRIS_VALUE_TYPE {
    IRIS_F1P2(0x0),
    IRIS_F1P4(0x1),
    IRIS_F1P7(0x2),
    IRIS_F1P8(0x3),
    IRIS_F2(0x4),
    IRIS_F2P2(0x5),
    IRIS_F2P5(0x6),
    IRIS_F2P8(0x7),
    IRIS_F3P2(0x8),
    IRIS_F3P5(0x9),
    IRIS_F4(0xa),
    IRIS_F4P5(0xb),
    IRIS_F5(0xc),
    IRIS_F5P6(0xd),
    IRIS_F6P3(0xe),
    IRIS_F7P1(0xf),
    IRIS_F8(0x10),
    IRIS_F9(0x11),
    IRIS_F10(0x12),
    IRIS_F11(0x13),
    IRIS_F13(0x14),
    IRIS_F14(0x15),
    IRIS_F16(0x16),
    IRIS_F18(0x17),
    IRIS_F20(0x18),
    IRIS_F22(0x19);

    private int value;

    /**
     * Position n holds the label for code n. For example, code 0xa (IRIS_F4) gives "F4.0". Any new
     * constant needs its label at the matching index.
     */
    public static String[] LENS_IRIS_VALUE = {
            "F1.2", "F1.4", "F1.7",
            "F1.8", "F2.0", "F2.2",
            "F2.5", "F2.8", "F3.2",
            "F3.5", "F4.0", "F4.5",
            "F5.0", "F5.6", "F6.3",
            "F7.1", "F8.0", "F9.0",
            "F10.0", "F11.0", "F13.0",
            "F14.0", "F16.0", "F18.0",
            "F20.0", "F22.0"
    };

    LENS_IRIS_VALUE_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }


    /**
     * An index at or past the table length falls back to "F1.2". A negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getStrValue(int index) {
        return index < LENS_IRIS_VALUE.length ? LENS_IRIS_VALUE[index] : LENS_IRIS_VALUE[0];
    }

}
