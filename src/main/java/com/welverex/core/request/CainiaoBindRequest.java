/*
 * Parameter holder for the printer-binding call: the device imei plus a binding code, both stored
 * as given with no validation.
 */
package com.welverex.core.request;

import java.io.Serializable;

/**
 * 绑定菜鸟云打印机
 */
public class CainiaoBindRequest implements Serializable {
    private String imei;

    private String code;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
