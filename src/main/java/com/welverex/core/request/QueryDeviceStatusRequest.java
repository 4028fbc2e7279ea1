/*
 * Accepts either one device sn or a comma-separated sns list for a status query; both fields can
 * be set at once, and nothing here splits or checks them.
 */
package com.welverex.core.request;

import java.io.Serializable;

/**
 * 查询设备是否在线
 */
public class QueryDeviceStatusRequest implements Serializable {

    /**
     * 单个设备
     */
    private String sn;
    /**
     * 多个设备，通过逗号分隔
     */
    private String sns;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSns() {
        return sns;
    }

    public void setSns(String sns) {
        this.sns = sns;
    }
}
