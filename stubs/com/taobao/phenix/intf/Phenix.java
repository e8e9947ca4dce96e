/*
 * Stand-in for the Phenix image library's entry: Phenix.instance().load(url) starts a request (see
 * PhenixCreator).
 */
package com.taobao.phenix.intf;

public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    public static Phenix instance() {
        return INSTANCE;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(url);
    }
}
