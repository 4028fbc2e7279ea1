/*
 * Turns label-printer settings and drawing requests into command byte arrays, one method per
 * command. Most methods return one text command line ending in CR LF, encoded by hexgetBytes. No
 * state is kept between calls, so callers concatenate the returned arrays in the order the printer
 * should receive them. crtiInitPage builds a page prologue this way with byteMerger. The bitmap
 * methods put image data after a text header, and the three status methods emit fixed sequences
 * built from hex text.
 */
package com.welverex.core.instruct;

import com.welverex.core.util.HexUtils;

import java.awt.image.BufferedImage;

import static com.welverex.core.util.HexUtils.byteMerger;
import static com.welverex.core.util.HexUtils.hexgetBytes;
import static com.welverex.core.util.HexUtils.strTobytes;

public class TsplCreater extends AbsTsplCreater {

    public static final String TAG = TsplCreater.class.getSimpleName();


    @Override
    public byte[] crtiBold(int level) {
        return hexgetBytes("BOLD " + level + "\r\n");
    }

    @Override
    public byte[] crtiBline(float m, float n) {
        // Floats are concatenated with Java's default formatting, so m = 2 gives "BLINE
        // 2.0mm,...", with a decimal point even for whole values; crtiOffset formats its value the
        // same way.
        return hexgetBytes("BLINE " + m + "mm," + n + "mm\r\n");
    }

    @Override
    public byte[] crtiOffset(float m) {
        return hexgetBytes("OFFSET " + m + "mm\r\n");
    }

    @Override
    public byte[] crtiQRCode(int x, int y, String eccLevel, int cellWidth, String mode, int rotate, String model, String mask, String content) {
        // The nine arguments are joined by commas in this fixed order, and content is inserted as
        // given, with no quotes added, unlike crtiText.
        return hexgetBytes("QRCODE " + x + "," + y + "," + eccLevel + "," + cellWidth + "," + mode + "," + rotate + "," + model + "," + mask + "," + content + "\r\n");
    }

    @Override
    public byte[] crtiBarcode(int x, int y, String codeType, int height, int style, int rotation, int narrow, int wide, int alignment, String content) {
        // An alignment of 0 drops that field, so the command has nine fields instead of ten; any
        // other value is written just before content.
        if (alignment == 0) {
            return hexgetBytes("BARCODE " + x + "," + y + "," + codeType + "," + height + "," + style + "," + rotation + "," + narrow + "," + wide + "," + content + "\r\n");
        } else {
            return hexgetBytes("BARCODE " + x + "," + y + "," + codeType + "," + height + "," + style + "," + rotation + "," + narrow + "," + wide + "," + alignment + "," + content + "\r\n");

        }
    }

    @Override
    public byte[] crtiSelftest(String page) {
        return hexgetBytes("SELFTEST " + page + "\r\n");
    }

    @Override
    public byte[] crtiDelay(int ms) {
        return hexgetBytes("DELAY " + ms + "\r\n");
    }

    @Override
    public byte[] crtiCut() {
        return hexgetBytes("CUT\r\n");
    }

    @Override
    public byte[] crtiSound(int level, int interval) {
        return hexgetBytes("SOUND " + level + "," + interval + "\r\n");
    }

    @Override
    public byte[] crtiDirection(int n, int m) {
        return hexgetBytes("DIRECTION " + n + "," + m + "\r\n");
    }

    @Override
    public byte[] crtiGap(int m, int n) {
        return hexgetBytes("GAP " + m + "mm," + n + "mm\r\n");
    }

    @Override
    public byte[] crtiReference(int x, int y) {
        return hexgetBytes("REFERENCE " + x + "," + y + "\r\n");
    }

    @Override
    public byte[] crtiShift(int n) {
        return hexgetBytes("SHIFT " + n + "\r\n");
    }

    @Override
    public byte[] crtiSpeed(String n) {
        return hexgetBytes("SPEED " + n + "\r\n");
    }

    @Override
    public byte[] crtiClear() {
        return hexgetBytes("CLS\r\n");
    }

    @Override
    public byte[] crtiFeed(int n) {
        return hexgetBytes("FEED " + n + "\r\n");
    }

    @Override
    public byte[] crtiFormFeed() {
        return hexgetBytes("FORMFEED \r\n");
    }

    @Override
    public byte[] crtiBackFeed(int n) {
        return hexgetBytes("BACKFEED " + n + "\r\n");
    }

    @Override
    public byte[] crtiBackup(int n) {
        return hexgetBytes("BACKUP " + n + "\r\n");
    }

    @Override
    public byte[] crtiSize(int width, int height) {
        // Units are written with a leading space, as " mm"; crtiSizeDot uses the same layout with
        // " dot", so width 400 and height 300 give "SIZE 400 dot,300 dot".
        return hexgetBytes("SIZE " + width + " mm," + height + " mm\r\n");
    }

    @Override
    public byte[] crtiSizeDot(int width, int height) {
        return hexgetBytes("SIZE " + width + " dot," + height + " dot\r\n");
    }

    @Override
    public byte[] crtiPrint(int m, int n) {
        // The second number is only written when n is above 1: crtiPrint(2, 1) yields "PRINT 2",
        // while crtiPrint(2, 3) yields "PRINT 2,3".
        if (n > 1) {
            return hexgetBytes("PRINT " + m + "," + n + "\r\n");
        } else {
            return hexgetBytes("PRINT " + m + "\r\n");
        }
    }

    @Override
    public byte[] crtiBar(int x, int y, int width, int height) {
        return hexgetBytes("BAR " + x + "," + y + "," + width + "," + height + "\r\n");
    }

    @Override
    public byte[] crtiBox(int x, int y, int x_end, int y_end, int thickness, int radius) {
        // A radius of 0 leaves the radius field off, giving a five-field BOX; a nonzero radius is
        // added as the sixth field.
        if (radius == 0) {
            return hexgetBytes("BOX " + x + "," + y + "," + x_end + "," + y_end + "," + thickness + "\r\n");
        } else {
            return hexgetBytes("BOX " + x + "," + y + "," + x_end + "," + y_end + "," + thickness + "," + radius + "\r\n");
        }
    }

    @Override
    public byte[] crtiDensity(String n) {
        return hexgetBytes("DENSITY " + n + "\r\n");
    }

    @Override
    public byte[] crtiCircle(int x, int y, int diameter, int thickness) {
        return hexgetBytes("CIRCLE " + x + "," + y + "," + diameter + "," + thickness + "\r\n");
    }

    @Override
    public byte[] crtiEllipse(int x, int y, int width, int height, int thickness) {
        return hexgetBytes("ELLIPSE " + x + "," + y + "," + width + "," + height + "," + thickness + "\r\n");
    }

    @Override
    public byte[] crtiErase(int x, int y, int x_width, int y_height) {
        return hexgetBytes("ERASE " + x + "," + y + "," + x_width + "," + y_height + "\r\n");
    }

    @Override
    public byte[] crtiReverse(int x, int y, int width, int height) {
        return hexgetBytes("REVERSE " + x + "," + y + "," + width + "," + height + "\r\n");
    }

    @Override
    public byte[] crtiBlock(int x, int y, int width, int height, String font, int rotate, int xMultiple, int yMultiple, int lineSpace, int alignment, String content) {
        // As in crtiBarcode, alignment 0 omits the field, and any other value is placed between
        // lineSpace and content.
        if (alignment == 0) {
            return hexgetBytes("BLOCK " + x + "," + y + "," + width + "," + height + "," + font + "," + rotate + "," + xMultiple + "," + yMultiple + "," + lineSpace + "," + content + "\r\n");
        } else {
            return hexgetBytes("BLOCK " + x + "," + y + "," + width + "," + height + "," + font + "," + rotate + "," + xMultiple + "," + yMultiple + "," + lineSpace + "," + alignment + "," + content + "\r\n");
        }
    }

    @Override
    public byte[] critGetDevStat() {
        // Unlike the text commands, the three status methods pass a fixed hex-digit string to
        // strTobytes and append no line ending.
        return strTobytes("1B213F");
    }

    @Override
    public byte[] critRestart() {
        return strTobytes("1B2143");
    }

    @Override
    public byte[] critReset() {
        return strTobytes("1B2152");
    }

    @Override
    public byte[] crtiWaterMark(int density) {
        return hexgetBytes("WATERMARK " + density + "kmp\r\n");
    }

    @Override
    public byte[] crtiText(int x, int y, String font, int rotate, int xMultiple, int yMultiple, int alignment, String content) {
        if (alignment == 0) {
            // Of the methods here, only this one wraps font and content in double quotes;
            // alignment 0 again omits the alignment field.
            return hexgetBytes("TEXT " + x + "," + y + "," + "\"" + font + "\"" + "," + rotate + "," + xMultiple + "," + yMultiple + "," + "\"" + content + "\"" + "\r\n");
        } else {
            return hexgetBytes("TEXT " + x + "," + y + "," + "\"" + font + "\"" + "," + rotate + "," + xMultiple + "," + yMultiple + "," + alignment + "," + "\"" + content + "\"" + "\r\n");
        }
    }

    @Override
    public byte[] crtiBitmap(int x, int y, int width, int wlimit, int height, String mode, byte[] bitmap) {
        // The header ends in a comma so the bitmap bytes follow it directly, appended unchanged.
        String istr = String.format("BITMAP %d,%d,%d,%d,%s,", x, y, width, height, mode);
        byte[] bytes = hexgetBytes(istr);
        bytes = byteMerger(bytes, bitmap);
        // The trailing line ending is encoded with the platform default charset, while the header
        // goes through hexgetBytes.
        bytes = byteMerger(bytes, "\r\n".getBytes());
        return bytes;
    }

    /**
     * Builds the whole BITMAP command as text. Compress.getGrayString turns the image into a
     * string, and when mode starts with "A", Compress.compressA is applied before the string is
     * placed after the header. Any other first letter sends the string unchanged. An empty mode
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public byte[] crtiBitmap_a1(int x, int y, int width, int height, String mode, BufferedImage bufferedImage) {
        String imageStr = Compress.getGrayString(bufferedImage);
        String ex = mode.substring(0, 1);
        if ("A".equals(ex)) {
            imageStr = Compress.compressA(imageStr);
        }
        String istr = String.format("BITMAP %d,%d,%d,%d,%s,%s\r\n", x, y, width, height, mode, imageStr);
        // The full line, header plus image text, is encoded with the platform default charset
        // rather than hexgetBytes.
        return istr.getBytes();
    }

    /**
     * Commands are appended in the order CLS (only when clearBuffer is set), SIZE, REFERENCE,
     * DIRECTION, SPEED, DENSITY, and a value of -1 skips SPEED or DENSITY. Example: clearBuffer
     * false, speed 4 and density -1 give SIZE, REFERENCE, DIRECTION, then "SPEED 4".
     */
    @Override
    public byte[] crtiInitPage(int pageWidth, int pageHeight, int xOffset, int yOffset, boolean reversePrint, boolean mirrorPrint, int speed, int density, boolean clearBuffer) {

        byte[] cls = crtiClear();
        byte[] size = crtiSize(pageWidth, pageHeight);
        if (clearBuffer) {
            size = byteMerger(cls, size);
        }
        byte[] offset = crtiReference(xOffset, yOffset);
        size = byteMerger(size, offset);
        // Each flag maps true to 1 and false to 0, so reversePrint true with mirrorPrint false
        // gives "DIRECTION 1,0".
        byte[] reverse = crtiDirection(reversePrint ? 1 : 0, mirrorPrint ? 1 : 0);
        size = byteMerger(size, reverse);
        // Both commands are built before the -1 check, but each is merged only when its value
        // differs from -1.
        byte[] speedbyte = crtiSpeed(speed + "");
        if (speed != -1) {
            size = byteMerger(size, speedbyte);
        }
        byte[] densitybyte = crtiDensity(density + "");
        if (density != -1) {
            size = byteMerger(size, densitybyte);
        }

        return size;
    }
}
