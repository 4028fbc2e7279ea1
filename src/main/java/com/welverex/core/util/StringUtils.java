/*
 * Thin wrapper over Hutool StrUtil.isBlank and its negation; SignTool uses it to skip blank
 * parameters.
 */
package com.welverex.core.util;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(String str) {
        return StrUtil.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
