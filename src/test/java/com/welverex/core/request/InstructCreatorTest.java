/*
 * Builds whole TSPL labels and ESC receipts with TsplInstructCreator and EscInstructCreator, then
 * decodes the Base64 result and compares it byte for byte or as hex. Each add call receives the
 * creator itself as its first argument, and print turns the collected commands into the final
 * stream. For ESC, that stream is read afterwards through getInstructions. png() supplies a tiny
 * Base64 PNG so that image commands can be checked bit by bit.
 */
package com.welverex.core.request;

import cn.hutool.core.util.HexUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import static com.welverex.core.TestSupport.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * TSPL标签与ESC小票指令构建
 */
class InstructCreatorTest {

    /**
     * 10x2的PNG：第一行左边5个黑点，其余为白
     */
    static String png() throws Exception {
        BufferedImage image = new BufferedImage(10, 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 10, 2);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 5, 1);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        // The image is returned as Base64 text because that is the form addImg takes.
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    void tsplLabel() throws Exception {
        TsplInstructCreator creator = new TsplInstructCreator();
        creator.setSize(creator, 40, 30);
        // Bold flag 1 puts BOLD 1 before the TEXT line, and the last four numbers become a REVERSE
        // 5,15,100,30 area after it.
        creator.addText(creator, "品名", 10, 20, "TSS24.BF2", 1, null, null, null, null, 5, 15, 100, 30);
        creator.addBarcode(creator, "12345", 10, 60);
        creator.addQrcode(creator, "hi", 200, 10);
        creator.addImg(creator, png(), 16, 24);
        // Only the first five numbers appear in the BOX command.
        creator.addBox(creator, 1, 2, 300, 200, 3, 0);
        // The output swaps the last two arguments: CIRCLE 5,6,50,2.
        creator.addCircle(creator, 5, 6, 2, 50);
        creator.addEllipse(creator, 7, 8, 60, 30, 2);
        creator.addBar(creator, 0, 100, 300, 4);
        TsplInstructRequest request = new TsplInstructRequest();
        // With 2 copies this writes PRINT 1,2, and it also sets the request's prereq to FFFF01.
        String instructs = creator.print(request, creator, 2);

        assertEquals("FFFF01", request.getPrereq());
        // The barcode and QR lines show the defaults used when no options are given: type 128 at
        // height 100, and QR level L with cell size 7.
        assertArrayEquals(bytes("CLS\r\nSIZE 40 mm,30 mm\r\n",
                "BOLD 1\r\nTEXT 10,20,\"TSS24.BF2\",0,1,1,\"品名\"\r\nREVERSE 5,15,100,30\r\n",
                "BARCODE 10,60,\"128\",100,2,0,2,2,\"12345\"\r\n",
                "QRCODE 200,10,L,7,M,0,M1,S3,\"hi\"\r\n",
                // 1为白：第一行 00000111 11111111，第二行全白，补齐的位为白
                "BITMAP 16,24,2,2,0,", 0x07, 0xFF, 0xFF, 0xFF, "\r\n",
                "BOX 1,2,300,200,3\r\n",
                "CIRCLE 5,6,50,2\r\n",
                "ELLIPSE 7,8,60,30,2\r\n",
                "BAR 0,100,300,4\r\n",
                "PRINT 1,2\r\n"), Base64.getDecoder().decode(instructs));
    }

    @Test
    void tsplDefaultsAndSingleCopy() {
        TsplInstructCreator creator = new TsplInstructCreator();
        // A null size falls back to 75 mm by 100 mm. Text alone is placed at 1,1 with font 1 and
        // BOLD 0. print without a copy count writes PRINT 1.
        creator.setSize(creator, null, null);
        creator.addText(creator, "A");
        String instructs = creator.print(new TsplInstructRequest(), creator);
        assertEquals("CLS\r\nSIZE 75 mm,100 mm\r\nBOLD 0\r\nTEXT 1,1,\"1\",0,1,1,\"A\"\r\nPRINT 1\r\n",
                new String(Base64.getDecoder().decode(instructs)));
    }

    @Test
    void escReceipt() throws Exception {
        EscInstructCreator creator = new EscInstructCreator();
        // 58 shows up as the final byte 0x3a of the 1f1b1a sequence after ESC @.
        creator.setSize(creator, 58);
        creator.addText(creator, "Hi", "11", "center");
        creator.addBarcode(creator, "123");
        // Module size 4 is the byte 04 after 1d286b03003143. The data store uses pL=5, for three
        // fixed bytes plus "ab".
        creator.addQrcode(creator, "ab", 4, "right");
        creator.addImg(creator, png());
        // setCut(1) puts GS V 00 (1d5600) as the last command.
        creator.setCut(1);
        creator.print(creator);

        assertEquals("1b40" + "1f1b1a0102043a"
                        // 倍宽倍高、居中、不加粗、无下划线、不旋转、文字、走纸1行
                        + "1d2111" + "1b6101" + "1b4500" + "1b2d00" + "1b5600" + "4869" + "1b6401"
                        // 条码：左对齐，高80、宽2、字体0、文字在下方，类型73写入长度及{A
                        + "1b6100" + "1d6850" + "1d7702" + "1d6600" + "1d4802" + "1d6b49057b41313233" + "1b6401"
                        + "1b6102" + "1d286b03003143" + "04" + "1d286b0500315030" + "6162" + "1d286b0300315130" + "1b6401"
                        // 光栅位图：1为黑，第一行 11111000 00000000
                        + "1b6100" + "1d76300002000200" + "f8000000" + "0d0a" + "1b6401"
                        + "1d5600",
                HexUtil.encodeHexStr(Base64.getDecoder().decode(creator.getInstructions())));
    }

    @Test
    void escTextLeftWithoutFeedMovesToTheNextX() throws Exception {
        EscInstructCreator creator = new EscInstructCreator();
        // Without setSize the 1f1b1a sequence is missing. The two trailing 1s turn on bold
        // (1b4501) and underline (1b2d01). After the text there is no ESC d feed and no cut.
        creator.addText(creator, "A", null, "left", 0, 300, 1, 1);
        creator.print(creator);
        // 不换行时以 ESC $ nL nH 定位(300 = 0x012c)，不切纸
        assertEquals("1b40" + "1d2100" + "1b6100" + "1b4501" + "1b2d01" + "1b5600" + "41" + "1b242c01",
                HexUtil.encodeHexStr(Base64.getDecoder().decode(creator.getInstructions())));
    }

    @Test
    void escBlankTextIsALineBreak() throws Exception {
        EscInstructCreator creator = new EscInstructCreator();
        // The style bytes are still sent before the line break, and the usual ESC d 1 feed follows
        // it.
        creator.addText(creator, "", null, "left");
        creator.print(creator);
        // 空文字打印换行 0d0a，而不是字符"0d0a"
        assertEquals("1b40" + "1d2100" + "1b6100" + "1b4500" + "1b2d00" + "1b5600" + "0d0a" + "1b6401",
                HexUtil.encodeHexStr(Base64.getDecoder().decode(creator.getInstructions())));
    }
}
