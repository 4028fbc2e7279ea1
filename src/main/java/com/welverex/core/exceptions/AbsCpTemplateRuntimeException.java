/*
 * Base unchecked exception that carries a numeric code, a main message and a sub-message. Each
 * constructor that takes values builds the exception message from baseFormat, and the varargs
 * forms first run the sub-message format through String.format. Subclasses fix the code and main
 * message and pass only the sub-message parts.
 */
package com.welverex.core.exceptions;

public abstract class AbsCpTemplateRuntimeException extends RuntimeException {


    private Integer code;

    private String msg;

    private String subMsg;

    private static String baseFormat="错误码[%s]-[%s]：[%s]";

    /**
     * Leaves code, msg and subMsg null and sets no exception message.
     */
    public AbsCpTemplateRuntimeException() {

    }
    public AbsCpTemplateRuntimeException(Integer code, String msg, String subMsg) {
        super(String.format(baseFormat, code, msg, subMsg));
        this.code = code;
        this.msg = msg;
        this.subMsg = subMsg;
    }

    public AbsCpTemplateRuntimeException(Integer code, String msg, String subMsg, Throwable throwable) {
        super(String.format(baseFormat, code, msg, subMsg), throwable);
        this.code = code;
        this.msg = msg;
        this.subMsg = subMsg;
    }

    /**
     * The sub-message is formatted before delegating, e.g. ("缺少%s", "id") stores subMsg "缺少id".
     */
    public AbsCpTemplateRuntimeException(Integer code, String msg, String subMsgFormat, String... subMsgItems) {
        this(code, msg,String.format(subMsgFormat, subMsgItems));
    }

    /**
     * Takes the cause first, then formats the sub-message the same way as the constructor above.
     */
    public AbsCpTemplateRuntimeException(Throwable throwable,Integer code, String msg,  String subMsgFormat, String... subMsgItems) {
        this(code, msg,String.format(subMsgFormat, subMsgItems), throwable);
    }



    /**
     * Joins only msg and subMsg with a full-width colon and leaves out the code.
     */
    public String buildRespErrorMsg() {
        return this.msg+"："+this.subMsg;
    }

    public Integer getCode() {
        return code;
    }


    public String getMsg() {
        return msg;
    }


    public String getSubMsg() {
        return subMsg;
    }

}
