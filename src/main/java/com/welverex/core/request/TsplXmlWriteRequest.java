/*
 * Serializable, mutable bean for an XML write request carrying sn, an XML string, a print count,
 * an image flag and a JSONArray of jobs. It only stores and returns what callers set.
 */
package com.welverex.core.request;

import cn.hutool.json.JSONArray;

import java.io.Serializable;

public class TsplXmlWriteRequest implements Serializable {
    private String sn;
    private String xmlStr;
    private Integer printTimes;
    /**
     * Only field with a default: image starts as true while the others start as null.
     * setImage(null) still stores null.
     */
    private Boolean image = true;
    private JSONArray jobs;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getXmlStr() {
        return xmlStr;
    }

    public void setXmlStr(String xmlStr) {
        this.xmlStr = xmlStr;
    }

    public Integer getPrintTimes() {
        return printTimes;
    }

    public void setPrintTimes(Integer printTimes) {
        this.printTimes = printTimes;
    }

    public Boolean getImage() {
        return image;
    }

    public void setImage(Boolean image) {
        this.image = image;
    }

    public JSONArray getJobs() {
        return jobs;
    }

    public void setJobs(JSONArray jobs) {
        this.jobs = jobs;
    }
}
