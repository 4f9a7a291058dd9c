package unnamed;

public final class EncodeResult {
    // null when the encoder gave no matrix
    public final ModuleMatrix matrix;

    public EncodeResult(ModuleMatrix matrix) {
        this.matrix = matrix;
    }
}
