package com.zebra.adc.decoder;

/**
 * Implementations get width, height and bits along with the raw picture bytes.
 */
public interface BarCodeReader$PictureCallback {
    /**
     * Called when a picture has been completed.
     *
     * @param data   A byte array of the picture.
     * @param reader The barcode reader that takes the picture.
     */
    public void onPictureTaken(int width, int height, int bits, byte[] data,
                               BarCodeReader reader);
}
