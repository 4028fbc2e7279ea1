package com.welverex.core.instruct;

/**
 * Each method returns the bytes of the single TSPL command named above it; bracketed arguments are
 * optional in TSPL. crtiSize takes millimetres and crtiSizeDot takes dots. crtiReverse takes a
 * start point plus lengths, while crtiBox takes start and end points.
 */
public abstract class AbsTsplCreater {
    //SOUND level interval
    public abstract byte[] crtiSound(int level,int interval);
    //PRINT sets,[Copies]
    public abstract byte[] crtiPrint(int sets,int copies);
    //CLS
    public abstract byte[] crtiClear();
    //CUT
    public abstract byte[] crtiCut();
    //SELFTEST [OFF]
    public abstract byte[] crtiSelftest(String off);
    //DELAY time
    public abstract byte[] crtiDelay(int time);

    //SIZE width ,height
    public abstract byte[] crtiSize(int width, int height);
    //SIZE width dot,height dot
    public abstract byte[] crtiSizeDot(int width, int height);
    //TEXT x,y,"font",rotation,x-multiplication,y-multiplication,alignment,"content"
    public abstract byte[] crtiText(int x,int y,String font,int rotation,int xMultiplication,int yMultiplication,int alignment,String content);
    //SPEED speed
    public abstract byte[] crtiSpeed(String speed);
    //DENSITY value
    public abstract byte[] crtiDensity(String value);
    //DIRECTION dir[,mirror]
    public abstract byte[] crtiDirection(int dir,int mirror);
    //SHIFT distance
    public abstract byte[] crtiShift(int distance);
    //BAR x,y,width,height
    public abstract byte[] crtiBar(int x,int y,int width,int height);
    //BOX xstart,ystart,xend,yend[,thickness[,radius]]
    public abstract byte[] crtiBox(int xstart,int ystart,int xend,int yend,int thickness,int radius);
    //CIRCLE x,y,diameter,thickness
    public abstract byte[] crtiCircle(int x,int y,int diameter,int thickness);
    //ELLIPSE x,y,x_diameter,y_diameter,thickness
    public abstract byte[] crtiEllipse(int x,int y,int x_diameter,int y_diameter,int thickness);
    //GAP m1[,m2]
    public abstract byte[] crtiGap(int m1,int m2);
    //BLINE m1[,m2]
    public abstract byte[] crtiBline(float m1,float m2);
    //OFFSET distance
    public abstract byte[] crtiOffset(float distance);
    //REFERENCE x,y
    public abstract byte[] crtiReference(int x,int y);
    //FEED  dot
    public abstract byte[] crtiFeed(int dot);
    //FORMFEED
    public abstract byte[] crtiFormFeed();
    //BACKUP dot
    public abstract byte[] crtiBackup(int dot);
    //BACKFEED dot
    public abstract byte[] crtiBackFeed(int dot);
    //ERASE x1,y1,x2,y2
    public abstract byte[] crtiErase(int x1,int y1,int x2,int y2);
    //BARCODE X,Y,"code type",height, [human readable],[Rotation],[Narrow],[Wide], [check digit], data
    public abstract byte[] crtiBarcode(int x,int y,String code_type,int height,int human_readable,int rotation,int narrow,int wide,int alignment,String data);
    //QRCODE x,y,ECC Level,cell width,mode,rotation,model,mask,"data"
    public abstract byte[] crtiQRCode(int x,int y,String ECC_Level,int cell_width,String mode,int rotation,String model,String mask,String data);
    //REVERSE
    public abstract byte[] crtiReverse(int xstart,int ystart,int x_len,int y_len);
    //BLOCK
    public abstract byte[] crtiBlock(int xstart,int ystart,int lenX,int lenY,String fontName,int rotate,int xMultiple,int yMultiple,int lineSpace,int alignment,String content );
    //查询设备状态
    public abstract byte[] critGetDevStat();
    //重启设备
    public abstract byte[] critRestart();
    //INITIALPRINTER
    public abstract byte[] critReset();
    //SETBOLD
    public abstract byte[] crtiBold(int value);
    //设置水印
    public abstract byte[] crtiWaterMark(int level);

    //BITMAP x,y,bytes per line,height
    public abstract byte[] crtiBitmap(int x,int y,int bytesPerLine,int wlimit,int height,String mode,byte[] data);
    //初始化页面
    public abstract byte[] crtiInitPage(int pageWidthMm,int pageHeightMm,int xOffset,int yOffset,boolean isReverse,boolean isMirror,int speed,int density,boolean clearBuffer);
}
