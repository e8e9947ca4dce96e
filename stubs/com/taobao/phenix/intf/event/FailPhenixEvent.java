/*
 * Stand-in for the Phenix image library's FailPhenixEvent: a load that failed, with why.
 */
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {

    private final String url;
    private final String message;

    public FailPhenixEvent(String url, String message) {
        this.url = url;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FailPhenixEvent(" + url + ": " + message + ")";
    }
}
