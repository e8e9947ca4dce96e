/*
 * Stand-in for the host's BundleInstaller, which installs the app's plug-in bundles on demand. Here
 * a bundle is installed when its package's code is on the class path; a bundle not held stays out.
 */
package com.taobao.trip.common.api;

import java.util.HashSet;
import java.util.Set;

public class BundleInstaller {

    private static final BundleInstaller INSTANCE = new BundleInstaller();

    private final Set<String> installed = new HashSet<String>();

    public static BundleInstaller getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasInstalled(String bundle) {
        return installed.contains(bundle);
    }

    public synchronized boolean install(String bundle) {
        if (BundleInstaller.class.getClassLoader().getResource(bundle.replace('.', '/')) != null) {
            installed.add(bundle);
        }
        return installed.contains(bundle);
    }
}
