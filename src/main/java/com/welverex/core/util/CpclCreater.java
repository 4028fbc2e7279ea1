/*
 * Builds CPCL printer commands as byte arrays, one method per command. Each method concatenates
 * its arguments into the command text, ends each line with CRLF and passes the string to
 * HexUtils.hexgetBytes. The class holds no state and enforces no order, so callers join the pieces
 * themselves. In CPCL a label starts with the "!" header from crtiPageInit and ends with PRINT,
 * which crtiPrint emits after FORM.
 */
package com.welverex.core.util;

public class CpclCreater {
    //对比度
    public byte[] crtiContrast(int n){
        return HexUtils.hexgetBytes("CONTRAST "+n+"\r\n");
    }

    public byte[] crtiTone(int n){

        return HexUtils.hexgetBytes("TONE "+n+"\r\n");
    }

    //对齐方式
    public byte[] crtiAlign(int command, int end){
        String[]coms = {"LEFT ","CENTER ","RIGHT "};
        // command selects LEFT, CENTER or RIGHT by index 0 to 2, and any other index throws
        // ArrayIndexOutOfBoundsException. An end of 0 omits the argument, so command 1 with end
        // 300 gives "CENTER 300".
        return HexUtils.hexgetBytes(end==0?coms[command]+"\r\n":coms[command]+end+"\r\n");  //end=0无参数
    }

    public byte[] crtiPW(int width){
        return HexUtils.hexgetBytes("PW "+width+"\r\n");
    }

    public byte[] crtiPace(int pace){
        String[]coms = {"PACE\r\n","AUTO-PACE\r\n","NO-PACE\r\n"};
        // pace is 1-based: 1 is PACE, 2 is AUTO-PACE and 3 is NO-PACE. A value of 0 or 4 throws
        // ArrayIndexOutOfBoundsException.
        return HexUtils.hexgetBytes(coms[pace-1]);
    }

    public byte[] crtiWait(int time){
        return HexUtils.hexgetBytes("WAIT "+time+"\r\n");
    }

    //退纸模式
    public byte[] crtiRewind(boolean isRewind){
        // true sends REWIND-ON and false sends REWIND-OFF.
        String command = isRewind==true?("REWIND-ON"):("REWIND-OFF");
        return HexUtils.hexgetBytes(command+"\r\n");
    }


    public byte[] crtiTension(int command ,int length){
        String[]commands = {"PRE-TENSION ","POST-TENSION "};
        // command 0 gives PRE-TENSION and 1 gives POST-TENSION, followed by the length; other
        // values throw.
        return HexUtils.hexgetBytes(commands[command]+length+"\r\n");
    }

    public byte[] crtiSetSP(int spacing){
        return HexUtils.hexgetBytes("SETSP "+spacing+"\r\n");
    }

    public byte[] crtiUnderline(boolean isUnderline){
        String isStr = isUnderline==true?"ON":"OFF";
        return HexUtils.hexgetBytes("UNDERLINE "+isStr+"\r\n");
    }

    public byte[] crtiPrefeed(int length){
        return HexUtils.hexgetBytes("PREFEED "+length+"\r\n");
    }

    public byte[] crtiPostfeed(int length){
        return HexUtils.hexgetBytes("POSTFEED "+length+"\r\n");
    }

    public byte[] crtiPresentAt(int length,int delay){
        return HexUtils.hexgetBytes("PRESENT-AT "+length+" "+delay+"\r\n");
    }

    public byte[] crtiCountry(String name){
        return HexUtils.hexgetBytes("COUNTRY "+name+"\r\n");
    }

    public byte[] crtiDF(String filename,String data){
        // Writes a "! DF" header line naming the file, then the data as its own line.
        return HexUtils.hexgetBytes("! DF "+filename+"\r\n"+data+"\r\n");
    }

    public byte[] crtiUF(String filename,String data){
        return HexUtils.hexgetBytes("! UF "+filename+"\r\n"+data+"\r\n");
    }

    public byte[] crtiLine(int x0,int y0,int x1,int y1,int width){
        return HexUtils.hexgetBytes("LINE "+x0+" "+y0+" "+x1+" "+y1+" "+width+"\r\n");
    }

    public byte[] critPattern(int number){
        return HexUtils.hexgetBytes("PATTERN "+number+"\r\n");
    }
    public byte[] critReverse(int x0,int y0,int x1,int y1,int width ){
        return HexUtils.hexgetBytes("IL "+x0+" "+y0+" "+x1+" "+y1+" "+width+"\r\n");
    }
    public byte[] critFG(int fg,String string){
        return HexUtils.hexgetBytes("FG "+fg+" "+string+"\r\n");
    }
    public byte[] critConcat(boolean isVconcat,int x,int y,String data){
        String coms = isVconcat==true?"VCONCAT ":"CONCAT ";
        // Wraps the data between a CONCAT or VCONCAT header at x,y and an ENDCONCAT line.
        return HexUtils.hexgetBytes(coms+x+" "+y+"\r\n"+data+"\r\nENDCONCAT\r\n");
    }
    public byte[] critML(int height,boolean isVText,String font,int size,int x,int y,String data){
        String coms = isVText==true?"VTEXT ":"TEXT ";
        // Emits three lines: ML with the line height, a TEXT or VTEXT line with font, size and
        // position, and then the data.
        return HexUtils.hexgetBytes("ML "+height+"\r\n"+coms+font+" "+size+" "+x+" "+y+"\r\n"+data+"\r\n");
    }
    public byte[] critCount(int value){
        return HexUtils.hexgetBytes("COUNT "+value+"\r\n");
    }
    public byte[] critSetMag(int w,int h){
        return HexUtils.hexgetBytes("SETMAG "+w+" "+h+"\r\n");
    }
    public byte[] critST(boolean isVst,String font,int w,int h,int x,int y,String data){
        String coms = isVst==true?"VST ":"ST ";
        return HexUtils.hexgetBytes(coms+font+" "+w+" "+h+" "+x+" "+y+" "+data+"\r\n");
    }
    public byte[] critSTF(boolean isVstf,String font,int w,int h,int x,int y,String data){
        String coms = isVstf==true?"VSTF ":"STF ";
        return HexUtils.hexgetBytes(coms+font+" "+w+" "+h+" "+x+" "+y+" "+data+"\r\n");
    }
    public byte[] critSC(boolean isVconcat, int x, int y, String data){
        String coms = isVconcat==true?"VCONCAT ":"CONCAT ";
        // Produces the same block as critConcat except for an extra space after y on the header
        // line.
        return HexUtils.hexgetBytes(coms+x+" "+y+" "+"\r\n"+data+"\r\nENDCONCAT"+"\r\n");
    }
    public byte[] critRotate(int angle) {
        return HexUtils.hexgetBytes("ROTATE " + angle + "\r\n");
    }

    public byte[] critBT(String font, int size, int offset){
        // Leaves a trailing space before CRLF.
        return HexUtils.hexgetBytes("BT " + font + " " + size + " " + offset + " \r\n");
    }

    public byte[] critRSSBarcode(boolean isVBar, int x, int y, int width, int lin_height, int sep_height, int segments, int subtype, String data) {
        String coms = isVBar==true?"VBARCODE ":"BARCODE ";
        // Fields follow this order after RSS: x, y, width, linear height, separator height,
        // segments, subtype, then the data on the same line.
        return HexUtils.hexgetBytes(coms + "RSS " + x + " " + y + " " + width + " " + lin_height  + " " + sep_height + " " + segments + " " + subtype + " " + data + "\r\n");
    }
    public byte[] critPDF417(boolean isVBar,int x, int y, int xd, int yd, int c, int s, String data){
        String coms = isVBar==true?"VBARCODE ":"BARCODE ";
        // Header with XD, YD, C and S values, then the data on its own line, then ENDPDF.
        return HexUtils.hexgetBytes(coms + "PDF-417 " + x + " " + y + " XD " + xd + " YD " + yd + " C " + c + " S " + s + "\r\n" + data + "\r\nENDPDF\r\n");
    }
    public byte[] critMaxicode(int x, int y, String data){
        // Uses the short "B" form, with the data between the header and ENDMAXICODE.
        return HexUtils.hexgetBytes("B MAXICODE " + x + " " + y + "\r\n" + data + "\r\nENDMAXICODE\r\n");
    }
    public byte[] crtiBox(int x,int y,int x1,int y1,int width ){
        return HexUtils.hexgetBytes("BOX "+x+" "+y+" "+x1+" "+y1+" "+width+"\r\n");
    }

    public byte[] crtiDensity(String string){
        return HexUtils.hexgetBytes("DENSITY "+string+"\r\n");
    }

    public byte[] crtiSpeed(String string){
        return HexUtils.hexgetBytes("SPEED "+string+"\r\n");
    }

    public byte[] crtiPageInit(int offset,int xr,int yr,int height,int qty){
        // Page header fields in order: offset, horizontal and vertical resolution, height and
        // quantity. For example, 0, 200, 200, 400, 1 gives "! 0 200 200 400 1".
        return HexUtils.hexgetBytes("! "+offset+" "+xr+" "+yr+" "+height+" "+qty+"\r\n");
    }

    public byte[] crtiPrint(){
        // Returns FORM and PRINT together in one array, unlike crtiForm, which returns FORM alone.
        return HexUtils.hexgetBytes("FORM\r\nPRINT\r\n");
    }

    public byte[] crtiForm(){
        return HexUtils.hexgetBytes("FORM\r\n");
    }

    public byte[] crtiText(String cmd,String font,String size,int x, int y,String data){
        // cmd, font and size are inserted verbatim, so the caller chooses the text command word.
        return HexUtils.hexgetBytes(cmd+" "+font+" "+size+" "+x+" "+y+" "+data+"\r\n");
    }

    public byte[] crtiBarcode(boolean isVB,String type,int width,String radio,int height,int x,int y,String data){
        String barcom = isVB?"VB":"B";
        return HexUtils.hexgetBytes(barcom+" "+type+" "+width+" "+radio+" "+height+" "+x+" "+y+" "+data+"\r\n");
    }

    public byte[] crtiQrcode(boolean isVB,String type,int x,int y,int mn,int un,String data1,String data2,String data3){
        String barcom = isVB?"VB":"B";
        // The header line carries M and U values. The data line joins data1 and data2 directly and
        // puts a comma before data3, then ENDQR closes the block. For example, "QA", "123" and "x"
        // give "QA123,x".
        return HexUtils.hexgetBytes(barcom+" "+type+" "+x+" "+y+" M "+mn+" U "+un+"\r\n"+data1+data2+","+data3+"\r\nENDQR"+"\r\n");
    }

    public byte[] critUnit(String unit) {
        // Sends the given string unchanged as a single command line.
        return HexUtils.hexgetBytes(unit+"\r\n");
    }

}
