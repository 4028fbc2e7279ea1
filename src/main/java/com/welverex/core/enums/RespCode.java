/*
 * Pairs each response outcome with a numeric code and a Chinese description; CheckParamsException
 * takes its code and text from CHECK_PARAMS_FAIL.
 */
package com.welverex.core.enums;

public enum  RespCode {
    SUCCESS(100,"成功"),
    CHECK_PARAMS_FAIL(200,"参数校验失败"),
    NOT_EXIST(600,"不存在"),
    ILLGAL_OPERATE(700,"非法操作"),
    SYSTEM_ERR(900,"系统错误")
    ;
    private Integer code;
    private String desc;
    RespCode(Integer code,String desc){
        this.code=code;
        this.desc=desc;
    }

    public Integer getCode(){
        return this.code;
    }
    public String getDesc(){
        return this.desc;
    }
}
