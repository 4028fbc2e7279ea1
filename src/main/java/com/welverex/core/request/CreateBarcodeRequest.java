/*
 * Input for generating a barcode image: the content to encode, whether its readable text sits at
 * top or bottom, the font name and size for that text, and the image width and height in
 * millimetres. Every field is a boxed type, so an unset value stays null and any default must be
 * applied by whatever consumes the request.
 */
package com.welverex.core.request;

import java.io.Serializable;

/**
 * 生成条形码图片参数
 */
public class CreateBarcodeRequest implements Serializable {
    private String content;

    /**
     * 条码文字位置 top/bottom
     */
    private String contentPos;

    private String fontName;

    /**
     * A Double rather than an int, so fractional font sizes can be passed.
     */
    private Double fontSize;

    /**
     * 宽度(mm)
     */
    private Double width;

    /**
     * 高度(mm)
     */
    private Double height;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentPos() {
        return contentPos;
    }

    public void setContentPos(String contentPos) {
        this.contentPos = contentPos;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public Double getFontSize() {
        return fontSize;
    }

    public void setFontSize(Double fontSize) {
        this.fontSize = fontSize;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }
}
