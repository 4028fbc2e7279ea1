/*
 * Converts a BufferedImage into printer bitmap commands and wraps them into short print jobs. Each
 * pixel becomes one bit by comparing the average of its red, green and blue values with 200. Rows
 * are padded to whole bytes, and the bits are packed into bytes behind either a BITMAP text header
 * or an 8-byte binary header. The print methods join CLS, SIZE, the bitmap and PRINT 1,1 with
 * byteMerger. The class's own hexgetBytes encodes text as GBK, and no fields are kept, so calls
 * are independent.
 */
package com.welverex.core.instruct;

import com.welverex.core.util.HexUtils;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

public class TsplImageCmd {


    /**
     * 单位毫米 标签纸大小
     */
    public static byte[] crtiSize(int width, int height) {
        return hexgetBytes("SIZE " + width + "mm," + height + "mm\r\n");
    }

    /**
     * 清空内存
     */
    public static byte[] crtiClear() {
        return hexgetBytes("CLS\r\n");
    }

    /**
     * 打印
     * 数量
     */
    public static byte[] crtiPrint(int m, int n) {
        return hexgetBytes("PRINT " + m + "," + n + "\r\n");
    }

    /**
     * 打印图片
     *
     * @param o_x  图片位置x
     * @param o_y  图片位置y
     * @param mode 位图模式
     */
    public static byte[] printImage(int o_x, int o_y, int mode, BufferedImage bi) throws Exception {

        byte[] cls = crtiClear();
        // The label size is fixed at 100 by 180 mm here; printPageCompressA_Image takes it from
        // the caller instead.
        byte[] size = crtiSize(100, 180);
        byte[] image = imgToInstruct(o_x, o_y, mode, bi);
        byte[] print = crtiPrint(1, 1);

        // The job is assembled as CLS, SIZE, bitmap, PRINT 1,1, the same order the other print
        // methods use.
        cls = byteMerger(cls, size);
        cls = byteMerger(cls, image);
        cls = byteMerger(cls, print);

        return cls;
    }


    /**
     * 打印图片
     *
     * @param o_x  图片位置x
     * @param o_y  图片位置y
     * @param mode 位图模式
     */
    public static byte[] printPageCompressA_Image(int o_x, int o_y, int size_w, int size_h, String mode, BufferedImage bi) throws Exception {

        byte[] cls = crtiClear();
        byte[] size = crtiSize(size_w, size_h);
        byte[] image = imgToComPressA(o_x, o_y, mode, bi);
        byte[] print = crtiPrint(1, 1);

        cls = byteMerger(cls, size);
        cls = byteMerger(cls, image);
        cls = byteMerger(cls, print);

        return cls;
    }

    /**
     * 打印图片
     *
     * @param o_x  图片位置x
     * @param o_y  图片位置y
     * @param mode 位图模式
     */
    public static byte[] printCompressA_Image(int o_x, int o_y, String mode, BufferedImage bi) throws Exception {

        byte[] cls = crtiClear();
        byte[] size = crtiSize(100, 180);
        byte[] image = imgToComPressA(o_x, o_y, mode, bi);
        byte[] print = crtiPrint(1, 1);

        cls = byteMerger(cls, size);
        cls = byteMerger(cls, image);
        cls = byteMerger(cls, print);

        return cls;
    }

    /**
     * 生成压缩指令
     */
    public static byte[] imgToComPressA(int o_x, int o_y, String mode, BufferedImage bi) throws Exception {
        int width = bi.getWidth(); // 得到图片的宽
        int height = bi.getHeight(); // 得到图片的高
        int wModByte = width % 8 == 0 ? 0 : (8 - (width % 8)); // 算出可以被8整除的数，若能整除则为0，若不能，则求得能被8整除的数与width间相差的数

        // Example: width 50 leaves a remainder of 2, so wModByte is 6 and wPrintByte is (50 + 6) /
        // 8 = 7 bytes per row.
        int wPrintByte = (width + wModByte) / 8; // 实际打印需要的宽度，以字节为单位

        // The payload comes from Compress.compressA applied to the image itself, and this line
        // ends with a bare line feed rather than CR LF.
        String istr = String.format("BITMAP %d,%d,%d,%d,%s,%s\n", o_x, o_y, wPrintByte, height, mode, Compress.compressA(bi));

        return istr.getBytes(StandardCharsets.UTF_8);
    }

    // 生成二进制命令
    public static byte[] EscimgToInstruct(int mode, BufferedImage bi) {
        //换行符
        byte[] newLine = HexUtils.hexgetBytes("\r\n");
        // 定义保存像素点的数组
        int rgb[] = new int[3];

        int width = bi.getWidth(); // 得到图片的宽
        int height = bi.getHeight(); // 得到图片的高
        int wModByte = width % 8 == 0 ? 0 : (8 - (width % 8)); // 算出可以被8整除的数，若能整除则为0，若不能，则求得能被8整除的数与width间相差的数
        int wPrintByte = (width + wModByte) / 8; // 实际打印需要的宽度，以字节为单位

        StringBuilder res = new StringBuilder();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bi.getRGB(x, y); // 得到某个像素点的值
                rgb[0] = (pixel & 0xff0000) >> 16; // R
                rgb[1] = (pixel & 0xff00) >> 8; // G
                rgb[2] = (pixel & 0xff); // B
                String bitStr;
                // The integer average of the channels decides the bit: (210 + 200 + 190) / 3 = 200
                // counts as light and becomes 0, while (199 + 200 + 200) / 3 = 199 becomes 1, so
                // here dark pixels set bits.
                if (((rgb[0] + rgb[1] + rgb[2]) / 3) >= 200) {
                    bitStr = "0";
                } else {
                    bitStr = "1";
                }
                res.append(bitStr);
            }
            // Padding uses 0, the value given to light pixels, so each row holds exactly
            // wPrintByte * 8 bits.
            for (int k = 0; k < wModByte; k++) {
                res.append("0");
            }
        }

        String bits = res.toString();
        // Every row is padded to a multiple of 8, so the bit count divides evenly and the loop
        // never reads past the end of the string.
        byte[] dataBytes = new byte[bits.length() / 8];
        for (int i = 0; i < bits.length(); i = i + 8) {
            // Each byte is parsed as two 4-bit halves because Byte.parseByte rejects values above
            // 127, so "11111111" in one piece would throw. Example: "10110001" gives (11 << 4) | 1
            // = 177, stored as (byte) -79.
            String highStr = bits.substring(i, i + 4);
            String lowStr = bits.substring(i + 4, i + 8);
            byte high = Byte.parseByte(highStr, 2);
            byte low = Byte.parseByte(lowStr, 2);
            dataBytes[i / 8] = (byte) ((high << 4) | low);
        }


        // After the three fixed bytes and mode come width in bytes and height in rows, each
        // written low byte first: a wPrintByte of 300 becomes 0x2C, 0x01.
        byte[] bytes = {0x1D, 0x76, 0x30, (byte) mode, (byte) wPrintByte, (byte) (wPrintByte >> 8), (byte) height, (byte) (height >> 8)};

        bytes = HexUtils.byteMerger(bytes, dataBytes);
        bytes = HexUtils.byteMerger(bytes, newLine);
        return bytes;
    }

    /**
     * 生成二进制命令
     */
    public static byte[] imgToInstruct(int o_x, int o_y, int mode, BufferedImage bi) throws Exception {

        //换行符
        byte[] newLine = "\r\n".getBytes(StandardCharsets.UTF_8);
        // 定义保存像素点的数组
        int rgb[] = new int[3];

        int width = bi.getWidth(); // 得到图片的宽
        int height = bi.getHeight(); // 得到图片的高
        int wModByte = width % 8 == 0 ? 0 : (8 - (width % 8)); // 算出可以被8整除的数，若能整除则为0，若不能，则求得能被8整除的数与width间相差的数
        int wPrintByte = (width + wModByte) / 8; // 实际打印需要的宽度，以字节为单位

        StringBuilder res = new StringBuilder();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bi.getRGB(x, y); // 得到某个像素点的值
                rgb[0] = (pixel & 0xff0000) >> 16; // R
                rgb[1] = (pixel & 0xff00) >> 8; // G
                rgb[2] = (pixel & 0xff); // B
                String bitStr;
                // The mapping is the reverse of EscimgToInstruct: light pixels (average at least
                // 200) become 1 and dark ones 0, and the row padding below uses 1 to match the
                // light value.
                if (((rgb[0] + rgb[1] + rgb[2]) / 3) >= 200) {
                    bitStr = "1";
                } else {
                    bitStr = "0";
                }
                res.append(bitStr);
            }
            for (int k = 0; k < wModByte; k++) {
                res.append("1");
            }

        }

        String bits = res.toString();
        byte[] dataBytes = new byte[bits.length() / 8];
        for (int i = 0; i < bits.length(); i = i + 8) {
            String highStr = bits.substring(i, i + 4);
            String lowStr = bits.substring(i + 4, i + 8);
            byte high = Byte.parseByte(highStr, 2);
            byte low = Byte.parseByte(lowStr, 2);
            dataBytes[i / 8] = (byte) ((high << 4) | low);
        }


        // mode is formatted as an integer, and the header ends in a comma so the packed bytes
        // follow it directly.
        String istr = String.format("BITMAP %d,%d,%d,%d,%d,", o_x, o_y, wPrintByte, height, mode);

        byte[] headerBytes = istr.getBytes(StandardCharsets.UTF_8);

        // The header, data and line ending are copied back to back into one array sized to their
        // total, with the same result as two byteMerger calls.
        byte[] retVal = new byte[headerBytes.length + dataBytes.length + newLine.length];
        System.arraycopy(headerBytes, 0, retVal, 0, headerBytes.length);
        System.arraycopy(dataBytes, 0, retVal, headerBytes.length, dataBytes.length);
        System.arraycopy(newLine, 0, retVal, headerBytes.length + dataBytes.length, newLine.length);

        return retVal;
    }


    /**
     * 清空内存后打印一张位图
     *
     * @param x      位图打印起始坐标x
     * @param y      位图打印起始坐标y
     * @param width  位图宽度
     * @param height 位图高度
     * @param mode   位图模式
     * @param data   位图数据
     */
    public byte[] crtiBitmap(int x, int y, int width, int height, int mode, byte[] data) {
        // CLS, the BITMAP header, data and PRINT 1,1 form one job; data is appended unchanged and
        // is not checked against width or height.
        byte[] bytes1 = hexgetBytes("CLS\r\n" + "BITMAP " + x + "," + y + "," + width + "," + height + "," + mode + ",");
        bytes1 = byteMerger(bytes1, data);
        // CR LF closes the data, but PRINT 1,1 ends with a bare line feed.
        byte[] bytes2 = hexgetBytes("\r\n" + "PRINT 1,1\n");
        bytes1 = byteMerger(bytes1, bytes2);

        return bytes1;
    }


    /**
     * 将string类型的数据转为二进制的字节数组类型
     */
    public static byte[] hexgetBytes(String str) {
        // The preallocated array is returned only if GBK encoding throws, and in that case it
        // holds str.length() zero bytes.
        byte[] bytes = new byte[str.length()];
        try {
            bytes = str.getBytes("gbk");
        } catch (Exception ex) {

        }
        return bytes;
    }

    /**
     * 合并二个字节数组
     */
    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        // The result is a new array holding byte_1 followed by byte_2; neither input is modified,
        // and a null argument throws NullPointerException when its length is read.
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

}
