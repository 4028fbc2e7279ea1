/*
 * Carries a raw instruction print request: the device sn, the instruction payload, a copy count
 * and three volume-related fields, all stored with plain accessors.
 */
package com.welverex.core.request;

import java.io.Serializable;

public class EscInstructRequest implements Serializable {
    /**
     * sn
     */
    private String sn;
    /**
     * 打印指令详情JSONArray
     */
    private String instructions;
    /**
     * 份数
     */
    private Integer copies;

    /**
     * The three volume fields carry no comments or checks here; EscTemplatePrintRequest documents
     * same-named fields with a 0-2 volume range.
     */
    private Integer volume;

    private String volumeContent;

    private Integer volumeIndex;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Integer getCopies() {
        return copies;
    }

    /**
     * Boxed, so null means no copy count was given; zero or negative values are not rejected.
     */
    public void setCopies(Integer copies) {
        this.copies = copies;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public String getVolumeContent() {
        return volumeContent;
    }

    public void setVolumeContent(String volumeContent) {
        this.volumeContent = volumeContent;
    }

    public Integer getVolumeIndex() {
        return volumeIndex;
    }

    public void setVolumeIndex(Integer volumeIndex) {
        this.volumeIndex = volumeIndex;
    }
}
