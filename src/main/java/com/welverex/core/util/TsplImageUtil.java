/*
 * Draws label elements described by JSON objects (text, QR codes, barcodes, images, lines,
 * rectangles and ellipses) onto a caller's Graphics2D, and turns a finished BufferedImage into
 * printer bitmap command bytes. Each write method reads left/top and size keys, multiplies them by
 * scale factors and a shared rate, may swap in bound table data through getContent, then draws
 * directly on the pen. Text goes through drawSingleText, which wraps lines with calculateRows
 * using a width model of one font size per Chinese character and 0.61 of it for any other. On the
 * output side, getImageBytes cuts a large image into horizontal strips by estimated 1-bit size,
 * and addImageNew binarizes each strip with an Otsu threshold from getThreshold and wraps the
 * packed bits in a BITMAP header.
 */
package com.welverex.core.util;

import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.extra.qrcode.QrConfig;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.welverex.core.bean.CalculateRowsBO;
import com.welverex.core.enums.BarCodeType;
import com.welverex.core.instruct.TsplImageCmd;
import com.welverex.core.request.CreateBarcodeRequest;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.krysalis.barcode4j.HumanReadablePlacement;

/**
 * Has no fields; every drawing helper gets the target Graphics2D and the scaling rate from its
 * caller, so calls share only the pen's state (font, colour, stroke).
 */
public class TsplImageUtil {


    /**
     * Scales position and font size by rate, and width by rate and scaleX (width defaults to 24
     * before scaling), e.g. width 100, scaleX 1.5, rate 2 gives 300 dots. Only fontWeight "bold"
     * sets bold. Every value is rounded to int before drawSingleText, and the next y it returns is
     * ignored.
     */
    public static void writeText(JSONObject data,JSONObject replaceData, Float rate, Graphics2D pen) throws Exception {
        Float width = data.getFloat("width");
        width = width == null ? 24f : width;
        Float scaleX = data.getFloat("scaleX");
        width = width * rate * scaleX;
        Float fontSize = data.getFloat("fontSize");
        fontSize = fontSize * rate;

        Float left = data.getFloat("left");
        left = left == null ? 0 : left;
        left = left * rate;

        Float top = data.getFloat("top");
        top = top == null ? 0 : top;
        top = top * rate;

        String text = data.getStr("text");
        text = text == null ? "" : text;

        String fontWeight = data.getStr("fontWeight");

        Integer bold = 0;
        if("bold".equals(fontWeight)){
            bold = 1;
        }

        String fontFamily = data.getStr("fontFamily");

        String textAlign = data.getStr("textAlign");

        Integer kmTextboxMaxRows = data.getInt("kmTextboxMaxRows");

        // Angle defaults to 0 and is rounded to an int; drawSingleText rotates only when it is
        // above 5.
        Double angle = data.getDouble("angle", 0d);

        Boolean underline = data.getBool("underline");
        Boolean linethrough = data.getBool("linethrough");
        String fontStyle = data.getStr("fontStyle");

        String backgroundColor = data.getStr("backgroundColor");

        // Only the exact string "#000" turns on white-on-black drawing; any other background
        // value, including other spellings of black, draws normally.
        Boolean reverse = false;
        if("#000".equals(backgroundColor)){
            reverse = true;
        }
        // The text key is kept unless a bindTable is set and its first row exists, in which case
        // the bound value replaces it.
        String content = getContent(data, text,replaceData);
        drawSingleText(Math.round( fontSize), bold,fontFamily,pen, content, Math.round(width),Math.round(top),textAlign,Math.round(left),kmTextboxMaxRows,(int)Math.round(angle),underline,fontStyle,reverse,linethrough);
    }

    /**
     * 计算字符串中数字、字母和空格的个数
     *
     * @param content
     * @return
     */
    public static Integer countNumAndLetter(String content){
        // Null or empty input returns 0; a string of spaces counts each space.
        if (null == content || content.equals("")) {
            return 0;
        }
        int enCharacter = 0;
        int spaceCharacter = 0;
        int numberCharacter = 0;
        int otherCharacter = 0;

        for (int i = 0; i < content.length(); i++) {
            char tmp = content.charAt(i);
            if (tmp >= 'A' && tmp <= 'Z' || tmp >= 'a' && tmp <= 'z') {
                enCharacter++;
            } else if (tmp >= '0' && tmp <= '9') {
                numberCharacter++;
            } else if (tmp == ' ') {
                spaceCharacter++;
            } else {
                otherCharacter++;
            }
        }
        // otherCharacter is tallied but left out of the result, so "AB 12中!" returns 5 (two
        // letters, one space, two digits).
        return enCharacter + spaceCharacter + numberCharacter;
    }


    /**
     * Draws a QR code or barcode; any other componentType, or blank resolved content, draws
     * nothing. Barcodes get their readable-text placement from barcodeTextPosition, default to
     * CODE128 and are positioned by angle band; QR codes ignore angle and fontSize.
     */
    public static void writeCode(JSONObject data,JSONObject replaceData, Float rate, Graphics2D pen){
        Float left = data.getFloat("left");
        left = left == null ? 0 : left;
        left = left * rate;

        Float top = data.getFloat("top");
        top = top == null ? 0 : top;
        top = top * rate;

        String text = data.getStr("text");
        text = text == null ? "" : text;

        String content = getContent(data, text,replaceData);

        Float scaleY = data.getFloat("scaleY");
        Float scaleX = data.getFloat("scaleX");

        Float height = data.getFloat("height");
        height = height * scaleY * rate;

        Float width = data.getFloat("width");
        width = width * scaleX * rate;

        String componentType = data.getStr("componentType");

        String barcodeTextPosition = data.getStr("barcodeTextPosition");

        String fontFamily = data.getStr("fontFamily");

        Float fontSize = data.getFloat("fontSize");

        Double angle = data.getDouble("angle");

        // All keys are read before this check, so the early return comes only after scaling width
        // and height.
        if(StringUtils.isBlank(content)){
            return;
        }

        BufferedImage generate = null;

        // The QR image is generated at the rounded scaled width and height and drawn unrotated at
        // left/top.
        if("qrcode".equals(componentType)){
            QrConfig qrConfig = new QrConfig(Math.round(width), Math.round( height));
            qrConfig.setErrorCorrection(null);

            generate = QrCodeUtil.generate(content, BarcodeFormat.QR_CODE, qrConfig);
            pen.drawImage(generate, Math.round(left),Math.round(top), null);
        }else if("barcode".equals(componentType)){
            // Only barcodes scale fontSize, because only they can print readable text.
            fontSize = fontSize * rate;

            String barcodeType = data.getStr("barcodeType");
            if(StringUtils.isBlank( barcodeType)){
                barcodeType = "CODE128";
            }
            // "bottom" and "top" pick the text placement; any other value, null included, makes a
            // barcode without text.
            if("bottom".equals(barcodeTextPosition)){
                generate = getBarcodeBufferImage(content, width, height,  HumanReadablePlacement.HRP_BOTTOM ,fontFamily,fontSize,barcodeType);
            }else if("top".equals(barcodeTextPosition)){
                generate = getBarcodeBufferImage(content, width,height,  HumanReadablePlacement.HRP_TOP ,fontFamily,fontSize,barcodeType);
            }else{//不显示文字
                generate = getBarcodeBufferImage(content, width,height, HumanReadablePlacement.HRP_NONE,fontFamily,fontSize,barcodeType);
            }

            // Null or up to 5 degrees draws unrotated, and so does anything above 355. Bands
            // within 5 degrees of 90, 180 and 270 use a fixed turn plus an offset: with width 200,
            // height 80 and left 300, the 90 band draws at x 220. Every other angle rotates by the
            // exact value.
            if(angle !=null && angle > 5){//90 180 270 度直接旋转后平移，其他角度按中心旋转计算左上角坐标
                if(angle>85 && angle <95){
                    generate = HexUtils.rotateImage(generate, 90d);
                    pen.drawImage(generate, Math.round(left-height),Math.round(top), null);
                }else if(angle>175 && angle <185){
                    generate = HexUtils.rotateImage(generate, 180d);
                    pen.drawImage(generate, Math.round(left-width),Math.round(top-height), null);
                }else if(angle>265 && angle <275){
                    generate = HexUtils.rotateImage(generate, 270d);
                    pen.drawImage(generate, Math.round(left),Math.round(top-width), null);
                }else if(angle>355){
                    pen.drawImage(generate, Math.round(left),Math.round(top), null);
                }else {
                    // Radius is half the diagonal. The origin moves by the difference between a
                    // point at angle+45 degrees and one at 45 degrees on that circle. With width =
                    // height = 100 and angle 30 the radius is 70.71, giving x1 = left - 31.70 and
                    // y1 = top + 18.30.
                    generate = HexUtils.rotateImage(generate, angle);
                    //1.获取圆的半径
                    double wid = Math.pow(width, 2.0);
                    double hei = Math.pow(height, 2.0);
                    double sqrt = Math.sqrt(wid + hei) * 0.5;
                    //2.圆心的移动的坐标
                    double w2 = Math.cos(Math.toRadians(angle + 45)) * sqrt;
                    double h2 = Math.sin(Math.toRadians(angle + 45)) * sqrt;

                    //3.求旋转之前最左边的点的坐标
                    double x0 = left + w2;
                    double y0 = top + h2;
                    //4.旋转后的左边点的坐标
                    double x1 = x0 - Math.cos(Math.toRadians(45)) * sqrt;
                    double y1 = y0 - Math.sin(Math.toRadians(45)) * sqrt;
                    pen.drawImage(generate, (int)Math.round(x1), (int)Math.round(y1), null);
                }
            }else {
                pen.drawImage(generate, Math.round(left),Math.round(top), null);
            }
        }
    }


    /**
     * CODE93 goes its own way: without readable text it is drawn through the QR helper at pixel
     * size, and with text BarCodeUtil.drawCode93 builds it from a request. Every other type is
     * written as image bytes into bos and read back with ImageIO.
     */
    private static BufferedImage getBarcodeBufferImage(String content, double width, double height, HumanReadablePlacement position,String fontName,double fontSize,String barcodeType){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream inp = null;
        try {
            if("CODE93".equals(barcodeType)){
                // HumanReadablePlacement.HRP_NONE reports the name "none", so this branch means no
                // readable text.
                if("none".equals(position.getName())){
                    QrConfig qrConfig = new QrConfig((int)Math.round(width), (int)Math.round(height));
                    qrConfig.setErrorCorrection(null);
                    BufferedImage generate = QrCodeUtil.generate(content, BarcodeFormat.CODE_93, qrConfig);
                    return generate;
                }
                CreateBarcodeRequest createBarcodeRequest = new CreateBarcodeRequest();
                createBarcodeRequest.setContent(content);
                createBarcodeRequest.setContentPos(position.getName());
                createBarcodeRequest.setFontName(fontName);
                createBarcodeRequest.setFontSize(fontSize);
                createBarcodeRequest.setHeight(height);
                createBarcodeRequest.setWidth(width);
                BufferedImage bufferedImage = BarCodeUtil.drawCode93(createBarcodeRequest);
                return bufferedImage;
            }
            BarCodeUtil.genrateBarCode(content, BarCodeType.getBarCodeTypeByName(barcodeType), bos, 96d,width,height, position,fontName,fontSize);
            inp = new ByteArrayInputStream(bos.toByteArray());
            BufferedImage read = ImageIO.read(inp);
            return read;
        } catch (Exception e) {
            throw new RuntimeException("getBarcodeBufferImage生成条形码失败:" + e.getMessage(), e);
        }finally {
            // Close failures are only printed, so an image already produced is still returned.
            try {
                bos.close();
                if(inp != null){
                    inp.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes a base64 image, stretches its natural pixel size by scaleX/scaleY and rate, and
     * places it with the same angle bands as writeCode. It draws nothing when the source is blank.
     */
    public static void writeImage(JSONObject data,JSONObject replaceData, Float rate, Graphics2D pen){
        Float left = data.getFloat("left");
        left = left == null ? 0 : left;
        left = left * rate;

        Float top = data.getFloat("top");
        top = top == null ? 0 : top;
        top = top * rate;


        String src = "";
        String componentType = data.getStr("componentType");
        // For "imagedata" the starting value is an empty string, so without a matching bound row
        // src stays empty and nothing is drawn.
        if("imagedata".equals(componentType)){
           src = getContent(data, src,replaceData);
        }else{
            src = data.getStr("src");
        }
        // Strips a data-URL prefix so only the base64 payload reaches the decoder.
        src = removeBase64Header(src);

        if(StringUtils.isBlank( src)){
            return;
        }

        BufferedImage bufferedImage = HexUtils.base64ToBufferedImage(src);

        Float scaleX = data.getFloat("scaleX");
        Float scaleY = data.getFloat("scaleY");

        // These are the decoded image's own pixel sizes, not the JSON width/height; the rotation
        // offsets below scale them again to match the resized image.
        int width = bufferedImage.getWidth();
        int height = bufferedImage.getHeight();

        Double angle = data.getDouble("angle");

        BufferedImage bufferedImageNew = resizeImage(bufferedImage,  Math.round(width * scaleX * rate), Math.round(height * scaleY * rate));

        if(angle !=null && angle > 5){//90 180 270 度直接旋转后平移，其他角度按中心旋转计算左上角坐标
            if(angle>85 && angle <95){
                bufferedImageNew = HexUtils.rotateImage(bufferedImageNew, 90d);
                pen.drawImage(bufferedImageNew, Math.round(left-height * scaleY  * rate),Math.round(top), null);
            }else if(angle>175 && angle <185){
                bufferedImageNew = HexUtils.rotateImage(bufferedImageNew, 180d);
                pen.drawImage(bufferedImageNew, Math.round(left-width * scaleX  * rate),Math.round(top-height * scaleY  * rate), null);
            }else if(angle>265 && angle <275){
                bufferedImageNew = HexUtils.rotateImage(bufferedImageNew, 270d);
                pen.drawImage(bufferedImageNew, Math.round(left),Math.round(top-width * scaleX * rate), null);
            }else if(angle>355){
                pen.drawImage(bufferedImageNew, Math.round(left),Math.round(top), null);
            }else {
                bufferedImageNew = HexUtils.rotateImage(bufferedImageNew, angle);
                //1.获取圆的半径
                double wid = Math.pow(width * scaleX * rate, 2.0);
                double hei = Math.pow(height  * scaleY  *rate , 2.0);
                double sqrt = Math.sqrt(wid + hei) * 0.5;
                //2.圆心的移动的坐标
                double w2 = Math.cos(Math.toRadians(angle + 45)) * sqrt;
                double h2 = Math.sin(Math.toRadians(angle + 45)) * sqrt;

                //3.求旋转之前最左边的点的坐标
                double x0 = left + w2;
                double y0 = top + h2;
                //4.旋转后的左边点的坐标
                double x1 = x0 - Math.cos(Math.toRadians(45)) * sqrt;
                double y1 = y0 - Math.sin(Math.toRadians(45)) * sqrt;
                // Same corner math as writeCode, but x is moved a further 10 dots left.
                pen.drawImage(bufferedImageNew, (int)Math.round(x1 - 10), (int)Math.round(y1), null);
            }
        }else {
            pen.drawImage(bufferedImageNew, Math.round(left),Math.round(top), null);
        }
    }

    /**
     * Standalone entry point that prints cos of 100 degrees, about -0.174, and touches no other
     * member.
     */
    public static void main(String[] args) {
        System.out.println(Math.cos(Math.toRadians(100d)));
    }

    /**
     * Stretches the whole source to the given size without keeping aspect ratio. The new image
     * takes the source's image type, so its colour model matches the source's.
     */
    public static BufferedImage resizeImage(BufferedImage originalImage, int width, int height) {
        BufferedImage resizedImage = new BufferedImage(width, height, originalImage.getType());
        Graphics2D g = resizedImage.createGraphics();
        g.drawImage(originalImage, 0, 0, width, height, null);
        g.dispose();
        return resizedImage;
    }


    /**
     * Only width is used for length, scaled by scaleX and rate. The caller's stroke is saved first
     * and put back at the end, so the line width or dash pattern doesn't leak into later elements.
     */
    public static void writeLine(JSONObject data, Float rate, Graphics2D pen){
        Float left = data.getFloat("left");
        left = left == null ? 0 : left;
        left = left * rate;
        Float top = data.getFloat("top");
        top = top == null ? 0 : top;
        top = top * rate;

        Float scaleX = data.getFloat("scaleX");

        Float width = data.getFloat("width");
        width = width * scaleX * rate;//宽度要乘缩放倍数和比例

        String lineType = data.getStr("lineType");

        Stroke stroke = pen.getStroke();

        Double angle = data.getDouble("angle");

        Float strokeWidth = data.getFloat("strokeWidth");

        BasicStroke basicStroke = new BasicStroke(strokeWidth);
        pen.setStroke(basicStroke);

        // Dotted lines use 16-unit dashes with 4-unit gaps, drawn in the same strokeWidth.
        if("dotted".equals(lineType)){//设置虚线画笔
            pen.setStroke(new BasicStroke(strokeWidth, // 线条的宽度
                    BasicStroke.CAP_BUTT, // 端点样式
                    BasicStroke.JOIN_BEVEL, // 连接样式
                    0.0f, // 斜接限制
                    new float[]{16, 4}, // 虚线和间隔
                    0.0f // 偏移量
            ));
        }

        // Above 5 degrees the end point is found with polar coordinates from left/top: width 100
        // at 90 degrees ends at (left, top + 100). Smaller or missing angles draw a horizontal
        // line.
        if(angle !=null && angle > 5){
            pen.drawLine(Math.round(left), Math.round(top), (int)Math.round(left + Math.cos(Math.toRadians(angle)) * width), (int)Math.round(top + Math.sin(Math.toRadians(angle)) * width));
        }else {
            pen.drawLine(Math.round(left), Math.round(top), Math.round(left + width), Math.round(top));
        }
        pen.setStroke(stroke);
    }


    /**
     * fill "black" gives a solid shape and anything else an outline. ifOval picks oval or rounded
     * rectangle; rx and ry are passed as the arc width and height and are not used for ovals. The
     * stroke is restored afterwards, as in writeLine.
     */
    public static void writeRect(JSONObject data, Float rate, Graphics2D pen,Boolean ifOval){
        Float left = data.getFloat("left");
        left = left == null ? 0 : left;
        left = left * rate;
        Float top = data.getFloat("top");
        top = top == null ? 0 : top;
        top = top * rate;
        Float scaleX = data.getFloat("scaleX");
        Float scaleY = data.getFloat("scaleY");
        Float width = data.getFloat("width");
        Float height = data.getFloat("height");


        width = width * rate * scaleX;
        height = height * rate * scaleY;

        String fill = data.getStr("fill");

        Float strokeWidth = data.getFloat("strokeWidth");

        Stroke stroke = pen.getStroke();

        BasicStroke basicStroke = new BasicStroke(strokeWidth);
        pen.setStroke(basicStroke);

        Float rx = data.getFloat("rx");
        Float ry = data.getFloat("ry");

        if("black".equals(fill)){
            if(ifOval){
                pen.fillOval(Math.round(left), Math.round(top), Math.round(width), Math.round(height));
            }else {
                pen.fillRoundRect(Math.round(left), Math.round(top), Math.round(width), Math.round(height),Math.round(rx),Math.round(ry));
            }
        }else{
            if(ifOval){
                pen.drawOval(Math.round(left), Math.round(top), Math.round(width), Math.round(height));
            }else {
                pen.drawRoundRect(Math.round(left), Math.round(top), Math.round(width), Math.round(height),Math.round(rx),Math.round(ry));
            }
        }
        pen.setStroke(stroke);
    }

    /**
     * Reuses writeRect's sizing and fill rules with the oval branch.
     */
    public static void writeEllipse(JSONObject data, Float rate, Graphics2D pen){
        writeRect(data, rate, pen,true);
    }


    /**
     * 画文字
     * @param angle 旋转的角度
     */
    private static Integer drawSingleText(int fontSize, Integer bold,String fontFamily, Graphics2D pen, String content, Integer width, Integer heightDot, String align, int startX, Integer kmTextboxMaxRows, Integer angle, Boolean underline , String fontStyle, Boolean reverse,Boolean linethrough) throws Exception {
        // Builds the font, wraps content into rows and draws each row with its baseline fontSize
        // below the running y. It returns the y after the last row plus an 8-dot gap. A null pen
        // skips drawing but still computes that y.
        int fontStyleFlags = 0;

        if(bold !=null && bold == 1){
            fontStyleFlags |=Font.BOLD;
        }
        if(fontStyle != null && fontStyle.equals("italic")){
            fontStyleFlags |=Font.ITALIC;
        }

        // Bold and italic are OR-ed into one style, so both can apply together.
        Font f = new Font(fontFamily,fontStyleFlags, fontSize);
        Map<TextAttribute, Object> attributes = new HashMap<>();
        if (linethrough != null && linethrough) {
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        if (underline != null && underline) {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        // Underline and strikethrough are attributes, so deriveFont is called only when at least
        // one is set.
        if (!attributes.isEmpty()) {
            f = f.deriveFont(attributes);
        }
        if (pen != null) {
            pen.setFont(f);
            // Black is set on every call because reverse leaves the pen white after a reversed
            // element.
            pen.setColor(Color.BLACK);
        }

        Map<Integer,String> map = new HashMap<>();

        //计算行数 按照TSC的计算方式
        CalculateRowsBO calculateRowsBO = calculateRows(content, 1, width, fontSize, map);
        Integer maxNumRows = calculateRowsBO.getMaxNumRows();
        Integer numAndLetter = countNumAndLetter(content);
        // An estimated width for alignment: ASCII letters, digits and spaces count as about 1/1.7
        // of a character, rounded up, plus 1 when their count is odd. For "AB12中", 4/1.7 = 2.35
        // rounds to 3, so the estimate is 5 - 4 + 3 = 4 characters, 4 × fontSize dots.
        int numAndLetterLength = new BigDecimal(numAndLetter/1.7).setScale(0, BigDecimal.ROUND_UP).intValue()+(numAndLetter%2!=0?1:0);
        int actualLength = content.length()-numAndLetter+numAndLetterLength;
        int contentWidth = actualLength * fontSize;
        // Wrapped text ignores textAlign: every row starts at startX, and each row moves y down by
        // fontSize before drawing and by 8 after.
        if(maxNumRows>1){
            Collection<String> values = calculateRowsBO.getMap().values();
            int i = 0;
            for (String value : values) {
                // With kmTextboxMaxRows 2, two rows are drawn and the third pass returns at once;
                // 0 or null means no limit.
                if(kmTextboxMaxRows != null && kmTextboxMaxRows > 0 && i >= kmTextboxMaxRows){
                    return heightDot;
                }
                i++;
                heightDot += fontSize;
                if (pen != null) {
                    if(angle != null && angle>5){
                        if(reverse){
                            HexUtils.drawRotate(pen, startX,heightDot,angle,value,f,fontSize);
                        }else {
                            HexUtils.drawRotate(pen, startX,heightDot,angle,value);
                        }
                    }else {
                        if(reverse){
                            reverse(reverse, pen, value, f, startX, heightDot, fontSize);
                        }
                        pen.drawString(value,startX,heightDot);
                    }
                }
                heightDot += 8;
            }
            return heightDot;
        }

        // Single-line alignment uses the estimated contentWidth: width 300 and contentWidth 200
        // give startX + 50 for center and startX + 100 for right. The rotated path below still
        // uses startX.
        int x = startX;
        if ("center".equals(align)) {
             x = x + (width-contentWidth)/2;
        } else if ("right".equals(align)) {
            x = x+width-contentWidth;
        }
        heightDot += fontSize;
        if (pen != null) {
            if(angle != null && angle>5){
                if(reverse){
                    HexUtils.drawRotate(pen, startX,heightDot,angle,content,f,fontSize);
                }else {
                    HexUtils.drawRotate(pen, startX,heightDot,angle,content);
                }
            }else {
                if(reverse){
                    reverse(reverse, pen, content, f, x, heightDot, fontSize);
                }
                pen.drawString(content, x,heightDot);
            }
        }
        heightDot += 8;
        return heightDot;
    }

    /**
     * y is a baseline, so the black box starts fontSize above it and takes its width and height
     * from the font's string bounds. The pen is left white so the following drawString shows as
     * white on black.
     */
    public static void reverse(Boolean reverse, Graphics2D pen, String text, Font f, int x, int y, int fontSize){
        if(reverse !=null && reverse && pen !=null){
            FontRenderContext frc = pen.getFontRenderContext();
            Rectangle2D textBounds = f.getStringBounds(text, frc);
            float textWidth = (float) textBounds.getWidth();
            float textHeight = (float) textBounds.getHeight();
            pen.setColor(Color.BLACK);
            pen.fillRect(x,y-fontSize,(int) textWidth,(int) textHeight);
            pen.setColor(Color.WHITE);
        }
    }

    /**
     * Only the first row of the bound array is used. A blank bindTable, or a missing or empty
     * array, returns the given content unchanged, and a blank bound value becomes "".
     */
    private static String getContent(JSONObject data, String content, JSONObject replaceData) {
        String bindTable = data.getStr("bindTable");
        String bindTableDataKey = data.getStr("bindTableDataKey");
        if(StringUtils.isNotBlank(bindTable)){
            JSONArray jsonArray = replaceData.getJSONArray(bindTable);
            if(jsonArray != null && jsonArray.size()>0){
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if(jsonObject != null){
                    content = jsonObject.getStr(bindTableDataKey);
                    if(StringUtils.isBlank(content)){
                        content="";
                    }
                }
            }
        }
        return content;
    }

    /**
     * 计算行数和每一行内容
     */
    private static CalculateRowsBO calculateRows(String content, Integer maxNumRows, Integer widthDot, Integer fontSize,Map<Integer,String> result) throws Exception {
        // Recursive wrapping. Each call stores the longest fitting prefix under the current row
        // number and recurses on the rest. With fontSize 20, width 100 and "ABCDEFGHIJ" (12.2 dots
        // each, 122 total), row 1 is "ABCDEFGH" and row 2 is "IJ".
        int contentDot = cpclTextLength(content, fontSize);
        if (contentDot > widthDot) {
            int i = cpclTextFullIndex(content, fontSize, widthDot);
            // If even the first character is wider than the row, the index is 0; forcing 1 takes
            // one character per row so the recursion always shortens the content.
            if(i == 0){
                i=1;
            }
            String temp = content.substring(0, i);
            result.put(maxNumRows,temp);
            String remainContent = content.substring(i);
            // The row number moves on only for a non-blank remainder.
            if (StringUtils.isNotBlank(remainContent)) {
                maxNumRows++;
            }
            return calculateRows(remainContent, maxNumRows, widthDot, fontSize, result);
        } else {

            result.put(maxNumRows,content);
            CalculateRowsBO calculateRowsBO = new CalculateRowsBO();
            calculateRowsBO.setMap(result);
            calculateRowsBO.setMaxNumRows(maxNumRows);
            return calculateRowsBO;
        }
    }


    /**
     * 计算元素的正确像素宽度并返回
     */
    public static Integer cpclTextLength(String content, Integer fontSize) {
        // Blank content is 0 dots. Widths add up as doubles and are rounded once at the end:
        // fontSize 24 and "中A" give 24 + 14.64 = 38.64, returned as 39.
        if (StringUtils.isBlank(content)) {
            return 0;
        }
        char[] chars = content.toCharArray();
        Double totalDot = 0d;
        for (char aChar : chars) {
            boolean chinese = HexUtils.isChinese(aChar);
            if (chinese) {
                totalDot = totalDot + fontSize ;
            } else {
                totalDot = totalDot + (fontSize * 0.61);//非中文字符宽度按中文的0.61计算 字符*字号*0.61 不能四舍五入
            }
        }
        return (int)Math.round( totalDot);
    }

    /**
     * 返回刚好横向元素都刚好换行的索引 不包含索引的内容
     */
    private static Integer cpclTextFullIndex(String content, Integer fontSize, Integer width) {
        // Returns how many leading characters fit: the index of the first character at which the
        // running width reaches width, or the full length if it never does. Because the test is
        // >=, a character that brings the total exactly to width also moves to the next row.
        char[] chars = content.toCharArray();
        Double totalDot = 0d;
        for (int i = 0; i < chars.length; i++) {
            if (HexUtils.isChinese(chars[i])) {
                totalDot += fontSize;
            } else {
                totalDot += (fontSize*0.61);//非中文字符宽度按中文的0.61计算 字符*字号*0.61 不能四舍五入
            }
            if (totalDot >= width) {
                return i;
            }
        }
        return chars.length;
    }


    /**
     * 递归计算i
     */
    private int recalculateI(String temp, int i, String content, int counter) {
        // Moves the end index on by half the count of characters below 256, carrying an odd
        // remainder in counter, and repeats over the newly added span until the step is 0 or
        // passes the end. For content "ABCDEFGH", temp "ABCD" and i 4 it steps to 6, then 7, then
        // returns 7.
        int notChineseCount = countNotChinese(temp) + counter;
        int incre = notChineseCount / 2;
        counter = notChineseCount % 2;
        int j = i + incre;
        if (j > content.length()) {
            return content.length();
        }
        if (incre < 1) {
            return j;
        }
        temp = content.substring(i, j);
        return recalculateI(temp, j, content, counter);
    }

    /**
     * 计算非中文字符个数
     */
    private int countNotChinese(String content) {
        // A char whose binary form has at most 8 digits has a value of 255 or less, so this counts
        // every character in that range.
        if (StringUtils.isBlank(content)) {
            return 0;
        }
        char[] chars = content.toCharArray();
        int count = 0;
        for (char aChar : chars) {
            String strChar = Integer.toBinaryString(aChar);
            if (strChar.length() <= 8) {
                count++;
            }
        }
        return count;
    }

    /**
     * 去掉 data:...;base64, 前缀
     */
    private static String removeBase64Header(String base64) {
        // Strips a prefix only when the string starts with "data:" and contains "base64,"; 7 is
        // that marker's length, so "data:image/png;base64,AAAA" becomes "AAAA". Null and plain
        // strings come back unchanged.
        if (base64 != null && base64.startsWith("data:")) {
            int i = base64.indexOf("base64,");
            if (i != -1) {
                i += 7;
                return base64.substring(i);
            }
        }
        return base64;
    }


    /**
     * 生成 TSPL BITMAP 指令
     * mode 0 不压缩，3 压缩，4 反色后按 3 压缩
     * @param o_x 添加位图的x
     * @param o_y 添加位图的y
     * @return
     * @throws Exception
     */
    public static byte[] addImageNew(int o_x, int o_y,int mode, BufferedImage bi) throws Exception {
        // Writes one bit per pixel, row by row, each row padded to whole bytes. Modes 0 and 3
        // write white as 1; mode 4 writes white as 0. The result is the gbk-encoded header, the
        // data bytes and a CRLF. With width 203, the padding is 5 bits and each row is 26 bytes.
        byte[] newLine = "\r\n".getBytes("gbk");
        // compute image size
        int width = bi.getWidth();
        int height = bi.getHeight();
        int wModByte = width % 8 == 0 ? 0 : 8 - width % 8;
        // one byte presents 8 pixel,if it cannot be divided exactly,then add some bit to data
        int wPrintByte = (width + wModByte) / 8;// 必须8的倍数 因为最后一字节是8位控制
        int[] oldPx = new int[width*height];
        bi.getRGB(0, 0, width, height, oldPx, 0, width);
        int threshold = getThreshold(oldPx);
        StringBuilder res =new StringBuilder();


        //extract every pixel for input image and compute every pixel gray value
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = oldPx[y * width+x];
                int a = color >> 24 & 0xff;
                int r = (color & 0xff0000) >> 16;
                int g = (color & 0xff00) >> 8;
                int b = (color & 0xff);
                // 计算灰度值
                int gray = (int) (r * 0.3 + g * 0.59 + b * 0.11);
                // 按阈值二值化
                if (a==0){//透明
                    gray = 255;
                }else {
                    if (gray <= threshold) {
                        gray = 0;
                    } else {
                        gray = 255;
                    }
                }
                if (mode==4){
                    if (gray==255){
                        res.append("0");
                    }else {
                        res.append("1");
                    }
                }else {
                    if (gray==255){
                        res.append("1");
                    }else {
                        res.append("0");
                    }
                }
            }
            //补齐
            for (int k = 0;k<wModByte;k++){
                if (mode==4){
                    res.append( "0");
                }else {
                    res.append( "1");
                }
            }
        }



        String bits = res.toString();
        byte[] dataBytes = new byte[bits.length() / 8];
        for (int i = 0; i < bits.length(); i += 8) {
            // Parsing four bits at a time keeps each value in 0..15; parsing eight bits at once
            // with Byte.parseByte would fail for values above 127.
            String highStr = bits.substring(i, i + 4);
            String lowStr = bits.substring(i + 4, i + 8);
            byte high = Byte.parseByte(highStr, 2);
            byte low = Byte.parseByte(lowStr, 2);
            dataBytes[i / 8] = (byte) ((high << 4) | low);
        }

        // Mode 4 is reported as 3 once its inverted bits are built, so it gets mode 3's
        // compression and header.
        if (mode==4){
            mode=3;
        }

        String header ="";
        if (mode == 3) {

            // In mode 3 the header ends with the data length after compression, so the printer
            // knows how many bytes follow.
            dataBytes = ZLibUtils.compress(dataBytes);
            header = String.format("BITMAP %d,%d,%d,%d,%s,%d,", o_x, o_y, wPrintByte, height, mode, dataBytes.length);
        } else {

            header = String.format("BITMAP %d,%d,%d,%d,%s,", o_x, o_y, wPrintByte, height, mode);
        }

        byte[] headerBytes = header.getBytes("gbk");
        byte[] retVal =  new byte[ headerBytes.length+dataBytes.length+newLine.length ];

        System.arraycopy(  headerBytes, 0, retVal, 0, headerBytes.length );
        System.arraycopy(  dataBytes, 0, retVal, headerBytes.length, dataBytes.length );
        System.arraycopy(  newLine, 0, retVal, headerBytes.length+dataBytes.length, newLine.length );
        return retVal;
    }

    //求大津法阈值
    public static int getThreshold(int[] oldPx){
        // Otsu threshold: builds a 256-bin gray histogram (transparent counts as 255) and, for
        // each split i, takes pixels at or below i as one class and the rest as the other. It
        // keeps the i with the largest w0·w1·(u0−u1)², or 128 if no split scores above 0.
        int nBestTH=128;

        int[] list = new int[256];
        for (int i = 0; i < oldPx.length; i++) {
            int color = oldPx[i];
            int a = color >> 24 & 0xff;
            int r = (color & 0xff0000) >> 16;
            int g = (color & 0xff00) >> 8;
            int b = (color & 0xff);
            // 计算灰度值
            int gray = (int) (r * 0.3 + g * 0.59 + b * 0.11);
            if (a==0){//透明
                gray = 255;
            }
            list[gray]++;
        }


        double sum =0,
                w0=0,
                w1=0,
                u0_temp=0,
                u1_temp=0,
                u0=0,
                u1=0,
                delta_temp=0,
                delta_max=0;
        int GrayScale = 256;
        for (int i = 0 ;i<GrayScale;i++){
            delta_temp = 0;
            u1 = 0;
            u0 = 0;
            //初始化相关参数
            u1_temp = 0;
            u0_temp = 0;
            w1 = 0;
            w0 = 0;
            for(int j = 0;j<GrayScale;j++){
                if (j<=i){
                    w0+=list[j];//背景部分个数
                    u0_temp+=j*list[j];//背景部分 每个灰度值的点的总数
                }else{
                    w1 += list[j];//前景像素点的总数
                    u1_temp+=j*list[j];//前景部分每个灰度值的点的总数
                }
            }
            // An empty side gives 0/0, which is NaN in double arithmetic, and a NaN variance never
            // passes the > test, so such splits are never picked.
            u0 = u0_temp/w0;
            u1 = u1_temp/w1;
            //类间方差delta_temp
            delta_temp = (float) (w0*w1*Math.pow((u0-u1), 2));
            // Only a strictly larger variance replaces the best, so ties keep the lowest i. Half
            // gray 0 and half gray 255 scores the same for every i from 0 to 254 and returns 0.
            if (delta_temp>delta_max){
                delta_max=delta_temp;
                nBestTH = i;
            }
        }
        return nBestTH;
    }


    /**
     * 获取图片像素字节
     * tscl 分片打印 返回多个
     */
    public static byte[] getImageBytes(BufferedImage image, Boolean compress) throws Exception {
        // Strip count is the estimated KB divided by 50, rounded up. For 1600×1001: 195 KB gives
        // 3.9, so 4 strips of 250 rows start at y 0, 250, 500 and 750, and the last takes the
        // remaining 251 rows. Each strip becomes its own BITMAP at its y offset, mode 3 when
        // compressing and 0 otherwise.
        double totalSize = calculateImageSizeInKB(image);
        BigDecimal divide = new BigDecimal(totalSize).divide(new BigDecimal(50), 2, RoundingMode.HALF_UP);
        double num = Math.ceil(divide.doubleValue());
        if(num>1){//num表示裁剪图片的份数
            //总高度
            int height = image.getHeight();
            //宽
            int width = image.getWidth();
            //确定每一份的高度
            BigDecimal totalHeight = new BigDecimal(height);
            BigDecimal n = new BigDecimal(num);
            BigDecimal one = totalHeight.divide(n, RoundingMode.DOWN);
            int oneHeight = one.intValue();
            byte[] bytes = new byte[0];
            for (int i = 0; i < num; i++) {
                //起始的下标
                int y = one.multiply(new BigDecimal(i)).intValue();
                //截取
                BufferedImage subimage = image.getSubimage(0, y, width, i == num - 1 ? height - y : oneHeight);
                byte[] subBytes = new byte[0];
                if(!compress){
                    subBytes =  addImageNew(0, y,0, subimage);
                }else{
                    subBytes =  addImageNew(0, y,3, subimage);
                }

                bytes = HexUtils.byteMerger(bytes, subBytes);
            }
            return bytes;
        }
        // One strip or less, an estimate of 0 included, sends the whole image as one command at
        // (0, 0).
        byte[] bytes = new byte[0];
        if(!compress){
            bytes = addImageNew(0, 0,0, image);
        }else{
            bytes = addImageNew(0, 0,3, image);
        }
        return bytes;
    }

    /**
     * 获取图片像素字节
     * esc 分片打印 返回多个
     */
    public static byte[] getEscImageBytes(BufferedImage image,Boolean compress) {
        // Same strip split as getImageBytes, but each strip goes through EscimgToInstruct with 4
        // when compressing or 0 otherwise. No y offset is passed, so the strips are simply joined
        // in top-to-bottom order.
        double totalSize = calculateImageSizeInKB(image);
        BigDecimal divide = new BigDecimal(totalSize).divide(new BigDecimal(50), 2, RoundingMode.HALF_UP);
        double num = Math.ceil(divide.doubleValue());
        if(num>1){//num表示裁剪图片的份数
            //总高度
            int height = image.getHeight();
            //宽
            int width = image.getWidth();
            //确定每一份的高度
            BigDecimal totalHeight = new BigDecimal(height);
            BigDecimal n = new BigDecimal(num);
            BigDecimal one = totalHeight.divide(n, RoundingMode.DOWN);
            int oneHeight = one.intValue();
            byte[] bytes = new byte[0];
            for (int i = 0; i < num; i++) {
                //起始的下标
                int y = one.multiply(new BigDecimal(i)).intValue();
                //截取
                BufferedImage subimage = image.getSubimage(0, y, width, i == num - 1 ? height - y : oneHeight);
                byte[] subBytes = new byte[0];
                if(!compress){
                    subBytes =  TsplImageCmd.EscimgToInstruct(0, subimage);
                }else{
                    subBytes =  TsplImageCmd.EscimgToInstruct(4, subimage);
                }

                bytes = HexUtils.byteMerger(bytes, subBytes);
            }
            return bytes;
        }
        byte[] bytes = new byte[0];
        if(!compress){
            bytes = TsplImageCmd.EscimgToInstruct(0, image);
        }else{
            bytes = TsplImageCmd.EscimgToInstruct(4, image);
        }
        return bytes;
    }


    /**
     * 按每像素1位估算图片大小（KB）
     */
    public static double calculateImageSizeInKB(BufferedImage image) {

        int w = image.getWidth();
        int h = image.getHeight();
        // Integer division truncates before the value widens to double: 500×400 gives 25000 bytes,
        // returned as 24, not 24.41.
        int totalSize = w * h/8/1024;
        return totalSize;
    }

}
