/*
 * Checks how images are turned into printer bitmap data: the 0/1 gray string and its A1 run-length
 * text, raw and zlib-compressed TSPL BITMAP commands, ESC GS v 0 raster blocks, and the splitting
 * of large images into slices. Two small fixed images drive the exact byte checks.
 * TestSupport.bitmaps parses TSPL output back into images so that assertSamePixels can compare
 * them pixel by pixel, with a row offset for each slice. pattern() is also used by
 * CommandBuildersTest.
 */
package com.welverex.core.instruct;

import cn.hutool.core.util.ZipUtil;

import com.welverex.core.TestSupport;
import com.welverex.core.util.TsplImageUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.welverex.core.TestSupport.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 图片转打印机位图
 */
class BitmapConvertersTest {

    /**
     * 16x2：第一行 8黑8白，第二行 8黑 后接黑白相间
     */
    static BufferedImage pattern() {
        BufferedImage image = new BufferedImage(16, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            image.setRGB(x, 0, x < 8 ? 0 : 0xFFFFFF);
            // In the TSPL form, where 0 is black, row 1 packs to 0x00 then 0x55. In the ESC form,
            // where 1 is black, the same row packs to 0xFF then 0xAA.
            image.setRGB(x, 1, x < 8 || x % 2 == 0 ? 0 : 0xFFFFFF);
        }
        return image;
    }

    /**
     * 白底上一个黑色矩形
     */
    static BufferedImage box(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        // For box(20, 10) the rectangle covers x 5..14 and y 2..6, so it crosses the byte boundary
        // at x 8.
        g.fillRect(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return image;
    }

    /**
     * Rows follow the actual image but columns follow the expected width, so padding bits past the
     * width of a byte-aligned bitmap are never compared. offsetY maps row y of a slice to row y +
     * offsetY of the source.
     */
    private static void assertSamePixels(BufferedImage expected, BufferedImage actual, int offsetY) {
        for (int y = 0; y < actual.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                assertEquals(TestSupport.isBlack(expected, x, y + offsetY), TestSupport.isBlack(actual, x, y), x + "," + (y + offsetY));
            }
        }
    }

    @Test
    void grayStringAndCompressA() {
        // The gray string has one character per pixel, row after row, with 0 for black and 1 for
        // white.
        assertEquals("0000000011111111" + "0000000001010101", Compress.getGrayString(pattern()));
        // 连续全0或全1字节记为(0n)(1n)，其余字节(含末尾)按十六进制
        assertEquals("(01)(11)(01)55", Compress.compressA(pattern()));
        assertEquals("55(02)AA", Compress.compressA("01010101" + "0000000000000000" + "10101010"));
    }

    @Test
    void tsplImageCmd() throws Exception {
        // In mode 0, 16 px becomes 2 bytes per row for 2 rows, and the bytes are written as they
        // are between the page header and PRINT 1,1.
        assertArrayEquals(bytes("CLS\r\nSIZE 100mm,180mm\r\nBITMAP 3,4,2,2,0,", 0x00, 0xFF, 0x00, 0x55, "\r\nPRINT 1,1\r\n"),
                TsplImageCmd.printImage(3, 4, 0, pattern()));
        // The A1 data line ends with a bare \n, while the other commands end with \r\n.
        assertEquals("CLS\r\nSIZE 100mm,180mm\r\nBITMAP 0,0,2,2,A1,(01)(11)(01)55\nPRINT 1,1\r\n",
                new String(TsplImageCmd.printCompressA_Image(0, 0, "A1", pattern())));
        // imgToComPressA returns only the BITMAP line, with no CLS, SIZE or PRINT.
        assertArrayEquals(bytes("BITMAP 0,0,2,2,A1,(01)(11)(01)55\n"), TsplImageCmd.imgToComPressA(0, 0, "A1", pattern()));
    }

    @Test
    void escRaster() {
        // GS v 0：1为黑，宽高低字节在前
        assertArrayEquals(bytes(0x1D, 0x76, 0x30, 0x00, 0x02, 0x00, 0x02, 0x00, 0xFF, 0x00, 0xFF, 0xAA, "\r\n"),
                TsplImageCmd.EscimgToInstruct(0, pattern()));
        byte[] tall = TsplImageCmd.EscimgToInstruct(0, box(8, 300));
        // 300 rows is 0x012C, sent as 2C 01. An 8 px width fits in one byte per row.
        assertArrayEquals(bytes(0x1D, 0x76, 0x30, 0x00, 0x01, 0x00, 0x2C, 0x01), Arrays.copyOf(tall, 8));
        // One block only: an 8-byte header, 300 data bytes and a 2-byte line end.
        assertEquals(8 + 300 + 2, tall.length);
    }

    @Test
    void tsplImageUtilBitmaps() throws Exception {
        BufferedImage image = box(20, 10);
        byte[] raw = TsplImageUtil.addImageNew(5, 6, 0, image);
        // 20 px rounds up to 3 bytes per row, and this header text is exactly 18 characters.
        assertEquals("BITMAP 5,6,3,10,0,", new String(raw, 0, 18));
        // 18 header bytes + 3 × 10 data bytes + 2 line-end bytes = 50.
        assertEquals(18 + 3 * 10 + 2, raw.length);
        assertSamePixels(image, TestSupport.bitmaps(raw).get(0), 0);

        // 模式3：数据为zlib压缩，头部带压缩后长度
        byte[] compressed = TsplImageUtil.addImageNew(5, 6, 3, image);
        // The mode-3 header shares the same 18-character prefix, so the first comma found from
        // index 18 is the one that ends the length field.
        String header = new String(compressed, 0, 30).substring(0, new String(compressed, 0, 30).indexOf(",", 18) + 1);
        // The length field must equal the size of the zlib payload: the total length minus the
        // header minus the trailing two bytes.
        assertEquals("BITMAP 5,6,3,10,3," + (compressed.length - header.length() - 2) + ",", header);
        assertArrayEquals(Arrays.copyOfRange(raw, 18, raw.length - 2),
                ZipUtil.unZlib(Arrays.copyOfRange(compressed, header.length(), compressed.length - 2)));

        // An image this small gives a single bitmap at 0,0. true selects mode 3 and false selects
        // mode 0.
        assertArrayEquals(TsplImageUtil.addImageNew(0, 0, 3, image), TsplImageUtil.getImageBytes(image, true));
        assertArrayEquals(TsplImageUtil.addImageNew(0, 0, 0, image), TsplImageUtil.getImageBytes(image, false));
    }

    @Test
    void largeImagesAreSentInSlices() throws Exception {
        // 1000x1000 约122KB，按50KB分为3片，每片333行，最后一片带上余下的1行
        BufferedImage image = box(1000, 1000);
        List<BufferedImage> slices = TestSupport.bitmaps(TsplImageUtil.getImageBytes(image, true));
        assertEquals(3, slices.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2 ? 334 : 333, slices.get(i).getHeight());
            assertSamePixels(image, slices.get(i), i * 333);
        }
        byte[] esc = TsplImageUtil.getEscImageBytes(image, false);
        // 1000 px is 125 bytes per row. Three blocks of 8 header + 125 × 333 data + 2 line-end
        // bytes, plus 125 bytes, which is the size of one row.
        assertEquals(3 * (8 + 125 * 333 + 2) + 125, esc.length);
        // Each header gives width 125 and height 333 (0x014D), low byte first.
        assertArrayEquals(bytes(0x1D, 0x76, 0x30, 0x00, 125, 0x00, 0x4D, 0x01), Arrays.copyOf(esc, 8));
    }
}
