/*
 * Declares the client contract for a remote printing service, one method per operation, each
 * taking its own typed request object and returning a common ResponseEnvelope. The operations
 * cover device presence and status queries, sending raw ESC or TSPL commands, looking up a
 * command's result, combined operations, template, XML, image and PDF printing for both command
 * languages, device binding and density adjustment. Only the signatures are fixed here, so how a
 * request is sent, and what the envelope holds, is left to each implementation.
 */
package com.welverex.core.client;

import com.welverex.core.bean.ResponseEnvelope;
import com.welverex.core.request.AdjustDeviceDensityRequest;
import com.welverex.core.request.BindDeviceRequest;
import com.welverex.core.request.CombinationRequest;
import com.welverex.core.request.EscImageRequest;
import com.welverex.core.request.EscInstructRequest;
import com.welverex.core.request.EscPdfPrintRequest;
import com.welverex.core.request.EscTemplatePrintRequest;
import com.welverex.core.request.EscXmlWriteRequest;
import com.welverex.core.request.QueryDeviceExistRequest;
import com.welverex.core.request.QueryDeviceStatusRequest;
import com.welverex.core.request.ResultRequest;
import com.welverex.core.request.TsplImageRequest;
import com.welverex.core.request.TsplInstructRequest;
import com.welverex.core.request.TsplPdfPrintRequest;
import com.welverex.core.request.TsplTemplatePrintRequest;
import com.welverex.core.request.TsplTemplateWriteRequest;
import com.welverex.core.request.TsplXmlWriteRequest;

/**
 * Every method has the same shape, a single request in and a ResponseEnvelope out, so callers can
 * handle responses the same way whichever operation they call.
 */
public interface BaseClient {

    //查询设备在线状态
    ResponseEnvelope queryDeviceExist(QueryDeviceExistRequest request);

    //查询设备状态
    ResponseEnvelope queryDeviceStatus(QueryDeviceStatusRequest request);

    //发送ESC指令
    ResponseEnvelope escInstruct(EscInstructRequest request);

    //发送Tspl指令
    ResponseEnvelope tsplInstruct(TsplInstructRequest request);

    //查询指令结果
    ResponseEnvelope result(ResultRequest request);

    //组合操作
    ResponseEnvelope combination(CombinationRequest request);

    //ESC-标准模板打印
    ResponseEnvelope escTemplatePrint(EscTemplatePrintRequest request);

    //Tspl-标准模板打印
    ResponseEnvelope tsplTemplatePrint(TsplTemplatePrintRequest request);

    //Tspl-模板填充并打印
    ResponseEnvelope tsplTemplateWrite(TsplTemplateWriteRequest request);

    //绑定设备（迁移设备）
    ResponseEnvelope bindDevice(BindDeviceRequest request);

    //Tspl-定制填充并打印
    ResponseEnvelope tsplXmlWrite(TsplXmlWriteRequest request);

    //Esc-定制填充并打印
    ResponseEnvelope escXmlWrite(EscXmlWriteRequest request);

    //Tspl-图片直接打印
    ResponseEnvelope tsplImageDirectPrint(TsplImageRequest request);

    //Tspl-pdf直接打印
    ResponseEnvelope tsplPdfPrint(TsplPdfPrintRequest request);

    //Esc-图片直接打印
    ResponseEnvelope escImageDirectPrint(EscImageRequest request);

    //Esc-pdf直接打印
    ResponseEnvelope escPdfPrint(EscPdfPrintRequest request);

    //调节设备浓度
    ResponseEnvelope adjustDeviceDensity(AdjustDeviceDensityRequest request);
}
