/*
 * Carries the four string inputs of a binding request (sn, deviceKey, bindName and noteName) as
 * mutable properties with plain getters and setters; being Serializable, an instance can be
 * written out whole with Java serialization.
 */
package com.welverex.core.request;

import java.io.Serializable;

public class BindDeviceRequest implements Serializable {
    private String sn;
    private String deviceKey;
    private String bindName;
    private String noteName;

    public String getSn() {
        return sn;
    }

    /**
     * Stored as given; no setter in this class checks for null or blank values.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }
}
