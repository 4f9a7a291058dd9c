package unnamed;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * The encoder's square module grid; get answers 1 for a dark module.
 */
public final class ModuleMatrix {
    public final int size;
    private final ByteMatrix matrix;

    public ModuleMatrix(ByteMatrix matrix) {
        this.matrix = matrix;
        this.size = matrix.getWidth();
    }

    public int get(int x, int y) {
        return this.matrix.get(x, y);
    }
}
