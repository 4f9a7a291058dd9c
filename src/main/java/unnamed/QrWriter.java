package unnamed;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Map;

public final class QrWriter {
    private QrWriter() {
    }

    /**
     * Encodes at level M, since the centre logo blanks modules that level L can't restore.
     */
    @SuppressWarnings("unchecked")
    public static EncodeResult encode(String content, Map hints) throws EncodeException {
        try {
            ByteMatrix matrix = Encoder.encode(content, ErrorCorrectionLevel.M, (Map<EncodeHintType, ?>) hints).getMatrix();
            return new EncodeResult(matrix == null ? null : new ModuleMatrix(matrix));
        } catch (WriterException e) {
            throw new EncodeException(e);
        }
    }
}
