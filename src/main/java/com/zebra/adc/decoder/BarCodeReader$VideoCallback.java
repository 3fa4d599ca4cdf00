package com.zebra.adc.decoder;

/**
 * It takes the same arguments as onPictureTaken but is called once per video frame.
 */
public interface BarCodeReader$VideoCallback {
    /**
     * Called as video frames are delivered.
     *
     * @param data   The contents of the video frame.
     * @param reader The barcode reader that the video frame is from.
     */
    public void onVideoFrame(int width, int height, int bits, byte[] data, BarCodeReader reader);

}
