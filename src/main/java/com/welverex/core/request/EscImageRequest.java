/*
 * Describes an image print job for a device, carrying the picture both as a Base64 string field
 * and as an in-memory BufferedImage field, together with a print width and the feed length after
 * the image is printed. Every field is boxed or a reference, so any value not set stays null.
 */
package com.welverex.core.request;

import java.awt.image.BufferedImage;
import java.io.Serializable;

public class EscImageRequest implements Serializable {
    /**
     * sn
     */
    private String sn;

    /**
     * 图片的Base64字符串
     */
    private String imageBase64;

    /**
     * 图片打印后的结束长度
     */
    private Integer endFeed;
    /**
     * Held separately from imageBase64; no code in this class converts one into the other or keeps
     * them in step.
     */
    private BufferedImage bufferedImage;

    /**
     * 打印宽度
     */
    private Integer printWidth;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public Integer getEndFeed() {
        return endFeed;
    }

    public void setEndFeed(Integer endFeed) {
        this.endFeed = endFeed;
    }

    public BufferedImage getBufferedImage() {
        return bufferedImage;
    }

    public void setBufferedImage(BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
    }

    public Integer getPrintWidth() {
        return printWidth;
    }

    /**
     * Stored as given; null means no width was supplied.
     */
    public void setPrintWidth(Integer printWidth) {
        this.printWidth = printWidth;
    }
}
