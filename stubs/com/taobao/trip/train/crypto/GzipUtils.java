/*
 * Stand-in for the crypto bundle's GzipUtils (the bundle com.taobao.trip.train.crypto, which the host
 * installs through BundleInstaller and the script bridge loads by name): gzip of the link.
 */
package com.taobao.trip.train.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of the link bundle: the script bridge packs a request's content before it is encrypted and
 * unpacks an answer after it is decrypted. Null in, or data that is not gzip, gives null.
 */
public class GzipUtils {

    public static byte[] toGzip(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] unGzip(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
