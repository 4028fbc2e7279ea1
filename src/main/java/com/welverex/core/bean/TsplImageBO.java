/*
 * Pairs a rendered template image with the TSPL instruction bytes produced for it, so one render
 * result carries both; it only stores the two references.
 */
package com.welverex.core.bean;

import java.awt.image.BufferedImage;

/**
 * 模板渲染结果：图片及其TSPL指令
 */
public class TsplImageBO {

    private BufferedImage bufferedImage;

    private byte[] bytes;

    public BufferedImage getBufferedImage() {
        return bufferedImage;
    }

    public void setBufferedImage(BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
