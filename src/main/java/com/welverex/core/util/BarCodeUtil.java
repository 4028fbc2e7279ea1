/*
 * Renders one-dimensional barcodes for label printing in two ways. The public genrateBarCode
 * converts target pixel sizes to millimetres at the given DPI and picks a barcode4j-based bean per
 * type. It then sets quiet zones and trims bar height to leave room for text. A middle overload
 * adjusts content and module width, and the last overload configures the bean, writes a PNG to the
 * stream and closes it. drawCode93 instead builds a Code 93 image through hutool's QrCodeUtil and
 * draws the text above or below it with Java2D. Both static default quiet zones are the starting
 * values for every call of the public renderer.
 */
package com.welverex.core.util;

import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.extra.qrcode.QrConfig;

import com.google.zxing.BarcodeFormat;
import com.welverex.core.enums.BarCodeType;
import com.welverex.core.exceptions.CheckParamsException;
import com.welverex.core.request.CreateBarcodeRequest;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.AbstractBarcodeBean;
import org.krysalis.barcode4j.impl.MiddleBean;
import org.krysalis.barcode4j.impl.codabar.MiddleCodabarBean;
import org.krysalis.barcode4j.impl.code128.MiddleCode128Bean;
import org.krysalis.barcode4j.impl.code39.MiddleCode39Bean;
import org.krysalis.barcode4j.impl.int2of5.MiddleInterleaved2Of5Bean;
import org.krysalis.barcode4j.impl.upcean.MiddleEAN13Bean;
import org.krysalis.barcode4j.impl.upcean.MiddleEAN8Bean;
import org.krysalis.barcode4j.impl.upcean.MiddleUPCABean;
import org.krysalis.barcode4j.output.bitmap.MiddleBitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;

public class BarCodeUtil {

    /**
     * 渲染条形码。空白区默认水平1.5mm、垂直0.3mm；
     * 
     * @param content
     *            -- 条码内容
     * @param barCodeType
     *            -- 条码类型
     * @param os
     *            -- 输出流
     * @param resolution
     *            -- 打印机打印物理分辨率DPI
     * @param finalWidthPx
     *            -- 最终条码尺寸-像素宽度
     * @param finalHeightPx
     *            -- 最终条码尺寸-像素高度
     * @param position
     *            -- 条码文字位置
     * @param fontName
     *            -- 条码文字字体名称
     * @param fontSizePx
     *            -- 条码文字字体高度
     * @throws Exception
     */
    public static void genrateBarCode(String content, BarCodeType barCodeType, OutputStream os, Double resolution, Double finalWidthPx, Double finalHeightPx,
                                      HumanReadablePlacement position, String fontName, Double fontSizePx) throws Exception {

        // Blank content returns before anything is written, and the stream is left open, because
        // only the innermost overload closes it.
        if (StringUtils.isBlank(content)) {
            return;
        }

        // 最终条码尺寸-毫米
        double finalWidthMM = px2mm(resolution, finalWidthPx);
        double finalHeightMM = px2mm(resolution, finalHeightPx);

        // Starts as the full target height. Each case below subtracts the space reserved for text,
        // which stays 0 when no text is shown.
        double codeZoneHeightMM = finalHeightMM;// 默认显示内码的条码高度

        // Set from fontSizePx only when position is not HRP_NONE, so hidden text reserves no
        // height and passes a zero font size down.
        double fontSizeMM = 0;// 默认字高为0
        // Each call starts from the static defaults of 1.5 mm horizontal and 0.3 mm vertical.
        // Every case overrides them as needed before rendering.
        double horizontalQuietZone = defaultHorizontalQuietZone;
        double verticalQuietZone = defaultVerticalQuietZone;

        // Types without a case here reach the default branch and throw a RuntimeException, so
        // nothing is written for them.
        switch (barCodeType) {
            case CODE_128:
                MiddleCode128Bean code128Bean = new MiddleCode128Bean();

                if (!HumanReadablePlacement.HRP_NONE.equals(position)) {
                    fontSizeMM = px2mm(resolution, fontSizePx);
                }

                // Code 128 keeps the 1.5 mm left and right quiet zones but drops the top and
                // bottom ones.
                verticalQuietZone = 0;// 移除上下空白区

                // Bars get the width left after both side zones. For example, 300 px at 203 DPI is
                // about 37.54 mm, leaving 34.54 mm.
                double codeZoneWidthMM = finalWidthMM - 2 * horizontalQuietZone;
                // Code 128 reserves 1.3 times the font height for text, where other types reserve
                // it once. For example, a 3 mm font takes 3.9 mm off the bar height.
                codeZoneHeightMM = codeZoneHeightMM - fontSizeMM * 1.3;// 条码区域高度扣除文字占用高度
                genrateBarCode(content, barCodeType, code128Bean, os, resolution, codeZoneWidthMM, codeZoneHeightMM, horizontalQuietZone, verticalQuietZone, position,
                        fontName, fontSizeMM);

                break;
            case CODE_39:
                MiddleCode39Bean code39Bean = new MiddleCode39Bean();
                // Extended mode lets Code 39 encode characters outside its basic set.
                code39Bean.setExtendedCharSetEnabled(true);
                if (!HumanReadablePlacement.HRP_NONE.equals(position)) {
                    fontSizeMM = px2mm(resolution, fontSizePx);
                }

                // Code 39 uses no quiet zone on any side, so its bar zone width equals the full
                // target width.
                horizontalQuietZone = 0;// 不加左右空白区
                verticalQuietZone = 0;// 移除上下空白区

                // Reuses the codeZoneWidthMM variable declared in the CODE_128 case. That case
                // must stay textually before this one, or the code no longer compiles.
                codeZoneWidthMM = finalWidthMM - 2 * horizontalQuietZone;
                codeZoneHeightMM = codeZoneHeightMM - fontSizeMM;// 条码区域高度扣除文字高度
                genrateBarCode(content, barCodeType, code39Bean, os, resolution, codeZoneWidthMM, codeZoneHeightMM, horizontalQuietZone, verticalQuietZone, position,
                        fontName, fontSizeMM);
                break;
            case CODABAR:
                MiddleCodabarBean codabarBean = new MiddleCodabarBean();
                if (!HumanReadablePlacement.HRP_NONE.equals(position)) {
                    fontSizeMM = px2mm(resolution, fontSizePx);
                }
                // Codabar keeps the 1.5 mm side zones and drops the top and bottom ones.
                verticalQuietZone = 0;// 移除上下空白区

                codeZoneWidthMM = finalWidthMM - 2 * horizontalQuietZone;
                codeZoneHeightMM = codeZoneHeightMM - fontSizeMM;// 条码区域高度扣除文字高度
                genrateBarCode(content, barCodeType, codabarBean, os, resolution, codeZoneWidthMM, codeZoneHeightMM, horizontalQuietZone, verticalQuietZone, position,
                        fontName, fontSizeMM);

                break;
            case EAN_13:
                MiddleEAN13Bean ean13Bean = new MiddleEAN13Bean();
                if (!HumanReadablePlacement.HRP_NONE.equals(position)) {
                    fontSizeMM = px2mm(resolution, fontSizePx);
                    // With text shown, EAN-13 widens each side zone to 10% of the width, leaving
                    // 80% for bars. For example, 40 mm gives 4 mm per side and a 32 mm bar zone.
                    // Without text, the 1.5 mm default remains.
                    horizontalQuietZone = finalWidthMM * 0.1;
                }

                // EAN-13 keeps the 0.3 mm vertical default in both cases.
                codeZoneWidthMM = finalWidthMM - 2 * horizontalQuietZone;
                codeZoneHeightMM = codeZoneHeightMM - fontSizeMM;// 条码区域高度扣除文字高度
                genrateBarCode(content, barCodeType, ean13Bean, os, resolution, codeZoneWidthMM, codeZoneHeightMM, horizontalQuietZone, verticalQuietZone, position,
                        fontName, fontSizeMM);

                break;
            case EAN_8:
                MiddleEAN8Bean ean8Bean = new MiddleEAN8Bean();

                if (!HumanReadablePlacement.HRP_NONE.equals(position)) {
                    fontSizeMM = px2mm(resolution, fontSizePx);
                }

                // EAN-8 keeps both default quiet zones unchanged.
                codeZoneWidthMM = finalWidthMM - 2 * horizontalQuietZone;
                codeZoneHeightMM = codeZoneHeightMM - fontSizeMM;// 条码区域高度扣除文字高度
                genrateBarCode(content, barCodeType, ean8Bean, os, resolution, codeZoneWidthMM, codeZoneHeightMM, horizontalQuietZone, verticalQuietZone, position,
                        fontName, fontSizeMM);

                break;
            case UPC:
                MiddleUPCABean upcaBean = new MiddleUPCABean();
                if (!HumanReadablePlacement.HRP_NONE.equals(position)) {
                    fontSizeMM = px2mm(resolution, fontSizePx);
                    // UPC-A uses the same 10% side-zone rule as EAN-13 when text is shown.
                    horizontalQuietZone = finalWidthMM * 0.1;
                }

                codeZoneWidthMM = finalWidthMM - 2 * horizontalQuietZone;
                codeZoneHeightMM = codeZoneHeightMM - fontSizeMM;// 条码区域高度扣除文字高度
                genrateBarCode(content, barCodeType, upcaBean, os, resolution, codeZoneWidthMM, codeZoneHeightMM, horizontalQuietZone, verticalQuietZone, position,
                        fontName, fontSizeMM);
                break;
            case ITF:
                MiddleInterleaved2Of5Bean i2of5Bean = new MiddleInterleaved2Of5Bean();

                if (!HumanReadablePlacement.HRP_NONE.equals(position)) {
                    fontSizeMM = px2mm(resolution, fontSizePx);
                }

                // ITF keeps the 1.5 mm side zones and drops the top and bottom ones.
                verticalQuietZone = 0;// 移除上下空白区

                codeZoneWidthMM = finalWidthMM - 2 * horizontalQuietZone;
                codeZoneHeightMM = codeZoneHeightMM - fontSizeMM;// 条码区域高度扣除文字高度
                genrateBarCode(content, barCodeType, i2of5Bean, os, resolution, codeZoneWidthMM, codeZoneHeightMM, horizontalQuietZone, verticalQuietZone, position,
                        fontName, fontSizeMM);
                break;
            default:
                // The "%s" in the message is not formatted; the type name is simply appended.
                throw new RuntimeException("不支持[%s]类型条形码:" + barCodeType.getName());
        }
    }

    /**
     * 分辨率换算，像素换算为毫米，可允许像素小数
     *
     * @param px
     * @return
     */
    private static double px2mm(double resolution, double px) {
        // Pixels divided by DPI give inches, and in2mm converts to millimetres. For example, 300
        // px at 203 DPI gives 1.4778 in, or about 37.54 mm.
        return UnitConv.in2mm(px / resolution);
    }

    /**
     * 渲染条形码。最终条形码高度按填充尺寸直接渲染
     *
     * @param content
     *            -- 条码内容
     * @param bean
     *            -- 条码渲染bean
     * @param os
     *            -- 输出流
     * @param resolution
     *            -- 打印机打印物理分辨率DPI
     * @param codeZoneWidthMM
     *            -- 条码区域宽度-毫米
     * @param codeZoneHeightMM
     *            -- 条码区域高度-毫米
     * @param position
     *            -- 条码文字位置
     * @param fontName
     *            -- 条码文字字体名称
     * @param fontSizeMM
     *            -- 条码文字字体高度-毫米
     * @throws Exception
     */
    private static void genrateBarCode(String content, BarCodeType barCodeType, Object bean, OutputStream os, double resolution, double codeZoneWidthMM, double codeZoneHeightMM,
                                       double horizontalQuietZone, double verticalQuietZone, HumanReadablePlacement position, String fontName, double fontSizeMM) throws Exception {
        // 修正条码内容
        content = ((MiddleBean) bean).calContent(content);
        // 修正条码宽度
        ((MiddleBean) bean).calModuleWidth(codeZoneWidthMM, content);
        // The same bean object is cast to both MiddleBean and AbstractBarcodeBean, so each bean
        // passed in must be both. The computed zone height becomes barHeightMM, and the argument
        // order here differs from this method's own parameter order.
        genrateBarCode(content, barCodeType, (AbstractBarcodeBean) bean, os, resolution, horizontalQuietZone, verticalQuietZone, position, codeZoneHeightMM, fontName,
                fontSizeMM);
    }

    /**
     * 渲染条形码。最终条形码高度按填充尺寸直接渲染
     *
     * @param content
     *            -- 条码内容
     * @param bean
     *            -- 条码渲染bean
     * @param os
     *            -- 输出流
     * @param resolution
     *            -- 打印机打印物理分辨率DPI
     * @param horizontalQuietZone
     *            -- 水平空白区-毫米
     * @param verticalQuietZone
     *            -- 垂直空白区-毫米
     * @param position
     *            -- 条码文字位置
     * @param barHeightMM
     *            -- 条形码显示高度
     * @param fontName
     *            -- 条码文字字体名称
     * @param fontSizeMM
     *            -- 条码文字字体高度-毫米
     * @throws Exception
     */
    private static void genrateBarCode(String content, BarCodeType barCodeType, AbstractBarcodeBean bean, OutputStream os, double resolution, double horizontalQuietZone,
                                       double verticalQuietZone, HumanReadablePlacement position, double barHeightMM, String fontName, double fontSizeMM) throws Exception {
        // Stays null if the canvas is never built, which tells the finally block there is nothing
        // to finish.
        MiddleBitmapCanvasProvider canvas = null;
        try {
            // Quiet zones are switched on even when their widths are 0, so the explicit widths
            // below always apply.
            bean.doQuietZone(true);
            bean.setQuietZone(horizontalQuietZone);
            bean.setVerticalQuietZone(verticalQuietZone);

            // The bar height is the zone height after text space was subtracted, so bars plus text
            // fill the requested height.
            bean.setBarHeight(barHeightMM);
            bean.setMsgPosition(position);

            // Font settings are applied only when text is shown; otherwise the bean's own font
            // settings stay in place.
            if (!HumanReadablePlacement.HRP_NONE.equals(position)) {
                bean.setFontName(fontName);
                bean.setFontSize(fontSizeMM);
            }

            // The output is a PNG with an alpha channel, and the DPI is rounded to an int, so
            // 203.2 becomes 203.
            canvas = new MiddleBitmapCanvasProvider(os, "image/png", (int) Math.round(resolution), BufferedImage.TYPE_INT_ARGB, true, 0);
            bean.generateBarcode(canvas, content);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException raised while configuring or encoding becomes a
            // CheckParamsException naming the content and type. Other exceptions propagate
            // unchanged.
            throw new CheckParamsException(e, "条码内容[%s]不符合[%s]类型条码规范：%s", content, barCodeType.getName(), e.getMessage());
        } finally {
            // finish runs only if an image was produced. Its IOException is printed, not rethrown,
            // so the caller sees no failure from this step.
            if (canvas != null && canvas.getBufferedImage() != null) {

                try {
                    canvas.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The stream is closed here on success and on failure alike, so callers must not write
            // to it afterwards.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Horizontal quiet zone default in millimetres. It is static and not final, so it is shared by
     * all calls.
     */
    private static double defaultHorizontalQuietZone = 1.5;

    /**
     * Vertical quiet zone default in millimetres, used only by the EAN-13, EAN-8 and UPC cases,
     * which keep it.
     */
    private static double defaultVerticalQuietZone = 0.3;

    /**
     * Builds the whole image in memory and returns it. Width, height and font size are used in
     * pixels with no DPI conversion, and none of the request values are checked for null.
     */
    public static BufferedImage drawCode93(CreateBarcodeRequest createBarcodeRequest) {
        Double width = createBarcodeRequest.getWidth();
        Double height = createBarcodeRequest.getHeight();
        String contentPos = createBarcodeRequest.getContentPos();
        Double fontSize = createBarcodeRequest.getFontSize();
        String fontName = createBarcodeRequest.getFontName();
        String content = createBarcodeRequest.getContent();
        // The image type has no alpha channel, so the white fill below forms the background behind
        // the barcode and text.
        BufferedImage image = new BufferedImage((int) Math.round(width), (int) Math.round(height), BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D pen = image.createGraphics();

        pen.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        pen.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        pen.setColor(Color.WHITE);
        pen.fillRect(0, 0, (int) Math.round(width), (int) Math.round(height));
        pen.setColor(Color.BLACK);

        // The barcode image gets the full width and the height minus fontSize and an 8 px margin.
        // For example, a height of 100 and a font size of 20 leave a 72 px barcode.
        QrConfig qrConfig = new QrConfig((int) Math.round(width), (int) Math.round((height - fontSize - 8)));
        // The QR error-correction setting is cleared because the format requested is CODE_93.
        qrConfig.setErrorCorrection(null);
        BufferedImage generate = QrCodeUtil.generate(createBarcodeRequest.getContent(), BarcodeFormat.CODE_93, qrConfig);

        Font f = new Font(fontName, Font.PLAIN, (int) Math.round(fontSize));
        pen.setFont(f);

        int x = 8;// 默认留出边界
        // Width of the content in pixels at the rounded font size, as returned by
        // TsplImageUtil.cpclTextLength. It is compared against the image width for centering.
        double textWidth = TsplImageUtil.cpclTextLength(content, (int) Math.round(fontSize));
        // Centers the text when it is narrower than the image. For example, a width of 200 and a
        // text width of 120 give x = 40; otherwise x stays at 8.
        if (width > textWidth) {// 内容比条码短，居中
            x = (int) Math.round((width - textWidth) / 2);
        }

        // Barcode at the top and text baseline 8 px above the bottom edge. For example, a height
        // of 100 puts the baseline at y = 92.
        if ("bottom".equals(contentPos)) {
            pen.drawImage(generate, 0, 0, null);
            pen.drawString(content, x, (int) Math.round((height - 8)));
        } else if ("top".equals(contentPos)) {
            // Text baseline at fontSize, then the barcode starts 4 px lower. With the barcode
            // height computed above, this leaves 4 px spare at the bottom.
            pen.drawString(content, x, Math.round(fontSize));
            pen.drawImage(generate, 0, (int) Math.round(fontSize + 4), null);
        } else {// 不显示文字
            // Any other contentPos, including null, draws only the barcode, leaving the reserved
            // text area blank.
            pen.drawImage(generate, 0, 0, null);
        }
        // The graphics context is released before return; the returned image is unaffected.
        pen.dispose();
        return image;
    }
}
