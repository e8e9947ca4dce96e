/*
 * Stand-in for the host app's FileUtil: reads a whole file.
 */
package com.taobao.trip.common.util;

import java.io.File;
import java.nio.file.Files;

public class FileUtil {

    /** Null when the file can't be read. */
    public static byte[] fileToByte(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return null;
        }
    }
}
