/*
 * Holds a Base64 image string and the IMEI of the printer that should print it, as two plain
 * mutable properties.
 */
package com.welverex.core.request;

/**
 * 菜鸟云打印pdf文件转图片api接口接受参数
 */
public class CainiaoPrintRequest {

    /**
     * BASE64图片
     */
    private String imageBase64Data;

    /**
     * 需要打印的打印机IMEI
     */
    private String imei;

    public String getImageBase64Data() {
        return imageBase64Data;
    }

    /**
     * Stored undecoded; nothing here checks that the string is valid Base64.
     */
    public void setImageBase64Data(String imageBase64Data) {
        this.imageBase64Data = imageBase64Data;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
