/*
 * Runs one in-process cloud print stub for every test class, points each client at it, and turns
 * what the stub records back into images. stub() starts the stub on first use and publishes its
 * base URL as a system property, so client() calls it before creating a client. Device serials
 * come from one shared counter. bitmaps() and toImage() rebuild 1-bit pixel rows, which tests then
 * probe with isBlack.
 */
package com.welverex.core;

import cn.hutool.core.util.ZipUtil;

import com.welverex.core.bean.ResponseEnvelope;
import com.welverex.core.client.WelverexClient;
import com.welverex.core.request.BindDeviceRequest;
import com.welverex.stub.CloudPrintStub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测试共用：进程内启动云服务替身，并把客户端指向它；解析收到的TSPL位图
 */
public class TestSupport {

    private static CloudPrintStub stub;

    /**
     * Shared counter behind the serials SN1, SN2 and so on, so no two bound devices clash during a
     * run.
     */
    private static int devices;

    public static synchronized CloudPrintStub stub() {
        if (stub == null) {
            try {
                stub = CloudPrintStub.start(0, CloudPrintStub.DEFAULT_APP_ID, CloudPrintStub.DEFAULT_SECRET);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // WelverexClient 在类加载时读取 welverex.baseUrl
            System.setProperty("welverex.baseUrl", stub.getBaseUrl());
        }
        return stub;
    }

    public static WelverexClient client() {
        stub();
        return WelverexClient.createClient(CloudPrintStub.DEFAULT_APP_ID, CloudPrintStub.DEFAULT_SECRET);
    }

    /**
     * 绑定一台新设备，返回其sn
     */
    public static synchronized String bindNewDevice(WelverexClient client) {
        String sn = "SN" + (++devices);
        BindDeviceRequest request = new BindDeviceRequest();
        request.setSn(sn);
        // The key is "KEY-" plus the serial, and the unbind test rebuilds it the same way to pass
        // the device-key check.
        request.setDeviceKey("KEY-" + sn);
        ResponseEnvelope envelope = client.bindDevice(request);
        if (!envelope.getStatus()) {
            throw new IllegalStateException(envelope.getMessage());
        }
        return sn;
    }

    public static CloudPrintStub.Job lastJob() {
        List<CloudPrintStub.Job> jobs = stub().getJobs();
        return jobs.get(jobs.size() - 1);
    }

    /**
     * 指令中的全部 BITMAP (模式0或3)，按位还原为图片：位为1是白，0是黑
     */
    public static List<BufferedImage> bitmaps(byte[] tspl) {
        List<BufferedImage> images = new ArrayList<>();
        // ISO-8859-1 maps each byte to one char, so string indices equal byte offsets into tspl.
        // That lets the binary data be cut from the byte array at the same positions.
        String text = new String(tspl, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = text.indexOf("BITMAP ", at)) >= 0) {
            // Header fields are x, y, width in bytes, height, mode and, for mode 3, the compressed
            // length, all separated by commas. The 60-char window keeps the split from running far
            // into the binary data.
            String[] head = text.substring(at + 7, Math.min(text.length(), at + 60)).split(",");
            int widthBytes = Integer.parseInt(head[2]);
            int height = Integer.parseInt(head[3]);
            int mode = Integer.parseInt(head[4]);
            // Skips the keyword, five fields and the five commas after them. For "BITMAP
            // 0,0,50,240,3," that is 7 + 1+1+2+3+1 + 5 = 20 characters past at.
            int start = at + 7 + head[0].length() + head[1].length() + head[2].length() + head[3].length() + head[4].length() + 5;
            byte[] bits;
            if (mode == 3) {
                int length = Integer.parseInt(head[5]);
                start += head[5].length() + 1;
                // Mode 3 data is zlib-compressed, with its byte count given in the sixth field.
                // That field is skipped together with its comma.
                bits = ZipUtil.unZlib(Arrays.copyOfRange(tspl, start, start + length));
                at = start + length;
            } else {
                bits = Arrays.copyOfRange(tspl, start, start + widthBytes * height);
                // Moving past the data keeps the next search from matching "BITMAP " inside image
                // bytes.
                at = start + bits.length;
            }
            images.add(toImage(bits, widthBytes, height, true));
        }
        return images;
    }

    /**
     * 按行排列的1位数据转图片
     */
    public static BufferedImage toImage(byte[] bits, int widthBytes, int height, boolean oneIsWhite) {
        BufferedImage image = new BufferedImage(widthBytes * 8, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < widthBytes * 8; x++) {
                // Bits are read most significant first, and each row takes widthBytes bytes.
                // oneIsWhite picks the polarity: true for TSPL bitmaps, false for ESC raster data,
                // where 1 is black.
                boolean one = (bits[y * widthBytes + x / 8] >> (7 - x % 8) & 1) == 1;
                image.setRGB(x, y, one == oneIsWhite ? 0xFFFFFF : 0);
            }
        }
        return image;
    }

    /**
     * 拼接字节：String按GBK，byte[]原样，int为单个字节
     */
    public static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            // An Integer is cut to its low 8 bits, so 0x1B gives one byte, and any other part type
            // throws ClassCastException.
            byte[] b = part instanceof String ? ((String) part).getBytes(Charset.forName("GBK"))
                    : part instanceof byte[] ? (byte[]) part : new byte[]{(byte) (int) (Integer) part};
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public static boolean isBlack(BufferedImage image, int x, int y) {
        // Only the low byte, the blue channel, is compared, which is enough for the pure
        // black-and-white images these tests build.
        return (image.getRGB(x, y) & 0xFF) < 128;
    }
}
