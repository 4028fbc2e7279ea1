/*
 * Carries only the serial number of the device whose pending print jobs are to be cancelled.
 */
package com.welverex.core.request;

import java.io.Serializable;

/**
 * 撤销设备的待打印任务
 */
public class CancelJobRequest implements Serializable {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
