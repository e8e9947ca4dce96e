/*
 * Stand-in for the mtop server gateway, which can't be had: it answers each request from a JSON file
 * named after the request's API_NAME (e.g. mtop.trip.train.queryTrainList.json) that holds the server's
 * answer as the response class reads it: {"ret":["SUCCESS::ok"],"data":{...}}.
 *
 * The folder is the system property "gateway.dir"; without it the files are the resources under
 * gateway/ (stubs/gateway: the small data the start uses). A missing file ends in onFailed with code 1
 * (FAIL_SYS_SERVICE_NOT_EXIST); a ret that is not SUCCESS ends in onFailed with its code and message
 * (error code 9 for FAIL_SYS_SESSION_EXPIRED, else 3), the ret's next entries as errorDesc1 and 2, and
 * the entries of its data (e.g. a responseUrl) as the message's params.
 * In a file, {{name}} stands for the value of the request's field of that name (the server echoes it,
 * e.g. the date asked for); a {{...}} that names no field of the request stays as it is. A request is an
 * object with fields or a map of them. Every request is recorded, for a test to read.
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MTopGateway {

    public static final String DIR_PROPERTY = "gateway.dir";

    public static final int ERROR_SYSTEM = 1;
    public static final int ERROR_BUSINESS = 3;
    public static final int ERROR_SESSION = 9;

    private static final Pattern ECHO = Pattern.compile("\\{\\{(\\w+)\\}\\}");

    private static final List<Object> requests = new ArrayList<Object>();

    /** The requests sent so far, oldest first. */
    public static List<Object> requests() {
        return requests;
    }

    public static void answer(MTopNetTaskMessage<?> msg) {
        Object response;
        try {
            JSONObject json = call(msg.getRequest());
            response = msg.getResponseClass() == null ? json : json.toJavaObject(msg.getResponseClass());
        } catch (Failure f) {
            if (f.data != null) {
                msg.getParams().putAll(f.data);
            }
            msg.setErrorDesc1(f.desc1);
            msg.setErrorDesc2(f.desc2);
            msg.setError(f.code, f.getMessage(), f.desp);
            return;
        } catch (RuntimeException e) {
            msg.setError(ERROR_SYSTEM, "FAIL_SYS_PARSE_ERROR", e.toString());
            return;
        }
        msg.setResponseData(msg.convertToNeedObject(response));
    }

    /** Records the request and reads its answer (the whole JSON); a missing file or a failed ret throws. */
    public static JSONObject call(Object request) throws Failure {
        requests.add(request);
        String api = requestField(request, "API_NAME", null);
        String text = read(api);
        if (text == null) {
            throw new Failure(ERROR_SYSTEM, "FAIL_SYS_SERVICE_NOT_EXIST", "no answer for " + api);
        }
        Matcher echo = ECHO.matcher(text);
        StringBuffer echoed = new StringBuffer();
        while (echo.find()) {
            String value = requestField(request, echo.group(1), echo.group());
            echo.appendReplacement(echoed, Matcher.quoteReplacement(value == null ? "" : value));
        }
        text = echo.appendTail(echoed).toString();
        JSONObject json;
        try {
            json = JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw new Failure(ERROR_SYSTEM, "FAIL_SYS_PARSE_ERROR", e.toString());
        }
        JSONArray ret = json.getJSONArray("ret");
        String first = ret == null || ret.isEmpty() ? "SUCCESS" : ret.getString(0);
        String code = first.contains("::") ? first.substring(0, first.indexOf("::")) : first;
        String message = first.contains("::") ? first.substring(first.indexOf("::") + 2) : first;
        if (!code.startsWith("SUCCESS")) {
            Failure f = new Failure("FAIL_SYS_SESSION_EXPIRED".equals(code) ? ERROR_SESSION : ERROR_BUSINESS, code, message);
            f.desc1 = ret.size() > 1 ? ret.getString(1) : null;
            f.desc2 = ret.size() > 2 ? ret.getString(2) : null;
            f.data = json.getJSONObject("data");
            throw f;
        }
        return json;
    }

    /** A failed answer: its error code, code text (errorMsg), message (errorDesp), further ret entries. */
    public static class Failure extends Exception {
        public final int code;
        public final String desp;
        String desc1;
        String desc2;
        JSONObject data;

        Failure(int code, String msg, String desp) {
            super(msg);
            this.code = code;
            this.desp = desp;
        }
    }

    /** The request's field of that name as text (null when it holds null), or absent when it has no such field. */
    static String requestField(Object request, String name, String absent) {
        if (request instanceof Map) {
            Object value = ((Map<?, ?>) request).get(name);
            return value != null ? value.toString() : ((Map<?, ?>) request).containsKey(name) ? null : absent;
        }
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
        return absent;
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
