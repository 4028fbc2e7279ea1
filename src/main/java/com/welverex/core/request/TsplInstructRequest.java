/*
 * Serializable request holding a terminal id, an instruction string, extra instructions and a
 * leading instruction for one print call. TsplInstructCreator.print writes the fixed value FFFF01
 * into prereq while it builds its base64 result.
 */
package com.welverex.core.request;

import java.io.Serializable;

/**
 * 指令接口请求类
 **/

public class TsplInstructRequest implements Serializable {
    // 终端id
    private String sn;
    // 指令
    private String instructs;
    //额外指令
    private String extra;
    // 前导指令，由 TsplInstructCreator.print 设置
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

    /**
     * TsplInstructCreator.print calls this on every print, so any value set earlier is replaced by
     * FFFF01.
     */
    public void setPrereq(String prereq) {
        this.prereq = prereq;
    }
}
