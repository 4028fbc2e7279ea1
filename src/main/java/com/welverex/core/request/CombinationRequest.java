/*
 * Bundles a combined print request for one device: the sn, the instruction list as a JSON array in
 * string form, a prerequisite instruction string and a free-form extra string.
 */
package com.welverex.core.request;

import java.io.Serializable;

public class CombinationRequest implements Serializable {
    /**
     * sn
     */
    private String sn;
    /**
     * 打印指令详情JSONArray
     */
    private String instructs;
    /**
     * Kept as an opaque string; nothing in this class parses or validates it.
     */
    private String extra;
    /**
     * 前置指令
     */
    private String prereq;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getInstructs() {
        return instructs;
    }

    public void setInstructs(String instructs) {
        this.instructs = instructs;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPrereq() {
        return prereq;
    }

    public void setPrereq(String prereq) {
        this.prereq = prereq;
    }
}
