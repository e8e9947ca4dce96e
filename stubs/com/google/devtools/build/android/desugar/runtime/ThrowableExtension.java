/*
 * Stand-in for the desugar runtime's ThrowableExtension: prints a throwable's stack trace (a is the
 * name the callers use for the same).
 */
package com.google.devtools.build.android.desugar.runtime;

public class ThrowableExtension {

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }

    public static void a(Throwable t) {
        printStackTrace(t);
    }
}
