/*
 * Builds sample TSPL commands with fixed arguments. The constructor gets one creator from
 * TsplCreaterFactory, and every method calls one creator method on it. All but one method turn the
 * returned bytes into a String using the platform default charset. tspl_print_byte returns the raw
 * bytes of the print command instead.
 */
package com.welverex.core.instruct;

public class All_cmd {

    /**
     * Set once in the constructor and shared by every method, so each call reuses the same
     * creator.
     */
    AbsTsplCreater tsplCreater;
    public All_cmd() {
         tsplCreater= new TsplCreaterFactory().makeCreater();
    }

    public String tspl_cls() {
        return new String(tsplCreater.crtiClear());
    }

    //单位毫米mm
    public String tspl_size() {
        return new String(tsplCreater.crtiSize(75,100));
    }

    public String tspl_text() {
        // Places "Hellow World!" at x=50, y=50 with font "1", no rotation, scale 1 by 1 and
        // alignment 0.
        return new String(tsplCreater.crtiText(50,50,"1",0,1,1,0,"Hellow World!"));
    }

    public String tspl_print() {
       // Requests one set of one copy.
       return new String(tsplCreater.crtiPrint(1,1));
    }

    public byte[] tspl_print_byte() {
        return tsplCreater.crtiPrint(1,1);
    }

    public String tspl_speed() {
        return new String(tsplCreater.crtiSpeed("70kmp"));
    }

    public String tspl_density() {
        return new String(tsplCreater.crtiDensity("70kmp"));
    }

    public String tspl_box() {
        // Box from (100,100) to (300,300), thickness 5, radius 0.
        return new String(tsplCreater.crtiBox(100,100,300,300,5,0));
    }

    public String tspl_bar() {
        return new String(tsplCreater.crtiBar(100,100,300,300));
    }

    public String tspl_circle() {
        return new String(tsplCreater.crtiCircle(20,20,100,5));
    }

    public String tspl_ellipse() {
        return new String(tsplCreater.crtiEllipse(20,20,200,100,5));
    }

    public String tspl_barcode() {
        // The quotation marks are part of the passed strings themselves, unlike the bare font "1"
        // in tspl_text.
        return new String(tsplCreater.crtiBarcode(100,100,"\"128\"",100,1,0,2,2,0,"\"123456abcd123456\""));
    }

    public String tspl_qrcode() {
        return new String(tsplCreater.crtiQRCode(100,50,"L",7,"M",0,"M1","S3","\"tspl qrcode 123456789ABCDEFGHI\""));
    }

    public String tspl_reverse() {
        return new String(tsplCreater.crtiReverse(40,40,200,40));
    }
}
