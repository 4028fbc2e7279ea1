/*
 * Runs the demo sequence against the cloud print service. A client built from an app id and secret
 * binds a printer by serial number and device key. The same serial then receives a label built
 * with TsplInstructCreator. Finally, whatever the print call returned as data is wrapped into a
 * JSON array of job ids for the status query. The order matters because the query reads
 * printed.getData(), and each response is echoed to stdout by show.
 */
package com.welverex.example;

import cn.hutool.json.JSONArray;

import com.welverex.core.bean.ResponseEnvelope;
import com.welverex.core.client.WelverexClient;
import com.welverex.core.request.BindDeviceRequest;
import com.welverex.core.request.ResultRequest;
import com.welverex.core.request.TsplInstructCreator;
import com.welverex.core.request.TsplInstructRequest;

/**
 * 示例：绑定打印机，构建一张标签并打印，再查询该任务的状态。
 * 服务地址由 -Dwelverex.baseUrl 指定(见 README，对接 stubs/ 中的云服务替身)。
 */
public class PrintLabelExample {

    public static void main(String[] args) throws Exception {
        WelverexClient client = WelverexClient.createClient("welverex-demo", "welverex-demo-secret");
        String sn = "PRINTER-001";

        // 绑定打印机
        BindDeviceRequest bind = new BindDeviceRequest();
        bind.setSn(sn);
        bind.setDeviceKey("DEVICE-KEY-001");
        show("bindDevice", client.bindDevice(bind));

        // 60x40mm 标签：一行文字、条形码、二维码
        TsplInstructCreator creator = new TsplInstructCreator();
        // Size 60 by 40 matches the 60x40mm label named above; text, barcode and QR code then go
        // at the given x,y positions, with the same creator passed as both receiver and first
        // argument.
        creator.setSize(creator, 60, 40);
        creator.addText(creator, "Welverex", 20, 20);
        creator.addBarcode(creator, "WX-0001", 20, 60);
        creator.addQrcode(creator, "https://welverex.com", 320, 20);
        TsplInstructRequest request = new TsplInstructRequest();
        request.setSn(sn);
        request.setInstructs(creator.print(request, creator));
        ResponseEnvelope printed = client.tsplInstruct(request);
        show("tsplInstruct", printed);

        // 查询任务状态
        ResultRequest result = new ResultRequest();
        result.setSn(sn);
        // The print response's data becomes the single job id as is; its status is not checked
        // before the query is sent.
        result.setJobIds(new JSONArray().set(printed.getData()));
        show("result", client.result(result));
    }

    /**
     * String concatenation prints any null status, message or data as "null".
     */
    private static void show(String call, ResponseEnvelope envelope) {
        System.out.println(call + ": status=" + envelope.getStatus() + ", message=" + envelope.getMessage() + ", data=" + envelope.getData());
    }
}
