package com.welverex.core.instruct;

/**
 * Each method returns the raw ESC/POS bytes of one command; the hex in each comment is that
 * sequence.
 */
public abstract class AbsEscCreater {
    //1B 40
    public abstract byte[] crtinit();
    //0A
    public abstract byte[] crtiLf();
    //0D
    public abstract byte[] crtiCr();
    //切刀  1d-56-n
    public abstract byte[] crtiCutter(int type);
    //1d-21-n
    public abstract byte[] crtiSetCharSize(int width_height);
    //白纸黑字黑字白纸 1d-42-n
    public abstract byte[] crtiReverse(int type);
    //1b-61-n
    public abstract byte[] crtiAlign(int type);
    //1b-64-n: Number of feeds
    public abstract byte[] crtiPrintAndfeed(int feeds);
    //1b-21-n  Specify the print font, double-high and double-wide, and bold font;
    public abstract byte[] crtiprintMode(int fontType);
    //下划线字体设置 1b-2d-n
    public abstract byte[] crtiUnline(int value);
    //加粗字体 1b-45-n
    public abstract byte[] crtiBold(int value);
    //选择字体 1b-4d-n
    public abstract byte[] crtiCharfont(int value);
    //旋转打印 1b-56-n
    public abstract byte[] crtiRotav(int value);
    //1b-7b-n
    public abstract byte[] crtiHorse(int value);
    //设置二维码大小 1d-28-6b-03-00-31-43-n
    public abstract byte[] crtiQr_size(int width_height);
    //存储二维码数据 1d-28-6b-pL-pH-31-50-30-d1...dk
    public abstract byte[] crtiQr_write(Byte l,Byte h,byte[] data);
    //打印二维码 1d-28-6b-03-00-31-51-30
    public abstract byte[] crtiQr_print();
    //设置条形码hri文字字体 1d-66-n
    public abstract byte[] crtiBarcode_hri_font(int type);
    //设置条形码hri文字位置 1d-48-n
    public abstract byte[] crtiBarcode_hri_location(int type);
    //设置条形码高度 1d-68-n
    public abstract byte[] crtiBarcode_height(int type);
    //设置条形码宽度 1d-77-n
    public abstract byte[] crtiBarcode_width(int type);
    //条形码类型m1 1d-6b-m[-d]null 0x00结束
    public abstract byte[] crtiBarcode_print_m1(int type,byte[] data);
    //条形码类型m2 1d-6b-m-n[-d]
    public abstract byte[] crtiBarcode_print_m2(int type,int len,byte[] txt);

    /**
     * 1b-24-nL-nH with a 16-bit position split into low and high bytes. For example 300 is nL=44,
     * nH=1 (44 + 1×256).
     */
    public abstract byte[] crtiPrintAnddot(int nL, int nH);

}
