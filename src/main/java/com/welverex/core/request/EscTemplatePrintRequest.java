/*
 * Describes a template print job: the template id and render data decide what is printed on the
 * device with the given sn, while cut, copies, the volume fields, type and endFeed control paper
 * handling, voice output and how the result is produced. Render data exists twice, as a hutool
 * JSONObject and as a raw string, and the class does not keep the two in step. The field comments
 * call endFeed required when type is 1, but no setter enforces that.
 */
package com.welverex.core.request;

import cn.hutool.json.JSONObject;

import java.io.Serializable;

public class EscTemplatePrintRequest implements Serializable {

    /**
     * SN
     */
    private String sn;
    /**
     * 模板id
     */
    private Long templateId;
    /**
     * 渲染的数据JSONObject
     */
    private JSONObject renderDataJson;
    /**
     * 渲染的数据String
     */
    private String renderData;
    /**
     * 是否切纸
     */
    private Boolean cut;
    /**
     * 音量范围:0-2,0=静音,1=适中,2=大声
     */
    private Integer volume;
    /**
     * 语言索引,从０开始      注：中文索引传１不传０，传０出来的是英文索引
     */
    private Integer volumeIndex;
    /**
     * 要播报的语音内容
     */
    private String volumeContent;
    /**
     * 打印份数
     */
    private Integer copies;
    /**
     * 打印方式
     * 0 模板返回图片base64
     * 1 自定义切纸未知返回
     */
    private Integer type;

    /**
     * 指定打印结束距离 type为1的时候必填
     */
    private Integer endFeed;

    public String getRenderData() {
        return renderData;
    }

    /**
     * Setting the string form leaves renderDataJson unchanged, and the reverse holds as well.
     */
    public void setRenderData(String renderData) {
        this.renderData = renderData;
    }


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public JSONObject getRenderDataJson() {
        return renderDataJson;
    }

    public void setRenderDataJson(JSONObject renderDataJson) {
        this.renderDataJson = renderDataJson;
    }

    public Boolean getCut() {
        return cut;
    }

    /**
     * Boxed Boolean, so an unset cut is null rather than false, and unboxing it to a primitive
     * boolean then throws NullPointerException.
     */
    public void setCut(Boolean cut) {
        this.cut = cut;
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

    /**
     * Stored unchecked; the index values described on the field are only a convention that callers
     * must follow.
     */
    public void setVolumeIndex(Integer volumeIndex) {
        this.volumeIndex = volumeIndex;
    }

    public String getVolumeContent() {
        return volumeContent;
    }

    public void setVolumeContent(String volumeContent) {
        this.volumeContent = volumeContent;
    }

    public Integer getCopies() {
        return copies;
    }

    public void setCopies(Integer copies) {
        this.copies = copies;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getEndFeed() {
        return endFeed;
    }

    public void setEndFeed(Integer endFeed) {
        this.endFeed = endFeed;
    }
}
