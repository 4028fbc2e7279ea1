/*
 * Calls each client operation against the stub and checks both the envelopes returned and the jobs
 * the stub records. The operations cover device lookup and management, raw TSPL and ESC
 * instructions, job results and cancelling, cloud templates, XML, the generic getAcsResponse
 * dispatch, input checks, transport failures and signing errors. Each test binds its own device
 * through TestSupport, so job lists and cancel results stay per device, while the client and the
 * stub are shared. Many checks read the stub's last job straight after a call.
 */
package com.welverex.core.client;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.welverex.core.TestSupport;
import com.welverex.core.bean.ResponseEnvelope;
import com.welverex.core.request.AdjustDeviceDensityRequest;
import com.welverex.core.request.BroadcastRequest;
import com.welverex.core.request.CancelJobRequest;
import com.welverex.core.request.CombinationRequest;
import com.welverex.core.request.EscInstructRequest;
import com.welverex.core.request.EscTemplatePrintRequest;
import com.welverex.core.request.EscXmlWriteRequest;
import com.welverex.core.request.QueryDeviceExistRequest;
import com.welverex.core.request.QueryDeviceStatusRequest;
import com.welverex.core.request.ResultRequest;
import com.welverex.core.request.TsplInstructRequest;
import com.welverex.core.request.TsplTemplatePrintRequest;
import com.welverex.core.request.TsplTemplateWriteRequest;
import com.welverex.core.request.TsplXmlWriteRequest;
import com.welverex.core.request.UnbindDeviceRequest;
import com.welverex.core.util.RequestTool;
import com.welverex.stub.CloudPrintStub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 客户端调用 (设备、原始指令、任务、云模板、XML、统一入口)，对接进程内的云服务替身
 */
class WelverexClientTest {

    private static WelverexClient client;

    @BeforeAll
    static void start() {
        client = TestSupport.client();
    }

    /**
     * Encodes plain ASCII instruction text the way the raw instruction calls expect it.
     */
    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * A refusal must have a false status and exactly the expected message.
     */
    private static void assertRefused(String message, ResponseEnvelope envelope) {
        assertFalse(envelope.getStatus());
        assertEquals(message, envelope.getMessage());
    }

    @Test
    void deviceLookup() {
        String sn = TestSupport.bindNewDevice(client);
        QueryDeviceExistRequest exist = new QueryDeviceExistRequest();
        exist.setSn(sn);
        assertEquals(true, client.queryDeviceExist(exist).getData());
        exist.setSn("NOT-BOUND");
        assertEquals(false, client.queryDeviceExist(exist).getData());

        QueryDeviceStatusRequest one = new QueryDeviceStatusRequest();
        one.setSn(sn);
        JSONArray status = (JSONArray) client.queryDeviceStatus(one).getData();
        assertEquals("online", status.getJSONObject(0).getStr("status"));

        QueryDeviceStatusRequest many = new QueryDeviceStatusRequest();
        // Several serials go as one JSON array string. The answer keeps their order, so entry 1
        // belongs to the unbound serial.
        many.setSns(new JSONArray().set(sn).set("NOT-BOUND").toString());
        JSONArray statuses = (JSONArray) client.queryDeviceStatus(many).getData();
        assertEquals(2, statuses.size());
        assertEquals("unbound", statuses.getJSONObject(1).getStr("status"));
    }

    @Test
    void deviceManagement() {
        String sn = TestSupport.bindNewDevice(client);
        AdjustDeviceDensityRequest density = new AdjustDeviceDensityRequest();
        density.setSn(sn);
        density.setDensity(12);
        assertTrue(client.adjustDeviceDensity(density).getStatus());
        // The density set through the client reaches the stub unchanged.
        assertEquals(12, TestSupport.stub().getDensity(sn));

        BroadcastRequest broadcast = new BroadcastRequest();
        broadcast.setSn(sn);
        broadcast.setVolume(1);
        broadcast.setVolumeContent("您有新的订单");
        // The broadcast answers with the spoken content as its data.
        assertEquals("您有新的订单", client.broadcast(broadcast).getData());

        UnbindDeviceRequest unbind = new UnbindDeviceRequest();
        unbind.setSn(sn);
        unbind.setDeviceKey("WRONG");
        assertFalse(client.unbindDevice(unbind).getStatus());
        // The right key is the one bindNewDevice set, "KEY-" plus the serial.
        unbind.setDeviceKey("KEY-" + sn);
        assertTrue(client.unbindDevice(unbind).getStatus());
        // 解绑后不能再打印
        assertFalse(client.broadcast(broadcast).getStatus());
    }

    @Test
    void rawInstructionPrinting() {
        String sn = TestSupport.bindNewDevice(client);
        TsplInstructRequest tspl = new TsplInstructRequest();
        tspl.setSn(sn);
        tspl.setInstructs(base64("CLS\r\nPRINT 1\r\n"));
        // The raw TSPL call answers with the job id as its data. The stub stores the
        // Base64-decoded bytes under the deviceWrite path.
        String jobId = (String) client.tsplInstruct(tspl).getData();
        CloudPrintStub.Job job = TestSupport.lastJob();
        assertEquals(jobId, job.jobId);
        assertEquals("print/deviceWrite", job.path);
        assertEquals("CLS\r\nPRINT 1\r\n", new String(job.data, StandardCharsets.US_ASCII));

        EscInstructRequest esc = new EscInstructRequest();
        esc.setSn(sn);
        esc.setInstructions(Base64.getEncoder().encodeToString(new byte[]{0x1b, 0x40}));
        esc.setCopies(2);
        assertTrue(client.escInstruct(esc).getStatus());
        assertEquals("print/escWrite", TestSupport.lastJob().path);
        assertArrayEquals(new byte[]{0x1b, 0x40}, TestSupport.lastJob().data);
        // copies travels as a request parameter next to the ESC bytes.
        assertEquals(2, TestSupport.lastJob().params.getInt("copies"));

        // 组合打印：前置指令与额外指令为空时补默认值
        CombinationRequest combination = new CombinationRequest();
        combination.setSn(sn);
        combination.setInstructs(base64("PRINT 1\r\n"));
        assertTrue(client.combination(combination).getStatus());
        // With no prerequisite or extra instruction set, the combination call sends "FFFF01" and
        // "2".
        assertEquals("FFFF01", TestSupport.lastJob().params.getStr("prereq"));
        assertEquals("2", TestSupport.lastJob().params.getStr("extra"));

        tspl.setPrereq("AA");
        // The same TSPL request, now with a prerequisite, goes to the imageWrite path, and the
        // value arrives unchanged.
        assertTrue(client.tsplImageWrite(tspl).getStatus());
        assertEquals("print/imageWrite", TestSupport.lastJob().path);
        assertEquals("AA", TestSupport.lastJob().params.getStr("prereq"));

        // 指令不是Base64时服务拒绝
        tspl.setInstructs("not base64 !");
        assertFalse(client.tsplInstruct(tspl).getStatus());
    }

    @Test
    void resultsAndCancelling() {
        String sn = TestSupport.bindNewDevice(client);
        TsplInstructRequest tspl = new TsplInstructRequest();
        tspl.setSn(sn);
        tspl.setInstructs(base64("PRINT 1\r\n"));
        String first = (String) client.tsplInstruct(tspl).getData();
        String second = (String) client.tsplInstruct(tspl).getData();

        CancelJobRequest cancel = new CancelJobRequest();
        cancel.setSn(sn);
        // Cancelling by serial answers with the ids of that device's jobs in the order they were
        // sent.
        assertEquals(new JSONArray().set(first).set(second), client.cancelJob(cancel).getData());
        String third = (String) client.tsplInstruct(tspl).getData();

        ResultRequest result = new ResultRequest();
        result.setSn(sn);
        result.setJobIds(new JSONArray().set(first).set(third).set("999"));
        JSONArray states = (JSONArray) client.result(result).getData();
        // States come back in the order the ids were asked for: the cancelled first job, the third
        // job sent after the cancel, and an id the stub never issued.
        assertEquals("cancelled", states.getJSONObject(0).getStr("state"));
        assertEquals("waiting", states.getJSONObject(1).getStr("state"));
        assertEquals("notExist", states.getJSONObject(2).getStr("state"));
    }

    @Test
    void cloudTemplatePrinting() {
        String sn = TestSupport.bindNewDevice(client);
        JSONObject renderData = new JSONObject().set("goods", new JSONArray().set(new JSONObject().set("name", "苹果").set("code", "123")));

        TsplTemplatePrintRequest tspl = new TsplTemplatePrintRequest();
        tspl.setSn(sn);
        tspl.setTemplateId(1001L);
        tspl.setRenderDataJson(renderData);
        tspl.setPrintTimes(2);
        assertTrue(client.tsplTemplatePrint(tspl).getStatus());
        CloudPrintStub.Job job = TestSupport.lastJob();
        assertEquals("print/tsplTemplatePrint", job.path);
        // The render data goes as a JSON object parameter and arrives equal to what was sent.
        assertEquals(renderData, job.params.getJSONObject("renderDataJson"));
        assertEquals(2, job.params.getInt("printTimes"));

        TsplTemplateWriteRequest write = new TsplTemplateWriteRequest();
        write.setSn(sn);
        write.setTemplateId(1001L);
        write.setRenderData(renderData.toString());
        assertTrue(client.tsplTemplateWrite(write).getStatus());
        // The write call sends the render data as a string instead of a JSON object.
        assertEquals(renderData.toString(), TestSupport.lastJob().params.getStr("renderData"));

        EscTemplatePrintRequest esc = new EscTemplatePrintRequest();
        esc.setSn(sn);
        esc.setTemplateId(1001L);
        esc.setCut(true);
        assertTrue(client.escTemplatePrint(esc).getStatus());
        assertEquals("print/escTemplatePrint", TestSupport.lastJob().path);

        JSONObject template = (JSONObject) client.getTemplate(1001L).getData();
        // 60 is template 1001's label width, the 60 mm seen in the rendering tests.
        assertEquals(60, template.getJSONObject("tagConfig").getInt("width"));

        // 未知模板被拒绝
        esc.setTemplateId(42L);
        assertRefused("模板不存在", client.escTemplatePrint(esc));
        assertRefused("模板不存在", client.getTemplate(42L));
    }

    @Test
    void xmlPrinting() {
        String sn = TestSupport.bindNewDevice(client);
        TsplXmlWriteRequest tspl = new TsplXmlWriteRequest();
        tspl.setSn(sn);
        tspl.setXmlStr("<page><text>hello</text></page>");
        tspl.setPrintTimes(1);
        assertTrue(client.tsplXmlWrite(tspl).getStatus());
        assertEquals("<page><text>hello</text></page>", TestSupport.lastJob().params.getStr("xmlStr"));
        // image arrives as true although the request never set it.
        assertEquals(true, TestSupport.lastJob().params.getBool("image"));
        tspl.setXmlStr("<page>");
        // An unclosed XML page is refused.
        assertFalse(client.tsplXmlWrite(tspl).getStatus());

        EscXmlWriteRequest esc = new EscXmlWriteRequest();
        esc.setSn(sn);
        esc.setInstructions(base64("hello\n"));
        esc.setCut(true);
        assertTrue(client.escXmlWrite(esc).getStatus());
        assertEquals("print/escXmlWrite", TestSupport.lastJob().path);
        assertEquals("hello\n", new String(TestSupport.lastJob().data, StandardCharsets.US_ASCII));
    }

    @Test
    void getAcsResponseHandsEachRequestToItsCall() {
        String sn = TestSupport.bindNewDevice(client);
        QueryDeviceExistRequest exist = new QueryDeviceExistRequest();
        exist.setSn(sn);
        // The generic call dispatches by the request's type and gives the same answers as the
        // direct calls.
        assertEquals(true, client.getAcsResponse(exist).getData());

        TsplInstructRequest tspl = new TsplInstructRequest();
        tspl.setSn(sn);
        tspl.setInstructs(base64("PRINT 1\r\n"));
        assertTrue(client.getAcsResponse(tspl).getStatus());
        assertEquals("print/deviceWrite", TestSupport.lastJob().path);

        CancelJobRequest cancel = new CancelJobRequest();
        cancel.setSn(sn);
        // This device has only the job sent just above, so cancelling answers with a one-element
        // id array.
        assertEquals(new JSONArray().set(TestSupport.lastJob().jobId), client.getAcsResponse(cancel).getData());

        // An object that is no known request type gets null, not an envelope.
        assertEquals(null, client.getAcsResponse("not a request"));
    }

    @Test
    void eachCallChecksItsInput() {
        // The job count before the checks is compared at the end to show that no print job reached
        // the stub.
        int jobs = TestSupport.stub().getJobs().size();
        assertRefused("sn入参为空", client.queryDeviceExist(new QueryDeviceExistRequest()));
        assertRefused("sn入参为空", client.queryDeviceStatus(new QueryDeviceStatusRequest()));

        TsplInstructRequest tspl = new TsplInstructRequest();
        tspl.setSn("SN");
        assertRefused("指令内容为空", client.tsplInstruct(tspl));
        EscInstructRequest esc = new EscInstructRequest();
        esc.setSn("SN");
        assertRefused("instructions入参为空", client.escInstruct(esc));

        AdjustDeviceDensityRequest density = new AdjustDeviceDensityRequest();
        density.setSn("SN");
        assertRefused("density入参不能为空", client.adjustDeviceDensity(density));
        density.setDensity(16);
        // Both 16 and 0 lie outside 1..15 and get the same message.
        assertRefused("density入参范围需要为1～15", client.adjustDeviceDensity(density));
        density.setDensity(0);
        assertRefused("density入参范围需要为1～15", client.adjustDeviceDensity(density));

        ResultRequest result = new ResultRequest();
        result.setSn("SN");
        result.setJobIds(new JSONArray());
        // An empty id array counts as no job id.
        assertRefused("jobId为空", client.result(result));

        UnbindDeviceRequest unbind = new UnbindDeviceRequest();
        unbind.setSn("SN");
        assertRefused("deviceKey入参不能为空", client.unbindDevice(unbind));

        BroadcastRequest broadcast = new BroadcastRequest();
        broadcast.setSn("SN");
        assertRefused("volume入参不能为空", client.broadcast(broadcast));
        broadcast.setVolume(1);
        assertRefused("volumeContent入参不能为空", client.broadcast(broadcast));

        TsplTemplatePrintRequest template = new TsplTemplatePrintRequest();
        template.setSn("SN");
        assertRefused("templateId不能为空", client.tsplTemplatePrint(template));
        // getTemplate answers null, not an envelope, when the id is null.
        assertEquals(null, client.getTemplate(null));
        // 入参检查未通过时不请求服务
        assertEquals(jobs, TestSupport.stub().getJobs().size());
    }

    @Test
    void failedRequestsAnswerAnEnvelope() {
        // 连接不上
        ResponseEnvelope unreachable = RequestTool.postRequest("http://127.0.0.1:1/api/cloud/device/exist", new HashMap<>());
        assertFalse(unreachable.getStatus());
        assertTrue(unreachable.getMessage().startsWith("请求云打印服务失败"));
        // 响应不是 {"status":..} 的JSON
        ResponseEnvelope notJson = RequestTool.postRequest(TestSupport.stub().getBaseUrl().replace("/api/cloud/", "/none"), new HashMap<>());
        // A path outside the API gives a body that is not a status envelope, and that is turned
        // into a false status.
        assertFalse(notJson.getStatus());
    }

    @Test
    void serviceRefusesAWrongSecretAndUnboundDevices() {
        WelverexClient wrong = WelverexClient.createClient(CloudPrintStub.DEFAULT_APP_ID, "wrong-secret");
        QueryDeviceExistRequest exist = new QueryDeviceExistRequest();
        exist.setSn("SN1");
        // A client with the right appId and a wrong secret fails the signature check, and one with
        // an unknown appId gets its own message.
        assertRefused("签名错误", wrong.queryDeviceExist(exist));
        WelverexClient unknown = WelverexClient.createClient("unknown-app", CloudPrintStub.DEFAULT_SECRET);
        assertRefused("appId不存在", unknown.queryDeviceExist(exist));

        TsplInstructRequest tspl = new TsplInstructRequest();
        tspl.setSn("NOT-BOUND");
        tspl.setInstructs(base64("PRINT 1\r\n"));
        // Sending to a serial that was never bound is refused with a message naming it.
        assertRefused("设备未绑定:NOT-BOUND", client.tsplInstruct(tspl));
    }
}
