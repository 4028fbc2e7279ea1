/*
 * Mutable, serializable holder for one image print job. It carries a device serial, the image as
 * either a base64 string or a decoded BufferedImage, a print count, a requested width and height,
 * and a dpi. Plain getters and setters read and write each field, with no checks or defaults
 * applied.
 */
package com.welverex.core.request;

import java.awt.image.BufferedImage;
import java.io.Serializable;

public class TsplImageRequest implements Serializable {
    private String sn;

    private String imageBase64;

    /**
     * Kept alongside imageBase64, and nothing here keeps the two in step, so setting one leaves
     * the other unchanged.
     */
    private BufferedImage bufferedImage;

    /**
     * Boxed Integer, so a count that was never set stays null rather than zero.
     */
    private Integer printTimes;

    private Integer setWidth;

    private Integer setHeight;

    // 打印dpi
    private Integer dpi;

    public Integer getDpi() {
        return dpi;
    }

    public void setDpi(Integer dpi) {
        this.dpi = dpi;
    }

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

    public BufferedImage getBufferedImage() {
        return bufferedImage;
    }

    public void setBufferedImage(BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
    }

    public Integer getPrintTimes() {
        return printTimes;
    }

    public void setPrintTimes(Integer printTimes) {
        this.printTimes = printTimes;
    }

    public Integer getSetWidth() {
        return setWidth;
    }

    public void setSetWidth(Integer setWidth) {
        this.setWidth = setWidth;
    }

    public Integer getSetHeight() {
        return setHeight;
    }

    public void setSetHeight(Integer setHeight) {
        this.setHeight = setHeight;
    }
}
