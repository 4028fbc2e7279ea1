/*
 * Lists the supported barcode symbologies, each paired with a name string, and looks a name up to
 * find its constant.
 */
package com.welverex.core.enums;

public enum  BarCodeType {
    CODE_128("CODE128"),CODE_39("CODE39"),
    EAN_8("EAN8"),EAN_13("EAN13"),ITF("ITF"),UPC("UPC"),
    CODABAR("CODABAR");

    private String name;
    BarCodeType(String name){
        this.name=name;
    }

    public  String getName(){
        return this.name;
    }

    /**
     * Scans all constants and compares names ignoring case, so "code128" returns CODE_128; a null
     * name matches none.
     */
    public static  BarCodeType getBarCodeTypeByName(String barCodeName) {
        BarCodeType[] barCodeTypes = BarCodeType.values();
        for (BarCodeType barCodeType : barCodeTypes) {
            if (barCodeType.getName().equalsIgnoreCase(barCodeName)) {
                return barCodeType;
            }
        }
        // An unknown name throws an unchecked exception instead of returning null.
        throw new RuntimeException("不支持类型条形码:" + barCodeName);
    }
}
