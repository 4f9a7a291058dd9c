package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class QrCodeWriterTest {
    private static boolean dark(byte[] bits, int stride, int x, int y) {
        // Java parses this as (byte >> (7 - (x & 7))) & 1, so sign extension of the byte cannot
        // affect the result. Example: x 10 in row 0 reads bit 5 of byte 1.
        return (bits[y * stride + x / 8] >> 7 - (x & 7) & 1) == 1;
    }

    // Reads the bitmap back the way a scanner would.
    private static String decode(QrMatrix qr) throws Exception {
        int[] pixels = new int[qr.width * qr.height];
        for (int y = 0; y < qr.height; y++) {
            for (int x = 0; x < qr.width; x++) {
                // Dark pixels become opaque black and light ones opaque white, giving the reader a
                // plain black-on-white image.
                pixels[y * qr.width + x] = dark(qr.bits, qr.stride, x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.width, qr.height, pixels)));
        return new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, true)).getText();
    }

    @Test
    public void codesDecodeBackToTheirText() throws Exception {
        String url = "https://1tab.example/pedido/000123?mesa=12&total=45.90";
        // The leading spaces and trailing newline must be stripped; otherwise the decoded text
        // would not equal url.
        assertEquals(url, decode(QrCodeWriter.encode("  " + url + "\n", 300)));
        // The en dash and accented letters must survive, so they must be encoded in a form that
        // the reader decodes back to the same characters.
        assertEquals("Mesa 5 – café ñandú", decode(QrCodeWriter.encode("Mesa 5 – café ñandú", 240)));
    }

    @Test
    public void blankAndOversizedTextGivePlaceholders() throws Exception {
        assertEquals("1tab://empty", decode(QrCodeWriter.encode(" \t ", 200)));
        // 3000 bytes is more than the largest QR code holds in byte mode, so the fixed overflow
        // link must be drawn instead.
        assertEquals("1tab://overflow", decode(QrCodeWriter.encode("x".repeat(3000), 200)));
    }

    @Test
    public void drawTextSetsAndErasesGlyphPixels() {
        int width = 96;
        int height = 30;
        int stride = 12;
        byte[] bits = new byte[stride * height];
        QrCodeWriter.drawText(width, height, stride, bits, "1", 20, false);
        // Row 0 of '1' has only column 2 set, doubled to x 24..25 on y 13..14.
        assertTrue(dark(bits, stride, 24, 13) && dark(bits, stride, 25, 14));
        // The pixels just left of and just above the glyph stay clear, which pins the doubled
        // glyph to start at x 24, y 13.
        assertTrue(!dark(bits, stride, 22, 13) && !dark(bits, stride, 24, 12));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Seven font rows drawn two pixels high fill y 13..26, so no pixel outside those
                // rows may be set.
                assertTrue(y >= 13 && y <= 26 || !dark(bits, stride, x, y));
            }
        }
        // Drawing the same text with true must clear exactly the pixels set before, which leaves
        // the buffer all zero.
        QrCodeWriter.drawText(width, height, stride, bits, "1", 20, true);
        assertTrue(Arrays.equals(new byte[stride * height], bits));
    }
}
