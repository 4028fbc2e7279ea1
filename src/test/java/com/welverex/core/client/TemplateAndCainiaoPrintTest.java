/*
 * Renders template 1001 and small ad hoc templates locally into label images, then checks the
 * bitmaps sent to the stub or the images returned. With image rendering, the TSPL template call
 * merges labels into one job at 203 dpi and sends one job per label at 300 dpi. With an imei and
 * no serial, it renders each label and sends it to the imei-bound printer. Label checks decode the
 * barcode and the QR code from cropped regions and probe pixels at fixed positions, so they depend
 * on template 1001's layout in the stub.
 */
package com.welverex.core.client;

import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.welverex.core.TestSupport;
import com.welverex.core.bean.ResponseEnvelope;
import com.welverex.core.bean.TsplImageBO;
import com.welverex.core.request.CainiaoBindRequest;
import com.welverex.core.request.CainiaoPrintRequest;
import com.welverex.core.request.GetCainiaoCodeRequest;
import com.welverex.core.request.TsplTemplatePrintRequest;
import com.welverex.core.util.HexUtils;
import com.welverex.stub.CloudPrintStub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 本地渲染云模板(替身中的模板1001)后打印，及菜鸟云打印机
 */
class TemplateAndCainiaoPrintTest {

    private static WelverexClient client;

    private static String sn;

    @BeforeAll
    static void start() {
        client = TestSupport.client();
        sn = TestSupport.bindNewDevice(client);
    }

    /**
     * Each label's data is a single goods entry, and the QR value is built from the code, so each
     * label's QR content differs.
     */
    private static JSONObject renderData(String name, String code) {
        return new JSONObject().set("goods", new JSONArray().set(new JSONObject()
                .set("name", name).set("code", code).set("qr", "https://welverex.com/p/" + code)));
    }

    private static JSONArray twoLabels() {
        return new JSONArray().set(renderData("Apple", "WX-0001")).set(renderData("Pear", "WX-0002"));
    }

    private static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
        // The region is copied onto a white canvas with a 20-pixel margin on every side, the blank
        // border a decoder needs to find the code. getSubimage throws if the region runs past the
        // label.
        BufferedImage part = new BufferedImage(width + 40, height + 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = part.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, part.getWidth(), part.getHeight());
        g.drawImage(image.getSubimage(x, y, width, height), 20, 20, null);
        g.dispose();
        return part;
    }

    private static boolean anyBlack(BufferedImage image, int x, int y, int width, int height) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                if (TestSupport.isBlack(image, i, j)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean samePixels(BufferedImage a, BufferedImage b, int x, int y, int width, int height) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                if (TestSupport.isBlack(a, i, j) != TestSupport.isBlack(b, i, j)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 模板1001渲染出的标签(472x312点)上的各个元素
     */
    private static void assertLabel(BufferedImage label, String code) {
        // The 1D barcode sits in the 300x90 region at (10,80) and holds the code. The QR code in
        // the 130x130 region at (330,10) holds the URL.
        assertEquals(code, QrCodeUtil.decode(crop(label, 10, 80, 300, 90)));
        assertEquals("https://welverex.com/p/" + code, QrCodeUtil.decode(crop(label, 330, 10, 130, 130)));
        // 图片：32x32 放大2倍，中间黑块
        assertTrue(TestSupport.isBlack(label, 372, 192));
        // A 32x32 image drawn twice as large covers 64 pixels, so its centre (372,192) is black
        // while a point near its corner stays white.
        assertFalse(TestSupport.isBlack(label, 345, 165));
        // 线、矩形边框(空心)、实心椭圆
        assertTrue(TestSupport.isBlack(label, 100, 190));
        // At y 250, x 10 hits the rectangle border and x 240 the filled ellipse, while x 80 lies
        // inside the hollow rectangle.
        assertTrue(TestSupport.isBlack(label, 10, 250));
        assertFalse(TestSupport.isBlack(label, 80, 250));
        assertTrue(TestSupport.isBlack(label, 240, 250));
        // 反色文字：黑底
        assertTrue(TestSupport.isBlack(label, 342, 252));
        // 旋转90度的文字从基线起点向下排列
        assertTrue(anyBlack(label, 431, 181, 20, 30));
        // Ink must appear in the 20x30 box below the rotated text's start and none in the strip
        // above it.
        assertFalse(anyBlack(label, 400, 150, 60, 8));
    }

    @Test
    void localTemplateRendering() {
        int jobs = TestSupport.stub().getJobs().size();
        TsplTemplatePrintRequest request = new TsplTemplatePrintRequest();
        request.setSn(sn);
        request.setTemplateId(1001L);
        request.setImage(true);
        request.setRenderDataJsonArray(twoLabels());
        assertTrue(client.tsplTemplatePrint(request).getStatus());

        // 203dpi：两张标签合并为一个任务
        assertEquals(jobs + 1, TestSupport.stub().getJobs().size());
        // The job count taken before the call shows that two labels produced exactly one job.
        CloudPrintStub.Job job = TestSupport.lastJob();
        assertEquals("print/imageWrite", job.path);
        String tspl = new String(job.data, StandardCharsets.ISO_8859_1);
        // Both labels share one job with two BITMAP records. 59 bytes is 472 dots across and there
        // are 312 rows, the label size assertLabel expects.
        assertTrue(tspl.startsWith("SIZE 60 mm,40 mm\r\nCLS\r\nBITMAP 0,0,59,312,3,"), tspl);
        List<BufferedImage> labels = TestSupport.bitmaps(job.data);
        assertEquals(2, labels.size());
        assertLabel(labels.get(0), "WX-0001");
        assertLabel(labels.get(1), "WX-0002");
        // 固定标题相同，绑定的名称不同
        assertTrue(samePixels(labels.get(0), labels.get(1), 10, 0, 200, 36));
        // The title strip at y 0..35 is identical on both labels. The strip below holds ink and
        // differs, because the names differ.
        assertTrue(anyBlack(labels.get(0), 10, 40, 200, 36));
        assertFalse(samePixels(labels.get(0), labels.get(1), 10, 40, 200, 36));

        // 300dpi：每张标签单独下发
        request.setDpi(300);
        request.setRenderDataJsonArray(null);
        // The string form of the render data replaces the JSON array form and must be accepted the
        // same way.
        request.setRenderDataArray(twoLabels().toString());
        List<ResponseEnvelope> answers = (List<ResponseEnvelope>) client.tsplTemplatePrint(request).getData();
        assertEquals(2, answers.size());
        List<CloudPrintStub.Job> all = TestSupport.stub().getJobs();
        // One earlier job plus one per label at 300 dpi gives three new jobs. The second label's
        // bitmap is 88 bytes across by 472 rows.
        assertEquals(jobs + 3, all.size());
        assertTrue(new String(all.get(jobs + 2).data, StandardCharsets.ISO_8859_1).startsWith("SIZE 60 mm,40 mm\r\nCLS\r\nBITMAP 0,0,88,472,3,"));

        // 没有渲染数据
        request.setRenderDataArray(null);
        ResponseEnvelope none = client.tsplTemplatePrint(request);
        assertFalse(none.getStatus());
        assertEquals("renderDataJsonArray和renderDataArray入参不能都为空", none.getMessage());
    }

    /**
     * 只有一个文本框的 40x30mm 模板，渲染后的图片
     */
    private static BufferedImage renderText(String textbox) {
        // Builds a 40x30 mm label on a 320-wide canvas with an identity transform. It holds one
        // textbox at left 10, 290 wide, set in 20-point SansSerif. The caller's JSON fragment is
        // appended inside the textbox object, so it can add or override keys.
        JSONObject template = JSONUtil.parseObj("{\"tagConfig\":{\"width\":40,\"height\":30,\"printDirection\":0},"
                + "\"templateData\":{\"width\":320,\"viewportTransform\":[1,0,0,1,0,0],\"objects\":[{\"type\":\"textbox\","
                + "\"left\":10,\"top\":0,\"width\":290,\"scaleX\":1,\"angle\":0,\"fontSize\":20,\"fontFamily\":\"SansSerif\"," + textbox + "}]}}");
        // The template is rendered with empty render data and one copy, and only the image is
        // kept.
        return client.tsplInstruct(new JSONObject(), template, 1).getBufferedImage();
    }

    private static int blackCount(BufferedImage image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                count += TestSupport.isBlack(image, x, y) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    void textRules() {
        // 每行约 290/(20*0.61) 个字符，最多2行：第3行不画
        BufferedImage wrapped = renderText("\"kmTextboxMaxRows\":2,\"text\":\"ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGH\"");
        // 290/(20*0.61) ≈ 23.8 characters fit on a line, so the 60 letters would need three lines.
        // The checks expect ink in the first two 24-pixel rows and none from y 58 down.
        assertTrue(anyBlack(wrapped, 10, 2, 290, 24));
        assertTrue(anyBlack(wrapped, 10, 30, 290, 24));
        assertFalse(anyBlack(wrapped, 0, 58, 312, 60));

        // 居中：单行内容按估算宽度居中
        BufferedImage centred = renderText("\"textAlign\":\"center\",\"text\":\"AB\"");
        // "AB" is estimated at 2*20*0.61 ≈ 24 pixels wide and the box centre is at 10+145 = 155,
        // so the ink starts near x 143. There is none left of x 120 and some between 130 and 180.
        assertFalse(anyBlack(centred, 0, 0, 120, 40));
        assertTrue(anyBlack(centred, 130, 0, 50, 40));

        // 反色：文字区域为黑底
        BufferedImage reversed = renderText("\"backgroundColor\":\"#000\",\"text\":\"AB\"");
        // (11,2) is just inside the textbox's left edge, where only the black background can put
        // ink.
        assertTrue(TestSupport.isBlack(reversed, 11, 2));
        // 居中的反色文字：黑底随文字居中
        BufferedImage reversedCentred = renderText("\"backgroundColor\":\"#000\",\"textAlign\":\"center\",\"text\":\"AB\"");
        assertFalse(anyBlack(reversedCentred, 0, 0, 120, 40));
        // With centring, the black background moves with the text: x 136 is dark while nothing
        // left of x 120 is.
        assertTrue(TestSupport.isBlack(reversedCentred, 136, 2));

        // 没有angle(null即去掉该键)的文字照常画出
        assertTrue(anyBlack(renderText("\"angle\":null,\"text\":\"AB\""), 10, 0, 60, 30));

        // 下划线：基线(y=20)上有线，H没有下伸部分
        BufferedImage plain = renderText("\"text\":\"HHHH\"");
        // With the top at 0 and a size of 20, the baseline is at y 20. H has nothing below it, so
        // only an underline can put ink in y 20..24.
        assertFalse(anyBlack(plain, 10, 20, 60, 5));
        assertTrue(anyBlack(renderText("\"underline\":true,\"text\":\"HHHH\""), 10, 20, 60, 5));

        // 加粗比常规黑点多
        BufferedImage bold = renderText("\"fontWeight\":\"bold\",\"text\":\"HHHH\"");
        assertTrue(blackCount(bold) > blackCount(plain) * 1.2);
    }

    @Test
    void barcodeThatCannotBeDrawnFailsTheLabel() {
        // Codabar 的起止符不能在中间：不能悄悄打出缺了条码的标签
        JSONObject template = JSONUtil.parseObj("{\"tagConfig\":{\"width\":40,\"height\":30,\"printDirection\":0},"
                + "\"templateData\":{\"width\":320,\"viewportTransform\":[1,0,0,1,0,0],\"objects\":[{\"type\":\"image\",\"componentType\":\"barcode\","
                + "\"left\":10,\"top\":10,\"width\":280,\"height\":80,\"scaleX\":1,\"scaleY\":1,\"angle\":0,\"barcodeType\":\"CODABAR\","
                + "\"barcodeTextPosition\":\"bottom\",\"fontFamily\":\"SansSerif\",\"fontSize\":16,\"text\":\"A12B34\"}]}}");
        // Any RuntimeException subclass passes; what must not happen is a label produced without
        // its barcode.
        assertThrows(RuntimeException.class, () -> client.tsplInstruct(new JSONObject(), template, 1));
    }

    @Test
    void printDirectionTurnsTheLabel() {
        // The fetched template is changed in place to print at 90 degrees, and two copies are
        // asked for.
        JSONObject template = (JSONObject) client.getTemplate(1001L).getData();
        template.getJSONObject("tagConfig").set("printDirection", 90);
        TsplImageBO turned = client.tsplInstruct(renderData("Apple", "WX-0001"), template, 2);
        BufferedImage image = turned.getBufferedImage();
        // The quarter turn swaps the sides, so 472x312 becomes 312x472.
        assertEquals(312, image.getWidth());
        assertEquals(472, image.getHeight());
        // 椭圆中心(240,250)顺时针转90度后在(311-250,240)
        assertTrue(TestSupport.isBlack(image, 61, 240));
        // A clockwise quarter turn maps (x, y) to (311 - y, x), so the ellipse centre (240,250)
        // lands at (61,240). The unrelated point (240,71) must stay white.
        assertFalse(TestSupport.isBlack(image, 240, 250 - 240 + 61));
        String tspl = new String(turned.getBytes(), StandardCharsets.ISO_8859_1);
        // SIZE swaps to 40 by 60 mm, and each row is 312/8 = 39 bytes over 472 rows. The copy
        // count 2 shows up in PRINT 1,2.
        assertTrue(tspl.startsWith("SIZE 40 mm,60 mm\r\nCLS\r\nBITMAP 0,0,39,472,3,"));
        assertTrue(tspl.endsWith("\r\nPRINT 1,2\r\n"));
    }

    @Test
    void cainiaoPrinting() throws Exception {
        String imei = "IMEI-1";
        GetCainiaoCodeRequest codeRequest = new GetCainiaoCodeRequest();
        codeRequest.setImei(imei);
        String code = (String) client.getCainiaoCode(codeRequest).getData();
        CainiaoBindRequest bind = new CainiaoBindRequest();
        bind.setImei(imei);
        // A code with an extra digit must be refused before the real code binds the imei.
        bind.setCode(code + "0");
        assertFalse(client.cainiaoBind(bind).getStatus());
        bind.setCode(code);
        assertTrue(client.cainiaoBind(bind).getStatus());

        // A new TYPE_INT_RGB image starts all black, so the white pixel at (5,5) is the only light
        // spot.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFFFFFF);
        CainiaoPrintRequest print = new CainiaoPrintRequest();
        print.setImei(imei);
        print.setImageBase64Data("data:image/png;base64," + HexUtils.bufferedImageToBase64(image, "png"));
        assertTrue(client.cainiaoPrint(print).getStatus());
        // 替身解压后得到1位BMP
        BufferedImage bmp = ImageIO.read(new ByteArrayInputStream(TestSupport.lastJob().data));
        // ImageIO reads the stored job as a 1-bit BMP that keeps both the black field and the
        // single white pixel.
        assertEquals(1, bmp.getColorModel().getPixelSize());
        assertTrue(TestSupport.isBlack(bmp, 0, 0));
        assertFalse(TestSupport.isBlack(bmp, 5, 5));

        // 有imei无sn的模板打印：逐张渲染后走菜鸟下发
        int jobs = TestSupport.stub().getJobs().size();
        TsplTemplatePrintRequest request = new TsplTemplatePrintRequest();
        request.setImei(imei);
        request.setTemplateId(1001L);
        request.setRenderDataJsonArray(twoLabels());
        ResponseEnvelope answer = client.tsplTemplatePrint(request);
        // With an imei, the call answers a fixed success text as its data rather than a list of
        // envelopes.
        assertEquals("下发成功", answer.getData());
        List<CloudPrintStub.Job> all = TestSupport.stub().getJobs();
        assertEquals(jobs + 2, all.size());
        // Each label goes out as its own job, and the second job holds the second label, checked
        // with the same layout probes.
        assertLabel(ImageIO.read(new ByteArrayInputStream(all.get(jobs + 1).data)), "WX-0002");

        // 未绑定的imei被拒绝
        print.setImei("IMEI-2");
        assertEquals("菜鸟设备未绑定:IMEI-2", client.cainiaoPrint(print).getMessage());
        request.setImei("IMEI-2");
        assertEquals("菜鸟设备未绑定:IMEI-2", client.tsplTemplatePrint(request).getMessage());
        // 没有渲染数据
        request.setRenderDataJsonArray(null);
        // The missing-data message is reported even though IMEI-2 is unbound.
        assertEquals("renderDataJsonArray和renderDataArray入参不能都为空", client.tsplTemplatePrint(request).getMessage());
    }
}
