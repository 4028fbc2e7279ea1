/*
 * Compresses bytes into a zlib stream, header and checksum included, at the default Deflater
 * level; this is the form the class comment ties to TSPL BITMAP mode 3.
 */
package com.welverex.core.util;

import cn.hutool.core.util.ZipUtil;

import java.util.zip.Deflater;

/**
 * zlib压缩 (TSPL BITMAP 模式3)
 */
public class ZLibUtils {

    /**
     * 压缩为zlib数据流
     */
    public static byte[] compress(byte[] data) {
        return ZipUtil.zlib(data, Deflater.DEFAULT_COMPRESSION);
    }
}
