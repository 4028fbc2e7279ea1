/*
 * Generic result wrapper for client calls: status flags success, message explains a failure and
 * data carries the payload. The one-argument constructor marks success with no message and the
 * two-argument one marks failure. The no-argument constructor leaves status null, for callers such
 * as RequestTool that fill every field from a parsed reply.
 */
package com.welverex.core.bean;

import java.io.Serializable;

/**
 * 接口统一响应
 */
public class ResponseEnvelope<T> implements Serializable {

    /**
     * 是否成功
     */
    private Boolean status;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 响应数据
     */
    private T data;

    public ResponseEnvelope() {
    }

    /**
     * 成功
     */
    public ResponseEnvelope(T data) {
        this.status = true;
        this.data = data;
    }

    /**
     * 失败
     */
    public ResponseEnvelope(String message, T data) {
        this.status = false;
        this.message = message;
        this.data = data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
