/*
 * Checks that BarCodeUtil draws linear barcodes that a decoder can read back. draw renders through
 * genrateBarCode into a byte stream and reads that back as an image. decode surrounds the image
 * with white and reads it with Hutool's QrCodeUtil. The tests cover seven types at three text
 * placements, a direct Code 93 drawing from a CreateBarcodeRequest, and content that Codabar
 * cannot hold.
 */
package com.welverex.core.util;

import cn.hutool.extra.qrcode.QrCodeUtil;

import com.welverex.core.enums.BarCodeType;
import com.welverex.core.exceptions.CheckParamsException;
import com.welverex.core.request.CreateBarcodeRequest;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.krysalis.barcode4j.HumanReadablePlacement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 条形码图片：每种类型画出的条码能读回其内容
 */
class BarCodeUtilTest {

    private static BufferedImage draw(String content, BarCodeType type, HumanReadablePlacement position) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 600 is the width that the loop below checks against.
        BarCodeUtil.genrateBarCode(content, type, bos, 203d, 600d, 200d, position, "SansSerif", 24d);
        return ImageIO.read(new ByteArrayInputStream(bos.toByteArray()));
    }

    // 标签上条码四周是白纸：加白边后识别
    private static String decode(BufferedImage image) {
        // 100 px of white is added on each side, 200 px in total per dimension.
        BufferedImage label = new BufferedImage(image.getWidth() + 200, image.getHeight() + 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = label.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, label.getWidth(), label.getHeight());
        g.drawImage(image, 100, 100, null);
        g.dispose();
        return QrCodeUtil.decode(label);
    }

    @Test
    void eachTypeDrawsABarcodeThatReadsBack() throws Exception {
        // The third column is what the reader returns. It includes the added check digit: for
        // EAN-8 1234567 the weighted sum is 60, giving 0, and EAN-13 and UPC both get 2. Codabar's
        // start and stop letters a and b are dropped.
        String[][] cases = {
                {"CODE128", "Welverex-128", "Welverex-128"},
                {"CODE39", "CODE39 AB", "CODE39 AB"},
                {"EAN8", "1234567", "12345670"},
                {"EAN13", "690123456789", "6901234567892"},
                {"ITF", "123456789012", "123456789012"},
                {"UPC", "03600029145", "036000291452"},
                {"CODABAR", "a123456b", "123456"},
        };
        HumanReadablePlacement[] positions = {HumanReadablePlacement.HRP_BOTTOM, HumanReadablePlacement.HRP_TOP, HumanReadablePlacement.HRP_NONE};
        for (String[] one : cases) {
            for (HumanReadablePlacement position : positions) {
                BufferedImage image = draw(one[1], BarCodeType.getBarCodeTypeByName(one[0]), position);
                assertEquals(one[2], decode(image), one[0] + " " + position.getName());
                // The drawn width may differ from 600 by at most 12 px, which is 2%.
                assertTrue(Math.abs(image.getWidth() - 600) <= 12, one[0] + " width " + image.getWidth());
            }
        }
    }

    @Test
    void code93DrawsTextAndBars() {
        CreateBarcodeRequest request = new CreateBarcodeRequest();
        request.setContent("CODE93");
        request.setContentPos("bottom");
        request.setFontName("SansSerif");
        request.setFontSize(20d);
        request.setWidth(400d);
        request.setHeight(150d);
        // drawCode93 sizes the image to exactly the request's width and height.
        BufferedImage image = BarCodeUtil.drawCode93(request);
        assertEquals(400, image.getWidth());
        assertEquals(150, image.getHeight());
        assertEquals("CODE93", decode(image));
        // 不显示文字时也要画出条码
        request.setContentPos(null);
        assertEquals("CODE93", decode(BarCodeUtil.drawCode93(request)));
    }

    @Test
    void contentATypeCannotEncodeIsRefused() {
        // Codabar keeps the letters A–D for start and stop characters, so content with letters in
        // the middle must raise CheckParamsException.
        assertThrows(CheckParamsException.class, () -> draw("A12B34", BarCodeType.CODABAR, HumanReadablePlacement.HRP_BOTTOM));
    }
}
