/*
 * Posts a parameter map to the cloud print service as JSON and turns the reply into a
 * ResponseEnvelope. Network errors, bodies that are not JSON and JSON without a status field all
 * end as an envelope with status false and an explanatory message. Callers therefore get an
 * envelope rather than an exception.
 */
package com.welverex.core.util;

import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.welverex.core.bean.ResponseEnvelope;

import java.util.Map;

/**
 * 请求云打印服务
 */
public class RequestTool {

    /**
     * 以JSON方式POST请求参数，解析响应 {"status":..,"message":..,"data":..}
     *
     * @param url 请求url
     * @param map 请求参数
     * @return 请求失败或响应格式不对时 status 为 false
     */
    public static ResponseEnvelope postRequest(String url, Map<String, Object> map) {
        try {
            String body = HttpRequest.post(url)
                    .body(JSONUtil.toJsonStr(map), "application/json;charset=UTF-8")
                    .execute()
                    .body();
            JSONObject json = JSONUtil.parseObj(body);
            // A reply that is valid JSON but has no status field counts as a failure, with the raw
            // body in the message. A non-JSON body makes parseObj throw and lands in the catch
            // below.
            if (!json.containsKey("status")) {
                return new ResponseEnvelope<>("云打印服务响应格式错误:" + body, null);
            }
            ResponseEnvelope<Object> responseEnvelope = new ResponseEnvelope<>();
            // A missing or null status falls back to false through the default argument.
            responseEnvelope.setStatus(json.getBool("status", false));
            responseEnvelope.setMessage(json.getStr("message"));
            Object data = json.get("data");
            // A JSON null in data is stored as Java null, so callers can test getData() against
            // null; other values stay as the parsed Hutool objects.
            responseEnvelope.setData(JSONUtil.isNull(data) ? null : data);
            return responseEnvelope;
        } catch (Exception e) {
            return new ResponseEnvelope<>("请求云打印服务失败:" + e.getMessage(), null);
        }
    }
}
