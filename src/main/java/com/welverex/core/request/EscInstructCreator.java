package com.welverex.core.request;

import com.welverex.core.instruct.AbsEscCreater;
import com.welverex.core.instruct.EscCreaterFactory;
import com.welverex.core.instruct.TsplImageCmd;
import com.welverex.core.util.HexUtils;
import com.welverex.core.util.StringUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Builds a printer job as a growing hex string. The constructor seeds the init command, each add
 * method appends the hex for one element and returns the creator it was given, and print turns the
 * hex into its final encoded form.
 */
public class EscInstructCreator implements Serializable {


    private String instructions;

    private Integer cut;

    public Integer getCut() {
        return cut;
    }

    public void setCut(Integer cut) {
        this.cut = cut;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }


    /**
     * Supplies every command sequence except the barcode and width ones; add methods always use
     * this instance's creator, even when they modify another EscInstructCreator passed in.
     */
    AbsEscCreater escCreater = new EscCreaterFactory().makeCreater();

    /**
     * Seeding with the init command means the printer is reset before any element appended later.
     */
    public EscInstructCreator(){
        String initStr = HexUtils.byteTobyteStr(escCreater.crtinit());
        setInstructions(initStr);
    }

    /**
     * 调整打印机打印宽度 单位是毫米 一般二维码和条形码的size会发生改变
     *
     * @param escInstructCreator
     * @param width 打印宽度 默认54
     * @return
     */
    public EscInstructCreator setSize(EscInstructCreator escInstructCreator, Integer width) {
        width = Objects.isNull(width) ? 54 : width;
        String instructions = escInstructCreator.getInstructions();
        instructions = instructions + HexUtils.byteTobyteStr(crtiEscSizeWidth(width));
        escInstructCreator.setInstructions(instructions);
        return escInstructCreator;
    }

    /**
     * 需要打印的字符串
     *
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @return
     */
    public EscInstructCreator addText(EscInstructCreator escInstructCreator, String content) throws Exception {
        // The shorter addText overloads only pass null for the trailing options, so every default
        // is decided in the nine-argument version.
        return addText(escInstructCreator, content, null);
    }

    /**
     * 需要打印的字符串
     *
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param font               字体大小
     *                           0 水平放大1倍 垂直放大1倍
     *                           1 水平放大2倍 垂直放大1倍
     *                           16 水平放大1倍 垂直放大2倍
     *                           17 水平放大2倍 垂直放大2倍
     * @return
     */
    public EscInstructCreator addText(EscInstructCreator escInstructCreator, String content, String font) throws Exception {
        return addText(escInstructCreator, content, font, null);
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param font               字体大小
     *                           0 水平放大1倍 垂直放大1倍
     *                           1 水平放大2倍 垂直放大1倍
     *                           16 水平放大1倍 垂直放大2倍
     *                           17 水平放大2倍 垂直放大2倍
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @return
     */
    public EscInstructCreator addText(EscInstructCreator escInstructCreator, String content, String font, String align) throws Exception {
        return addText(escInstructCreator, content, font, align, null);
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param font               字体大小
     *                           0 水平放大1倍 垂直放大1倍
     *                           1 水平放大2倍 垂直放大1倍
     *                           16 水平放大1倍 垂直放大2倍
     *                           17 水平放大2倍 垂直放大2倍
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @param feed               是否换行
     *                           1 换行
     *                           0 不换行
     * @return
     */
    public EscInstructCreator addText(EscInstructCreator escInstructCreator, String content, String font, String align, Integer feed) throws Exception {
        return addText(escInstructCreator, content, font, align, feed, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param font               字体大小
     *                           0 水平放大1倍 垂直放大1倍
     *                           1 水平放大2倍 垂直放大1倍
     *                           16 水平放大1倍 垂直放大2倍
     *                           17 水平放大2倍 垂直放大2倍
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @param feed               是否换行
     *                           1 换行
     *                           0 不换行
     * @param nextX              左距离，nL+nH打印机左边距
     * @return
     */
    public EscInstructCreator addText(EscInstructCreator escInstructCreator, String content, String font, String align, Integer feed, Integer nextX) throws Exception {
        return addText(escInstructCreator, content, font, align, feed, nextX, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param font               字体大小
     *                           0 水平放大1倍 垂直放大1倍
     *                           1 水平放大2倍 垂直放大1倍
     *                           16 水平放大1倍 垂直放大2倍
     *                           17 水平放大2倍 垂直放大2倍
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @param feed               是否换行
     *                           1 换行
     *                           0 不换行
     * @param nextX              左距离，nL+nH打印机左边距
     * @param bold               是否加粗
     *                           0 不加粗
     *                           1 加粗
     * @return
     */
    public EscInstructCreator addText(EscInstructCreator escInstructCreator, String content, String font, String align, Integer feed, Integer nextX, Integer bold) throws Exception {
        return addText(escInstructCreator, content, font, align, feed, nextX, bold, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param font               字体大小
     *                           0 水平放大1倍 垂直放大1倍
     *                           1 水平放大2倍 垂直放大1倍
     *                           16 水平放大1倍 垂直放大2倍
     *                           17 水平放大2倍 垂直放大2倍
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @param feed               是否换行
     *                           1 换行
     *                           0 不换行
     * @param nextX              左距离，nL+nH打印机左边距
     * @param bold               是否加粗
     *                           0 不加粗
     *                           1 加粗
     * @param unline             是否有下划线
     *                           0 没有下划线
     *                           1 有下划线
     * @return
     */
    public EscInstructCreator addText(EscInstructCreator escInstructCreator, String content, String font, String align, Integer feed, Integer nextX, Integer bold, Integer unline) throws Exception {
        return addText(escInstructCreator, content, font, align, feed, nextX, bold, unline, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param font               字体大小
     *                           0 水平放大1倍 垂直放大1倍
     *                           1 水平放大2倍 垂直放大1倍
     *                           16 水平放大1倍 垂直放大2倍
     *                           17 水平放大2倍 垂直放大2倍
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @param feed               是否换行
     *                           1 换行
     *                           0 不换行
     * @param nextX              左距离，nL+nH打印机左边距
     * @param bold               是否加粗
     *                           0 不加粗
     *                           1 加粗
     * @param unline             是否有下划线
     *                           0 没有下划线
     *                           1 有下划线
     * @param rota               是否顺时针
     *                           0 否
     *                           1 是
     * @return
     */
    public EscInstructCreator addText(EscInstructCreator escInstructCreator, String content, String font, String align, Integer feed, Integer nextX, Integer bold, Integer unline, Integer rota) throws Exception {
        // Reads and writes the passed escInstructCreator, not this; the two are usually the same
        // object but need not be.
        String instructions = escInstructCreator.getInstructions();

        // Blank content prints a bare CR LF, so the element still produces a line.
        content = StringUtils.isBlank(content) ? "\r\n" : content;
        // font is a string converted by HexUtils.stringToByte, unlike the Integer options; blank
        // becomes "00".
        font = StringUtils.isBlank(font) ? "00" : font;
        byte fontByte = HexUtils.stringToByte(font);

        // Text defaults to centred, while barcode, QR and image default to left.
        align = StringUtils.isBlank(align) ? "center" : align;
        byte alignByte = HexUtils.getAlign(align);

        // feed defaults to 1. Any nonzero value takes the print-and-feed path with that value as
        // its byte; only 0 takes the print-and-dot path.
        feed = Objects.isNull(feed) ? 1 : feed;
        byte feedByte = feed.byteValue();

        nextX = Objects.isNull(nextX) ? 0 : nextX;
        // nextX is split into low and high bytes, e.g. 300 gives nL 44 and nH 1. It is used only
        // when feed is 0.
        int nL = nextX % 256;
        int nH = nextX / 256;

        // byteValue keeps only the low 8 bits, so bold, unline and rota values outside -128..127
        // wrap.
        bold = Objects.isNull(bold) ? 0 : bold;
        byte boldByte = bold.byteValue();

        unline = Objects.isNull(unline) ? 0 : unline;
        byte unlineByte = unline.byteValue();

        rota = Objects.isNull(rota) ? 0 : rota;
        byte rotaByte = rota.byteValue();
        String instructs = "";
        if (Objects.nonNull(feed) && feed == 0) {
            // The mode commands come before the content bytes so that they affect this text.
            // Content is GBK-encoded; getBytes replaces characters GBK cannot map, and the checked
            // UnsupportedEncodingException is one reason these methods declare Exception.
            instructs = HexUtils.byteTobyteStr(escCreater.crtiSetCharSize(fontByte)) +
                    HexUtils.byteTobyteStr(escCreater.crtiAlign(alignByte)) +
                    HexUtils.byteTobyteStr(escCreater.crtiBold(boldByte)) +
                    HexUtils.byteTobyteStr(escCreater.crtiUnline(unlineByte)) +
                    HexUtils.byteTobyteStr(escCreater.crtiRotav(rotaByte)) +
                    HexUtils.byteTobyteStr(content.getBytes("gbk")) +
                    HexUtils.byteTobyteStr(escCreater.crtiPrintAnddot(nL, nH));
        } else {
            instructs = HexUtils.byteTobyteStr(escCreater.crtiSetCharSize(fontByte)) +
                    HexUtils.byteTobyteStr(escCreater.crtiAlign(alignByte)) +
                    HexUtils.byteTobyteStr(escCreater.crtiBold(boldByte)) +
                    HexUtils.byteTobyteStr(escCreater.crtiUnline(unlineByte)) +
                    HexUtils.byteTobyteStr(escCreater.crtiRotav(rotaByte)) +
                    HexUtils.byteTobyteStr(content.getBytes("gbk")) +
                    HexUtils.byteTobyteStr(escCreater.crtiPrintAndfeed(feedByte));
        }

        instructions = instructions + instructs;

        escInstructCreator.setInstructions(instructions);
        return escInstructCreator;
    }

    /**
     * 需要打印的字符串
     *
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @return
     */
    public EscInstructCreator addBarcode(EscInstructCreator escInstructCreator, String content) throws Exception {
        // The shorter addBarcode overloads pass null for the remaining options, so every default
        // lives in the nine-argument version.
        return addBarcode(escInstructCreator, content, null);
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param height             条形码高度1-255 默认80
     * @return
     */
    public EscInstructCreator addBarcode(EscInstructCreator escInstructCreator, String content, Integer height) throws Exception {
        return addBarcode(escInstructCreator, content, height, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param height             条形码高度1-255 默认80
     * @param wide               条形码宽度，推荐2-6 大于6会打印不出来
     * @return
     */
    public EscInstructCreator addBarcode(EscInstructCreator escInstructCreator, String content, Integer height, Integer wide) throws Exception {
        return addBarcode(escInstructCreator, content, height, wide, null);
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param height             条形码高度1-255 默认80
     * @param wide               条形码宽度，推荐2-6 大于6会打印不出来
     * @param font               字体大小
     *                           left 0 打印字符，水平放大1，垂直放大1
     *                           left 1 打印字符，水平放大2，垂直放大1
     *                           left 2 打印字符，水平放大3，垂直放大1
     *                           left 3 打印字符，水平放大4，垂直放大1
     *                           left 16 打印字符，水平放大1，垂直放大2
     *                           left 17 打印字符，水平放大2，垂直放大2
     *                           left 18 打印字符，水平放大3，垂直放大2
     *                           left 19 打印字符，水平放大4，垂直放大2
     * @return
     */
    public EscInstructCreator addBarcode(EscInstructCreator escInstructCreator, String content, Integer height, Integer wide, Integer font) throws Exception {
        return addBarcode(escInstructCreator, content, height, wide, font, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param height             条形码高度1-255 默认80
     * @param wide               条形码宽度，推荐2-6 大于6会打印不出来
     * @param font               字体大小
     *                           left 0 打印字符，水平放大1，垂直放大1
     *                           left 1 打印字符，水平放大2，垂直放大1
     *                           left 2 打印字符，水平放大3，垂直放大1
     *                           left 3 打印字符，水平放大4，垂直放大1
     *                           left 16 打印字符，水平放大1，垂直放大2
     *                           left 17 打印字符，水平放大2，垂直放大2
     *                           left 18 打印字符，水平放大3，垂直放大2
     *                           left 19 打印字符，水平放大4，垂直放大2
     * @param showT              位置文本打印位置
     *                           false 不打印文本
     *                           up 打印文本在条形码上方
     *                           down 打印文本在条形码下方
     *                           all 均打印文本
     * @return
     */
    public EscInstructCreator addBarcode(EscInstructCreator escInstructCreator, String content, Integer height, Integer wide, Integer font, String showT) throws Exception {
        return addBarcode(escInstructCreator, content, height, wide, font, showT, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param height             条形码高度1-255 默认80
     * @param wide               条形码宽度，推荐2-6 大于6会打印不出来
     * @param font               字体大小
     *                           left 0 打印字符，水平放大1，垂直放大1
     *                           left 1 打印字符，水平放大2，垂直放大1
     *                           left 2 打印字符，水平放大3，垂直放大1
     *                           left 3 打印字符，水平放大4，垂直放大1
     *                           left 16 打印字符，水平放大1，垂直放大2
     *                           left 17 打印字符，水平放大2，垂直放大2
     *                           left 18 打印字符，水平放大3，垂直放大2
     *                           left 19 打印字符，水平放大4，垂直放大2
     * @param showT              位置文本打印位置
     *                           false 不打印文本
     *                           up 打印文本在条形码上方
     *                           down 打印文本在条形码下方
     *                           all 均打印文本
     * @param model              条形码模式
     * @return
     */
    public EscInstructCreator addBarcode(EscInstructCreator escInstructCreator, String content, Integer height, Integer wide, Integer font, String showT, Integer model) throws Exception {
        return addBarcode(escInstructCreator, content, height, wide, font, showT, model, null);
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param height             条形码高度1-255 默认80
     * @param wide               条形码宽度，推荐2-6 大于6会打印不出来
     * @param font               字体大小
     *                           left 0 打印字符，水平放大1，垂直放大1
     *                           left 1 打印字符，水平放大2，垂直放大1
     *                           left 2 打印字符，水平放大3，垂直放大1
     *                           left 3 打印字符，水平放大4，垂直放大1
     *                           left 16 打印字符，水平放大1，垂直放大2
     *                           left 17 打印字符，水平放大2，垂直放大2
     *                           left 18 打印字符，水平放大3，垂直放大2
     *                           left 19 打印字符，水平放大4，垂直放大2
     * @param showT              位置文本打印位置
     *                           false 不打印文本
     *                           up 打印文本在条形码上方
     *                           down 打印文本在条形码下方
     *                           all 均打印文本
     * @param model              条形码模式
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @return
     */
    public EscInstructCreator addBarcode(EscInstructCreator escInstructCreator, String content, Integer height, Integer wide, Integer font, String showT, Integer model, String align) throws Exception {
        return addBarcode(escInstructCreator, content, height, wide, font, showT, model, align, null);
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param height             条形码高度1-255 默认80
     * @param wide               条形码宽度，推荐2-6 大于6会打印不出来
     * @param font               字体大小
     *                           left 0 打印字符，水平放大1，垂直放大1
     *                           left 1 打印字符，水平放大2，垂直放大1
     *                           left 2 打印字符，水平放大3，垂直放大1
     *                           left 3 打印字符，水平放大4，垂直放大1
     *                           left 16 打印字符，水平放大1，垂直放大2
     *                           left 17 打印字符，水平放大2，垂直放大2
     *                           left 18 打印字符，水平放大3，垂直放大2
     *                           left 19 打印字符，水平放大4，垂直放大2
     * @param showT              位置文本打印位置
     *                           false 不打印文本
     *                           up 打印文本在条形码上方
     *                           down 打印文本在条形码下方
     *                           all 均打印文本
     * @param model              条形码模式
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @param feed               是否换行
     *                           1 换行
     *                           0 不换行
     * @return
     */
    public EscInstructCreator addBarcode(EscInstructCreator escInstructCreator, String content, Integer height, Integer wide, Integer font, String showT, Integer model, String align, Integer feed) throws Exception {
        String instructions = escInstructCreator.getInstructions();

        //内容为空时只换行
        if (StringUtils.isBlank(content)) {
            // "0d0a" is CR LF in hex; for blank content none of the barcode settings are emitted.
            escInstructCreator.setInstructions(instructions + "0d0a");
            return escInstructCreator;
        }

        // Defaults are height 80, module width 2, font 0, text below, and model 73 (0x49), which
        // crtiBarcode handles with the {A prefix.
        height = Objects.isNull(height) ? 80 : height;
        wide = Objects.isNull(wide) ? 2 : wide;
        font = Objects.isNull(font) ? 0 : font;
        showT = StringUtils.isBlank(showT) ? "down" : showT;
        model = Objects.isNull(model) ? 73 : model;
        //条码默认左对齐打印
        align = StringUtils.isBlank(align) ? "left" : align;
        feed = Objects.isNull(feed) ? 1 : feed;

        // byteValue keeps the low 8 bits: height 255 goes out as 0xFF and 256 becomes 0. A model
        // of 128 or more turns negative and so takes the m < 7 branch in crtiBarcode.
        byte heightByte = height.byteValue();
        byte wideByte = wide.byteValue();
        byte fontByte = font.byteValue();
        byte showTbyte = getShowTbc(showT);
        byte modelByte = model.byteValue();
        byte alignByte = HexUtils.getAlign(align);
        byte feedByte = feed.byteValue();

        // Barcode content is GBK-encoded like text, and crtiBarcode writes its byte length, not
        // its character count.
        String instructs = HexUtils.byteTobyteStr(escCreater.crtiAlign(alignByte)) +
                HexUtils.byteTobyteStr(crtiBarcode(wideByte, heightByte, fontByte, showTbyte, modelByte, content.getBytes("gbk"))) +
                HexUtils.byteTobyteStr(escCreater.crtiPrintAndfeed(feedByte));

        instructions = instructions + instructs;

        escInstructCreator.setInstructions(instructions);

        return escInstructCreator;
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @return
     */
    public EscInstructCreator addQrcode(EscInstructCreator escInstructCreator, String content) throws Exception {
        return addQrcode(escInstructCreator, content, null);
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param size               二维码块大小 值1-16 默认3
     * @return
     */
    public EscInstructCreator addQrcode(EscInstructCreator escInstructCreator, String content, Integer size) throws Exception {
        return addQrcode(escInstructCreator, content, size, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param size               二维码块大小 值1-16 默认3
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @return
     */
    public EscInstructCreator addQrcode(EscInstructCreator escInstructCreator, String content, Integer size, String align) throws Exception {
        return addQrcode(escInstructCreator, content, size, align, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的字符串
     * @param size               二维码块大小 值1-16
     * @param align              居中模式,默认是左对齐
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @param feed               是否换行
     *                           1 换行
     *                           0 不换行
     * @return
     */
    public EscInstructCreator addQrcode(EscInstructCreator escInstructCreator, String content, Integer size, String align, Integer feed) throws Exception {
        String instructions = escInstructCreator.getInstructions();

        //内容为空时只换行
        if (StringUtils.isBlank(content)) {
            // Blank content appends only CR LF, and no QR commands are emitted.
            escInstructCreator.setInstructions(instructions + "0d0a");
            return escInstructCreator;
        }
        size = Objects.isNull(size) ? 3 : size;

        //qr打印默认左对齐
        align = StringUtils.isBlank(align) ? "left" : align;
        feed = Objects.isNull(feed) ? 1 : feed;

        byte alignByte = HexUtils.getAlign(align);
        byte sizeByte = size.byteValue();
        byte feedByte = feed.byteValue();

        // The data must be stored before crtiQr_print prints the stored symbol; size and alignment
        // are set ahead of both.
        String instructs = HexUtils.byteTobyteStr(escCreater.crtiAlign(alignByte)) +
                HexUtils.byteTobyteStr(escCreater.crtiQr_size(sizeByte)) +
                HexUtils.byteTobyteStr(getQrcContentByte(content)) +
                HexUtils.byteTobyteStr(escCreater.crtiQr_print()) +
                HexUtils.byteTobyteStr(escCreater.crtiPrintAndfeed(feedByte));

        instructions = instructions + instructs;

        escInstructCreator.setInstructions(instructions);
        return escInstructCreator;
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的图片Base64字符串
     * @return
     */
    public EscInstructCreator addImg(EscInstructCreator escInstructCreator, String content) throws Exception {
        return addImg(escInstructCreator, content, null);
    }

    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的图片Base64字符串
     * @param size               打印模式 0 正常打印 1 倍高打印 2 倍宽打印 3 倍宽倍高打印
     * @return
     */
    public EscInstructCreator addImg(EscInstructCreator escInstructCreator, String content, Integer size) throws Exception {
        return addImg(escInstructCreator, content, size, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的图片Base64字符串
     * @param size               打印模式 0 正常打印 1 倍高打印 2 倍宽打印 3 倍宽倍高打印
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @return
     */
    public EscInstructCreator addImg(EscInstructCreator escInstructCreator, String content, Integer size, String align) throws Exception {
        return addImg(escInstructCreator, content, size, align, null);
    }


    /**
     * @param escInstructCreator 打印指令entity
     * @param content            打印的图片Base64字符串
     * @param size               打印模式 0 正常打印 1 倍高打印 2 倍宽打印 3 倍宽倍高打印
     * @param align              居中模式
     *                           left 左对齐
     *                           center 居中
     *                           right 右对齐
     * @param feed               是否换行
     *                           1 换行
     *                           0 不换行
     * @return
     */
    public EscInstructCreator addImg(EscInstructCreator escInstructCreator, String content, Integer size, String align, Integer feed) throws Exception {
        String instructions = escInstructCreator.getInstructions();

        //内容为空时只换行
        if (StringUtils.isBlank(content)) {
            escInstructCreator.setInstructions(instructions + "0d0a");
            return escInstructCreator;
        }
        size = Objects.isNull(size) ? 0 : size;

        //图片打印默认左对齐
        align = StringUtils.isBlank(align) ? "left" : align;
        feed = Objects.isNull(feed) ? 1 : feed;

        byte alignByte = HexUtils.getAlign(align);
        byte feedByte = feed.byteValue();

        // Alignment is emitted before the image data so that it positions the image; size goes to
        // EscimgToInstruct as the print mode, default 0.
        String instructs = HexUtils.byteTobyteStr(escCreater.crtiAlign(alignByte)) +
                HexUtils.byteTobyteStr(TsplImageCmd.EscimgToInstruct(size, HexUtils.base64ToBufferedImage(content))) +
                HexUtils.byteTobyteStr(escCreater.crtiPrintAndfeed(feedByte));
        instructions = instructions + instructs;
        escInstructCreator.setInstructions(instructions);
        return escInstructCreator;
    }

    /**
     * 打印
     *
     * @param escInstructCreator
     * @return
     */
    public EscInstructCreator print(EscInstructCreator escInstructCreator) {
        // Cutting is added only when cut is exactly 1; null or any other value leaves the paper
        // uncut.
        String instructions = escInstructCreator.getInstructions();
        Integer cut = escInstructCreator.getCut();
        if (Objects.nonNull(cut) && cut == 1) {
            instructions = instructions + HexUtils.byteTobyteStr(escCreater.crtiCutter(0));
        }
        // After this the field holds HexUtils.encode output instead of hex, so print must be the
        // last call; appending more hex afterwards would mix two formats in one string.
        String encode = HexUtils.encode(HexUtils.hex2Byte(instructions));
        escInstructCreator.setInstructions(encode);
        return escInstructCreator;
    }


    /**
     * Maps the text-position names to the position byte. Matching is case-sensitive, and blank or
     * unknown names fall back to 0x02, the same as "down".
     */
    private byte getShowTbc(String showValue) {
        if (StringUtils.isBlank(showValue)) {
            return 0x02;
        }
        if ("false".equals(showValue)) {
            return 0x00;
        } else if ("up".equals(showValue)) {
            return 0x01;
        } else if ("down".equals(showValue)) {
            return 0x02;
        } else if ("all".equals(showValue)) {
            return 0x03;
        }
        return 0x02;
    }


    /**
     * Uses the platform default charset, unlike the GBK used for text and barcodes, so non-ASCII
     * QR content depends on the JVM default.
     */
    private byte[] getQrcContentByte(String data) {
        // 长度按实际写入的字节数计算
        byte[] dataBytes = data.getBytes();
        // The length field counts the data bytes plus 3 command bytes, split into low and high
        // bytes: 10 data bytes give pl 13, ph 0, and 300 give pl 47, ph 1.
        int pl = (dataBytes.length + 3) % 256;
        int ph = (dataBytes.length + 3) / 256;
        return escCreater.crtiQr_write((byte) pl, (byte) ph, dataBytes);
    }


    /**
     * 条码打印。该指令本质是先设置好条形码相关参数，然后会锁机等待直到收完整条打印指令才会打印
     *
     * @param width  条码模块的宽 2到6，越大条形码打印越变形并且越大 热敏版本大于3可能会打印变形或者打印任何字符
     * @param height 条码的高度 1到255
     * @param font   0打印字符，水平放大1，垂直放大1 时
     *               1打印字符，水平放大2，垂直放大1时
     *               2打印字符，水平放大3，垂直放大1时
     *               3打印字符，水平放大4，垂直放大1时
     *               16打印字符，水平放大1，垂直放大2时
     *               17打印字符，水平放大2，垂直放大2时
     *               18打印字符，水平放大3，垂直放大2时
     *               19打印字符，水平放大4，垂直放大2
     * @param loc    1上方打印字符
     *               2下方打印字符
     *               3上下各打印一次字符
     * @param m      条码类型
     *               m<7 数据以0x00结束
     *               m=73 数据前写入长度及{A
     *               其他 数据前写入长度
     * @return
     */
    public static byte[] crtiBarcode(Byte width, Byte height, Byte font, Byte loc, Byte m, byte[] data) {
        // Height, module width, font and text position are all sent before the GS k print command
        // so they apply to this barcode. Byte parameters are unboxed here, so a null argument
        // throws NullPointerException.
        byte[] bytes = {0x1D, 0x68, height}; //设置条码高度
        byte[] wbyte = {0x1D, 0x77, width}; // 设置条码宽度
        bytes = HexUtils.byteMerger(bytes, wbyte);
        byte[] fontbyte = {0x1D, 0x66, font}; //字体
        bytes = HexUtils.byteMerger(bytes, fontbyte);
        byte[] locbyte = {0x1D, 0x48, loc}; //打印字符位置
        bytes = HexUtils.byteMerger(bytes, locbyte);

        // Types below 7 take the data followed by a 0x00 terminator, so the data cannot itself
        // contain 0x00. m is a signed byte, so negative values also land here.
        if (m < 7) {
            // 数据末尾追加0x00结束符
            byte[] str = HexUtils.byteMerger(new byte[]{0x1D, 0x6B, m}, data);
            bytes = HexUtils.byteMerger(bytes,str);
            byte[] end = {0x00};
            bytes = HexUtils.byteMerger(bytes, end);
        } else if (m == 0x49) {
            // 长度包含字符集选择{A两个字节
            byte[] str = HexUtils.byteMerger(new byte[]{0x1D, 0x6B, m, (byte)(data.length+2), 0x7B, 0x41}, data);
            // The length byte counts the data plus the two {A bytes, e.g. 10 data bytes give 12.
            // It is cast to a byte, so data longer than 253 bytes wraps.
            bytes = HexUtils.byteMerger(bytes,str);
        } else {
            // 数据前写入长度
            byte[] str = HexUtils.byteMerger(new byte[]{0x1D, 0x6B, m, (byte)data.length}, data);
            // The length byte is data.length alone; data over 255 bytes wraps, e.g. 256 is sent as
            // 0.
            bytes = HexUtils.byteMerger(bytes,str);
        }
        return bytes;
    }

    /**
     * Only the last byte varies. The (byte) cast keeps the low 8 bits, so 300 is sent as 44, and
     * widths must stay within 0..255.
     */
    public static byte[] crtiEscSizeWidth(int width) {
        return new byte[] { 0x1f, 0x1b, 0x1a, 0x01, 0x02, 0x04, (byte)width };
    }
}
