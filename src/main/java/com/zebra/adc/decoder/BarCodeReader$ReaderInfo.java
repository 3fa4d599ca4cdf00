package com.zebra.adc.decoder;

public class BarCodeReader$ReaderInfo {
    /**
     * The direction that the camera faces. It should be BCRDR_FACING_BACK or
     * BCRDR_FACING_FRONT.
     */
    public static final int BCRDR_FACING_BACK = 0;
    /**
     * These are the only two facing values defined, and facing holds one of them.
     */
    public static final int BCRDR_FACING_FRONT = 1;
    /**
     * The facing of the camera.
     *
     * @see #BCRDR_FACING_BACK
     * @see #BCRDR_FACING_FRONT
     */
    public int facing;
    /**
     * The orientation of the camera image.
     */
    public int orientation;
}
