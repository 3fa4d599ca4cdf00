package com.zebra.adc.decoder;

/**
 * Unlike the picture and video callbacks, no frame size comes with the data.
 */
public interface BarCodeReader$PreviewCallback {
    /**
     * Called as preview frames are displayed.
     *
     * @param data   The contents of the preview frame.
     * @param reader The barcode reader that the preview frame is from.
     */
    public void onPreviewFrame(byte[] data, BarCodeReader reader);
}
