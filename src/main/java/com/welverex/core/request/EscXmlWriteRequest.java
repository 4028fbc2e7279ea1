/*
 * Carries an instruction write request for a device: the sn, an instruction string, a volume, a
 * voice index and a cut flag, all stored as given with no validation.
 */
package com.welverex.core.request;

import java.io.Serializable;

public class EscXmlWriteRequest implements Serializable {


    /**
     * sn
     */
    private String sn;
    /**
     * 打印指令entity
     */
    private String instructions;

    /**
     * 音量
     */
    private Integer volume;
    /**
     * 语音索引
     */
    private Integer volumeIndex;
    /**
     * 是否切纸
     */
    private Boolean cut;


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * Kept as one string; this class neither parses nor checks its format.
     */
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }


    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Integer getVolumeIndex() {
        return volumeIndex;
    }

    public void setVolumeIndex(Integer volumeIndex) {
        this.volumeIndex = volumeIndex;
    }


    public Boolean getCut() {
        return cut;
    }

    /**
     * Boxed Boolean: null means the flag was never set, which is distinct from false.
     */
    public void setCut(Boolean cut) {
        this.cut = cut;
    }
}
