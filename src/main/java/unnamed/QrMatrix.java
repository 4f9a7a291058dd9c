/*
 * Holds a rendered code and shares the bits array rather than copying it. Byte y * stride + x / 8
 * holds pixel x of row y. For example, x 10 is bit 7 - 2 = 5 of byte 1 in its row.
 */
package unnamed;

/**
 * A rendered QR code: height rows of stride bytes, pixel x in bit 7 - (x & 7) of byte x / 8,
 * for a code of size modules drawn at scale pixels each.
 */
public final class QrMatrix {
    public final byte[] bits;
    public final int width;
    public final int stride;
    public final int height;
    public final int size;
    public final int scale;

    public QrMatrix(byte[] bits, int width, int stride, int height, int size, int scale) {
        this.bits = bits;
        this.width = width;
        this.stride = stride;
        this.height = height;
        this.size = size;
        this.scale = scale;
    }
}
