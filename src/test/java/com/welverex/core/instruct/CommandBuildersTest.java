/*
 * Pins the exact bytes produced by the TSPL, ESC and CPCL command builders and by the fixed TSPL
 * sample strings of All_cmd. Each assertion checks the output of a single call, so the tests share
 * no state. tsplCompressedBitmap reuses BitmapConvertersTest.pattern() to check the A1 encoding
 * done by TsplCreater.
 */
package com.welverex.core.instruct;

import com.welverex.core.util.CpclCreater;

import org.junit.jupiter.api.Test;

import static com.welverex.core.TestSupport.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * TSPL、ESC、CPCL 指令构建器
 */
class CommandBuildersTest {

    @Test
    void tsplCreater() {
        AbsTsplCreater creater = new TsplCreaterFactory().makeCreater();
        // ESC ! ?  ESC ! C  ESC ! R
        assertArrayEquals(new byte[]{0x1B, 0x21, 0x3F}, creater.critGetDevStat());
        assertArrayEquals(new byte[]{0x1B, 0x21, 0x43}, creater.critRestart());
        assertArrayEquals(new byte[]{0x1B, 0x21, 0x52}, creater.critReset());
        // Width and height come out as 2 and 1 and the mode string is copied. The data bytes
        // follow unchanged, and the command ends in \r\n.
        assertArrayEquals(bytes("BITMAP 8,16,2,1,0,", 0xF0, 0x0F, "\r\n"),
                creater.crtiBitmap(8, 16, 2, 0, 1, "0", new byte[]{(byte) 0xF0, 0x0F}));
        // The booleans true,false give DIRECTION 1,0, and the final true adds the leading CLS.
        assertEquals("CLS\r\nSIZE 60 mm,40 mm\r\nREFERENCE 0,0\r\nDIRECTION 1,0\r\nSPEED 4\r\nDENSITY 8\r\n",
                new String(creater.crtiInitPage(60, 40, 0, 0, true, false, 4, 8, true)));
        // -1 表示不设置速度和浓度，不清缓存
        assertEquals("SIZE 60 mm,40 mm\r\nREFERENCE 2,3\r\nDIRECTION 0,1\r\n",
                new String(creater.crtiInitPage(60, 40, 2, 3, false, true, -1, -1, false)));
        // crtiText quotes the font and the content itself.
        assertEquals("TEXT 10,10,\"1\",0,1,1,2,\"Hi\"\r\n", new String(creater.crtiText(10, 10, "1", 0, 1, 1, 2, "Hi")));
        // crtiBlock adds no quotes, so the caller passes the font and text already quoted.
        assertEquals("BLOCK 0,0,200,50,\"1\",0,1,1,0,2,\"Hi\"\r\n",
                new String(creater.crtiBlock(0, 0, 200, 50, "\"1\"", 0, 1, 1, 0, 2, "\"Hi\"")));
    }

    @Test
    void tsplCompressedBitmap() {
        // The A1 data is the same as from TsplImageCmd, but this builder ends the line with \r\n.
        assertEquals("BITMAP 0,0,2,2,A1,(01)(11)(01)55\r\n",
                new String(new TsplCreater().crtiBitmap_a1(0, 0, 2, 2, "A1", BitmapConvertersTest.pattern())));
    }

    @Test
    void escCreater() {
        AbsEscCreater creater = new EscCreaterFactory().makeCreater();
        // pL=5 and pH=0: the length counts the three bytes 31 50 30 plus the two data bytes.
        assertArrayEquals(new byte[]{0x1d, 0x28, 0x6b, 0x05, 0x00, 0x31, 0x50, 0x30, 'a', 'b'},
                creater.crtiQr_write((byte) 5, (byte) 0, new byte[]{'a', 'b'}));
        // Form 1 ends the data with a NUL byte. Form 2 on the next line puts a length byte (2)
        // before the data instead.
        assertArrayEquals(new byte[]{0x1d, 0x6b, 0x04, 'A', 'B', 0x00}, creater.crtiBarcode_print_m1(4, new byte[]{'A', 'B'}));
        assertArrayEquals(new byte[]{0x1d, 0x6b, 0x49, 0x02, 'A', 'B'}, creater.crtiBarcode_print_m2(0x49, 2, new byte[]{'A', 'B'}));
        // Both ints are written as single bytes after ESC $, so 10 becomes 0x0a.
        assertArrayEquals(new byte[]{0x1b, 0x24, 0x0a, 0x01}, creater.crtiPrintAnddot(10, 1));
        assertArrayEquals(new byte[]{0x1d, 0x56, 0x01}, creater.crtiCutter(1));
    }

    @Test
    void cpclCreater() {
        CpclCreater creater = new CpclCreater();
        assertEquals("! 0 200 200 400 1\r\n", new String(creater.crtiPageInit(0, 200, 200, 400, 1)));
        // Alignment 1 gives CENTER with a trailing space. With 2, the end position 300 is
        // appended.
        assertEquals("CENTER \r\n", new String(creater.crtiAlign(1, 0)));
        assertEquals("RIGHT 300\r\n", new String(creater.crtiAlign(2, 300)));
        assertEquals("AUTO-PACE\r\n", new String(creater.crtiPace(2)));
        // The strings are compared as bytes from TestSupport.bytes, so the builder must encode the
        // Chinese text the same way.
        assertArrayEquals(bytes("T 4 0 10 20 中文\r\n"), creater.crtiText("T", "4", "0", 10, 20, "中文"));
        // true adds the VB prefix, and 2 and 6 become M 2 and U 6. The data line joins M and A
        // before the comma and the content.
        assertEquals("VB QR 10 20 M 2 U 6\r\nMA,hello\r\nENDQR\r\n",
                new String(creater.crtiQrcode(true, "QR", 10, 20, 2, 6, "M", "A", "hello")));
        assertEquals("FORM\r\nPRINT\r\n", new String(creater.crtiPrint()));
    }

    @Test
    void allCmd() {
        All_cmd cmd = new All_cmd();
        // These All_cmd methods take no arguments and return fixed strings.
        assertEquals("SIZE 75 mm,100 mm\r\n", cmd.tspl_size());
        assertEquals("TEXT 50,50,\"1\",0,1,1,\"Hellow World!\"\r\n", cmd.tspl_text());
        assertEquals("BARCODE 100,100,\"128\",100,1,0,2,2,\"123456abcd123456\"\r\n", cmd.tspl_barcode());
        assertEquals("PRINT 1\r\n", cmd.tspl_print());
    }
}
