/*
 * Sends images and PDFs through the client's TSPL and ESC image calls and checks the bytes the
 * stub records. These include the SIZE and BITMAP headers, the print command, the ESC raster
 * header and the pixels themselves. All tests share one client and one device bound once, and each
 * reads the stub's latest job straight after its call. Each test picture has one black block in
 * its left or right half, so a decoded bitmap shows whether scaling, paging and polarity kept it
 * in place.
 */
package com.welverex.core.client;

import com.welverex.core.TestSupport;
import com.welverex.core.bean.ResponseEnvelope;
import com.welverex.core.request.EscImageRequest;
import com.welverex.core.request.EscPdfPrintRequest;
import com.welverex.core.request.TsplImageRequest;
import com.welverex.core.request.TsplPdfPrintRequest;
import com.welverex.stub.CloudPrintStub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.welverex.core.TestSupport.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 图片与pdf打印：替身收到的TSPL/ESC指令
 */
class ImageAndPdfPrintTest {

    private static WelverexClient client;

    private static String sn;

    @BeforeAll
    static void start() {
        client = TestSupport.client();
        sn = TestSupport.bindNewDevice(client);
    }

    /**
     * 白底，左半边(或右半边)一个黑块
     */
    private static BufferedImage halfBlack(int width, int height, boolean left) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        // On the left the block spans x from width/8 to 3*width/8, and on the right from 5*width/8
        // to 7*width/8, always over the middle half of the height. For 400x240 the left block
        // covers x 50..149 and y 60..179.
        g.fillRect(left ? width / 8 : width * 5 / 8, height / 4, width / 4, height / 2);
        g.dispose();
        return image;
    }

    private static String png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String text(CloudPrintStub.Job job) {
        return new String(job.data, StandardCharsets.ISO_8859_1);
    }

    /**
     * 收到的标签位图在左/右有黑块
     */
    private static void assertHalfBlack(BufferedImage label, boolean left) {
        // The two probes sit at mid-height at the centres of the two possible blocks. The point
        // near the top middle must stay white, so an inverted or shifted picture fails.
        int y = label.getHeight() / 2;
        assertEquals(left, TestSupport.isBlack(label, label.getWidth() / 4, y));
        assertEquals(!left, TestSupport.isBlack(label, label.getWidth() * 3 / 4, y));
        assertFalse(TestSupport.isBlack(label, label.getWidth() / 2, 2));
    }

    private static File pdf(Path dir) throws Exception {
        File file = dir.resolve("two-pages.pdf").toFile();
        try (PDDocument document = new PDDocument()) {
            for (int page = 1; page <= 2; page++) {
                // 144 by 108 points is 2 by 1.5 inches at 72 points per inch, the size the pdf
                // test converts to dots.
                PDPage pdPage = new PDPage(new PDRectangle(144, 108));
                document.addPage(pdPage);
                try (PDPageContentStream content = new PDPageContentStream(document, pdPage)) {
                    content.setNonStrokingColor(Color.BLACK);
                    // x 18..54 and x 90..126 of the 144-point width are the same eighths halfBlack
                    // uses, so page 1 reads as left and page 2 as right.
                    content.addRect(page == 1 ? 18 : 90, 27, 36, 54);
                    content.fill();
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 8);
                    content.newLineAtOffset(60, 95);
                    content.showText("page " + page);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    @Test
    void tsplImageDirectPrint() throws Exception {
        // Base64(带头)，203dpi，不给尺寸：按每毫米8点换算
        TsplImageRequest request = new TsplImageRequest();
        request.setSn(sn);
        request.setImageBase64("data:image/png;base64," + png(halfBlack(400, 240, true)));
        assertTrue(client.tsplImageDirectPrint(request).getStatus());
        CloudPrintStub.Job job = TestSupport.lastJob();
        assertEquals("print/imageWrite", job.path);
        assertEquals("FFFF01", job.params.getStr("prereq"));
        assertEquals("0", job.params.getStr("extra"));
        // 400x240 pixels at 8 dots per millimetre give 50 x 30 mm. Each row is 400/8 = 50 bytes,
        // and mode 3 means the data is compressed.
        assertTrue(text(job).startsWith("SIZE 50 mm,30 mm\r\nCLS\r\nBITMAP 0,0,50,240,3,"), text(job));
        assertTrue(text(job).endsWith("\r\nPRINT 1\r\n"));
        BufferedImage label = TestSupport.bitmaps(job.data).get(0);
        assertEquals(400, label.getWidth());
        assertHalfBlack(label, true);

        // BufferedImage，203dpi，给尺寸：缩放为 40x30mm 即 320x240 点
        request.setImageBase64(null);
        // The request object is reused through all four steps, so the Base64 field is cleared
        // first to make the BufferedImage the one printed.
        request.setBufferedImage(halfBlack(400, 240, false));
        request.setSetWidth(40);
        request.setSetHeight(30);
        request.setPrintTimes(3);
        assertTrue(client.tsplImageDirectPrint(request).getStatus());
        job = TestSupport.lastJob();
        assertTrue(text(job).startsWith("SIZE 40 mm,30 mm\r\nCLS\r\nBITMAP 0,0,40,240,3,"));
        // The print count of 3 turns up as the second argument of PRINT.
        assertTrue(text(job).endsWith("\r\nPRINT 1,3\r\n"));
        assertHalfBlack(TestSupport.bitmaps(job.data).get(0), false);

        // 300dpi 给尺寸：每毫米约11.8点，再按8点取整 472x352
        request.setDpi(300);
        request.setPrintTimes(null);
        assertTrue(client.tsplImageDirectPrint(request).getStatus());
        job = TestSupport.lastJob();
        // At 300 dpi, 40 mm times about 11.8 dots per mm is 472 dots, which is 59 bytes. 30 mm
        // gives about 354 dots, kept as 352 rows.
        assertTrue(text(job).startsWith("SIZE 40 mm,30 mm\r\nCLS\r\nBITMAP 0,0,59,352,3,"));

        // 300dpi 不给尺寸：按像素折算毫米
        request.setSetWidth(null);
        request.setSetHeight(null);
        assertTrue(client.tsplImageDirectPrint(request).getStatus());
        // With no size given, the pixels stay 400x240 (50 bytes by 240 rows) and only the SIZE
        // millimetres change. 400/11.8 ≈ 33.9 shows as 34 and 240/11.8 ≈ 20.3 as 21.
        assertTrue(text(TestSupport.lastJob()).startsWith("SIZE 34 mm,21 mm\r\nCLS\r\nBITMAP 0,0,50,240,3,"));
    }

    @Test
    void escImageDirectPrint() throws Exception {
        EscImageRequest request = new EscImageRequest();
        request.setSn(sn);
        request.setImageBase64(png(halfBlack(64, 16, true)));
        request.setPrintWidth(58);
        request.setEndFeed(5);
        assertTrue(client.escImageDirectPrint(request).getStatus());
        CloudPrintStub.Job job = TestSupport.lastJob();
        assertEquals("2", job.params.getStr("extra"));
        // The expected start is ESC @, then a width command ending in the requested 58, then GS v
        // 0. GS v 0 gives the width as 8 bytes (64/8) and the height as 16 rows, each as a low and
        // a high byte.
        byte[] head = bytes(0x1B, 0x40, 0x1F, 0x1B, 0x1A, 0x01, 0x02, 0x04, 58, 0x1D, 0x76, 0x30, 0x04, 8, 0x00, 16, 0x00);
        assertArrayEquals(head, Arrays.copyOf(job.data, head.length));
        // GS v 0 位图：1为黑
        BufferedImage raster = TestSupport.toImage(Arrays.copyOfRange(job.data, head.length, head.length + 8 * 16), 8, 16, false);
        assertHalfBlack(raster, true);
        // After the 8*16 = 128 raster bytes come CR LF and ESC d with the 5 feed lines asked for.
        assertArrayEquals(bytes("\r\n", 0x1B, 0x64, 5), Arrays.copyOfRange(job.data, head.length + 8 * 16, job.data.length));

        // 不给宽度不发宽度指令，结尾默认走纸3
        request.setPrintWidth(null);
        request.setEndFeed(null);
        request.setImageBase64(null);
        request.setBufferedImage(halfBlack(64, 16, false));
        assertTrue(client.escImageDirectPrint(request).getStatus());
        job = TestSupport.lastJob();
        // Without a print width, the raster command follows ESC @ directly.
        assertArrayEquals(bytes(0x1B, 0x40, 0x1D, 0x76, 0x30), Arrays.copyOf(job.data, 5));
        assertArrayEquals(bytes(0x1B, 0x64, 3), Arrays.copyOfRange(job.data, job.data.length - 3, job.data.length));
    }

    @Test
    void pdfPrinting(@TempDir Path dir) throws Exception {
        File file = pdf(dir);
        // 2x1.5英寸，203dpi下 406x304点
        TsplPdfPrintRequest tspl = new TsplPdfPrintRequest();
        tspl.setSn(sn);
        tspl.setFile(file);
        assertTrue(client.tsplPdfPrint(tspl).getStatus());
        CloudPrintStub.Job job = TestSupport.lastJob();
        // The 2 by 1.5 inch page at 203 dpi is 406x304 dots, and 406 bits need 51 bytes per row.
        // 50.8 by 38.1 mm show as 51 by 38. The single-page call prints page 1, whose block is on
        // the left.
        assertTrue(text(job).startsWith("SIZE 51 mm,38 mm\r\nCLS\r\nBITMAP 0,0,51,304,3,"), text(job));
        assertHalfBlack(TestSupport.bitmaps(job.data).get(0), true);

        int jobs = TestSupport.stub().getJobs().size();
        // The multi-page call puts one envelope per page in its data and sends each page as its
        // own job, in page order.
        List<ResponseEnvelope> pages = (List<ResponseEnvelope>) client.tsplPdfsPrint(tspl).getData();
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).getStatus() && pages.get(1).getStatus());
        List<CloudPrintStub.Job> all = TestSupport.stub().getJobs();
        assertEquals(jobs + 2, all.size());
        assertHalfBlack(TestSupport.bitmaps(all.get(jobs).data).get(0), true);
        assertHalfBlack(TestSupport.bitmaps(all.get(jobs + 1).data).get(0), false);

        EscPdfPrintRequest esc = new EscPdfPrintRequest();
        esc.setSn(sn);
        esc.setFile(file);
        assertTrue(client.escPdfPrint(esc).getStatus());
        job = TestSupport.lastJob();
        // The ESC header carries a width of 51 bytes and a height of 0x30 + 0x01*256 = 304 rows,
        // and the raster follows at once.
        assertArrayEquals(bytes(0x1B, 0x40, 0x1D, 0x76, 0x30, 0x04, 51, 0x00, 0x30, 0x01), Arrays.copyOf(job.data, 10));
        assertHalfBlack(TestSupport.toImage(Arrays.copyOfRange(job.data, 10, 10 + 51 * 304), 51, 304, false), true);

        pages = (List<ResponseEnvelope>) client.escPdfsPrint(esc).getData();
        assertEquals(2, pages.size());
        // The latest job is the second page, so its block is on the right.
        job = TestSupport.lastJob();
        assertHalfBlack(TestSupport.toImage(Arrays.copyOfRange(job.data, 10, 10 + 51 * 304), 51, 304, false), false);
    }

    @Test
    void refusals(@TempDir Path dir) {
        TsplImageRequest image = new TsplImageRequest();
        image.setSn(sn);
        // A request with a serial but no image source at all is refused with the empty-input
        // message.
        assertEquals("入参不能为空", client.tsplImageDirectPrint(image).getMessage());
        image.setImageBase64("bm90IGFuIGltYWdl");
        // A Base64 value whose content is not an image gets the format message, as the unparsable
        // "%%%" does on the ESC call below.
        assertEquals("图片base64字符串数据格式有问题", client.tsplImageDirectPrint(image).getMessage());
        image.setImageBase64(null);
        // 2000x1300 按1位估算约317KB
        image.setBufferedImage(new BufferedImage(2000, 1300, BufferedImage.TYPE_INT_RGB));
        // The size limit is estimated at one bit per pixel: 2000*1300/8 = 325000 bytes, about 317
        // KB, which is over 300 KB.
        assertEquals("图片大小不能超过300KB", client.tsplImageDirectPrint(image).getMessage());

        EscImageRequest esc = new EscImageRequest();
        esc.setSn(sn);
        assertEquals("imageBase64和bufferedImage入参不能都为空", client.escImageDirectPrint(esc).getMessage());
        esc.setImageBase64("%%%");
        assertEquals("图片base64字符串数据格式有问题", client.escImageDirectPrint(esc).getMessage());

        TsplPdfPrintRequest pdf = new TsplPdfPrintRequest();
        pdf.setSn(sn);
        pdf.setFile(dir.resolve("missing.pdf").toFile());
        assertEquals("pdf文件不存在", client.tsplPdfPrint(pdf).getMessage());
        EscPdfPrintRequest escPdf = new EscPdfPrintRequest();
        escPdf.setFile(dir.toFile());
        // The missing serial is what gets reported, even though the file given is a directory.
        assertEquals("sn入参不能为空", client.escPdfPrint(escPdf).getMessage());
    }
}
