/*
 * Carries the inputs of one template write request as a serializable, mutable bean: sn, a template
 * id, three alternative forms of render data and a print count. It has no logic or validation of
 * its own. Every getter returns the field exactly as last set, and any field never set stays null.
 */
package com.welverex.core.request;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import java.io.Serializable;

public class TsplTemplateWriteRequest implements Serializable {
    private String sn;
    private Long templateId;
    /**
     * renderData, renderDataJson and renderDataJsonArray are independent fields. Setting one
     * leaves the other two unchanged, so whatever reads the request decides which form to use.
     */
    private String renderData;
    private JSONObject renderDataJson;
    private JSONArray renderDataJsonArray;
    /**
     * Integer rather than int, so an unset print count reads as null, not 0.
     */
    private Integer printTimes;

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

    public String getRenderData() {
        return renderData;
    }

    public void setRenderData(String renderData) {
        this.renderData = renderData;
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
}
