/*
 * Carries only the device imei used to request the authing code that the binding call needs.
 */
package com.welverex.core.request;

import java.io.Serializable;

/**
 * 获取菜鸟云打印机绑定的authing code
 */
public class GetCainiaoCodeRequest implements Serializable {
    private String imei;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
