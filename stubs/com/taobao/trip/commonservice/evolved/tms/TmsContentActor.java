/*
 * Stand-in for the content (TMS) server, which can't be had: the content of each block name is the
 * JSON file <name>.json in the folder that the system property "tms.dir" names (without it, the
 * resources under tms/). The message's "bn" parameter names the blocks (a String array). The answer is
 * a JSON string: for one name, that block's content ("{}" when it has none); for several, an object
 * holding each block that has content under its name.
 */
package com.taobao.trip.commonservice.evolved.tms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TmsContentActor extends FusionActor {

    public static final String DIR_PROPERTY = "tms.dir";

    @Override
    public boolean processFusionMessage(FusionMessage msg) {
        Object param = msg.getParam("bn");
        String[] names = param instanceof String[] ? (String[]) param : new String[0];
        if (names.length == 1) {
            String content = read(names[0]);
            msg.setResponseData(content == null ? "{}" : content);
            return true;
        }
        JSONObject answer = new JSONObject(true);
        for (String name : names) {
            String content = name == null ? null : read(name);
            if (content != null) {
                answer.put(name, JSON.parse(content));
            }
        }
        msg.setResponseData(answer.toJSONString());
        return true;
    }

    private static String read(String name) {
        String dir = System.getProperty(DIR_PROPERTY);
        try {
            InputStream in = dir != null ? openFile(new File(dir, name + ".json"))
                    : TmsContentActor.class.getClassLoader().getResourceAsStream("tms/" + name + ".json");
            if (in == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static InputStream openFile(File file) throws IOException {
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
