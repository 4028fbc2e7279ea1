/*
 * Serializable holder for a template print request. It names the target device by serial and imei,
 * a template id, the render data, a print count, an image flag and a dpi. Render data can come in
 * three forms, each in its own field: a hutool JSONObject, a JSON array held as a string, and a
 * hutool JSONArray. No code here chooses between them or keeps them consistent.
 */
package com.welverex.core.request;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import java.io.Serializable;

/**
 * 模版打印
 **/

public class TsplTemplatePrintRequest implements Serializable {
    private String sn;
    private Long templateId;
    private JSONObject renderDataJson;
    /**
     * Raw string form of the array data, and nothing here parses it into renderDataJsonArray.
     */
    private String renderDataArray;
    private JSONArray renderDataJsonArray;
    private Integer printTimes;
    /**
     * Boxed Boolean, so getImage returns null when unset, and unboxing that in a condition would
     * throw NullPointerException.
     */
    private Boolean image;
    private String imei;
    // 打印dpi
    private Integer dpi;

    public String getRenderDataArray() {
        return renderDataArray;
    }

    public void setRenderDataArray(String renderDataArray) {
        this.renderDataArray = renderDataArray;
    }

    public Integer getPrintTimes() {
        return printTimes;
    }

    public void setPrintTimes(Integer printTimes) {
        this.printTimes = printTimes;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public JSONObject getRenderDataJson() {
        return renderDataJson;
    }

    public void setRenderDataJson(JSONObject renderDataJson) {
        this.renderDataJson = renderDataJson;
    }

    public JSONArray getRenderDataJsonArray() {
        return renderDataJsonArray;
    }

    public void setRenderDataJsonArray(JSONArray renderDataJsonArray) {
        this.renderDataJsonArray = renderDataJsonArray;
    }

    public Boolean getImage() {
        return image;
    }

    public void setImage(Boolean image) {
        this.image = image;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Integer getDpi() {
        return dpi;
    }

    public void setDpi(Integer dpi) {
        this.dpi = dpi;
    }
}
