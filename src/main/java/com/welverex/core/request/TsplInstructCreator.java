package com.welverex.core.request;

import cn.hutool.core.codec.Base64Encoder;

import com.welverex.core.instruct.AbsTsplCreater;
import com.welverex.core.instruct.All_cmd;
import com.welverex.core.instruct.TsplCreaterFactory;
import com.welverex.core.instruct.TsplImageCmd;
import com.welverex.core.util.HexUtils;
import com.welverex.core.util.StringUtils;

import java.io.Serializable;

/**
 * 指令生成
 **/

public class TsplInstructCreator implements Serializable {
    private String instructs;

    /**
     * This is the growing command buffer. Every add method and print append to the target's buffer
     * in call order, and nothing reorders it, so commands come out exactly in the order the calls
     * were made.
     */
    private byte[] instructsByte;

    public String getInstructs() {
        return instructs;
    }

    public void setInstructs(String instructs) {
        this.instructs = instructs;
    }

    public byte[] getInstructsByte() {
        return instructsByte;
    }

    public void setInstructsByte(byte[] instructsByte) {
        this.instructsByte = instructsByte;
    }


    /**
     * This builds the bytes for each command of this instance. The buffer being written belongs to
     * the creator passed as an argument, which need not be this one.
     */
    AbsTsplCreater tsplCreater = new TsplCreaterFactory().makeCreater();

    All_cmd all_cmd = new All_cmd();

    /**
     * 构造方法
     */
    public TsplInstructCreator() {
        // Every new buffer starts with the clear command, so all later commands follow it. Because
        // call order is kept, setSize must be called before any drawing call if the size is to
        // come first.
        this.instructsByte = tsplCreater.crtiClear();
    }

    /**
     * 1.创建打印纸张大小
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @return TsplInstructCreator
     */
    public TsplInstructCreator setSize(TsplInstructCreator tsplInstructCreator, Integer width, Integer height) {
        // This appends a size command, and a null width or height becomes 75 or 100. Calling it
        // twice appends a second size command rather than replacing the first.
        byte[] insByte = tsplInstructCreator.getInstructsByte();

        width = (width == null) ? 75 : width;
        height = (height == null) ? 100 : height;

        byte[] sizeBytes = tsplCreater.crtiSize(width, height);

        //相加
        byte[] bytes = HexUtils.byteMerger(insByte, sizeBytes);
        tsplInstructCreator.setInstructsByte(bytes);
        return tsplInstructCreator;
    }


    /**************************文本打印************************/

    /**
     *  2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content) {
        // Each shorter overload passes null for the next parameter and delegates to the next one.
        // Defaults are applied only in the longest form, so passing null directly gets the same
        // default as leaving the argument out.
        return addText(tsplInstructCreator, content, null);
    }

    /**
     *  2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x) {
        return addText(tsplInstructCreator, content, x, null);
    }

    /**
     * 2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y) {
        return addText(tsplInstructCreator, content, x, y, null);
    }

    /**
     * 2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param font                字体(1-8|k1-k9|汉字）
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String font) {
        return addText(tsplInstructCreator, content, x, y, font, null);
    }

    /**
     * 2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param font                字体(1-8|k1-k9|汉字）
     * @param bold                0,1}0:关闭粗体字 1:开启粗体字（仅对TrueType字库安装字体生效）
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String font, Integer bold) {
        return addText(tsplInstructCreator, content, x, y, font, bold, null);
    }

    /**
     * 2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param font                字体(1-8|k1-k9|汉字）
     * @param bold                0,1}0:关闭粗体字 1:开启粗体字（仅对TrueType字库安装字体生效）
     * @param xMultiple           [1-10} EXPRESSION x方向放大倍数（默认为1）
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String font, Integer bold, Integer xMultiple) {
        return addText(tsplInstructCreator, content, x, y, font, bold, xMultiple, null);
    }

    /**
     * 2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param font                字体(1-8|k1-k9|汉字）
     * @param bold                0,1}0:关闭粗体字 1:开启粗体字（仅对TrueType字库安装字体生效）
     * @param xMultiple           [1-10} EXPRESSION x方向放大倍数（默认为1）
     * @param yMultiple           [1-10} EXPRESSION y方向放大倍数（默认为1）
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String font, Integer bold, Integer xMultiple, Integer yMultiple) {
        return addText(tsplInstructCreator, content, x, y, font, bold, xMultiple, yMultiple, null);
    }

    /**
     * 2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param font                字体(1-8|k1-k9|汉字）
     * @param bold                0,1}0:关闭粗体字 1:开启粗体字（仅对TrueType字库安装字体生效）
     * @param xMultiple           [1-10} EXPRESSION x方向放大倍数（默认为1）
     * @param yMultiple           [1-10} EXPRESSION y方向放大倍数（默认为1）
     * @param rotate              打印字符方向 ｛EXPRESSION}0:不旋转 90:顺时针旋转90度 180:顺时针旋转180度 270:顺时针旋转270度）
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String font, Integer bold, Integer xMultiple, Integer yMultiple, Integer rotate) {
        return addText(tsplInstructCreator, content, x, y, font, bold, xMultiple, yMultiple, rotate, null);
    }

    /**
     * 2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param font                字体(1-8|k1-k9|汉字）
     * @param bold                0,1}0:关闭粗体字 1:开启粗体字（仅对TrueType字库安装字体生效）
     * @param xMultiple           [1-10} EXPRESSION x方向放大倍数（默认为1）
     * @param yMultiple           [1-10} EXPRESSION y方向放大倍数（默认为1）
     * @param rotate              打印字符方向 ｛EXPRESSION}0:不旋转 90:顺时针旋转90度 180:顺时针旋转180度 270:顺时针旋转270度）
     * @param waterMark           0,1,6,7}0：关闭水印效果1：开启水印效果6：关闭黑底白字水印效果7：开启黑底白字水印效果
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String font, Integer bold, Integer xMultiple, Integer yMultiple, Integer rotate, Integer waterMark) {
        // This form passes null for all four reverse-area values, so no reverse command is ever
        // emitted from it.
        return addText(tsplInstructCreator, content, x, y, font, bold, xMultiple, yMultiple, rotate, waterMark, null, null, null, null);
    }

    /**
     * 2. 添加文本
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             EXPRESSION (文本内容)
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param font                字体(1-8|k1-k9|汉字）
     * @param bold                0,1}0:关闭粗体字 1:开启粗体字（仅对TrueType字库安装字体生效）
     * @param xMultiple           [1-10} EXPRESSION x方向放大倍数（默认为1）
     * @param yMultiple           [1-10} EXPRESSION y方向放大倍数（默认为1）
     * @param rotate              打印字符方向 ｛EXPRESSION}0:不旋转 90:顺时针旋转90度 180:顺时针旋转180度 270:顺时针旋转270度）
     * @param waterMark           0,1,6,7}0:关闭水印效果 1:开启水印效果 6:关闭黑底白字水印效果 7:开启黑底白字水印效果
     * @param bgbx                反白区域的起点x坐标（单位：点）
     * @param bgby                反白区域的起点y坐标（单位：点）
     * @param bgbWidth            反白区域宽度
     * @param bgbHeight           反白区域高度
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addText(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String font, Integer bold, Integer xMultiple, Integer yMultiple, Integer rotate, Integer waterMark, Integer bgbx, Integer bgby, Integer bgbWidth, Integer bgbHeight) {
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();

        // Null or blank content becomes an empty string, so a text command is still emitted rather
        // than skipped.
        content = StringUtils.isBlank(content) ? "" : content;
        // The defaults are position (1,1), font "1", bold off, scale 1 by 1 and no rotation.
        x = (x == null) ? 1 : x;
        y = (y == null) ? 1 : y;
        font = StringUtils.isBlank(font) ? "1" : font;
        bold = (bold == null) ? 0 : bold;
        xMultiple = (xMultiple == null) ? 1 : xMultiple;
        yMultiple = (yMultiple == null) ? 1 : yMultiple;
        rotate = (rotate == null) ? 0 : rotate;


        // Bold is emitted on every call, even when it is 0, and it comes ahead of the text.
        byte[] bytes = tsplCreater.crtiBold(bold);

        // Watermark is emitted only when given. Leaving it null adds no watermark command at all,
        // not an off value.
        if (waterMark != null) {
            byte[] bytesWaterMark = tsplCreater.crtiWaterMark(waterMark);
            bytes = HexUtils.byteMerger(bytes, bytesWaterMark);
        }

        // The argument order differs from this method's: rotate comes before the two scale
        // factors.
        byte[] bytestext = tsplCreater.crtiText(x, y, font, rotate, xMultiple, yMultiple, 0, content);
        bytes = HexUtils.byteMerger(bytes, bytestext);

        // The reverse area needs all four values, and if any one is null it is dropped without
        // notice. When present it is appended after the text.
        if (bgbWidth != null && bgbHeight != null && bgbx != null && bgby != null) {
            byte[] bytesReverse = tsplCreater.crtiReverse(bgbx, bgby, bgbWidth, bgbHeight);
            bytes = HexUtils.byteMerger(bytes, bytesReverse);
        }

        // The parts are merged into one block first and added to the buffer only here, so the
        // buffer is untouched if any builder call throws.
        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        return tsplInstructCreator;
    }

    /**************************文本打印结束************************/


    /**************************以下为条形码打印************************/


    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content) {
        // The overloads delegate the same way as addText, each passing null onward. Defaults are
        // applied only in the longest form.
        return addBarcode(tsplInstructCreator, content, null);
    }

    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content, Integer x) {
        return addBarcode(tsplInstructCreator, content, x, null);
    }

    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y) {
        return addBarcode(tsplInstructCreator, content, x, y, null);
    }

    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param codeType            EXPRESSION 条形码种类
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String codeType) {
        return addBarcode(tsplInstructCreator, content, x, y, codeType, null);
    }

    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param codeType            EXPRESSION 条形码种类
     * @param height              EXPRESSION 条形码高度，单位为dot
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String codeType, Integer height) {
        return addBarcode(tsplInstructCreator, content, x, y, codeType, height, null);
    }

    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param codeType            EXPRESSION 条形码种类
     * @param height              EXPRESSION 条形码高度，单位为dot
     * @param narrow              [1,2,3,4,5}bar code窄条的宽度(dot)
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String codeType, Integer height, Integer narrow) {
        return addBarcode(tsplInstructCreator, content, x, y, codeType, height, narrow, null);
    }

    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param codeType            EXPRESSION 条形码种类
     * @param height              EXPRESSION 条形码高度，单位为dot
     * @param narrow              [1,2,3,4,5}bar code窄条的宽度(dot)
     * @param wide                [1,2,3,4,5}bar code窄条与宽条比例
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String codeType, Integer height, Integer narrow, Integer wide) {
        return addBarcode(tsplInstructCreator, content, x, y, codeType, height, narrow, wide, null);
    }

    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param codeType            EXPRESSION 条形码种类
     * @param height              EXPRESSION 条形码高度，单位为dot
     * @param narrow              [1,2,3,4,5}bar code窄条的宽度(dot)
     * @param wide                [1,2,3,4,5}bar code窄条与宽条比例
     * @param style               {EXPRESSION}0:不打印文本1:在条形码下方打印 HRI (可辨读文本)2:在条形码下上方打印 HRI（可辨读文本）（默认）
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String codeType, Integer height, Integer narrow, Integer wide, Integer style) {
        return addBarcode(tsplInstructCreator, content, x, y, codeType, height, narrow, wide, style, null);
    }

    /**
     * 3. 添加条形码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param codeType            EXPRESSION 条形码种类
     * @param height              EXPRESSION 条形码高度，单位为dot
     * @param narrow              [1,2,3,4,5}bar code窄条的宽度(dot)
     * @param wide                [1,2,3,4,5}bar code窄条与宽条比例
     * @param style               {EXPRESSION}0:不打印文本1:在条形码下方打印 HRI (可辨读文本)2:在条形码下上方打印 HRI（可辨读文本）（默认）
     * @param rotate              0,90 }字符顺时针旋转角度。EXPRESSION（默认为0）
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBarcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, String codeType, Integer height, Integer narrow, Integer wide, Integer style, Integer rotate) {
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();

        // Blank content still emits a barcode with empty quoted content. The defaults are type
        // "128", height 100, narrow 2, wide 2, style 2 and no rotation.
        content = StringUtils.isBlank(content) ? "" : content;
        x = (x == null) ? 1 : x;
        y = (y == null) ? 1 : y;
        codeType = StringUtils.isBlank(codeType) ? "128" : codeType;
        height = (height == null) ? 100 : height;
        narrow = (narrow == null) ? 2 : narrow;
        wide = (wide == null) ? 2 : wide;
        style = (style == null) ? 2 : style;
        rotate = (rotate == null) ? 0 : rotate;

        // Type and content get double quotes added here, so callers pass them unquoted. The
        // builder takes style and rotate before narrow and wide, unlike this method's parameter
        // order.
        byte[] bytes = tsplCreater.crtiBarcode(x, y, "\"" + codeType + "\"", height, style, rotate, narrow, wide, 0, "\"" + content + "\"");
        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        return tsplInstructCreator;
    }



    /**************************以下为二维码打印************************/


    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content) throws Exception {
        // The overloads delegate with null for each missing parameter. Defaults are applied only
        // in the longest form.
        return addQrcode(tsplInstructCreator, content, null);
    }

    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content, Integer x) throws Exception {
        return addQrcode(tsplInstructCreator, content, x, null);
    }

    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y) throws Exception {
        return addQrcode(tsplInstructCreator, content, x, y, null);
    }

    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param cellWidth           EXPRESSION 二维码的单元宽度(一般为1-10)，默认为7
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, Integer cellWidth) throws Exception {
        return addQrcode(tsplInstructCreator, content, x, y, cellWidth, null);
    }

    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param cellWidth           EXPRESSION 二维码的单元宽度(一般为1-10)，默认为7
     * @param rotate              EXPRESSION }字符顺时针旋转角度（默认为0）
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, Integer cellWidth, Integer rotate) throws Exception {
        return addQrcode(tsplInstructCreator, content, x, y, cellWidth, rotate, null);
    }

    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param cellWidth           EXPRESSION 二维码的单元宽度(一般为1-10)，默认为7
     * @param rotate              EXPRESSION }字符顺时针旋转角度（默认为0）
     * @param eccLevel            EXPRESSION 纠错等级(默认为L)} L：7％ M：15％ Q：25％ H: 30％
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, Integer cellWidth, Integer rotate, String eccLevel) throws Exception {
        return addQrcode(tsplInstructCreator, content, x, y, cellWidth, rotate, eccLevel, null);
    }

    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容
     * @param x                   打印x方向坐标
     * @param y                   打印y方向坐标
     * @param cellWidth           EXPRESSION 二维码的单元宽度(一般为1-10)，默认为7
     * @param rotate              EXPRESSION }字符顺时针旋转角度（默认为0）
     * @param eccLevel            EXPRESSION 纠错等级(默认为L)} L：7％ M：15％ Q：25％ H: 30％
     * @param mode                EXPRESSION mode 类型(默认为M)} A：自动换行模式 M：手 动换行模式
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, Integer cellWidth, Integer rotate, String eccLevel, String mode) throws Exception {
        return addQrcode(tsplInstructCreator, content, x, y, cellWidth, rotate, eccLevel, mode, null);
    }

    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容编码内容：字母数字或二进制，前后双引号由本方法自动加上
     * @param x                   EXPRESSION起始坐标，x方向
     * @param y                   起始坐标，y方向
     * @param cellWidth           EXPRESSION 二维码的单元宽度(一般为1-10)，默认为7
     * @param rotate              EXPRESSION 字符顺时针旋转角度（默认为0）
     * @param eccLevel            EXPRESSION 纠错等级(默认为L) L：7％ M：15％ Q：25％ H: 30％
     * @param mode                EXPRESSION mode 类型(默认为M) A：自动换行模式 M：手 动换行模式
     * @param model               (默认为M1)} M1：普通的QR码'QR Code Model n'·M2：增强型的QR码'enhanced QR Code Model 2'·M3：微型QR码'Micro QR Code'
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, Integer cellWidth, Integer rotate, String eccLevel, String mode, String model) throws Exception {
        return addQrcode(tsplInstructCreator, content, x, y, cellWidth, rotate, eccLevel, mode, model, null);
    }

    /**
     * 4. 添加二维码
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param content             文本内容编码内容：字母数字或二进制，前后双引号由本方法自动加上
     * @param x                   EXPRESSION起始坐标，x方向
     * @param y                   起始坐标，y方向
     * @param cellWidth           EXPRESSION 二维码的单元宽度(一般为1-10)，默认为7
     * @param rotate              EXPRESSION 字符顺时针旋转角度（默认为0）
     * @param eccLevel            EXPRESSION 纠错等级(默认为L) L：7％ M：15％ Q：25％ H: 30％
     * @param mode                EXPRESSION mode 类型(默认为M) A：自动换行模式 M：手 动换行模式
     * @param model               (默认为M1) M1：普通的QR码'QR Code Model n' M2：增强型的QR码'enhanced QR Code Model 2' M3：微型QR码'Micro QR Code'
     * @param mask                (默认为S3) S1-S8（有利于减少打印内容中可能的影子）或S9（标准的QR码） 注意：仅当model类型为M1、M2时生效
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addQrcode(TsplInstructCreator tsplInstructCreator, String content, Integer x, Integer y, Integer cellWidth, Integer rotate, String eccLevel, String mode, String model, String mask) throws Exception {
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();

        // Blank content still emits a QR command with empty quoted content. The defaults are cell
        // width 7, no rotation, level L, mode M, model M1 and mask S3.
        content = StringUtils.isBlank(content) ? "" : content;
        x = (x == null) ? 1 : x;
        y = (y == null) ? 1 : y;
        cellWidth = (cellWidth == null) ? 7 : cellWidth;
        rotate = (rotate == null) ? 0 : rotate;
        eccLevel = StringUtils.isBlank(eccLevel) ? "L" : eccLevel;
        mode = StringUtils.isBlank(mode) ? "M" : mode;
        model = StringUtils.isBlank(model) ? "M1" : model;
        mask = StringUtils.isBlank(mask) ? "S3" : mask;

        // Only the content is quoted here; level, mode, model and mask are passed bare. The
        // builder takes the level before the cell width, and the mode before the rotation.
        byte[] bytes = tsplCreater.crtiQRCode(x, y, eccLevel, cellWidth, mode, rotate, model, mask, "\"" + content + "\"");
        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        return tsplInstructCreator;
    }

    /**************************以下为图像打印************************/

    /**
     * 6. 添加base64编码的图片
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param base64Content       base64内容
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addImg(TsplInstructCreator tsplInstructCreator, String base64Content) throws Exception {
        return addImg(tsplInstructCreator, base64Content, null);
    }

    /**
     * 6. 添加base64编码的图片
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param base64Content       base64内容
     * @param x                   x方向坐标,默认为1
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addImg(TsplInstructCreator tsplInstructCreator, String base64Content, Integer x) throws Exception {
        return addImg(tsplInstructCreator, base64Content, x, null);
    }

    /**
     * 6. 添加base64编码的图片
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param base64Content       base64内容
     * @param x                   x方向坐标,默认为1
     * @param y                   y方向坐标,默认为1
     * @return TsplInstructCreator
     * @throws Exception
     */
    public TsplInstructCreator addImg(TsplInstructCreator tsplInstructCreator, String base64Content, Integer x, Integer y) throws Exception {
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();
        // Unlike text, barcode and QR code, blank input adds nothing and returns the target
        // unchanged.
        if (StringUtils.isBlank(base64Content)) {
            return tsplInstructCreator;
        }
        x = (x == null) ? 1 : x;
        y = (y == null) ? 1 : y;
        // If decoding or conversion fails, the exception leaves this method before the buffer is
        // replaced, so the target keeps its earlier commands.
        byte[] bytes = TsplImageCmd.imgToInstruct(x, y, 0, HexUtils.base64ToBufferedImage(base64Content));

        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        return tsplInstructCreator;
    }


    /**************************以下为BOX图形打印************************/


    /**
     * 5. 添加矩形框
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBox(TsplInstructCreator tsplInstructCreator) {
        // The overloads delegate with null for each missing parameter. Defaults are applied only
        // in the longest form.
        return addBox(tsplInstructCreator, null);
    }

    /**
     * 5. 添加矩形框
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBox(TsplInstructCreator tsplInstructCreator, Integer x) {
        return addBox(tsplInstructCreator, x, null);
    }

    /**
     * 5. 添加矩形框
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @param y                   y方向坐标,默认为1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBox(TsplInstructCreator tsplInstructCreator, Integer x, Integer y) {
        return addBox(tsplInstructCreator, x, y, null);
    }

    /**
     * 5. 添加矩形框
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   起始坐标x方向，默认为1
     * @param y                   起始坐标y方向，默认为1
     * @param xEnd                终点x坐标，默认为100
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBox(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer xEnd) {
        return addBox(tsplInstructCreator, x, y, xEnd, null);
    }

    /**
     * 5. 添加矩形框
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   起始坐标x方向，默认为1
     * @param y                   起始坐标y方向，默认为1
     * @param xEnd                终点x坐标，默认为100
     * @param yEnd                终点y坐标，默认为100
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBox(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer xEnd, Integer yEnd) {
        return addBox(tsplInstructCreator, x, y, xEnd, yEnd, null);
    }

    /**
     * 5. 添加矩形框
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   起始坐标x方向，默认为1
     * @param y                   起始坐标y方向，默认为1
     * @param xEnd                终点x坐标，默认为100
     * @param yEnd                终点y坐标，默认为100
     * @param thickness           线条厚度，默认1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBox(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer xEnd, Integer yEnd, Integer thickness) {
        return addBox(tsplInstructCreator, x, y, xEnd, yEnd, thickness, null);
    }

    /**
     * 5. 添加矩形框
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   起始坐标x方向，默认为1
     * @param y                   起始坐标y方向，默认为1
     * @param xEnd                终点x坐标，默认为100
     * @param yEnd                终点y坐标，默认为100
     * @param thickness           线条厚度，默认1
     * @param radius              圆弧半径，默认0
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBox(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer xEnd, Integer yEnd, Integer thickness, Integer radius) {
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();
        x = (x == null) ? 1 : x;
        y = (y == null) ? 1 : y;
        // xEnd and yEnd are end coordinates, not a width and height. With the defaults the box
        // runs from (1,1) to (100,100).
        xEnd = (xEnd == null) ? 100 : xEnd;
        yEnd = (yEnd == null) ? 100 : yEnd;
        thickness = (thickness == null) ? 1 : thickness;
        radius = (radius == null) ? 0 : radius;

        byte[] bytes = tsplCreater.crtiBox(x, y, xEnd, yEnd, thickness, radius);
        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        return tsplInstructCreator;
    }


    /**
     * 7. 添加圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addCircle(TsplInstructCreator tsplInstructCreator) {
        // The overloads delegate with null for each missing parameter. Defaults are applied only
        // in the longest form.
        return addCircle(tsplInstructCreator, null);
    }

    /**
     * 7. 添加圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addCircle(TsplInstructCreator tsplInstructCreator, Integer x) {
        return addCircle(tsplInstructCreator, x, null);
    }

    /**
     * 7. 添加圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @param y                   y方向坐标,默认为1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addCircle(TsplInstructCreator tsplInstructCreator, Integer x, Integer y) {
        return addCircle(tsplInstructCreator, x, y, null);
    }

    /**
     * 7. 添加圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @param y                   y方向坐标,默认为1
     * @param thickness           圆圈粗细,默认1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addCircle(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer thickness) {
        return addCircle(tsplInstructCreator, x, y, thickness, null);
    }

    /**
     * 7. 添加圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   起始坐标x方向，默认为1
     * @param y                   起始坐标y方向，默认为1
     * @param thickness           线条厚度，默认1
     * @param diameter            直径，默认100
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addCircle(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer thickness, Integer diameter) {
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();
        x = (x == null) ? 1 : x;
        y = (y == null) ? 1 : y;
        thickness = (thickness == null) ? 1 : thickness;
        diameter = (diameter == null) ? 100 : diameter;

        // The builder takes the diameter before the thickness, the reverse of this method's
        // parameter order.
        byte[] bytes = tsplCreater.crtiCircle(x, y, diameter, thickness);
        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        return tsplInstructCreator;
    }

    /**
     * 8. 添加椭圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addEllipse(TsplInstructCreator tsplInstructCreator) {
        // The overloads delegate with null for each missing parameter. Defaults are applied only
        // in the longest form.
        return addEllipse(tsplInstructCreator, null);
    }

    /**
     * 8. 添加椭圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addEllipse(TsplInstructCreator tsplInstructCreator, Integer x) {
        return addEllipse(tsplInstructCreator, x, null);
    }

    /**
     * 8. 添加椭圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @param y                   y方向坐标,默认为1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addEllipse(TsplInstructCreator tsplInstructCreator, Integer x, Integer y) {
        return addEllipse(tsplInstructCreator, x, y, null);
    }

    /**
     * 8. 添加椭圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @param y                   y方向坐标,默认为1
     * @param width               椭圆宽度：从左到右，默认100
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addEllipse(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer width) {
        return addEllipse(tsplInstructCreator, x, y, width, null);
    }

    /**
     * 8. 添加椭圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @param y                   y方向坐标,默认为1
     * @param width               椭圆宽度：从左到右，默认100
     * @param height              椭圆高度：从上到下，默认50
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addEllipse(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer width, Integer height) {
        return addEllipse(tsplInstructCreator, x, y, width, height, null);
    }

    /**
     * 8. 添加椭圆
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   x方向坐标,默认为1
     * @param y                   y方向坐标,默认为1
     * @param width               椭圆宽度：从左到右，默认100
     * @param height              椭圆高度：从上到下，默认50
     * @param thickness           线条厚度，默认1
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addEllipse(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer width, Integer height, Integer thickness) {
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();
        x = (x == null) ? 1 : x;
        y = (y == null) ? 1 : y;
        // By default the ellipse is 100 wide and 50 high, starting at (1,1).
        width = (width == null) ? 100 : width;
        height = (height == null) ? 50 : height;
        thickness = (thickness == null) ? 1 : thickness;

        byte[] bytes = tsplCreater.crtiEllipse(x, y, width, height, thickness);
        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        return tsplInstructCreator;
    }

    /**
     * 9. 添加实线条
     *
     * @param tsplInstructCreator TsplInstructCreator
     * @param x                   起始坐标x方向，默认为1
     * @param y                   起始坐标y方向，默认为1
     * @param width               线条宽度：默认100
     * @param height              线条高度：默认2
     * @return TsplInstructCreator
     */
    public TsplInstructCreator addBar(TsplInstructCreator tsplInstructCreator, Integer x, Integer y, Integer width, Integer height) {
        // There are no shorter overloads, so pass null to get a default. The defaults of 100 by 2
        // give a thin horizontal bar at (1,1).
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();
        x = (x == null) ? 1 : x;
        y = (y == null) ? 1 : y;
        width = (width == null) ? 100 : width;
        height = (height == null) ? 2 : height;

        byte[] bytes = tsplCreater.crtiBar(x, y, width, height);
        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        return tsplInstructCreator;
    }



    /**************************PRINT打印************************/

    /**
     * 10. 打印
     *
     * @param tsplInstructRequest
     * @param tsplInstructCreator
     * @return b64
     */
    public String print(TsplInstructRequest tsplInstructRequest, TsplInstructCreator tsplInstructCreator) {
        // Without a count, num is null and becomes 1.
        return print(tsplInstructRequest, tsplInstructCreator, null);
    }

    /**
     * 10. 打印
     *
     * @param tsplInstructRequest 会被设置前导指令
     * @param tsplInstructCreator
     * @param num                 默认为1
     * @return b64
     */
    public String print(TsplInstructRequest tsplInstructRequest, TsplInstructCreator tsplInstructCreator, Integer num) {
        // The print command stays in the target's buffer. Calling print again on the same creator
        // appends a second print command, and the returned text then holds both.
        byte[] instructsBytes = tsplInstructCreator.getInstructsByte();
        num = (num == null) ? 1 : num;
        byte[] bytes = tsplCreater.crtiPrint(1, num);
        instructsBytes = HexUtils.byteMerger(instructsBytes, bytes);
        tsplInstructCreator.setInstructsByte(instructsBytes);
        // This fixed value overwrites any earlier one on the request. The encoded commands are
        // only returned here, not stored in the request.
        tsplInstructRequest.setPrereq("FFFF01");
        // The result is the base64 of the whole buffer, including the clear command added by the
        // constructor.
        return Base64Encoder.encode(instructsBytes);
    }
}
