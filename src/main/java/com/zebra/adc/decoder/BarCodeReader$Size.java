package com.zebra.adc.decoder;

/**
 * Image Data Frame Size
 */
public class BarCodeReader$Size {
    public int width;
    public int height;
    final BarCodeReader reader;

    /**
     * Sets the dimensions for image frames.
     *
     * @param w the photo width (pixels)
     * @param h the photo height (pixels)
     */
    public BarCodeReader$Size(BarCodeReader paramReader, int w, int h) {
        reader = paramReader;
        width = w;
        height = h;
    }

    /**
     * Equality uses only width and height and ignores reader, so sizes from different readers
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BarCodeReader$Size)) {
            return false;
        }

        BarCodeReader$Size s = (BarCodeReader$Size) obj;
        return width == s.width && height == s.height;
    }

    /**
     * This matches equals. For example, 640x480 hashes to 640*32713+480 = 20936800.
     */
    @Override
    public int hashCode() {
        return width * 32713 + height;
    }
}
