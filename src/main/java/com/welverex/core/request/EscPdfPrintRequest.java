/*
 * Holds the inputs for printing a PDF as ESC image data: the device sn, the PDF as a File, the
 * print width and the feed distance after printing.
 */
package com.welverex.core.request;

import java.io.File;

/**
 * pdf转esc图片api接口接受参数 云打印同用
 */
public class EscPdfPrintRequest {

    private String sn;

    /**
     * A java.io.File is only a path, so the PDF must still exist on disk when the print code reads
     * it.
     */
    private File file;

    /**
     * 打印宽度
     */
    private Integer printWidth;

    /**
     * 打印结束距离
     */
    private Integer endFeed;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Integer getPrintWidth() {
        return printWidth;
    }

    public void setPrintWidth(Integer printWidth) {
        this.printWidth = printWidth;
    }

    public Integer getEndFeed() {
        return endFeed;
    }

    public void setEndFeed(Integer endFeed) {
        this.endFeed = endFeed;
    }
}
