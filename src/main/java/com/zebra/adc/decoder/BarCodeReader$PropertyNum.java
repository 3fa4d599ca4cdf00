/*
 * Holds integer codes that identify built-in barcode reader properties, one public constant per
 * property.
 */
package com.zebra.adc.decoder;

/**
 * Built-In Barcode Reader Properties Numbers
 */
public class BarCodeReader$PropertyNum {
    public static final int MODEL_NUMBER = 0x1;
    public static final int SERIAL_NUM = 0x2;
    public static final int MAX_FRAME_BUFFER_SIZE = 0x3;
    public static final int HORIZONTAL_RES = 0x4;
    public static final int VERTICAL_RES = 0x5;
    public static final int IMGKIT_VER = 0x6;
    public static final int ENGINE_VER = 0x7;
    /**
     * The codes are not contiguous: they jump from 0x7 to 0x0B here, then to 0x13 and 0x63, so
     * they cannot be treated as a range.
     */
    public static final int BTLD_FW_VER = 0x0B;
    public static final int ENGINE_STATUS = 0x13;
    public static final int SDL_VER = 0x63;
}
