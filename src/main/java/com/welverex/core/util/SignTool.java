/*
 * Builds the request signature. The hashed text is the secret, then each non-blank parameter as
 * name followed by value in name order, then the secret again. It is hashed with MD5 and returned
 * as uppercase hex.
 */
package com.welverex.core.util;

import cn.hutool.crypto.SecureUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class SignTool {

    /**
     * 参数按名称排序(去掉sign和空值)，拼接"名称+值"，前后加secret，MD5后转大写
     *
     * @param map    请求参数
     * @param secret 密钥
     * @return
     */
    public static String createSign(Map<String, Object> map, String secret) {
        StringBuilder sb = new StringBuilder(secret);
        // TreeMap orders names by String comparison, so uppercase sorts before lowercase, and a
        // null key throws NullPointerException. With secret S and params {b:2, a:1, sign:x, c:""},
        // the hashed text is "Sa1b2S".
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            Object value = entry.getValue();
            if ("sign".equals(entry.getKey()) || value == null || StringUtils.isBlank(value.toString())) {
                continue;
            }
            // JSON值取其JSON文本
            sb.append(entry.getKey()).append(value);
        }
        sb.append(secret);
        return SecureUtil.md5(sb.toString()).toUpperCase();
    }
}
