/*
 * Static helpers for building printer data with no shared state. They cover hex and byte
 * conversion, with byte merging and string-to-bytes delegated to TsplImageCmd, plus Base64 of
 * bytes and images and ESC alignment codes. Image work includes rotation and rotated text drawing,
 * alongside a CJK character test and PDF page rasterising with PDFBox. Most methods are thin
 * wrappers over Hutool or the JDK; rotateImage and the drawing methods do their own geometry.
 */
package com.welverex.core.util;

import cn.hutool.core.codec.Base64Encoder;
import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.util.HexUtil;

import com.welverex.core.instruct.TsplImageCmd;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * 字节、十六进制、图片及pdf处理工具
 */
public class HexUtils {

    /**
     * 字符串转为gbk字节
     */
    public static byte[] hexgetBytes(String str) {
        return TsplImageCmd.hexgetBytes(str);
    }

    /**
     * 合并二个字节数组
     */
    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        return TsplImageCmd.byteMerger(byte_1, byte_2);
    }

    /**
     * 十六进制字符串转字节 如"1B213F"
     */
    public static byte[] strTobytes(String hex) {
        // Each pair of hex digits becomes one byte, so "1B213F" gives the three bytes 0x1B, 0x21,
        // 0x3F.
        return HexUtil.decodeHex(hex);
    }

    /**
     * 字节转十六进制字符串，每字节两位
     */
    public static String byteTobyteStr(byte[] bytes) {
        return HexUtil.encodeHexStr(bytes);
    }

    /**
     * 十六进制字符串转回字节
     */
    public static byte[] hex2Byte(String hex) {
        // Behaves exactly like strTobytes.
        return strTobytes(hex);
    }

    /**
     * 十六进制字符串转单个字节 如"11"
     */
    public static byte stringToByte(String hex) {
        // Parses base 16, then narrows to a byte: "11" gives 17, "FF" gives 255, which narrows to
        // -1. Anything above FF loses its high bits, and non-hex text throws
        // NumberFormatException.
        return (byte) Integer.parseInt(hex, 16);
    }

    /**
     * Base64编码
     */
    public static String encode(byte[] bytes) {
        return Base64Encoder.encode(bytes);
    }

    /**
     * 对齐方式 ESC a n
     */
    public static byte getAlign(String align) {
        // The result is the ESC a argument: "center" gives 1, "right" gives 2, and anything else,
        // including "left" or null, gives 0. equals is called on the literal, so a null align does
        // not throw.
        if ("center".equals(align)) {
            return 1;
        } else if ("right".equals(align)) {
            return 2;
        }
        return 0;
    }

    /**
     * base64转图片，不是图片时返回null
     */
    public static BufferedImage base64ToBufferedImage(String base64) {
        try {
            // Any RuntimeException from decoding is turned into null, so callers must check the
            // result for null.
            return ImgUtil.toImage(base64);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 图片转base64
     */
    public static String bufferedImageToBase64(BufferedImage image, String format) {
        return ImgUtil.toBase64(image, format);
    }

    /**
     * 图片绕中心顺时针旋转，画布按旋转后的外框，空白处为白色
     */
    public static BufferedImage rotateImage(BufferedImage image, double degrees) {
        // The new canvas is the bounding box of the rotated rectangle, width*|cos|+height*|sin| by
        // height*|cos|+width*|sin|. For example, a 100x50 image at 90 degrees gives a 50x100
        // canvas, and at 45 degrees about 106x106.
        double radians = Math.toRadians(degrees);
        double sin = Math.abs(Math.sin(radians));
        double cos = Math.abs(Math.cos(radians));
        int width = image.getWidth();
        int height = image.getHeight();
        int newWidth = (int) Math.round(width * cos + height * sin);
        int newHeight = (int) Math.round(height * cos + width * sin);
        // TYPE_INT_RGB has no alpha and starts black, so the corners the rotated image does not
        // cover are filled white first.
        BufferedImage rotated = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rotated.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, newWidth, newHeight);
        // Shifting by half the size difference centres the original on the new canvas, and
        // rotating about the image centre then turns it in place; for 100x50 at 90 degrees the
        // shift is (-25, 25).
        g.translate((newWidth - width) / 2.0, (newHeight - height) / 2.0);
        g.rotate(radians, width / 2.0, height / 2.0);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return rotated;
    }

    /**
     * 以基线起点(x,y)顺时针旋转angle度画文字
     */
    public static void drawRotate(Graphics2D pen, int x, int y, int angle, String text) {
        // The saved transform is restored after drawing, so the rotation applies only to this
        // string and not to later drawing with the same pen.
        AffineTransform transform = pen.getTransform();
        pen.rotate(Math.toRadians(angle), x, y);
        pen.drawString(text, x, y);
        pen.setTransform(transform);
    }

    /**
     * 以基线起点(x,y)顺时针旋转angle度画反色文字(黑底白字)
     */
    public static void drawRotate(Graphics2D pen, int x, int y, int angle, String text, Font f, int fontSize) {
        // Colour is saved and restored along with the transform, so whatever colour reverse leaves
        // set does not carry over to later drawing.
        AffineTransform transform = pen.getTransform();
        Color color = pen.getColor();
        pen.rotate(Math.toRadians(angle), x, y);
        TsplImageUtil.reverse(true, pen, text, f, x, y, fontSize);
        pen.drawString(text, x, y);
        pen.setColor(color);
        pen.setTransform(transform);
    }

    /**
     * 是否中文字符(汉字及全角标点、全角字符)
     */
    public static boolean isChinese(char c) {
        // Tests the Unicode block, not the script. CJK punctuation and halfwidth/fullwidth forms
        // therefore count, while hiragana and Hangul syllables do not. A single char cannot hold
        // the supplementary ideograph extensions.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * pdf第一页转图片
     */
    public static BufferedImage convertPdfToImage(File file, int dpi) throws IOException {
        // Renders only page index 0, as RGB at the given dpi; 203 dpi is about 8 pixels per
        // millimetre. The try-with-resources closes the document even if rendering throws.
        try (PDDocument document = PDDocument.load(file)) {
            return new PDFRenderer(document).renderImageWithDPI(0, dpi, ImageType.RGB);
        }
    }

    /**
     * pdf每一页转图片
     */
    public static List<BufferedImage> convertPdfsToImage(File file, int dpi) throws IOException {
        // Pages are rendered in order, so index i holds page i+1; an empty document gives an empty
        // list. Every page image is held in memory at once.
        List<BufferedImage> images = new ArrayList<>();
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                images.add(renderer.renderImageWithDPI(i, dpi, ImageType.RGB));
            }
        }
        return images;
    }
}
