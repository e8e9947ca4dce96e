/*
 * Stand-in for the host's FCache, the file cache that delivers packages of files (such as the 12306
 * scripts in the package "sims") from the server. Here the cache is a folder that the system property
 * "fcache.dir" names (default: "fcache" in the app's cache dir): a package is its sub-folder, and its
 * version is the text of the file <package>.version beside it (null when that file is missing).
 */
package com.zenvelix.android.fcache;

import com.taobao.trip.common.util.FileUtil;
import com.taobao.trip.common.util.StaticContext;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class FCache {

    public static final String DIR_PROPERTY = "fcache.dir";

    public static FCache newInstance() {
        return new FCache();
    }

    private File root() {
        String dir = System.getProperty(DIR_PROPERTY);
        return dir != null ? new File(dir) : new File(StaticContext.context().getCacheDir(), "fcache");
    }

    public File getFileCachePath(String packageName) {
        return new File(root(), packageName);
    }

    public CachePackageInfo getCachePackageInfo(String packageName) {
        return new CachePackageInfo(read(new File(root(), packageName + ".version")));
    }

    private static String read(File file) {
        byte[] bytes = FileUtil.fileToByte(file);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8).trim();
    }

    public static class CachePackageInfo {
        private final String version;

        CachePackageInfo(String version) {
            this.version = version;
        }

        public String getCachePackageVersion() {
            return version;
        }
    }
}
