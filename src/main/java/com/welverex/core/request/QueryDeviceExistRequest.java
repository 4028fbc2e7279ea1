/*
 * Carries only the serial number checked by the device-existence query.
 */
package com.welverex.core.request;

import java.io.Serializable;

/**
 * 查询设备是否存在
 */
public class QueryDeviceExistRequest implements Serializable {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
