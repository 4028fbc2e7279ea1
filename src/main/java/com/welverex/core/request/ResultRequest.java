/*
 * Carries a job result query for a device: the sn plus job ids, held both as a hutool JSONArray
 * field and as a plain string field, with no link kept between the two.
 */
package com.welverex.core.request;

import cn.hutool.json.JSONArray;

import java.io.Serializable;

public class ResultRequest implements Serializable {
    /**
     * sn
     */
    private String sn;
    /**
     * 数组json形式
     */
    private JSONArray jobIds;
    /**
     * 字符串
     */
    private String jobIdStr;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public JSONArray getJobIds() {
        return jobIds;
    }

    public void setJobIds(JSONArray jobIds) {
        this.jobIds = jobIds;
    }

    public String getJobIdStr() {
        return jobIdStr;
    }

    public void setJobIdStr(String jobIdStr) {
        this.jobIdStr = jobIdStr;
    }
}
