/*
 * Stand-in for the mtop server gateway, which can't be had: it answers each request from a JSON file
 * named after the request's API_NAME (e.g. mtop.trip.train.queryTrainList.json) that holds the server's
 * answer as the response class reads it: {"ret":["SUCCESS::ok"],"data":{...}}.
 *
 * The folder is the system property "gateway.dir"; without it the files are the resources under
 * gateway/ (stubs/gateway: the small data the start uses). A missing file ends in onFailed with code 1
 * (FAIL_SYS_SERVICE_NOT_EXIST); a ret that is not SUCCESS ends in onFailed with its code and message
 * (error code 9 for FAIL_SYS_SESSION_EXPIRED, else 3). Every request is recorded, for a test to read.
 */
package com.taobao.trip.common.network.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MTopGateway {

    public static final String DIR_PROPERTY = "gateway.dir";

    public static final int ERROR_SYSTEM = 1;
    public static final int ERROR_BUSINESS = 3;
    public static final int ERROR_SESSION = 9;

    private static final List<Object> requests = new ArrayList<Object>();

    /** The requests sent so far, oldest first. */
    public static List<Object> requests() {
        return requests;
    }

    public static void answer(MTopNetTaskMessage<?> msg) {
        Object request = msg.getRequest();
        requests.add(request);
        String api = requestField(request, "API_NAME");
        String text = read(api);
        if (text == null) {
            msg.setError(ERROR_SYSTEM, "FAIL_SYS_SERVICE_NOT_EXIST", "no answer for " + api);
            return;
        }
        Object response;
        try {
            JSONObject json = JSON.parseObject(text);
            JSONArray ret = json.getJSONArray("ret");
            String first = ret == null || ret.isEmpty() ? "SUCCESS" : ret.getString(0);
            String code = first.contains("::") ? first.substring(0, first.indexOf("::")) : first;
            String message = first.contains("::") ? first.substring(first.indexOf("::") + 2) : first;
            if (!code.startsWith("SUCCESS")) {
                int errorCode = "FAIL_SYS_SESSION_EXPIRED".equals(code) ? ERROR_SESSION : ERROR_BUSINESS;
                msg.setError(errorCode, code, message);
                return;
            }
            response = msg.getResponseClass() == null ? json : json.toJavaObject(msg.getResponseClass());
        } catch (RuntimeException e) {
            msg.setError(ERROR_SYSTEM, "FAIL_SYS_PARSE_ERROR", e.toString());
            return;
        }
        msg.setResponseData(msg.convertToNeedObject(response));
    }

    static String requestField(Object request, String name) {
        for (Class<?> c = request == null ? null : request.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(request);
                return value == null ? null : value.toString();
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    private static String read(String api) {
        if (api == null) {
            return null;
        }
        String dir = System.getProperty(DIR_PROPERTY);
        try {
            InputStream in;
            if (dir != null) {
                File file = new File(dir, api + ".json");
                if (!file.isFile()) {
                    return null;
                }
                in = new FileInputStream(file);
            } else {
                in = MTopGateway.class.getClassLoader().getResourceAsStream("gateway/" + api + ".json");
                if (in == null) {
                    return null;
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
