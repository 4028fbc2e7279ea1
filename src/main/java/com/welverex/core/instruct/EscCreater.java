/*
 * Builds ESC/POS command bytes. Each method returns a new array with a fixed command prefix
 * followed by its parameters. Each int parameter is cast to byte, which keeps only the low 8 bits,
 * e.g. 300 becomes 44. Commands that carry data are joined with HexUtils.byteMerger. The QR
 * methods depend on order: set the size, store the data, then print.
 */
package com.welverex.core.instruct;

import com.welverex.core.util.HexUtils;

public class EscCreater extends AbsEscCreater {
    @Override
    public byte[] crtinit() {
        return new byte[]{0x1b,0x40};
    }

    @Override
    public byte[] crtiLf() {
        return new byte[]{0x0a};
    }

    @Override
    public byte[] crtiCr() {
        return new byte[]{0x0d};
    }

    @Override
    public byte[] crtiCutter(int n) {
        return new byte[]{0x1d,0x56,(byte)n};
    }

    @Override
    public byte[] crtiSetCharSize(int n) {
        return new byte[]{0x1d,0x21,(byte)n};
    }

    @Override
    public byte[] crtiReverse(int n) {
        return new byte[]{0x1d,0x42,(byte)n};
    }

    @Override
    public byte[] crtiAlign(int n) {
        return new byte[]{0x1b,0x61,(byte)n};
    }

    @Override
    public byte[] crtiPrintAndfeed(int n) {
        return new byte[]{0x1b,0x64,(byte)n};
    }

    @Override
    public byte[] crtiprintMode(int n) {
        return new byte[]{0x1b,0x21,(byte)n};
    }

    @Override
    public byte[] crtiUnline(int n) {
        return new byte[]{0x1b,0x2d,(byte)n};
    }

    @Override
    public byte[] crtiBold(int n) {
        return new byte[]{0x1b,0x45,(byte)n};
    }

    @Override
    public byte[] crtiCharfont(int n) {
        return new byte[]{0x1b,0x4d,(byte)n};
    }

    @Override
    public byte[] crtiRotav(int n) {
        return new byte[]{0x1b,0x56,(byte)n};
    }

    @Override
    public byte[] crtiHorse(int n) {
        return new byte[]{0x1b,0x7b,(byte)n};
    }

    @Override
    public byte[] crtiQr_size(int n) {
        return new byte[]{0x1d,0x28,0x6b,0x03,0x00,0x31,0x43,(byte)n};
    }

    @Override
    public byte[] crtiQr_write(Byte l, Byte h, byte[] data) {
        // l and h are taken as given, not derived from data.length. Being boxed Byte values, they
        // are unboxed into the array, so a null throws NullPointerException.
        byte[] bytes = HexUtils.byteMerger(new byte[]{0x1d,0x28,0x6b,l,h,0x31,0x50,0x30},data);
        return bytes;
    }

    @Override
    public byte[] crtiQr_print() {
        // Takes no data and prints the symbol that crtiQr_write stored, so it must come after that
        // call.
        return new byte[]{0x1d,0x28,0x6b,0x03,0x00,0x31,0x51,0x30};
    }

    @Override
    public byte[] crtiBarcode_hri_font(int n) {
        return new byte[]{0x1d,0x66,(byte)n};
    }

    @Override
    public byte[] crtiBarcode_hri_location(int n) {
        return new byte[]{0x1d,0x48,(byte)n};
    }

    @Override
    public byte[] crtiBarcode_height(int n) {
        return new byte[]{0x1d,0x68,(byte)n};
    }

    @Override
    public byte[] crtiBarcode_width(int n) {
        return new byte[]{0x1d,0x77,(byte)n};
    }

    @Override
    public byte[] crtiBarcode_print_m1(int m, byte[] data) {
        // The m1 form sends the data, then a 0x00 terminator added by a second merge.
        byte[] bytes = HexUtils.byteMerger(new byte[]{0x1d,0x6b,(byte)m},data);
        return HexUtils.byteMerger(bytes,new byte[]{0x00});
    }

    @Override
    public byte[] crtiBarcode_print_m2(int m, int n, byte[] data) {
        // n is written as the length byte exactly as given and is not checked against data.length.
        return HexUtils.byteMerger(new byte[]{0x1d,0x6b,(byte)m,(byte)n},data);
    }

    @Override
    public byte[] crtiPrintAnddot(int nL, int nH) {
        // ESC $ sets an absolute position of nL + nH*256 dots, e.g. 300 dots is nL 44, nH 1.
        return new byte[]{0x1b,0x24,(byte)nL,(byte)nH};
    }
}
