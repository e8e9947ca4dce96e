/*
 * Stand-in for the Phenix image library's entry: Phenix.instance().load(url) starts a request (see
 * PhenixCreator). g() and a(url) are the names some callers use for instance() and load(url).
 */
package com.taobao.phenix.intf;

public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    public static Phenix instance() {
        return INSTANCE;
    }

    public static Phenix g() {
        return INSTANCE;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(url);
    }

    public PhenixCreator a(String url) {
        return load(url);
    }
}
