/*
 * Input for printing a PDF as TSPL: the target device serial, the PDF file, the dpi used to
 * rasterise it and the label width and height in millimetres. It holds a File reference rather
 * than the bytes, so the file must still exist when the request is processed. The file and dpi are
 * the same pair HexUtils.convertPdfToImage and convertPdfsToImage take.
 */
package com.welverex.core.request;

import java.io.File;
import java.io.Serializable;

/**
 * pdf转tspl图片api接口接受参数
 */
public class TsplPdfPrintRequest implements Serializable {
    private String sn;

    private File file;

    /**
     * 打印dpi 默认203
     */
    private Integer dpi;

    /**
     * 宽度(mm)
     */
    private Integer width;

    /**
     * 高度(mm)
     */
    private Integer height;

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

    public Integer getDpi() {
        return dpi;
    }

    public void setDpi(Integer dpi) {
        this.dpi = dpi;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
