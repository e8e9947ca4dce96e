/*
 * Stand-in for the host's bundle framework's RuntimeVariables: the class loader of installed bundles.
 */
package android.taobao.atlas.runtime;

public class RuntimeVariables {

    public static DelegateClassLoader delegateClassLoader = new DelegateClassLoader(RuntimeVariables.class.getClassLoader());
}
