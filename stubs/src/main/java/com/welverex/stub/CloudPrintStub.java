/*
 * Answers every request under /api/cloud/ from memory, one at a time, and always with HTTP 200.
 * Success or failure is reported only by the status flag in the JSON body. Jobs get sequential ids
 * and stay "waiting" unless cancelled. Device bindings, densities and Cainiao codes last only as
 * long as the process.
 */
package com.welverex.stub;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.XmlUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Welverex 云打印服务的替身(stand-in)。
 * 真实服务 https://cloud.welverex.com/api/cloud/ 控制实体打印机，这里无法访问；
 * 本替身在 127.0.0.1 上按 WelverexClient 调用的路径提供同样的接口，
 * 在内存里校验appId和签名、绑定设备、记录打印任务，不连接任何打印机。
 * 启动: main [端口 [appId [secret]]]，测试里用 start(...) 在进程内启动。
 */
public class CloudPrintStub {

    public static final String DEFAULT_APP_ID = "welverex-demo";

    public static final String DEFAULT_SECRET = "welverex-demo-secret";

    /**
     * 打印任务
     */
    public static class Job {
        public String jobId;
        public String sn;
        public String path;
        public String state = "waiting";
        public JSONObject params;
        // 解码后的指令或图片数据
        public byte[] data;
    }

    private final String appId;

    private final String secret;

    private final HttpServer server;

    private final JSONObject templates;

    // sn -> deviceKey
    private final Map<String, String> devices = new HashMap<>();

    private final Map<String, Integer> densities = new HashMap<>();

    private final Map<String, String> cainiaoCodes = new HashMap<>();

    private final Set<String> cainiaoDevices = new HashSet<>();

    private final List<Job> jobs = new ArrayList<>();

    private CloudPrintStub(int port, String appId, String secret) throws IOException {
        this.appId = appId;
        this.secret = secret;
        this.templates = JSONUtil.parseObj(IoUtil.readUtf8(CloudPrintStub.class.getResourceAsStream("/templates.json")));
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/api/cloud/", this::handle);
    }

    public static CloudPrintStub start(int port, String appId, String secret) throws IOException {
        CloudPrintStub stub = new CloudPrintStub(port, appId, secret);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String appId = args.length > 1 ? args[1] : DEFAULT_APP_ID;
        String secret = args.length > 2 ? args[2] : DEFAULT_SECRET;
        CloudPrintStub stub = start(port, appId, secret);
        System.out.println("Welverex cloud print stand-in: " + stub.getBaseUrl() + " appId=" + appId + " secret=" + secret);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/cloud/";
    }

    public synchronized List<Job> getJobs() {
        return new ArrayList<>(jobs);
    }

    public synchronized Integer getDensity(String sn) {
        return densities.get(sn);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/cloud/".length());
        JSONObject answer;
        try {
            JSONObject body = JSONUtil.parseObj(IoUtil.readUtf8(exchange.getRequestBody()), JSONConfig.create().setOrder(true));
            if (!appId.equals(body.getStr("appId"))) {
                answer = fail("appId不存在");
            } else if (!sign(body).equals(body.getStr("sign"))) {
                answer = fail("签名错误");
            } else {
                answer = dispatch(path, body);
            }
        } catch (Exception e) {
            answer = fail("请求处理失败:" + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    // 服务端按同样的规则重新计算签名：参数按名称排序，去掉sign、version和空值
    private String sign(JSONObject body) {
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, Object> entry : new TreeMap<>(body).entrySet()) {
            String value = String.valueOf(entry.getValue());
            if (!"sign".equals(entry.getKey()) && !"version".equals(entry.getKey()) && !value.trim().isEmpty()) {
                sb.append(entry.getKey()).append(value);
            }
        }
        return SecureUtil.md5(sb.append(secret).toString()).toUpperCase();
    }

    private JSONObject dispatch(String path, JSONObject body) {
        String sn = body.getStr("sn");
        switch (path) {
            case "device/exist":
                return ok(devices.containsKey(sn));
            case "device/batchStatus":
                JSONArray statuses = new JSONArray();
                for (Object one : JSONUtil.parseArray(body.getStr("snsStr"))) {
                    statuses.add(new JSONObject().set("sn", one).set("status", devices.containsKey(String.valueOf(one)) ? "online" : "unbound"));
                }
                return ok(statuses);
            case "device/bindDevice":
                if (body.getStr("deviceKey", "").isEmpty()) {
                    return fail("deviceKey不能为空");
                }
                devices.put(sn, body.getStr("deviceKey"));
                return ok(sn);
            case "device/unbindDevice":
                String deviceKey = devices.get(sn);
                if (deviceKey == null || !deviceKey.equals(body.getStr("deviceKey"))) {
                    return fail("设备未绑定或deviceKey不正确");
                }
                devices.remove(sn);
                return ok(sn);
            case "print/getTemplate":
                JSONObject template = templates.getJSONObject(body.getStr("templateId"));
                return template == null ? fail("模板不存在") : ok(template);
            case "print/getCainiaoCode":
                String code = RandomUtil.randomNumbers(6);
                cainiaoCodes.put(body.getStr("imei"), code);
                return ok(code);
            case "print/cainiaoBind":
                if (!body.getStr("code").equals(cainiaoCodes.get(body.getStr("imei")))) {
                    return fail("code不正确");
                }
                cainiaoDevices.add(body.getStr("imei"));
                return ok(body.getStr("imei"));
            case "print/cainiaoPrint":
                return cainiaoPrint(body);
            default:
                break;
        }
        if (!devices.containsKey(sn)) {
            return fail("设备未绑定:" + sn);
        }
        switch (path) {
            case "device/adjustDeviceDensity":
                densities.put(sn, body.getInt("density"));
                return ok(body.getInt("density"));
            case "device/broadcast":
                return ok(body.getStr("volumeContent"));
            case "print/escWrite":
                return addJob(path, body, body.getStr("instructionsList"));
            case "print/deviceWrite":
            case "print/imageWrite":
                return addJob(path, body, body.getStr("instructs"));
            case "print/escXmlWrite":
                return addJob(path, body, body.getStr("instructions"));
            case "print/tsplXmlWrite":
                XmlUtil.parseXml(body.getStr("xmlStr"));
                return addJob(path, body, null);
            case "print/escTemplatePrint":
            case "print/tsplTemplatePrint":
            case "print/tsplTemplateWrite":
                if (!templates.containsKey(body.getStr("templateId"))) {
                    return fail("模板不存在");
                }
                return addJob(path, body, null);
            case "print/result":
                JSONArray results = new JSONArray();
                for (Object jobId : body.getJSONArray("jobIds")) {
                    Job job = findJob(sn, String.valueOf(jobId));
                    results.add(new JSONObject().set("jobId", jobId).set("state", job == null ? "notExist" : job.state));
                }
                return ok(results);
            case "print/cancelJob":
                JSONArray cancelled = new JSONArray();
                for (Job job : jobs) {
                    if (job.sn.equals(sn) && "waiting".equals(job.state)) {
                        job.state = "cancelled";
                        cancelled.add(job.jobId);
                    }
                }
                return ok(cancelled);
            default:
                return fail("接口不存在:" + path);
        }
    }

    // 指令需为Base64
    private JSONObject addJob(String path, JSONObject body, String base64) {
        Job job = new Job();
        job.jobId = String.valueOf(jobs.size() + 1);
        job.sn = body.getStr("sn");
        job.path = path;
        job.params = body;
        if (base64 != null) {
            try {
                job.data = Base64.getDecoder().decode(base64);
            } catch (IllegalArgumentException e) {
                return fail("指令不是Base64数据");
            }
        }
        jobs.add(job);
        return ok(job.jobId);
    }

    // 菜鸟打印数据为Base64编码的gzip压缩BMP
    private JSONObject cainiaoPrint(JSONObject body) {
        String imei = body.getStr("imei");
        if (!cainiaoDevices.contains(imei)) {
            return fail("菜鸟设备未绑定:" + imei);
        }
        byte[] bmp;
        try {
            bmp = ZipUtil.unGzip(Base64.getDecoder().decode(body.getStr("printData")));
            if (bmp[0] != 'B' || bmp[1] != 'M' || ImageIO.read(new ByteArrayInputStream(bmp)) == null) {
                return fail("printData不是BMP图片");
            }
        } catch (Exception e) {
            return fail("printData不是gzip压缩的BMP图片");
        }
        body.set("sn", imei);
        JSONObject answer = addJob("print/cainiaoPrint", body, null);
        jobs.get(jobs.size() - 1).data = bmp;
        return answer;
    }

    private Job findJob(String sn, String jobId) {
        for (Job job : jobs) {
            if (job.sn.equals(sn) && job.jobId.equals(jobId)) {
                return job;
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().set("status", true).set("message", "成功").set("data", data);
    }

    private static JSONObject fail(String message) {
        return new JSONObject().set("status", false).set("message", message);
    }
}
