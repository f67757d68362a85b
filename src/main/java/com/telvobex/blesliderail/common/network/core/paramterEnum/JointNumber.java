/*
 * Maps joint names to fixed integer codes 1 to 6, usable in both directions.
 */
package com.telvobex.blesliderail.common.network.core.paramterEnum;

/**
 * 关节序列号，分别为:<br/>
 * 1.ROW;<br/>
 * 2.TRACK;<br/>
 * 3.PITCH;<br/>
 * 4.ALL;<br/>
 * 5.FOCUS;<br/>
 * 6.ZOOM;
 */
public enum JointNumber {
    ROW(1), TRACK(2), PITCH(3), ALL(4), FOCUS(5), ZOOM(6);

    private final int value;

    JointNumber(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Inverse of getValue: codes 1 to 6 map back to their constant, and any other code, such as
     * the -1 in JsonBean's placeholder, throws a RuntimeException instead of returning null.
     */
    public static JointNumber getInstance(int value) {
        switch (value) {
            case 1:
                return ROW;
            case 2:
                return TRACK;
            case 3:
                return PITCH;
            case 4:
                return ALL;
            case 5:
                return FOCUS;
            case 6:
                return ZOOM;
            default:
                throw new RuntimeException("Error in enumeration value!");
        }
    }

    @Override
    public String toString() {
        return name();
    }
}
