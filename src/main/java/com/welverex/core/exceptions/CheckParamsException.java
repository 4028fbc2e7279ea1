/*
 * Signals a failed parameter check. Every constructor fixes the code and main message from
 * RespCode.CHECK_PARAMS_FAIL (200) and forwards only the sub-message, its format arguments or its
 * cause to the parent constructor of the same shape.
 */
package com.welverex.core.exceptions;

import com.welverex.core.enums.RespCode;

public class CheckParamsException extends AbsCpTemplateRuntimeException {
    public CheckParamsException() {
        super(RespCode.CHECK_PARAMS_FAIL.getCode(), RespCode.CHECK_PARAMS_FAIL.getDesc(), "");
    }

    public CheckParamsException(String subMsg) {
        super(RespCode.CHECK_PARAMS_FAIL.getCode(), RespCode.CHECK_PARAMS_FAIL.getDesc(), subMsg);
    }

    public CheckParamsException(String subMsg, Throwable throwable) {
        super(RespCode.CHECK_PARAMS_FAIL.getCode(), RespCode.CHECK_PARAMS_FAIL.getDesc(), subMsg, throwable);
    }

    /**
     * A call with one String argument binds to the single-String constructor above, because Java
     * prefers a non-varargs match, so that text is never run through String.format.
     */
    public CheckParamsException(String subMsgFormat, String... subMsgItems) {
        super(RespCode.CHECK_PARAMS_FAIL.getCode(), RespCode.CHECK_PARAMS_FAIL.getDesc(), subMsgFormat, subMsgItems);
    }

    public CheckParamsException(Throwable throwable, String subMsgFormat, String... subMsgItems) {
        super(throwable, RespCode.CHECK_PARAMS_FAIL.getCode(), RespCode.CHECK_PARAMS_FAIL.getDesc(), subMsgFormat, subMsgItems);
    }
}
