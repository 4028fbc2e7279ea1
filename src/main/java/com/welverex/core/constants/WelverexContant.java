/*
 * Holds the SDK version string as one shared constant.
 */
package com.welverex.core.constants;

public class WelverexContant {

    /**
     * welverex-sdk-java版本号
     */
    public static final String VERSION = "1.0.0";
}
