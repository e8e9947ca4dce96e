/*
 * Stand-in for the host's bundle framework's DelegateClassLoader, which loads the classes of installed
 * bundles. Here no bundle is held apart from the app: it loads what the app's own class loader holds,
 * and nothing else.
 */
package android.taobao.atlas.runtime;

public class DelegateClassLoader extends ClassLoader {

    public DelegateClassLoader(ClassLoader parent) {
        super(parent);
    }
}
