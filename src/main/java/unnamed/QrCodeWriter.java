/*
 * Renders text as a QR code into a 1-bit-per-pixel bitmap, using ZXing only for the module matrix
 * and drawing everything else itself. encode picks a scale and canvas, then walks every output
 * pixel of the code area, maps it back to a module and decides its colour through the finder, logo
 * and data-module tests. isDark supplies data modules and their neighbours so module corners can
 * be rounded. When the canvas is large enough, encode adds corner brackets with a notched
 * top-right corner. setModule is the shared bit setter, and drawText paints or erases glyph text
 * in the same layout.
 */
package unnamed;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Collections;
import java.util.Map;

public abstract class QrCodeWriter {
    // Outline of the logo polygon, relative to the logo square
    public static final double[] curveXs = {0.52, 0.69, 0.69, 0.49, 0.49, 0.31, 0.24};
    /**
     * Paired index by index with curveXs, so vertex i is (curveXs[i], curveYs[i]); the polygon
     * test in encode joins the last vertex back to the first.
     */
    public static final double[] curveYs = {0.19, 0.19, 0.81, 0.81, 0.41, 0.51, 0.39};
    // 5x7 bitmap font, one int per row with the leftmost pixel in bit 4
    public static final Map<Character, int[]> glyphs = MapUtil.toMap(new Glyph[]{
            new Glyph('0', new int[]{0x0e, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0e}),
            new Glyph('1', new int[]{0x04, 0x0c, 0x04, 0x04, 0x04, 0x04, 0x0e}),
            new Glyph('2', new int[]{0x0e, 0x11, 0x01, 0x06, 0x08, 0x10, 0x1f}),
            new Glyph('3', new int[]{0x1f, 0x01, 0x02, 0x06, 0x01, 0x11, 0x0e}),
            new Glyph('4', new int[]{0x02, 0x06, 0x0a, 0x12, 0x1f, 0x02, 0x02}),
            new Glyph('5', new int[]{0x1f, 0x10, 0x1e, 0x01, 0x01, 0x11, 0x0e}),
            new Glyph('6', new int[]{0x06, 0x08, 0x10, 0x1e, 0x11, 0x11, 0x0e}),
            new Glyph('7', new int[]{0x1f, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08}),
            new Glyph('8', new int[]{0x0e, 0x11, 0x11, 0x0e, 0x11, 0x11, 0x0e}),
            new Glyph('9', new int[]{0x0e, 0x11, 0x11, 0x0f, 0x01, 0x02, 0x0c}),
            new Glyph('A', new int[]{0x0e, 0x11, 0x11, 0x1f, 0x11, 0x11, 0x11}),
            new Glyph('B', new int[]{0x1e, 0x11, 0x11, 0x1e, 0x11, 0x11, 0x1e}),
            new Glyph('C', new int[]{0x0e, 0x11, 0x10, 0x10, 0x10, 0x11, 0x0e}),
            new Glyph('D', new int[]{0x1e, 0x11, 0x11, 0x11, 0x11, 0x11, 0x1e}),
            new Glyph('E', new int[]{0x1f, 0x10, 0x10, 0x1e, 0x10, 0x10, 0x1f}),
            new Glyph('F', new int[]{0x1f, 0x10, 0x10, 0x1e, 0x10, 0x10, 0x10}),
            new Glyph('G', new int[]{0x0e, 0x11, 0x10, 0x13, 0x11, 0x11, 0x0f}),
            new Glyph('H', new int[]{0x11, 0x11, 0x11, 0x1f, 0x11, 0x11, 0x11}),
            new Glyph('I', new int[]{0x0e, 0x04, 0x04, 0x04, 0x04, 0x04, 0x0e}),
            new Glyph('L', new int[]{0x10, 0x10, 0x10, 0x10, 0x10, 0x10, 0x1f}),
            new Glyph('M', new int[]{0x11, 0x1b, 0x15, 0x15, 0x11, 0x11, 0x11}),
            new Glyph('N', new int[]{0x11, 0x19, 0x15, 0x13, 0x11, 0x11, 0x11}),
            new Glyph('O', new int[]{0x0e, 0x11, 0x11, 0x11, 0x11, 0x11, 0x0e}),
            new Glyph('P', new int[]{0x1e, 0x11, 0x11, 0x1e, 0x10, 0x10, 0x10}),
            new Glyph('Q', new int[]{0x0e, 0x11, 0x11, 0x11, 0x15, 0x12, 0x0d}),
            new Glyph('R', new int[]{0x1e, 0x11, 0x11, 0x1e, 0x14, 0x12, 0x11}),
            new Glyph('S', new int[]{0x0f, 0x10, 0x10, 0x0e, 0x01, 0x01, 0x1e}),
            new Glyph('T', new int[]{0x1f, 0x04, 0x04, 0x04, 0x04, 0x04, 0x04}),
            new Glyph('U', new int[]{0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0x0e}),
            new Glyph('V', new int[]{0x11, 0x11, 0x11, 0x11, 0x11, 0x0a, 0x04}),
            new Glyph('Y', new int[]{0x11, 0x11, 0x0a, 0x04, 0x04, 0x04, 0x04}),
            new Glyph(' ', new int[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}),
            new Glyph('a', new int[]{0x00, 0x00, 0x0e, 0x01, 0x0f, 0x11, 0x0f}),
            new Glyph('b', new int[]{0x10, 0x10, 0x1e, 0x11, 0x11, 0x11, 0x1e}),
            new Glyph('g', new int[]{0x00, 0x0f, 0x11, 0x0f, 0x01, 0x11, 0x0e}),
            new Glyph('l', new int[]{0x0c, 0x04, 0x04, 0x04, 0x04, 0x04, 0x0e}),
            new Glyph('o', new int[]{0x00, 0x00, 0x0e, 0x11, 0x11, 0x11, 0x0e}),
            new Glyph('p', new int[]{0x00, 0x1e, 0x11, 0x1e, 0x10, 0x10, 0x10}),
            new Glyph('t', new int[]{0x08, 0x08, 0x1e, 0x08, 0x08, 0x09, 0x06}),
            new Glyph('y', new int[]{0x00, 0x11, 0x11, 0x0f, 0x01, 0x11, 0x0e})
    });

    // Finder pattern drawn as an outer ring and a center square with rounded corners
    public static boolean inRoundedFinder(double x, double y) {
        // Coordinates are in modules from the pattern's top-left corner: dark inside the 7x7 outer
        // square, light in the band between half-sizes 3.5 and 2.5, and dark again in the central
        // 3x3 square, each with its own corner radius.
        return insideRoundedRect(x, y, 3.5D, 3.5D, 3.5D, 1.65D) && (!insideRoundedRect(x, y, 3.5D, 3.5D, 2.5D, 1.05D) || insideRoundedRect(x, y, 3.5D, 3.5D, 1.5D, 0.68D));
    }

    /**
     * Tests whether an integer point lies in a horizontal bar with semicircular ends of radius
     * half its height. With left 0, top 0, right 10 and bottom 4, the radius is 2 and the caps
     * centre on x 2 and 8; point (0,2) gives 4 <= 4 and is inside, while (0,0) gives 8 > 4 and is
     * outside.
     */
    public static boolean insideRoundedBar(int x, int y, double left, double top, double right, double bottom) {
        double radius = (bottom - top) / 2.0D;
        double centerY = (top + bottom) / 2.0D;
        double innerLeft = left + radius;
        double innerRight = right - radius;
        if(x >= left && x <= right && y >= top && y <= bottom) {
            if(x < innerLeft || x > innerRight) {
                double capCenterX = x < innerLeft ? innerLeft : innerRight;
                double dx = x - capCenterX;
                double dy = y - centerY;
                return dx * dx + dy * dy <= radius * radius;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A square of side 2*halfSize around the centre: a point within straight of the centre on
     * either axis is inside, and otherwise it is measured against the circle at its corner. With
     * halfSize 3.5 and cornerRadius 1.65, straight is 1.85, so dx = dy = 3.4 leaves 1.55 on each
     * axis, 4.8 > 2.72, and the point is outside.
     */
    public static boolean insideRoundedRect(double x, double y, double centerX, double centerY, double halfSize, double cornerRadius) {
        double dx = Math.abs(x - centerX);
        double dy = Math.abs(y - centerY);
        if(!(dx > halfSize) && !(dy > halfSize)) {
            // Clamping at zero centres the corner test on the centre itself when cornerRadius
            // exceeds halfSize.
            double straight = Math.max(0.0D, halfSize - cornerRadius);
            if(!(dx <= straight) && !(dy <= straight)) {
                double cornerX = dx - straight;
                double cornerY = dy - straight;
                return cornerX * cornerX + cornerY * cornerY <= cornerRadius * cornerRadius;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static QrMatrix encode(String text, int width) throws WriterException {
        String content = StringUtil.trim(text).toString();
        // Trimmed content that ends up empty is swapped for a fixed placeholder, so ZXing always
        // receives text.
        if(content.length() == 0) {
            content = "1tab://empty";
        }

        int index = 0;

        Map<EncodeHintType, ?> emptyHints;
        Map<EncodeHintType, ?> hints;
        // Non-ASCII content needs an explicit UTF-8 character set hint
        while(true) {
            if(index < content.length()) {
                char ch = content.charAt(index);
                if(ch < 128) {
                    ++index;
                    continue;
                }

                emptyHints = Collections.emptyMap();
                hints = Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }

            // Reached only when every char is below 128, so no character set hint is sent; both
            // exits set emptyHints for the fallback encode below.
            emptyHints = Collections.emptyMap();
            hints = emptyHints;
            break;
        }

        QRCode result;
        // Level M, since the centre logo blanks modules that level L can't restore. On failure the
        // placeholder is encoded without hints. If that also throws, the exception reaches the
        // caller.
        try {
            result = Encoder.encode(content, ErrorCorrectionLevel.M, hints);
        } catch (Exception e) {
            // Content that cannot be encoded is replaced by a placeholder
            result = Encoder.encode("1tab://overflow", ErrorCorrectionLevel.M, emptyHints);
        }

        ByteMatrix matrix = result.getMatrix();
        if(matrix != null) {
            int size = matrix.getWidth();
            if(width < 96) {
                width = 96;
            }
            // Width is already at least 96 here, so clamping 240 into 96..width gives 240, or
            // width when it is smaller, and available equals targetHeight.
            int targetHeight = MathUtil.clamp(240, 96, width);
            int available = Math.min(width, targetHeight);
            // The frame needs 44 spare pixels and at least 4 pixels per module. Example: width 300
            // and a 29-module code give available 240 and (240-44)/29 = 6, so the frame is drawn,
            // usable is 196, scale is 6 and codeSize is 174.
            boolean withFrame = available >= 176 && (available - 44) / size >= 4;
            int usable = withFrame?available - 44:available - 12;
            int scale = MathUtil.clamp(usable / size, 1, 8);
            int codeSize = size * scale;
            // Height grows past targetHeight only when the code and its margin do not fit. In the
            // example it stays 240, so offsetX is (300-174)/2 = 63 and offsetY is 33.
            int height = Math.max(targetHeight, withFrame?codeSize + 44:codeSize + 8);
            // Rows are padded to whole bytes at one bit per pixel, with the most significant bit
            // leftmost, as setModule expects.
            int stride = (width + 7) / 8;
            byte[] bits = new byte[stride * height];
            int offsetX = (width - codeSize) / 2;
            int offsetY = (height - codeSize) / 2;
            // The centre logo is drawn only for codes of at least 29 modules at 3 or more pixels
            // per module. For 29 modules, floor(29*0.112) = 3 gives logoHalfSize 3.35, the lower
            // limit.
            boolean withLogo = size >= 29 && scale >= 3;
            double center = size / 2.0D;
            double logoHalfSize = 0.0D;
            if(withLogo) {
                logoHalfSize = Math.floor(size * 0.112D) + 0.35D;
                if(logoHalfSize < 3.35D) {
                    logoHalfSize = 3.35D;
                } else if(logoHalfSize > 5.25D) {
                    logoHalfSize = 5.25D;
                }
            }

            // The inner dark square sits 0.68 modules inside the logo edge, which leaves the light
            // ring; for 3.35 its half-size is 2.67.
            double innerHalfSize = logoHalfSize - 0.68D;
            if(innerHalfSize < 0.0D) {
                innerHalfSize = 0.0D;
            }

            // Module corners are rounded only at 4 or more pixels per module.
            double cornerRadius = scale >= 4?0.43D:0.0D;

            for(int row = 0; row < codeSize; ++row) {
                int y = offsetY + row;
                if(y >= 0 && y < height) {
                    // Each pixel samples its own centre in module units, so pixel row 0 at scale 6
                    // maps to 0.083 and module row 0; clamping keeps the index inside the grid.
                    double moduleY = (row + 0.5D) / scale;
                    int moduleRow = MathUtil.clamp((int)Math.floor(moduleY), 0, size - 1);

                    for(int column = 0; column < codeSize; ++column) {
                        int x = offsetX + column;
                        if(x >= 0 && x < width) {
                            double moduleX = (column + 0.5D) / scale;
                            int moduleCol = MathUtil.clamp((int)Math.floor(moduleX), 0, size - 1);
                            boolean dark;
                            // Only the top-left, top-right and bottom-left corners hold finder
                            // patterns, and each is shifted so inRoundedFinder sees coordinates
                            // from 0 to 7.
                            if(moduleRow < 7 && moduleCol < 7) {
                                dark = inRoundedFinder(moduleX, moduleY);
                            } else if(moduleRow < 7 && moduleCol >= size - 7) {
                                dark = inRoundedFinder(moduleX - (size - 7), moduleY);
                            } else if(moduleRow >= size - 7 && moduleCol < 7) {
                                dark = inRoundedFinder(moduleX, moduleY - (size - 7));
                            } else if(withLogo && insideRoundedRect(moduleX, moduleY, center, center, logoHalfSize, logoHalfSize * 0.6D)) {
                                // Logo area: a light ring around a dark rounded square with the polygon left light
                                if(insideRoundedRect(moduleX, moduleY, center, center, innerHalfSize, innerHalfSize * 0.56D)) {
                                    // Module coordinates are normalised to 0..1 across the inner
                                    // square, the space that curveXs and curveYs are given in.
                                    double origin = center - innerHalfSize;
                                    double extent = innerHalfSize * 2.0D;
                                    double px = (moduleX - origin) / extent;
                                    double py = (moduleY - origin) / extent;
                                    boolean inside = false;

                                    // Even-odd point-in-polygon test
                                    int previous = 6;
                                    for(int current = 0; current < 7; ++current) {
                                        double xi = curveXs[current];
                                        double yi = curveYs[current];
                                        double xj = curveXs[previous];
                                        double yj = curveYs[previous];
                                        // An edge toggles the state when it straddles the
                                        // horizontal line through the point and crosses that line
                                        // to the right of the point; the tiny term keeps the
                                        // denominator from being exactly zero.
                                        if(yi > py != yj > py && px < (py - yi) * (xj - xi) / (yj - yi + 1.0E-12D) + xi) {
                                            inside = !inside;
                                        }
                                        previous = current;
                                    }

                                    // The polygon stays light on the dark inner square.
                                    dark = !inside;
                                } else {
                                    dark = false;
                                }
                            } else {
                                // isDark cuts out a squarer logo area (corner radius 0.34 of the
                                // half-size) than the one drawn above (0.6), so data modules whose
                                // centre falls in the corners between the two shapes render light.
                                if(isDark(size, matrix, withLogo, center, center, logoHalfSize, moduleRow, moduleCol)) {
                                    if(cornerRadius <= 0.0D) {
                                        dark = true;
                                    } else {
                                        // fx and fy are the pixel's position inside its module,
                                        // from 0 to 1 measured from the top-left.
                                        double fx = moduleX - moduleCol;
                                        double fy = moduleY - moduleRow;
                                        // Neighbours outside the grid, in finder areas or in the
                                        // logo area count as light, so corners along those edges
                                        // are rounded too.
                                        boolean darkUp = isDark(size, matrix, withLogo, center, center, logoHalfSize, moduleRow - 1, moduleCol);
                                        boolean darkDown = isDark(size, matrix, withLogo, center, center, logoHalfSize, moduleRow + 1, moduleCol);
                                        boolean darkLeft = isDark(size, matrix, withLogo, center, center, logoHalfSize, moduleRow, moduleCol - 1);
                                        boolean darkRight = isDark(size, matrix, withLogo, center, center, logoHalfSize, moduleRow, moduleCol + 1);
                                        // Round each corner whose two neighbours are both light
                                        if(!darkUp && !darkLeft && fx < cornerRadius && fy < cornerRadius) {
                                            // Dark only inside the quarter circle of radius
                                            // cornerRadius whose centre sits cornerRadius in from
                                            // the corner. At scale 6 the top-left pixel has fx =
                                            // fy = 0.083, giving 2 * 0.347^2 = 0.24 > 0.185, so it
                                            // is left light.
                                            dark = (cornerRadius - fx) * (cornerRadius - fx) + (cornerRadius - fy) * (cornerRadius - fy) <= cornerRadius * cornerRadius;
                                        } else if(!darkUp && !darkRight && fx > 1.0D - cornerRadius && fy < cornerRadius) {
                                            dark = (fx - (1.0D - cornerRadius)) * (fx - (1.0D - cornerRadius)) + (cornerRadius - fy) * (cornerRadius - fy) <= cornerRadius * cornerRadius;
                                        } else if(!darkDown && !darkRight && fx > 1.0D - cornerRadius && fy > 1.0D - cornerRadius) {
                                            dark = (fx - (1.0D - cornerRadius)) * (fx - (1.0D - cornerRadius)) + (fy - (1.0D - cornerRadius)) * (fy - (1.0D - cornerRadius)) <= cornerRadius * cornerRadius;
                                        } else if(!darkDown && !darkLeft && fx < cornerRadius && fy > 1.0D - cornerRadius) {
                                            dark = (cornerRadius - fx) * (cornerRadius - fx) + (fy - (1.0D - cornerRadius)) * (fy - (1.0D - cornerRadius)) <= cornerRadius * cornerRadius;
                                        } else {
                                            // A pixel outside every rounded corner, or next to a
                                            // dark neighbour, stays dark.
                                            dark = true;
                                        }
                                    }
                                } else {
                                    dark = false;
                                }
                            }

                            if(dark) {
                                setModule(bits, stride, width, x, y);
                            }
                        }
                    }
                }
            }

            if(withFrame) {
                // Corner brackets around the code, with a notch at the top right
                int margin = Math.max(18, scale * 4);
                int left = Math.max(3, offsetX - margin);
                int codeRight = offsetX + codeSize;
                int right = Math.min(width - 4, codeRight + margin - 1);
                int top = Math.max(3, offsetY - margin);
                int bottom = Math.min(height - 4, offsetY + codeSize + margin - 1);
                // The frame is skipped unless the clipped box leaves 28 pixels beyond the code on
                // each axis; the example has 221 against 202.
                if(right - left >= codeSize + 28 && bottom - top >= codeSize + 28) {
                    // The notch size is the smaller free gap to the right of or above the code,
                    // less max(5, scale), limited to 9..14; the example gives min(17, 18), clamped
                    // to 14.
                    int notch = MathUtil.clamp(Math.min(right - codeRight - Math.max(5, scale), offsetY - top - Math.max(5, scale)), 9, 14);

                    // top-left bracket
                    for(int y = top; y < top + 4; ++y) {
                        for(int x = left; x < left + 24; ++x) {
                            setModule(bits, stride, width, x, y);
                        }
                    }
                    // Each bracket is two arms 4 pixels thick and 24 pixels long that share the
                    // corner block.
                    for(int y = top; y < top + 24; ++y) {
                        for(int x = left; x < left + 4; ++x) {
                            setModule(bits, stride, width, x, y);
                        }
                    }

                    // bottom-left bracket
                    for(int y = bottom - 3; y <= bottom; ++y) {
                        for(int x = left; x < left + 24; ++x) {
                            setModule(bits, stride, width, x, y);
                        }
                    }
                    for(int y = bottom - 23; y <= bottom; ++y) {
                        for(int x = left; x < left + 4; ++x) {
                            setModule(bits, stride, width, x, y);
                        }
                    }

                    // bottom-right bracket
                    for(int y = bottom - 3; y <= bottom; ++y) {
                        for(int x = right - 23; x <= right; ++x) {
                            setModule(bits, stride, width, x, y);
                        }
                    }
                    for(int y = bottom - 23; y <= bottom; ++y) {
                        for(int x = right - 3; x <= right; ++x) {
                            setModule(bits, stride, width, x, y);
                        }
                    }

                    // top edge up to the notch
                    int notchX = right - notch;
                    // The top bar starts at most 14 pixels left of the notch and never within 32
                    // pixels of left; the example fills x 232 to 246.
                    int barStart = Math.max(left + 32, notchX - 14);
                    for(int y = top; y < top + 4; ++y) {
                        for(int x = barStart; x <= notchX; ++x) {
                            setModule(bits, stride, width, x, y);
                        }
                    }

                    // right edge below the notch
                    int barEnd = Math.min(bottom - 32, top + notch + 14);
                    // The right bar likewise stops 14 pixels below the notch or 32 above bottom;
                    // in the example it fills rows 23 to 37.
                    for(int y = top + notch; y <= barEnd; ++y) {
                        for(int x = right - 3; x <= right; ++x) {
                            setModule(bits, stride, width, x, y);
                        }
                    }

                    // triangle filling the notch
                    for(int step = 0; step <= notch; ++step) {
                        for(int offset = 0; offset <= step; ++offset) {
                            // Row top+step is filled from notchX for step+1 pixels, so the
                            // triangle's slanted edge runs from the end of the top bar down to the
                            // start of the right bar.
                            setModule(bits, stride, width, notchX + offset, top + step);
                        }
                    }
                }
            }

            return new QrMatrix(bits, width, stride, height, size, scale);
        } else {
            DebugLog.warn("ZXing QR matrix was null");
            return null;
        }
    }

    // A data module that is set, outside the finder patterns and the logo area
    public static final boolean isDark(int size, ByteMatrix matrix, boolean withLogo, double centerX, double centerY, double logoHalfSize, int row, int col) {
        // Returns false for positions outside the grid, in any of the three 7x7 finder corners, or
        // whose centre lies in the logo area, so neighbour checks past an edge need no extra
        // bounds handling; otherwise it reads ZXing's matrix at column, row, where 1 means dark.
        if(row >= 0 && row < size && col >= 0 && col < size && (row >= 7 || col >= 7) && (row >= 7 || col < size - 7) && (row < size - 7 || col >= 7) && (!withLogo || !insideRoundedRect(col + 0.5D, row + 0.5D, centerX, centerY, logoHalfSize, logoHalfSize * 0.34D))) {
            return matrix.get(col, row) == 1;
        } else {
            return false;
        }
    }

    /**
     * Draws glyphs left to right from x at double size, each 10x14 pixels on rows 13 to 26, and
     * advances 12 pixels per character; when erase is set, the same pixels are cleared instead.
     */
    public static final void drawText(int width, int height, int stride, byte[] bits, String text, int x, boolean erase) {
        for(int index = 0; index < text.length(); ++index) {
            char ch = text.charAt(index);
            int[] rows = glyphs.get(ch);
            // A character missing from the table is retried in upper case; if it is still missing,
            // it draws nothing but still advances x.
            if(rows == null) {
                rows = glyphs.get(Character.toUpperCase(ch));
            }

            if(rows != null) {
                for(int row = 0; row < 7; ++row) {
                    int rowBits = rows[row];

                    for(int column = 0; column < 5; ++column) {
                        // Column 0 reads bit 4 and column 4 reads bit 0.
                        if((rowBits >> 4 - column & 1) == 1) {
                            // each font pixel becomes a 2x2 block
                            for(int dy = 0; dy < 2; ++dy) {
                                for(int dx = 0; dx < 2; ++dx) {
                                    int px = column * 2 + x + dx;
                                    int py = row * 2 + 13 + dy;
                                    // Pixels outside the bitmap are skipped, so text may run off
                                    // either edge.
                                    if(px >= 0 && px < width && py >= 0 && py < height) {
                                        if(erase) {
                                            int offset = py * stride + (px >>> 3);
                                            bits[offset] &= ~(1 << 7 - (px & 7));
                                        } else {
                                            setModule(bits, stride, width, px, py);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            x += 12;
        }

    }

    /**
     * Sets one pixel in the MSB-first row layout; x = 10 on row y selects byte y*stride + 1 and
     * mask 0x20. Only x is bounds-checked, so y must already lie within the bitmap.
     */
    public static void setModule(byte[] bits, int stride, int width, int x, int y) {
        if(x >= 0 && x < width) {
            int offset = y * stride + (x >>> 3);
            bits[offset] = (byte)(bits[offset] | 1 << 7 - (x & 7));
        }

    }
}
