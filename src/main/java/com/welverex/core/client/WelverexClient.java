/*
 * Client for a cloud printing HTTP API. Most request methods follow one path: check the request
 * object, build a map with appId and a timestamp, sign it with the secret through SignTool, add
 * the sign (and usually a version), post it with RequestTool to a path under BASE_URL, and return
 * the ResponseEnvelope unchanged. A failed check returns an envelope built from a message and
 * null, and no request is sent. Image and PDF paths first produce a picture, turn it into TSPL or
 * ESC bytes, and send those through tsplImageWrite; the cainiaoPrint route sends a gzipped binary
 * BMP instead. Template printing either lets the server render it or fetches the template with
 * getTemplate and draws it locally in tsplInstruct(JSONObject, ...), and getAcsResponse routes any
 * request object to the matching method by its type.
 */
package com.welverex.core.client;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.core.codec.Base64Encoder;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.welverex.core.bean.ResponseEnvelope;
import com.welverex.core.bean.TsplImageBO;
import com.welverex.core.constants.WelverexContant;
import com.welverex.core.instruct.TsplCreater;
import com.welverex.core.request.AdjustDeviceDensityRequest;
import com.welverex.core.request.BindDeviceRequest;
import com.welverex.core.request.BroadcastRequest;
import com.welverex.core.request.CainiaoBindRequest;
import com.welverex.core.request.CainiaoPrintRequest;
import com.welverex.core.request.CancelJobRequest;
import com.welverex.core.request.CombinationRequest;
import com.welverex.core.request.EscImageRequest;
import com.welverex.core.request.EscInstructRequest;
import com.welverex.core.request.EscPdfPrintRequest;
import com.welverex.core.request.EscTemplatePrintRequest;
import com.welverex.core.request.EscXmlWriteRequest;
import com.welverex.core.request.GetCainiaoCodeRequest;
import com.welverex.core.request.QueryDeviceExistRequest;
import com.welverex.core.request.QueryDeviceStatusRequest;
import com.welverex.core.request.ResultRequest;
import com.welverex.core.request.TsplImageRequest;
import com.welverex.core.request.TsplInstructRequest;
import com.welverex.core.request.TsplPdfPrintRequest;
import com.welverex.core.request.TsplTemplatePrintRequest;
import com.welverex.core.request.TsplTemplateWriteRequest;
import com.welverex.core.request.TsplXmlWriteRequest;
import com.welverex.core.request.UnbindDeviceRequest;
import com.welverex.core.util.HexUtils;
import com.welverex.core.util.RequestTool;
import com.welverex.core.util.SignTool;
import com.welverex.core.util.StringUtils;
import com.welverex.core.util.TsplImageUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * 快麦云打印-客户端
 */
public class WelverexClient implements BaseClient {

    /**
     * Sent as the appId value in every request map; each call reads it at call time.
     */
    private String accessKey;

    /**
     * Only ever passed to SignTool.createSign and never put into a request map, so it leaves the
     * client only through the computed sign value.
     */
    private String secret;

    /**
     * createClient returns this static instance when it is non-null.
     */
    private static WelverexClient welverexClient;

    /**
     * Read once when the class is initialised, so setting the welverex.baseUrl system property
     * afterwards has no effect. Endpoint paths such as "device/exist" are appended directly, so an
     * override must end with a slash.
     */
    private static final String BASE_URL = System.getProperty("welverex.baseUrl", "https://cloud.welverex.com/api/cloud/");

    /**
     * Private, so instances can only be created through createClient.
     */
    private WelverexClient(String accessKey, String secret) {
        this.accessKey = accessKey;
        this.secret = secret;
    }


    /**
     * 获取云打印的客户端
     * @param accessKey
     * @param secret
     * @return
     */
    public static WelverexClient createClient(String accessKey, String secret) {
        // When the static instance is set it is returned as is and the given credentials are
        // ignored; otherwise every call builds a new client with its own accessKey and secret.
        if (welverexClient != null) {
            return welverexClient;
        }
        return new WelverexClient(accessKey, secret);
    }


    /**
     * 判断设备是否存在
     *
     * @param queryDeviceExistRequest
     * @return
     */
    @Override
    public ResponseEnvelope queryDeviceExist(QueryDeviceExistRequest queryDeviceExistRequest) {
        String sn = queryDeviceExistRequest.getSn();
        // 校验入参
        if (StringUtils.isBlank(sn)) {
            // A failed check returns at once as an envelope, not an exception; the same pattern is
            // used by every request method below.
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        // Hutool's DateUtil.now() gives local time as a "yyyy-MM-dd HH:mm:ss" string; this is the
        // value that goes into the signed map.
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", sn);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        // The signature covers only the keys put before createSign, so sign and the version added
        // next are not part of it. A new field that must be signed has to be put before the
        // createSign call, in this method and in every sibling method.
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "device/exist";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 获取设备(单个/多个)状态
     *
     * @param queryDeviceStatusRequest
     * @return
     */
    @Override
    public ResponseEnvelope queryDeviceStatus(QueryDeviceStatusRequest queryDeviceStatusRequest) {
        String sn = queryDeviceStatusRequest.getSn();
        String sns = queryDeviceStatusRequest.getSns();
        // 校验入参
        if (StringUtils.isBlank(sn) && StringUtils.isBlank(sns)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        // A single sn is wrapped in a JSON array so the server always receives a list: sn "A1"
        // becomes the text ["A1"]. When sns is given it is passed through as is and is not checked
        // to be valid JSON.
        if (StringUtils.isBlank(sns)) {
            JSONArray array = new JSONArray();
            array.add(sn);
            sns = array.toString();
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("snsStr", sns);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "device/batchStatus";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * [ESC]标签打印下发
     *
     * @param escInstructRequest
     * @return
     */
    @Override
    public ResponseEnvelope escInstruct(EscInstructRequest escInstructRequest) {
        String sn = escInstructRequest.getSn();
        String instructions = escInstructRequest.getInstructions();
        // 校验入参
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        if (StringUtils.isBlank(instructions)) {
            return new ResponseEnvelope<>("instructions入参为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", sn);
        // The instructions string is sent under the key instructionsList without any change.
        // Copies and the volume fields are put even when null; whether null values are signed or
        // sent depends on SignTool and RequestTool.
        map.put("instructionsList", instructions);
        map.put("copies", escInstructRequest.getCopies());
        map.put("volume", escInstructRequest.getVolume());
        map.put("volumeContent", escInstructRequest.getVolumeContent());
        map.put("volumeIndex", escInstructRequest.getVolumeIndex());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "print/escWrite";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * [TSPL]标签打印下发
     *
     * @param tsplInstructRequest
     * @return
     */
    @Override
    public ResponseEnvelope tsplInstruct(TsplInstructRequest tsplInstructRequest) {
        String sn = tsplInstructRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        // Unlike escInstruct, prereq and extra are not checked here and are passed exactly as
        // given; combination fills defaults before it calls this method.
        String instructs = tsplInstructRequest.getInstructs();
        if(StringUtils.isBlank(instructs)){
            return new ResponseEnvelope<>("指令内容为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", sn);
        map.put("instructs", instructs);
        map.put("prereq", tsplInstructRequest.getPrereq());
        map.put("extra", tsplInstructRequest.getExtra());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "print/deviceWrite";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 获取打印结果
     *
     * @param resultRequest
     * @return
     */
    @Override
    public ResponseEnvelope result(ResultRequest resultRequest) {
        String sn = resultRequest.getSn();

        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        JSONArray jobIds = resultRequest.getJobIds();
        // Both a null array and an empty array are rejected, so at least one job id is always
        // sent; jobIdStr is optional and goes alongside.
        if (jobIds == null || jobIds.size() < 1) {
            return new ResponseEnvelope<>("jobId为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", resultRequest.getSn());
        map.put("jobIds", jobIds);
        map.put("jobIdStr", resultRequest.getJobIdStr());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "print/result";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 组合打印执行
     *
     * @param combinationRequest
     * @return
     */
    @Override
    public ResponseEnvelope combination(CombinationRequest combinationRequest) {
        String sn = combinationRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        String extra = combinationRequest.getExtra();
        String prereq = combinationRequest.getPrereq();
        if (StringUtils.isBlank(extra)) {
            // A blank extra falls back to "2" and a blank prereq to "FFFF01", the same pair
            // escImageDirectPrint sends.
            extra = "2";
        }
        if (StringUtils.isBlank(prereq)) {
            prereq = "FFFF01";
        }
        //请求参数
        TsplInstructRequest tsplInstructRequest = new TsplInstructRequest();
        tsplInstructRequest.setSn(sn);
        // Instructs is not checked here; tsplInstruct rejects a blank value, so combination
        // returns the same "指令内容为空" envelope in that case.
        tsplInstructRequest.setInstructs(combinationRequest.getInstructs());
        tsplInstructRequest.setPrereq(prereq);
        tsplInstructRequest.setExtra(extra);
        //请求响应
        return tsplInstruct(tsplInstructRequest);
    }

    /**
     * [ESC]模板打印下发
     *
     * @param escTemplatePrintRequest
     * @return
     */
    @Override
    public ResponseEnvelope escTemplatePrint(EscTemplatePrintRequest escTemplatePrintRequest) {

        String sn = escTemplatePrintRequest.getSn();

        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        // Only sn is checked; templateId and the render fields are forwarded unchecked, so their
        // validation is left to the server.
        map.put("sn", escTemplatePrintRequest.getSn());
        map.put("templateId", escTemplatePrintRequest.getTemplateId());
        map.put("renderDataJson", escTemplatePrintRequest.getRenderDataJson());
        map.put("renderData", escTemplatePrintRequest.getRenderData());
        map.put("cut", escTemplatePrintRequest.getCut());
        map.put("volume", escTemplatePrintRequest.getVolume());
        map.put("volumeIndex", escTemplatePrintRequest.getVolumeIndex());
        map.put("volumeContent", escTemplatePrintRequest.getVolumeContent());
        map.put("copies", escTemplatePrintRequest.getCopies());
        map.put("type", escTemplatePrintRequest.getType());
        map.put("endFeed", escTemplatePrintRequest.getEndFeed());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        // This endpoint is posted with the signed map and sign only; no version key is added after
        // the sign.
        map.put("sign", sign);

        //请求url
        final String printUrl = BASE_URL + "print/escTemplatePrint";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);

        return responseEnvelope;
    }

    /**
     * [TSPL]模板打印下发
     *
     * @param tsplTemplatePrintRequest
     * @return
     */
    @Override
    public ResponseEnvelope tsplTemplatePrint(TsplTemplatePrintRequest tsplTemplatePrintRequest) {
        String sn = tsplTemplatePrintRequest.getSn();
        String imei = tsplTemplatePrintRequest.getImei();
        // Routing: an imei with no sn goes to the local-render route through
        // tsplImageCainiaoPrint, which does not use sn; otherwise sn and templateId are required.
        if (StringUtils.isNotBlank(imei) && StringUtils.isBlank(sn)) {
            return tsplImageCainiaoPrint(tsplTemplatePrintRequest);
        }

        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        Long templateId = tsplTemplatePrintRequest.getTemplateId();
        if (templateId == null) {
            return new ResponseEnvelope<>("templateId不能为空", null);
        }
        Boolean image = tsplTemplatePrintRequest.getImage();
        // A true image flag switches to local rendering with tsplImagePrint instead of server-side
        // rendering; null counts as false.
        if (image != null && image) {
            return tsplImagePrint(tsplTemplatePrintRequest);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", tsplTemplatePrintRequest.getSn());
        map.put("templateId", tsplTemplatePrintRequest.getTemplateId());
        JSONObject renderDataJson = tsplTemplatePrintRequest.getRenderDataJson();
        // The optional render inputs are put only when present, so absent ones are also left out
        // of the signature; an empty array or a blank string counts as absent.
        if (renderDataJson != null) {
            map.put("renderDataJson", renderDataJson);
        }

        JSONArray renderDataJsonArray = tsplTemplatePrintRequest.getRenderDataJsonArray();
        if (renderDataJsonArray != null && renderDataJsonArray.size() > 0) {
            map.put("renderDataJsonArray", renderDataJsonArray);
        }

        String renderDataArray = tsplTemplatePrintRequest.getRenderDataArray();
        if (StringUtils.isNotBlank(renderDataArray)) {
            map.put("renderDataArray", renderDataArray);
        }

        // printTimes is always put, null included; only tsplInstruct(JSONObject, ...) turns null
        // into 1, and that applies to the local-render routes.
        map.put("printTimes", tsplTemplatePrintRequest.getPrintTimes());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);

        //请求url
        final String printUrl = BASE_URL + "print/tsplTemplatePrint";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);

        return responseEnvelope;
    }

    /**
     * [TSPL]模板打印下发
     *
     * @param tsplTemplateWriteRequest
     * @return
     */
    @Override
    public ResponseEnvelope tsplTemplateWrite(TsplTemplateWriteRequest tsplTemplateWriteRequest) {
        String sn = tsplTemplateWriteRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", tsplTemplateWriteRequest.getSn());
        // No null check on templateId here, unlike tsplTemplatePrint. Render text is read from
        // renderData rather than renderDataArray.
        map.put("templateId", tsplTemplateWriteRequest.getTemplateId());
        JSONObject renderDataJson = tsplTemplateWriteRequest.getRenderDataJson();
        if (renderDataJson != null) {
            map.put("renderDataJson", renderDataJson);
        }

        JSONArray renderDataJsonArray = tsplTemplateWriteRequest.getRenderDataJsonArray();
        if (renderDataJsonArray != null && renderDataJsonArray.size() > 0) {
            map.put("renderDataJsonArray", renderDataJsonArray);
        }

        String renderData = tsplTemplateWriteRequest.getRenderData();
        if (StringUtils.isNotBlank(renderData)) {
            map.put("renderData", renderData);
        }

        map.put("printTimes", tsplTemplateWriteRequest.getPrintTimes());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);

        //请求url
        final String printUrl = BASE_URL + "print/tsplTemplateWrite";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);

        return responseEnvelope;
    }

    /**
     * 绑定设备
     *
     * @param bindDeviceRequest
     * @return
     */
    @Override
    public ResponseEnvelope bindDevice(BindDeviceRequest bindDeviceRequest) {
        String sn = bindDeviceRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", sn);
        // deviceKey and both names are forwarded unchecked; unbindDevice, by contrast, requires
        // deviceKey.
        map.put("deviceKey", bindDeviceRequest.getDeviceKey());
        map.put("bindName", bindDeviceRequest.getBindName());
        map.put("noteName", bindDeviceRequest.getNoteName());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);

        //请求url
        final String printUrl = BASE_URL + "device/bindDevice";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);

        return responseEnvelope;
    }

    /**
     * 标签打印下发(xml)
     *
     * @param tsplXmlWriteRequest
     * @return
     */
    @Override
    public ResponseEnvelope tsplXmlWrite(TsplXmlWriteRequest tsplXmlWriteRequest) {
        String sn = tsplXmlWriteRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", tsplXmlWriteRequest.getSn());
        // xmlStr and the job list are forwarded unchecked and are not parsed on this side.
        map.put("xmlStr", tsplXmlWriteRequest.getXmlStr());
        map.put("printTimes", tsplXmlWriteRequest.getPrintTimes());
        map.put("image", tsplXmlWriteRequest.getImage());
        map.put("jobs", tsplXmlWriteRequest.getJobs());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        //请求url
        final String printUrl = BASE_URL + "print/tsplXmlWrite";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);

        return responseEnvelope;
    }

    /**
     * [ESC]标签打印下发(xml)
     *
     * @param escXmlWriteRequest
     * @return
     */
    @Override
    public ResponseEnvelope escXmlWrite(EscXmlWriteRequest escXmlWriteRequest) {
        String sn = escXmlWriteRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", escXmlWriteRequest.getSn());
        // Only sn is checked; instructions may be null and is still put into the signed map.
        map.put("instructions", escXmlWriteRequest.getInstructions());
        map.put("volume", escXmlWriteRequest.getVolume());
        map.put("volumeIndex", escXmlWriteRequest.getVolumeIndex());
        map.put("cut", escXmlWriteRequest.getCut());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        //请求url
        final String printUrl = BASE_URL + "print/escXmlWrite";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);

        return responseEnvelope;
    }


    /**
     * 快麦-[tsplPdf]pdf文件
     *
     * @param tsplPdfPrintRequest
     * @return
     */
    @Override
    public ResponseEnvelope tsplPdfPrint(TsplPdfPrintRequest tsplPdfPrintRequest) {
        File file = tsplPdfPrintRequest.getFile();
        // The file check comes before the sn check, so a missing file is reported even when sn is
        // also blank.
        if (file == null || !file.exists()) {
            return new ResponseEnvelope<>("pdf文件不存在", null);
        }
        String sn = tsplPdfPrintRequest.getSn();
        if(StringUtils.isBlank(sn)){
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        Integer dpi = tsplPdfPrintRequest.getDpi();
        // The same dpi goes to the PDF conversion and to tsplImageDirectPrint, so a dpi of 300
        // also selects the 11.8-pixels-per-unit scaling there.
        dpi = dpi == null? 203 : dpi; //默认203
        try {
            BufferedImage bufferedImage = HexUtils.convertPdfToImage(file, dpi);
            //宽度和高度
            Integer width = tsplPdfPrintRequest.getWidth();
            Integer height = tsplPdfPrintRequest.getHeight();
            //请求参数
            TsplImageRequest tsplImageRequest = new TsplImageRequest();
            tsplImageRequest.setSn(sn);
            tsplImageRequest.setDpi(dpi);
            tsplImageRequest.setBufferedImage(bufferedImage);
            tsplImageRequest.setSetWidth(width);
            tsplImageRequest.setSetHeight(height);
            //请求响应
            return tsplImageDirectPrint(tsplImageRequest);
        } catch (IOException e) {
            // Only conversion errors are turned into an envelope; a RuntimeException thrown by
            // tsplImageDirectPrint still reaches the caller.
            return new ResponseEnvelope<>("pdf转换图片失败:" + e.getMessage(), null);
        }
    }

    /**
     * 快麦-[tsplPdf]pdf文件
     *
     * @param tsplPdfPrintRequest
     * @return
     */
    public ResponseEnvelope tsplPdfsPrint(TsplPdfPrintRequest tsplPdfPrintRequest) {
        File file = tsplPdfPrintRequest.getFile();
        if (file == null || !file.exists()) {
            return new ResponseEnvelope<>("pdf文件不存在", null);
        }
        String sn = tsplPdfPrintRequest.getSn();
        if(StringUtils.isBlank(sn)){
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        Integer dpi = tsplPdfPrintRequest.getDpi();
        dpi = dpi == null? 203 : dpi; //默认203
        try {
            // Each image that convertPdfsToImage returns is sent as its own job with the same sn,
            // dpi and size.
            List<BufferedImage> bufferedImages = HexUtils.convertPdfsToImage(file, dpi);
            List<ResponseEnvelope> list = new ArrayList<>();
            for(BufferedImage bufferedImage : bufferedImages){
                //宽度和高度
                Integer width = tsplPdfPrintRequest.getWidth();
                Integer height = tsplPdfPrintRequest.getHeight();
                //请求参数
                TsplImageRequest tsplImageRequest = new TsplImageRequest();
                tsplImageRequest.setSn(sn);
                tsplImageRequest.setDpi(dpi);
                tsplImageRequest.setBufferedImage(bufferedImage);
                tsplImageRequest.setSetWidth(width);
                tsplImageRequest.setSetHeight(height);
                //请求响应
                ResponseEnvelope responseEnvelope = tsplImageDirectPrint(tsplImageRequest);
                // A failed page does not stop the loop; every page's envelope is collected in
                // order, and the caller must check each one.
                list.add(responseEnvelope);
            }
            //请求响应
            return new ResponseEnvelope<>(list);
        } catch (IOException e) {
            return new ResponseEnvelope<>("pdf转换图片失败:" + e.getMessage(), null);
        }
    }


    /**
     * 快麦-[图片指令-TsplImage]下发指令
     *
     * @param tsplImageRequest
     * @return
     */
    @Override
    public ResponseEnvelope tsplImageDirectPrint(TsplImageRequest tsplImageRequest) {

        String imageBase64 = tsplImageRequest.getImageBase64();
        BufferedImage bufferedImage = tsplImageRequest.getBufferedImage();
        Integer dpi = tsplImageRequest.getDpi();
        // An image must come as either a Base64 string or a BufferedImage; when both are given,
        // the BufferedImage is used and the string is ignored.
        if(StringUtils.isBlank(imageBase64) && bufferedImage == null){
            return new ResponseEnvelope<>("入参不能为空", null);
        }
        String sn =  tsplImageRequest.getSn();
        // 校验入参
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        if(bufferedImage == null){
            // A "data:...;base64," prefix is stripped first. A null result means the bytes could
            // not be read as an image.
            bufferedImage = HexUtils.base64ToBufferedImage(removeBase64Header(imageBase64));
            if(bufferedImage == null){
                return new ResponseEnvelope<>("图片base64字符串数据格式有问题", null);
            }
        }
        //处理图片
        Integer setWidth = tsplImageRequest.getSetWidth();
        Integer setHeight = tsplImageRequest.getSetHeight();
        int w = 0;
        int h = 0;
        // Resizing happens only when both dimensions are given; one alone is ignored and the
        // image's own size decides the label size.
        if(setWidth != null && setHeight != null ){
            if(dpi != null && dpi == 300){ //300dpi下1mm约为11.8像素
                //先折算为300dpi下的像素
                double realWidth = setWidth * 11.8;
                double realHeight = setHeight * 11.8;
                //在折算为按8像素的数据
                w = (int)Math.floor(realWidth/8) * 8;
                h = (int)Math.floor(realHeight/8) * 8;
            }else{
                // Other dpi values use 8 pixels per unit, so 40×30 becomes 320×240 pixels, already
                // multiples of 8.
                w = setWidth * 8;
                h = setHeight * 8;
            }

            bufferedImage = TsplImageUtil.resizeImage(bufferedImage, w, h);
            // After resizing, w and h go back to the requested units, because crtiSize receives
            // the label size while the bitmap carries the pixel size.
            w = setWidth;
            h = setHeight;
        }else{
            if(dpi != null && dpi == 300){
                // Without a requested size at 300 dpi the label size is rounded up from pixels:
                // 472 px wide gives ceil(40.0) = 40.
                w = (int)Math.ceil(bufferedImage.getWidth()/11.8);
                h = (int)Math.ceil(bufferedImage.getHeight()/11.8);
            }else{
                setWidth = bufferedImage.getWidth();
                setHeight = bufferedImage.getHeight();
                // For other dpi values: 320 px gives ceil(320/8.0) = 40, and 321 px gives 41. The
                // 8.0 keeps the division in floating point so the ceiling takes effect.
                w = (int)Math.ceil(setWidth/8.0);
                h = (int)Math.ceil(setHeight/8.0);
            }
        }
        // The 300 KB limit is checked on the image after any resize, so a large source can pass
        // once it has been scaled down.
        double imageSizeKB = TsplImageUtil.calculateImageSizeInKB(bufferedImage);
        if(imageSizeKB > 300){
            return new ResponseEnvelope<>("图片大小不能超过300KB", null);
        }
        Integer printTimes = tsplImageRequest.getPrintTimes();
        if(printTimes == null){
            printTimes = 1;
        }
        try {
            //指令
            TsplCreater creater = new TsplCreater();
            // byteMerger(sizeBytes, instruct) puts the crtiSize bytes ahead of the crtiClear
            // bytes. The bitmap then follows, and crtiPrint(1, printTimes) comes last.
            byte[] instruct = creater.crtiClear();
            byte[] sizeBytes = creater.crtiSize(w, h);
            instruct = HexUtils.byteMerger(sizeBytes, instruct);
            byte[] imageBytes = TsplImageUtil.getImageBytes(bufferedImage, true);
            instruct = HexUtils.byteMerger(instruct, imageBytes);
            byte[] print =creater.crtiPrint(1, printTimes);
            instruct = HexUtils.byteMerger(instruct, print);
            //下发指令
            TsplInstructRequest tsplInstructRequest = new TsplInstructRequest();
            tsplInstructRequest.setSn(sn);
            // The assembled bytes are hex-encoded here, while the tsplImagePrint batch path
            // Base64-encodes its bytes before the same tsplImageWrite call.
            tsplInstructRequest.setInstructs(HexUtils.encode(instruct));
            tsplInstructRequest.setPrereq("FFFF01");
            tsplInstructRequest.setExtra("0");
            return tsplImageWrite(tsplInstructRequest);
        } catch (Exception e) {
            // Failures while building the instructions are thrown as a RuntimeException with the
            // cause attached, not returned as an envelope.
            throw new RuntimeException("图片数据处理失败", e);
        }
    }

    /**
     * 快麦-[escPdf]pdf文件
     * @param escPdfPrintRequest
     * @return
     */
    @Override
    public ResponseEnvelope escPdfPrint(EscPdfPrintRequest escPdfPrintRequest) {
        File file = escPdfPrintRequest.getFile();
        if (file == null || !file.exists()) {
            return new ResponseEnvelope<>("pdf文件不存在", null);
        }
        String sn = escPdfPrintRequest.getSn();
        if(StringUtils.isBlank(sn)){
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        try {
            // The ESC path always converts at 203 dpi; the request carries no dpi.
            BufferedImage bufferedImage = HexUtils.convertPdfToImage(file, 203);
            //宽度和结尾数
            Integer printWidth = escPdfPrintRequest.getPrintWidth();
            Integer endFeed = escPdfPrintRequest.getEndFeed();
            //请求参数
            EscImageRequest escImageRequest = new EscImageRequest();
            escImageRequest.setSn(sn);
            escImageRequest.setBufferedImage(bufferedImage);
            escImageRequest.setPrintWidth(printWidth);
            escImageRequest.setEndFeed(endFeed);
            //请求响应
            return escImageDirectPrint(escImageRequest);
        } catch (IOException e) {
            return new ResponseEnvelope<>("pdf转换图片失败:" + e.getMessage(), null);
        }
    }

    /**
     * 快麦-[escPdf]pdf文件
     * @param escPdfPrintRequest
     * @return
     */
    public ResponseEnvelope escPdfsPrint(EscPdfPrintRequest escPdfPrintRequest) {
        File file = escPdfPrintRequest.getFile();
        if (file == null || !file.exists()) {
            return new ResponseEnvelope<>("pdf文件不存在", null);
        }
        String sn = escPdfPrintRequest.getSn();
        if(StringUtils.isBlank(sn)){
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        try {
            // Each image is sent as its own ESC job with the same printWidth and endFeed;
            // envelopes are collected and failures do not stop the loop.
            List<BufferedImage> bufferedImages = HexUtils.convertPdfsToImage(file, 203);
            List<ResponseEnvelope> list = new ArrayList<>();
            for(BufferedImage bufferedImage : bufferedImages){
                //宽度和结尾数
                Integer printWidth = escPdfPrintRequest.getPrintWidth();
                Integer endFeed = escPdfPrintRequest.getEndFeed();
                //请求参数
                EscImageRequest escImageRequest = new EscImageRequest();
                escImageRequest.setSn(sn);
                escImageRequest.setBufferedImage(bufferedImage);
                escImageRequest.setPrintWidth(printWidth);
                escImageRequest.setEndFeed(endFeed);
                //请求响应
                ResponseEnvelope responseEnvelope = escImageDirectPrint(escImageRequest);
                list.add(responseEnvelope);
            }
            //请求响应
            return new ResponseEnvelope<>(list);
        } catch (IOException e) {
            return new ResponseEnvelope<>("pdf转换图片失败:" + e.getMessage(), null);
        }
    }



    /**
     * [ESC]-[图片指令]下发指令
     * @param escImageRequest
     * @return
     */
    @Override
    public ResponseEnvelope escImageDirectPrint(EscImageRequest escImageRequest) {
        String sn = escImageRequest.getSn();
        // 校验入参
        if (StringUtils.isBlank(sn)) {
            // Here sn is checked before the image inputs, the reverse order of
            // tsplImageDirectPrint, so the error message returned for a request missing both
            // differs.
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        String imageBase64 = escImageRequest.getImageBase64();
        BufferedImage bImage = escImageRequest.getBufferedImage();
        if(StringUtils.isBlank(imageBase64) && bImage == null){
            return new ResponseEnvelope<>("imageBase64和bufferedImage入参不能都为空", null);
        }
        Integer endFeed = escImageRequest.getEndFeed();
        Integer width = escImageRequest.getPrintWidth();
        // A null endFeed defaults to 3; the value is later written as a single byte.
        endFeed = endFeed == null? 3 : endFeed;
        BufferedImage bufferedImage = null;
        if(bImage == null){
            bufferedImage = HexUtils.base64ToBufferedImage(removeBase64Header(imageBase64));
            if(bufferedImage == null){
                return new ResponseEnvelope<>("图片base64字符串数据格式有问题", null);
            }
        }else{
            bufferedImage = bImage;
        }
        //转换位二值图
        BufferedImage binaryImage = toBinaryImage(bufferedImage);
        // 校验图片大小
        double imageSizeKB = TsplImageUtil.calculateImageSizeInKB(bufferedImage);
        if(imageSizeKB > 300){
            return new ResponseEnvelope<>("图片大小不能超过300KB", null);
        }
        // Every ESC job starts with this fixed two-byte prefix; the optional width bytes and the
        // image bytes are appended after it.
        byte[] instructs = new byte[]{0x1B,0x40};
        //第一步：配置宽度
        if(width!=null && width>0){
            // The width is cast to one byte, so values above 255 wrap: 300 becomes 44. Zero,
            // negative or null skips the width bytes entirely.
            byte[] widthByte = new byte[]{0x1F,0x1B,0x1A,0x01,0x02,0x04,(byte)width.intValue()};
            instructs = HexUtils.byteMerger(instructs, widthByte);
        }
        //第二步：获取打印图片指令
        byte[] bytes = TsplImageUtil.getEscImageBytes(binaryImage, true);
        instructs = HexUtils.byteMerger(instructs, bytes);
        //第三步：定位到结尾（走出打印范围）
        byte[] feedBytes = new byte[]{0x1B,100,(byte)endFeed.intValue()};
        instructs = HexUtils.byteMerger(instructs, feedBytes);
        //下发指令
        TsplInstructRequest tsplInstructRequest = new TsplInstructRequest();
        tsplInstructRequest.setSn(sn);
        tsplInstructRequest.setInstructs(HexUtils.encode(instructs));
        tsplInstructRequest.setPrereq("FFFF01");
        tsplInstructRequest.setExtra("2");
        // ESC image jobs go through the same imageWrite endpoint as TSPL images; they differ only
        // in the instruction bytes and in extra "2" instead of "0".
        return tsplImageWrite(tsplInstructRequest);
    }

    /**
     * 快麦-[调整密度]
     *
     * @param adjustDeviceDensityRequest
     * @return
     */
    @Override
    public ResponseEnvelope adjustDeviceDensity(AdjustDeviceDensityRequest adjustDeviceDensityRequest) {
        String sn = adjustDeviceDensityRequest.getSn();
        Integer density = adjustDeviceDensityRequest.getDensity();
        //校验入参
        if(StringUtils.isBlank(sn)){
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        if(density == null){
            return new ResponseEnvelope<>("density入参不能为空", null);
        }
        // The range is inclusive: 1 and 15 are accepted, while 0 and 16 are rejected before any
        // request is sent.
        if(density < 1 || density > 15){
            return new ResponseEnvelope<>("density入参范围需要为1～15", null);
        }

        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", sn);
        map.put("density", density);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "device/adjustDeviceDensity";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 获取打印模板的信息数据
     * @param templateId
     * @return
     */
    public ResponseEnvelope getTemplate(Long templateId){
        if(templateId == null){
            // Returns null rather than an error envelope; both local-render callers turn null into
            // the "templateId不能为空" message.
            return null;
        }

        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("templateId", templateId);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);

        //请求url
        final String printUrl = BASE_URL + "print/getTemplate";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);

        return responseEnvelope;
    }


    /**
     * 模板数据结合后下发淘宝菜鸟云打印
     * @param tsplTemplatePrintRequest
     * @return
     */
    public ResponseEnvelope tsplImageCainiaoPrint(TsplTemplatePrintRequest tsplTemplatePrintRequest){

        Long templateId = tsplTemplatePrintRequest.getTemplateId();

        //1、请求获取模版数据
        ResponseEnvelope template = getTemplate(templateId);
        if(template == null){
            return new ResponseEnvelope<>("templateId不能为空", null);
        }
        // A failed template lookup is returned to the caller as is.
        if(!template.getStatus()){
            return template;
        }
        JSONObject data = (JSONObject) template.getData();
        //2、组装渲染数据
        Integer printTimes = tsplTemplatePrintRequest.getPrintTimes();
        JSONArray renderDataJsonArray = tsplTemplatePrintRequest.getRenderDataJsonArray();
        String renderDataArray = tsplTemplatePrintRequest.getRenderDataArray();
        // renderDataArray is used only when renderDataJsonArray is null; malformed JSON text makes
        // JSONUtil.parseArray throw rather than return an error envelope.
        if(renderDataJsonArray == null && StringUtils.isNotBlank(renderDataArray)){
            renderDataJsonArray = JSONUtil.parseArray(renderDataArray);
        }
        if(renderDataJsonArray == null){
            return new ResponseEnvelope<>("renderDataJsonArray和renderDataArray入参不能都为空", null);
        }
        // Each record is drawn and sent separately. The first failed send stops the loop and is
        // returned, so earlier records may already have printed.
        for(int i = 0; i < renderDataJsonArray.size(); i++){
            JSONObject renderData = renderDataJsonArray.getJSONObject(i);
            TsplImageBO tsplImageBO = tsplInstruct(renderData, data, printTimes);
            BufferedImage bufferedImage = tsplImageBO.getBufferedImage();
            //菜鸟下发
            CainiaoPrintRequest cainiaoPrintRequest = new CainiaoPrintRequest();
            cainiaoPrintRequest.setImei(tsplTemplatePrintRequest.getImei());
            // The drawn label goes over as PNG Base64; cainiaoPrint then converts it to a gzipped
            // binary BMP before posting.
            cainiaoPrintRequest.setImageBase64Data(HexUtils.bufferedImageToBase64(bufferedImage, "png"));
            ResponseEnvelope responseEnvelope = cainiaoPrint(cainiaoPrintRequest);
            if(!responseEnvelope.getStatus()){
                return responseEnvelope;
            }
        }
        // An empty record array reaches this point without sending anything and still reports
        // success.
        return new ResponseEnvelope<>("下发成功");
    }

    /**
     * 模板数据结合后以图片指令方式快麦打印下发
     * @param tsplTemplatePrintRequest
     * @return
     */
    public ResponseEnvelope tsplImagePrint(TsplTemplatePrintRequest tsplTemplatePrintRequest){

        Long templateId = tsplTemplatePrintRequest.getTemplateId();

        //1、请求获取模版数据
        ResponseEnvelope template = getTemplate(templateId);
        if(template == null){
            return new ResponseEnvelope<>("templateId不能为空", null);
        }
        if(!template.getStatus()){
            return template;
        }
        JSONObject data = (JSONObject) template.getData();
        //2、组装渲染数据
        Integer printTimes = tsplTemplatePrintRequest.getPrintTimes();
        Integer dpi = tsplTemplatePrintRequest.getDpi();
        JSONArray renderDataJsonArray = tsplTemplatePrintRequest.getRenderDataJsonArray();
        String renderDataArray = tsplTemplatePrintRequest.getRenderDataArray();
        if(renderDataJsonArray == null && StringUtils.isNotBlank(renderDataArray)){
            renderDataJsonArray = JSONUtil.parseArray(renderDataArray);
        }
        if(renderDataJsonArray == null){
            return new ResponseEnvelope<>("renderDataJsonArray和renderDataArray入参不能都为空", null);
        }
        // Only a dpi of exactly 300 takes the per-record route; null or any other value uses the
        // single batched instruction below.
        if(dpi != null && dpi == 300){
            List<ResponseEnvelope> list = new ArrayList<>();
            //每条渲染数据单独下发
            for(int i = 0; i < renderDataJsonArray.size(); i++){
                JSONObject renderData = renderDataJsonArray.getJSONObject(i);
                //计算
                TsplImageBO tsplImageBO = tsplInstruct(renderData, data, printTimes);
                //尺寸
                JSONObject tagConfig = data.getJSONObject("tagConfig");
                Float width = tagConfig.getFloat("width");
                Float height = tagConfig.getFloat("height");
                BufferedImage bufferedImage = tsplImageBO.getBufferedImage();
                //下发指令
                TsplImageRequest tsplImageRequest = new TsplImageRequest();
                tsplImageRequest.setSn(tsplTemplatePrintRequest.getSn());
                tsplImageRequest.setBufferedImage(bufferedImage);
                tsplImageRequest.setDpi(300);
                // Label size in units comes from tagConfig and is rounded: 39.6 becomes 40. It
                // drives the 11.8-pixels-per-unit resize in tsplImageDirectPrint.
                tsplImageRequest.setSetWidth(Math.round(width));
                tsplImageRequest.setSetHeight(Math.round(height));
                ResponseEnvelope responseEnvelope = tsplImageDirectPrint(tsplImageRequest);
                list.add(responseEnvelope);
            }
            return new ResponseEnvelope<>(list);

        }else{
            // The batch route joins every record's complete instruction block (size, clear,
            // bitmap, print) into one byte array, so all labels go out as a single job.
            byte[] instruct = new byte[0];
            //单次快麦打印指令不能超过150KB
            for(int i = 0; i < renderDataJsonArray.size(); i++){
                JSONObject renderData = renderDataJsonArray.getJSONObject(i);
                TsplImageBO tsplImageBO = tsplInstruct(renderData, data, printTimes);
                byte[] bytes = tsplImageBO.getBytes();
                instruct = HexUtils.byteMerger(instruct, bytes);
            }
            String tsplInstruct = Base64Encoder.encode(instruct);
            int length = tsplInstruct.getBytes().length;
            // The limit of 153600 is 150×1024 characters of Base64 text. Since Base64 turns each 3
            // bytes into 4 characters, it is reached at about 115200 raw instruction bytes.
            if(length > 153600){
                return new ResponseEnvelope<>("渲染数据量过大,请减少渲染数量", null);
            }
            //下发指令
            TsplInstructRequest tsplInstructRequest = new TsplInstructRequest();
            tsplInstructRequest.setSn(tsplTemplatePrintRequest.getSn());
            // The same extra "0" and prereq "FFFF01" as tsplImageDirectPrint, so both TSPL image
            // routes reach the server with the same flags.
            tsplInstructRequest.setExtra("0");
            tsplInstructRequest.setPrereq("FFFF01");
            tsplInstructRequest.setInstructs(tsplInstruct);
            return tsplImageWrite(tsplInstructRequest);
        }
    }

    /**
     * 标签打印下发-[图片指令TsplImage]
     * @param tsplInstructRequest
     * @return
     */
    public ResponseEnvelope tsplImageWrite(TsplInstructRequest tsplInstructRequest) {
        // Same checks and map as tsplInstruct, but posted to print/imageWrite; every locally built
        // TSPL or ESC image job is sent through here.
        String sn = tsplInstructRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参为空", null);
        }
        String instructs = tsplInstructRequest.getInstructs();
        if(StringUtils.isBlank(instructs)){
            return new ResponseEnvelope<>("指令内容为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", sn);
        map.put("instructs", instructs);
        map.put("prereq", tsplInstructRequest.getPrereq());
        map.put("extra", tsplInstructRequest.getExtra());
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "print/imageWrite";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 解绑设备
     * @param unbindDeviceRequest
     * @return
     */
    public ResponseEnvelope unbindDevice(UnbindDeviceRequest unbindDeviceRequest) {
        String sn = unbindDeviceRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        String deviceKey = unbindDeviceRequest.getDeviceKey();
        // Unlike bindDevice, deviceKey is required here as well as sn.
        if(StringUtils.isBlank(deviceKey)){
            return new ResponseEnvelope<>("deviceKey入参不能为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", sn);
        map.put("deviceKey", deviceKey);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "device/unbindDevice";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 任务撤销
     * @param cancelJobRequest
     * @return
     */
    public ResponseEnvelope cancelJob(CancelJobRequest cancelJobRequest) {
        String sn = cancelJobRequest.getSn();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        // No job identifier is sent; the request names only the device.
        map.put("sn", sn);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);

        //请求url
        final String printUrl = BASE_URL + "print/cancelJob";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 设备播报功能
     * @param broadcastRequest
     * @return
     */
    public ResponseEnvelope broadcast(BroadcastRequest broadcastRequest) {
        String sn = broadcastRequest.getSn();
        Integer volume = broadcastRequest.getVolume();
        String volumeContent = broadcastRequest.getVolumeContent();
        if (StringUtils.isBlank(sn)) {
            return new ResponseEnvelope<>("sn入参不能为空", null);
        }
        // All three fields are required, but volume is not range-checked on this side.
        if (volume == null) {
            return new ResponseEnvelope<>("volume入参不能为空", null);
        }
        if (StringUtils.isBlank(volumeContent)) {
            return new ResponseEnvelope<>("volumeContent入参不能为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("sn", sn);
        map.put("volume", volume);
        map.put("volumeContent", volumeContent);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);
        //请求url
        final String printUrl = BASE_URL + "device/broadcast";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 获取淘宝所需绑定设备的authing code
     * @param getCainiaoCodeRequest
     * @return
     */
    public ResponseEnvelope getCainiaoCode(GetCainiaoCodeRequest getCainiaoCodeRequest) {
        String imei = getCainiaoCodeRequest.getImei();
        if (StringUtils.isBlank(imei)) {
            return new ResponseEnvelope<>("imei入参为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        // Only the imei identifies the device on this route; no sn is involved.
        map.put("imei", imei);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);
        //请求url
        final String printUrl = BASE_URL + "print/getCainiaoCode";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 绑定淘宝云设备
     * @param cainiaoBindRequest
     * @return
     */
    public ResponseEnvelope cainiaoBind(CainiaoBindRequest cainiaoBindRequest) {
        //authing code
        String code = cainiaoBindRequest.getCode();
        String imei = cainiaoBindRequest.getImei();
        // Both the code and the imei must be non-blank; one combined message covers either one
        // missing.
        if (StringUtils.isBlank(code) || StringUtils.isBlank(imei)) {
            return new ResponseEnvelope<>("code或imei入参为空", null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("imei", imei);
        map.put("code", code);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);
        //请求url
        final String printUrl = BASE_URL + "print/cainiaoBind";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    /**
     * 直接调淘宝菜鸟设备打印：图片转为二值BMP后Gzip压缩再Base64编码下发
     * @param cainiaoPrintRequest
     * @return
     */
    public ResponseEnvelope cainiaoPrint(CainiaoPrintRequest cainiaoPrintRequest) {
        String imei = cainiaoPrintRequest.getImei();
        String imageBase64Data = cainiaoPrintRequest.getImageBase64Data();
        if (StringUtils.isBlank(imei) || StringUtils.isBlank(imageBase64Data)) {
            return new ResponseEnvelope<>("imei或imageBase64Data入参为空", null);
        }
        //处理图片数据
        try {
            // Any failure in decoding, reading or compressing the image, including a
            // NullPointerException from unreadable image bytes, is caught here and returned as an
            // envelope with the exception message.
            imageBase64Data = processBase64ImageToGzippedBinaryBmp(removeBase64Header(imageBase64Data));
        } catch (Exception e) {
            e.printStackTrace();
            return new ResponseEnvelope<>("图片处理异常:" + e.getMessage(), null);
        }
        String timestamp = DateUtil.now();
        //请求参数
        HashMap<String, Object> map = new HashMap<>();

        map.put("appId", accessKey);
        map.put("timestamp", timestamp);
        map.put("imei", imei);
        // The processed gzipped BMP text goes into the map before signing, so the signature covers
        // the converted data, not the PNG the caller passed in.
        map.put("printData", imageBase64Data);
        //生成签名
        String sign = SignTool.createSign(map, secret);
        map.put("sign", sign);
        // 版本号
        map.put("version", WelverexContant.VERSION);
        //请求url
        final String printUrl = BASE_URL + "print/cainiaoPrint";
        //请求响应
        ResponseEnvelope responseEnvelope = RequestTool.postRequest(printUrl, map);
        return responseEnvelope;
    }

    private String gzipImage(String data) {
        try {
            if(StringUtils.isBlank(data)){
                return data;
            }
            byte[] bitmapBytes = Base64Decoder.decode(data);
            ByteArrayOutputStream gzipBos = new ByteArrayOutputStream();
            try (GZIPOutputStream gzipOs = new GZIPOutputStream(gzipBos)) {
                gzipOs.write(bitmapBytes);
            }
            byte[] compressedBytes = gzipBos.toByteArray();
            return Base64Encoder.encode(compressedBytes);
        } catch (IOException e) {
            System.out.println("Error compressing image");
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Expects bare Base64 with no data-URL prefix. An invalid Base64 string makes the JDK decoder
     * throw IllegalArgumentException, and bytes ImageIO cannot read come back as null and fail in
     * toBinaryImage; nothing is caught here.
     */
    public static String processBase64ImageToGzippedBinaryBmp(String base64Image) throws IOException {
        // 解码Base64字符串
        byte[] imageBytes = Base64.getDecoder().decode(base64Image);
        // 读取图片
        BufferedImage originalImage = ImageIO.read(new ByteArrayInputStream(imageBytes));
        // 转换为二值图（黑白）
        BufferedImage binaryImage = toBinaryImage(originalImage);
        // 输出为BMP字节数组
        ByteArrayOutputStream bmpOut = new ByteArrayOutputStream();
        ImageIO.write(binaryImage, "bmp", bmpOut);
        byte[] bmpBytes = bmpOut.toByteArray();
        // GZIP压缩
        ByteArrayOutputStream gzipOut = new ByteArrayOutputStream();
        // The GZIP trailer is written only when the stream closes, so reading gzipOut must wait
        // until this try block has ended.
        try (GZIPOutputStream gos = new GZIPOutputStream(gzipOut)) {
            gos.write(bmpBytes);
        }
        // Base64编码
        return Base64.getEncoder().encodeToString(gzipOut.toByteArray());
    }

    // 转为二值图（黑白）
    private static BufferedImage toBinaryImage(BufferedImage src) {
        // A new raster starts at all zeros, which is black in a gray image, so transparent areas
        // of the source come out black.
        BufferedImage gray = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = gray.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();

        // Drawing the gray copy into a one-bit image maps each pixel to the black or white entry
        // of that image's palette, which turns the grayscale into two colours.
        BufferedImage binary = new BufferedImage(gray.getWidth(), gray.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g2 = binary.createGraphics();
        g2.drawImage(gray, 0, 0, null);
        g2.dispose();
        return binary;
    }


    private String removeBase64Header(String base64Str) {
        if (StringUtils.isBlank(base64Str)) {
            return base64Str;
        }
        // For "data:image/png;base64,AAAA" the marker is found at index 14, and substring(14 + 8)
        // keeps "AAAA"; 8 is the length of ";base64,".
        int i = base64Str.indexOf(";base64,");
        // A string that starts with the marker (index 0) or has no marker comes back unchanged.
        if (i > 0) {
            return base64Str.substring(i + 8);
        }
        return base64Str;
    }

    /**
     * 处理指令
     * @param replaceData 替换数据
     * @param data 目标数据
     * @param printTimes 打印份数
     * @return
     */
    public TsplImageBO tsplInstruct(JSONObject replaceData, JSONObject data, Integer printTimes) {

        //公共数据
        JSONObject tagConfig = data.getJSONObject("tagConfig");
        // The template JSON must contain tagConfig (label width, height, printDirection) and
        // templateData (canvas objects, width, viewportTransform); a missing one fails with an
        // exception.
        JSONObject templateData = data.getJSONObject("templateData");
        Float width =  tagConfig.getFloat("width");
        Float height = tagConfig.getFloat("height");
        Double printDirection = tagConfig.getDouble("printDirection");
        // This local default of 1 applies only to this method; it is not written back to the
        // request.
        printTimes = printTimes == null? 1 : printTimes;
        //指令缓存
        TsplCreater creater = new TsplCreater();
        byte[] instruct = creater.crtiClear();
        byte[] sizeBytes;
        // At 90 or 270 degrees the size command gets height and width swapped, matching the image
        // rotated further down.
        if(printDirection != 90 && printDirection != 270){
            sizeBytes = creater.crtiSize(Math.round(width), Math.round(height));
        }else{
            sizeBytes = creater.crtiSize(Math.round(height), Math.round(width));
        }
        // The size bytes come before the clear bytes, the same order as tsplImageDirectPrint.
        instruct = HexUtils.byteMerger(sizeBytes, instruct);
        // Without a viewportTransform the scale stays 1, so template coordinates are used as label
        // pixels.
        Float rate = 1f;
        JSONArray viewportTransform = templateData.getJSONArray("viewportTransform");
        if(CollectionUtil.isNotEmpty(viewportTransform)){
            // Example: templateData width 800 with a zoom of 2 gives a real canvas of 400; a
            // 40-unit label gives 320 pixels, so rate = 320/400 = 0.8, and every object is scaled
            // by 0.8.
            Float canvasZoom = Float.valueOf(String.valueOf(viewportTransform.get(0)));
            Float wid = templateData.getFloat("width");
            //计算真实的canvas画布
            Float realCanvasWidth = wid / canvasZoom;
            //处理后的画布
            Float dealCanvasWidth = width * 8;
            //计算缩减比例
            rate = dealCanvasWidth / realCanvasWidth;
        }
        TsplImageBO tsplImageBO = new TsplImageBO();
        // The canvas is one unit smaller than the label on each side at 8 pixels per unit: a 40×30
        // label gives a 312×232 image.
        BufferedImage tsplImage = new BufferedImage((Math.round(width) - 1) * 8, (Math.round(height) - 1) * 8, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D pen = tsplImage.createGraphics();
        //设置抗锯齿
        pen.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        pen.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        //设置白色背景
        pen.setColor(Color.WHITE);
        // A new 3-byte BGR image starts black, so it is filled white to give the drawing a white
        // background.
        pen.fillRect(0, 0, (Math.round(width) - 1) * 8, (Math.round(height) -1) * 8);
        //设置默认黑色
        pen.setColor(Color.BLACK);
        JSONArray array = null;
        try {
            if (data != null) {
                array = templateData.getJSONArray("objects");
                if (array != null && array.size() > 0) {
                    for (int i = 0; i<array.size(); i++) {
                        JSONObject datas = array.getJSONObject(i);
                        if (datas != null) {
                            //反色文字会把画笔留为白色，每个元素从黑色开始
                            pen.setColor(Color.BLACK);
                            // Objects are drawn in array order, so later ones paint over earlier
                            // ones; types other than the five handled here are skipped.
                            String type = datas.getStr("type");
                            if ("textbox".equals(type)) {
                                TsplImageUtil.writeText(datas, replaceData, rate, pen);
                            } else if ("image".equals(type)) {
                                String componentType = datas.getStr("componentType");
                                // Image objects whose componentType is barcode or qrcode are drawn
                                // as codes from the render data; all other image objects are drawn
                                // as pictures.
                                if ("barcode".equals(componentType) || "qrcode".equals(componentType)) {
                                    //处理条形码
                                    TsplImageUtil.writeCode(datas, replaceData, rate, pen);
                                } else {
                                    //处理图片
                                    TsplImageUtil.writeImage(datas, replaceData, rate, pen);
                                }
                            } else if ("line".equals(type)) {
                                TsplImageUtil.writeLine(datas, rate, pen);
                            } else if ("rect".equals(type)) {
                                TsplImageUtil.writeRect(datas, rate, pen, false);
                            } else if ("ellipse".equals(type)) {
                                TsplImageUtil.writeEllipse(datas, rate, pen);
                            }
                        }
                    }
                }
            }
            //图片旋转
            if(printDirection > 5){
                tsplImage = HexUtils.rotateImage(tsplImage, printDirection);
            }
            tsplImageBO.setBufferedImage(tsplImage);
            //图片
            byte[] imageBytes = TsplImageUtil.getImageBytes(tsplImage, true);
            instruct = HexUtils.byteMerger(instruct, imageBytes);
            //打印指令
            byte[] print = creater.crtiPrint(1, printTimes);
            instruct = HexUtils.byteMerger(instruct, print);
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is printed to stderr, then replaced by a RuntimeException
            // that carries only this fixed message.
            throw new RuntimeException("数据解析错误");
        } finally {
            // The graphics context is released even when drawing fails.
            pen.dispose();
        }
        // The returned object holds both the drawn image and the full instruction bytes; callers
        // use one or the other depending on the route.
        tsplImageBO.setBytes(instruct);
        return tsplImageBO;
    }


    public String getAccessKey() {
        return accessKey;
    }

    /**
     * Request methods read the credentials at call time, so a change applies to every request sent
     * after it.
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Returns the static instance that createClient checks, not this object.
     */
    public WelverexClient getWelverexClient() {
        return welverexClient;
    }

    /**
     * Dispatch goes by the runtime type of the request; the first instanceof check that matches
     * decides the method.
     */
    public ResponseEnvelope getAcsResponse(Object obj){
        if(obj == null){
            return null;
        }
        if(obj instanceof QueryDeviceExistRequest){
            return queryDeviceExist((QueryDeviceExistRequest) obj);
        }else if(obj instanceof QueryDeviceStatusRequest){
            return queryDeviceStatus((QueryDeviceStatusRequest) obj);
        }else if(obj instanceof EscInstructRequest){
            return escInstruct((EscInstructRequest) obj);
        }else if(obj instanceof TsplInstructRequest){
            return tsplInstruct((TsplInstructRequest) obj);
        }else if(obj instanceof ResultRequest){
            return result((ResultRequest) obj);
        }else if(obj instanceof CombinationRequest){
            return combination((CombinationRequest) obj);
        }else if(obj instanceof EscTemplatePrintRequest){
            return escTemplatePrint((EscTemplatePrintRequest) obj);
        }else if(obj instanceof TsplTemplatePrintRequest){
            return tsplTemplatePrint((TsplTemplatePrintRequest) obj);
        }else if(obj instanceof TsplTemplateWriteRequest){
            return tsplTemplateWrite((TsplTemplateWriteRequest) obj);
        }else if(obj instanceof BindDeviceRequest){
            return bindDevice((BindDeviceRequest) obj);
        }else if(obj instanceof TsplXmlWriteRequest){
            return tsplXmlWrite((TsplXmlWriteRequest) obj);
        }else if(obj instanceof EscXmlWriteRequest){
            return escXmlWrite((EscXmlWriteRequest) obj);
        }else if(obj instanceof TsplImageRequest){
            return tsplImageDirectPrint((TsplImageRequest) obj);
        }else if(obj instanceof EscImageRequest){
            return escImageDirectPrint((EscImageRequest) obj);
        }else if(obj instanceof GetCainiaoCodeRequest){
            return getCainiaoCode((GetCainiaoCodeRequest) obj);
        }else if(obj instanceof CainiaoBindRequest){
            return cainiaoBind((CainiaoBindRequest) obj);
        }else if(obj instanceof CainiaoPrintRequest){
            return cainiaoPrint((CainiaoPrintRequest) obj);
        }else if(obj instanceof BroadcastRequest){
            return broadcast((BroadcastRequest) obj);
        }else if(obj instanceof CancelJobRequest){
            return cancelJob((CancelJobRequest) obj);
        }else if(obj instanceof UnbindDeviceRequest){
            return unbindDevice((UnbindDeviceRequest) obj);
        }else if(obj instanceof AdjustDeviceDensityRequest){
            return adjustDeviceDensity((AdjustDeviceDensityRequest) obj);
        }else if(obj instanceof TsplPdfPrintRequest){
            // A PDF request goes to tsplPdfPrint (one image), not tsplPdfsPrint; the same holds
            // for escPdfPrint.
            return tsplPdfPrint((TsplPdfPrintRequest) obj);
        }else if(obj instanceof EscPdfPrintRequest){
            return escPdfPrint((EscPdfPrintRequest) obj);
        }else{
            // A null argument or any unlisted type returns null rather than an envelope, so
            // callers must check for null.
            return null;
        }
    }
}
