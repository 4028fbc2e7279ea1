/*
 * Carries the device serial and device key for unbinding, the same pair that BindDeviceRequest is
 * given in the example.
 */
package com.welverex.core.request;

import java.io.Serializable;

/**
 * 解绑设备
 */
public class UnbindDeviceRequest implements Serializable {
    private String sn;

    private String deviceKey;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }
}
