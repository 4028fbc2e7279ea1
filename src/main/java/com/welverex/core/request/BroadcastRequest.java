/*
 * Carries a voice broadcast request: the device sn, a volume level and the text to be spoken, with
 * plain accessors and no validation.
 */
package com.welverex.core.request;

import java.io.Serializable;

public class BroadcastRequest implements Serializable {
    /**
     * sn
     */
    private String sn;
    /**
     * 音量范围:0-2,0=静音,1=适中,2=大声
     */
    private Integer volume;
    /**
     * 要播报的语音内容
     */
    private String volumeContent;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Integer getVolume() {
        return volume;
    }

    /**
     * Accepts any Integer, including null or values outside the documented 0-2 range; checking is
     * left to callers.
     */
    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public String getVolumeContent() {
        return volumeContent;
    }

    public void setVolumeContent(String volumeContent) {
        this.volumeContent = volumeContent;
    }
}
